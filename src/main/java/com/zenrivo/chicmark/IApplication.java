/*
 * Stores itself and its Context in static fields at onCreate, so code without a Context can reach
 * them; every static helper here needs that to have happened. It also tracks live activities so
 * finishAllActivities can close every screen, and holds shared start-up flags.
 */
package com.zenrivo.chicmark;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide state: the live activities, the screen mode and the start-up flags.
 */
public class IApplication extends Application {

	public static IApplication instance;
	public static Context appContext;
	public static boolean isFullScreen = false;
	public static boolean hasStarted = false;
	public static int launchState = 0;
	/**
	 * Stays 1 until initialize runs, so pxToDp returns px unchanged before then.
	 */
	private static float density = 1;
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Reads the display density that pxToDp divides by.
	 */
	public static void initialize() {
		density = appContext.getResources().getDisplayMetrics().density;
	}

	public static int pxToDp(int px) {
		// Rounds to nearest: with density 2, px 301 gives 150.5 + 0.5 = 151, and px 300 gives 150.
		return (int) (px / density + 0.5f);
	}

	public static String getTempDir() {
		// The path is only composed here; nothing in this method creates the folder.
		return new File(appContext.getCacheDir(), "temp").getAbsolutePath();
	}

	/**
	 * The device's model name, which the account signs in under.
	 */
	public String getNickname() {
		return Build.MODEL;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivities() {
		// Loops over a copy, so an activity that removes itself while finishing cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
