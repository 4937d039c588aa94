/*
 * Exercises TemplateCache's store of downloaded templates: writing through one cache, a fresh
 * cache loading them back, removal, a load racing removals, and MainActivity's start-up use of it.
 * Loads complete asynchronously, so the tests poll with waitFor while idling the main looper.
 */
package com.zenrivo.chicmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenrivo.chicmark.activity.MainActivity;
import com.zenrivo.chicmark.edit.template.TemplateData;
import com.zenrivo.chicmark.shop.data.ShopTemplateData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TemplateCacheTest {

	@Before
	public void reset() {
		// Singletons and statics are reset so that no test sees state left by another.
		TemplateDbHelper.clearInstance();
		ReflectionHelpers.setStaticField(TemplateData.class, "instance", null);
		IApplication.hasStarted = false;
		IApplication.launchState = 0;
	}

	@Test
	public void mainScreenStartUpLoadsTheStoreAndClearsTheTempFolder() throws Exception {
		// A cache with a null listener is enough for writing; idling lets any work the write
		// posted to the main looper run.
		new TemplateCache(null).addTemplate(template("3", "Retro"));
		shadowOf(Looper.getMainLooper()).idle();
		// Stored under launch_state so the test can check that start-up copies it into
		// IApplication.launchState.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("launch_state", 2).commit();
		// A file inside a subfolder shows that start-up removes the whole temp tree, folder
		// included.
		File old = new File(IApplication.getTempDir(), "old/photo.jpg");
		old.getParentFile().mkdirs();
		old.createNewFile();

		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TemplateData.instance().isInitFinished();
			}
		});
		assertEquals("[3]", ids(TemplateData.instance().getTemplateCache().getTemplates()).toString());
		assertTrue(IApplication.hasStarted);
		assertEquals(2, IApplication.launchState);
		assertFalse(new File(IApplication.getTempDir()).exists());
	}

	@Test
	public void storeKeepsTemplatesForTheNextCacheUntilRemoved() throws Exception {
		TemplateCache cache = new TemplateCache(null);
		cache.addTemplate(template("7", "Film"));
		cache.addTemplate(template("9", "Stamp"));
		shadowOf(Looper.getMainLooper()).idle();

		TemplateCache next = load();
		// A fresh cache loads the templates in the order they were added.
		assertEquals("[7, 9]", ids(next.getTemplates()).toString());
		// The map is keyed by the id as an integer: id "9" is found with key 9.
		assertEquals("Stamp", next.getIdToNameMap().get(9));

		// A new object with the same id is enough to remove a template; memory changes at once,
		// and the store changes after idling.
		next.removeTemplate(template("7", "Film"));
		assertEquals("[9]", ids(next.getTemplates()).toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[9]", ids(load().getTemplates()).toString());

		// Removal by index; the store again catches up after idling.
		next.removeTemplateAt(0);
		assertTrue(next.getTemplates().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(load().getTemplates().isEmpty());
	}

	@Test
	public void removalsDuringALoadLeaveTheLoadWhole() throws Exception {
		TemplateCache cache = new TemplateCache(null);
		for (int i = 0; i < 100; i++) {
			cache.addTemplate(template("" + i, "T" + i));
		}
		shadowOf(Looper.getMainLooper()).idle();

		// A one-element array lets the anonymous listener count its calls.
		final int[] calls = { 0 };
		TemplateCache next = new TemplateCache(new TemplateCache.InitListener() {
			public void initFinhished() {
				calls[0]++;
			}
		});
		next.loadTemplates();
		// Removes stored rows one at a time until the load reports it is done, at most 100 times.
		for (int i = 0; i < 100 && calls[0] == 0; i++) {
			cache.removeTemplateAt(0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calls[0] > 0;
			}
		});
		// Whatever rows the load saw, the list and the map must agree in size.
		assertEquals(next.getTemplates().size(), next.getIdToNameMap().size());
	}

	/** A new cache, once its load has called its listener (exactly once). */
	private static TemplateCache load() throws Exception {
		final int[] calls = { 0 };
		TemplateCache cache = new TemplateCache(new TemplateCache.InitListener() {
			public void initFinhished() {
				calls[0]++;
			}
		});
		cache.loadTemplates();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calls[0] > 0;
			}
		});
		// One more idle after the listener fired, followed by the exactly-once check, catches a
		// second report of the same load.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);
		return cache;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Waits up to 5 s, checking every 10 ms and idling the main looper between checks so
		// callbacks posted there are delivered.
		long end = System.currentTimeMillis() + 5000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static ShopTemplateData template(String id, String name) {
		ShopTemplateData template = new ShopTemplateData();
		template.setId(id);
		template.setName(name);
		return template;
	}

	private static List<String> ids(List<ShopTemplateData> templates) {
		List<String> ids = new ArrayList<String>();
		for (ShopTemplateData template : templates) {
			// The ids in list order, so toString gives for example [7, 9].
			ids.add(template.getId());
		}
		return ids;
	}
}
