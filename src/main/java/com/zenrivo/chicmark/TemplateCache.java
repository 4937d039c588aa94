/*
 * Keeps the downloaded shop templates in memory as a list plus an id-to-name map, mirrored in the
 * dltp table, where each row stores Base64-encoded JSON of one template. loadTemplates reads the
 * table in an AsyncTask and, back on the main thread, replaces both collections, then calls the
 * listener. Add and remove change the list at once and post the matching database write to the
 * handler from MainThreadHandler. Each database block holds the TemplateDbHelper class lock for
 * the whole time the database is open. The getters return the live collections, so callers see
 * every later change.
 */
package com.zenrivo.chicmark;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.zenrivo.chicmark.shop.data.ShopTemplateData;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateCache {
	
	/**
	 * Formatted with COLUMN_ID this gives "tpid=?", the WHERE clause used to delete by template
	 * id.
	 */
	private static final String WHERE_TPID_SQL = "%s=?";
	/**
	 * Formatted with the helper's names this becomes "insert into dltp(tpid,data) values(?,?)".
	 */
	private static final String INSERT_SQL = "insert into %s(%s,%s) values(?,?)";
	
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer,String> idToName = new HashMap<Integer,String>();
	private ArrayList<ShopTemplateData> templates = new ArrayList<ShopTemplateData>();
	private TemplateLoadTask loadTask = null;
	private InitListener listener = null; 
	
	public interface InitListener {
		public void initFinhished();
	}
	
	public TemplateCache(InitListener aListener) {
		listener = aListener;
	}
	
	public ArrayList<ShopTemplateData> getTemplates() {
		return templates;
	}
	
	public HashMap<Integer,String> getIdToNameMap(){
		return idToName;
	}
	
	/**
	 * A second call while a load is running is ignored; onPostExecute resets loadTask, which
	 * allows the next load.
	 */
	public void loadTemplates() {
		if(loadTask == null) {
			 loadTask = new TemplateLoadTask();
			 loadTask.execute();
		}
	}
	
	public void addTemplate(final ShopTemplateData template) {
		templates.add(template);
		// The id must parse as an int, or parseInt throws here after the template is already in
		// the list and before any database write is posted.
		idToName.put(Integer.parseInt(template.getId()), template.getName());
		MainThreadHandler.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				synchronized (TemplateDbHelper.class) {
					SQLiteDatabase db = TemplateDbHelper.getInstance(null).getWritableDatabase();
					String data = null;
					try {
						// If serialisation fails, the database is closed and nothing is stored,
						// while the in-memory list still holds the template.
						data = Base64.encodeToString(JSON.toJSONString(template).getBytes(), Base64.DEFAULT);
					} catch (Exception e) {
						db.close();
						return ;
					}
					String sql = String.format(INSERT_SQL,TemplateDbHelper.TABLE_NAME, TemplateDbHelper.COLUMN_ID, TemplateDbHelper.COLUMN_DATA);
					// The table has no key or unique column, so adding the same id twice stores
					// two rows, and a later delete by id removes both.
					db.execSQL(sql, new Object[]{template.getId(), data});
					db.close();	
				}
			}
		});
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a bad index before anything is posted; only the list
	 * entry is removed here, and the id stays in idToName.
	 */
	public void removeTemplateAt(int i) {
		final String id = templates.remove(i).getId();
		MainThreadHandler.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				synchronized (TemplateDbHelper.class) {
					SQLiteDatabase db = TemplateDbHelper.getInstance(null).getWritableDatabase();
					db.delete(TemplateDbHelper.TABLE_NAME, String.format(WHERE_TPID_SQL,TemplateDbHelper.COLUMN_ID), new String[]{id});
					db.close();			
				}
			}
		});
	}
	
	/**
	 * Removes the first list entry with an equal id; the break right after the removal ends the
	 * for-each before its iterator is used again on the changed list. The database delete is
	 * posted even when no entry matched.
	 */
	public void removeTemplate(ShopTemplateData template) {
		final String id = template.getId();
		for(ShopTemplateData temp : templates) {
			if(temp.getId().equals(id)){
				templates.remove(temp);
				break;
			}
		}
		MainThreadHandler.getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				synchronized (TemplateDbHelper.class) {
					SQLiteDatabase db = TemplateDbHelper.getInstance(null).getWritableDatabase();
					db.delete(TemplateDbHelper.TABLE_NAME, String.format(WHERE_TPID_SQL,TemplateDbHelper.COLUMN_ID), new String[]{id});
					db.close();			
				}
			}
		});
	}
	
	/**
	 * Reads the store into its own map and list off the main thread; onPostExecute puts them in
	 * place on the main thread. The lock keeps the posted writes from closing the shared database
	 * while it is read.
	 */
	class TemplateLoadTask extends AsyncTask<Void, Void, Void>{
		@SuppressLint("UseSparseArrays")
		private HashMap<Integer,String> loadedNames = new HashMap<Integer,String>();
		private ArrayList<ShopTemplateData> loaded = new ArrayList<ShopTemplateData>();

		@Override
		protected Void doInBackground(Void... params) {
			synchronized (TemplateDbHelper.class) {
				SQLiteDatabase db = TemplateDbHelper.getInstance(null).getReadableDatabase();
				// With the table created as (tpid, data), column 0 is the id and column 1 the
				// encoded JSON.
				Cursor cursor = db.rawQuery("select * from dltp", null);
				// On an empty table the cursor is already after the last row, so the loop body
				// never runs.
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					// The name is keyed by the row's stored id rather than by the id inside the
					// decoded JSON.
					int id = cursor.getInt(0);
					ShopTemplateData template = null;
					try {
						String json = new String(Base64.decode(cursor.getString(1),Base64.DEFAULT));
						template = JSON.parseObject(json, ShopTemplateData.class);
					} catch (Exception e) {
						cursor.moveToNext();
						continue;
					}
					loadedNames.put(id, template.getName());
					loaded.add(template);
					cursor.moveToNext();
				}
				cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both collections are replaced, not merged, so afterwards they hold exactly what the
			// table contained when it was read.
			idToName.clear();
			idToName.putAll(loadedNames);
			templates.clear();
			templates.addAll(loaded);
			loadTask = null;
			if(listener != null) {
				listener.initFinhished();
			}
		}
		
	}
	
}
