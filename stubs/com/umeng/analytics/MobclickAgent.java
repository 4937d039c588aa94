// Stand-in for the analytics service's client: each call writes one log line instead of
// reporting to the service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onPageStart(String page) {
		Log.i(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "onPageEnd " + page);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String event, HashMap<String, String> map) {
		Log.i(TAG, "onEvent " + event + " " + map);
	}
}
