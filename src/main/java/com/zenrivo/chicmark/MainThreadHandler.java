/*
 * Lazily creates one Handler on the main looper, so work posted to it from any thread runs on the
 * UI thread.
 */
package com.zenrivo.chicmark;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

	private static Handler handler = null;

	/**
	 * A Handler on the main looper, made on first use.
	 */
	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
