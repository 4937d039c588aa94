/*
 * Small UI helpers: a looping pulse for a button and an immediate app exit.
 */
package com.zenrivo.chicmark;

import android.app.Activity;
import android.os.Process;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

public class UiUtils {

	/**
	 * Sets the button gently growing and shrinking, to draw the eye to it.
	 */
	public static void animateButton(Button button) {
		ScaleAnimation scale = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(600);
		// With REVERSE, each 600 ms pass undoes the last, so one full pulse takes 1.2 s and it
		// never stops by itself.
		scale.setRepeatCount(Animation.INFINITE);
		scale.setRepeatMode(Animation.REVERSE);
		button.startAnimation(scale);
	}

	public static void exitApp(Activity activity) {
		activity.finish();
		// Killing the process ends every other activity too, without their onDestroy running.
		Process.killProcess(Process.myPid());
	}
}
