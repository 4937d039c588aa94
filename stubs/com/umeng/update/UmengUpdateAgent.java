// Stand-in for the update service's client: it keeps its settings and knows no newer version, so
// nothing is ever offered.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	static boolean autoPopup, onlyWifi, checkConfig;

	public static void setUpdateAutoPopup(boolean value) {
		autoPopup = value;
	}

	public static void setUpdateOnlyWifi(boolean value) {
		onlyWifi = value;
	}

	public static void setUpdateCheckConfig(boolean value) {
		checkConfig = value;
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "no newer version known (autoPopup=" + autoPopup + ", onlyWifi="
				+ onlyWifi + ", checkConfig=" + checkConfig + ")");
	}
}
