/*
 * SQLiteOpenHelper for the YinJi.db database file, shared through a lazily created static instance
 * built on the application context. The file holds one table, dltp, with untyped columns tpid and
 * data, which onCreate creates the first time the database is opened; the schema version is 1, and
 * onUpgrade changes nothing.
 */
package com.zenrivo.chicmark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TemplateDbHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "dltp";
	public static final String COLUMN_ID = "tpid";
	public static final String COLUMN_DATA = "data";
	private static final String DB_NAME = "YinJi.db";
	private static final String CREATE_TABLE_SQL = "create table dltp(tpid, data)";
	private static final int DB_VERSION = 1;
	
	private static TemplateDbHelper instance = null;
	
	/**
	 * The factory argument only takes effect on the call that creates the instance; every later
	 * call returns that same helper and ignores it.
	 */
	public static TemplateDbHelper getInstance(SQLiteDatabase.CursorFactory factory) {
		if(instance == null) {
			instance = new TemplateDbHelper(IApplication.appContext, DB_NAME, factory, DB_VERSION);
		}
		return instance;
	}
	
	/**
	 * Only drops the static reference, so the next getInstance builds a new helper; it does not
	 * close any database the old helper opened.
	 */
	public static void clearInstance() {
		instance = null;
	}
	
	public TemplateDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
