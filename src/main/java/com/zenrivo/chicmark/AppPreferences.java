/*
 * Reads and writes the app's persistent flags in the default SharedPreferences through one shared
 * instance. Each setter commits synchronously, so the value is on disk when it returns, and every
 * call needs IApplication.appContext set first.
 */
package com.zenrivo.chicmark;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's flags, kept in the default SharedPreferences of IApplication.appContext.
 */
public class AppPreferences {

	/**
	 * These strings are the stored names; changing one drops the saved value, and its getter then
	 * falls back to false or 0.
	 */
	private static final String KEY_GUIDE_SHOWN = "guide_shown";
	private static final String KEY_NEW_FEEDBACK = "new_feedback";
	private static final String KEY_LAUNCH_STATE = "launch_state";
	private static AppPreferences instance = null;

	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(IApplication.appContext);
	}

	public boolean isGuideShown() {
		return prefs().getBoolean(KEY_GUIDE_SHOWN, false);
	}

	public void setGuideShown(boolean shown) {
		prefs().edit().putBoolean(KEY_GUIDE_SHOWN, shown).commit();
	}

	public boolean hasNewFeedback() {
		return prefs().getBoolean(KEY_NEW_FEEDBACK, false);
	}

	public void setHasNewFeedback(boolean hasNew) {
		prefs().edit().putBoolean(KEY_NEW_FEEDBACK, hasNew).commit();
	}

	/**
	 * There is no setter; 0 is returned until an int is stored under launch_state, as
	 * TemplateCacheTest does.
	 */
	public int getLaunchState() {
		return prefs().getInt(KEY_LAUNCH_STATE, 0);
	}
}
