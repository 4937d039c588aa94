/*
 * Walks the app's screens as a launch would: resolves the launcher activity, builds it through its
 * full start-up, records it, then follows whatever activity it started. Output goes to stdout and
 * PNG files; it asserts nothing.
 */
package com.zenrivo.chicmark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the host's part: starts the launcher activity as Android would, then each activity that a
 * screen hands on to, printing each screen's texts and saving it under target/screens/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Intent intent = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// Ends when a screen starts nothing, or after ten screens, so two screens that open each
		// other cannot loop forever.
		for (int screen = 1; intent != null && screen <= 10; screen++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup drives create, start, resume and visibility, so the window has a view tree to
			// read.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Runs work posted to the main looper during start-up before texts and pixels are
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			// A screen that finishes itself at start is still recorded, marked as finishing.
			System.out.println("Screen " + screen + ": " + type.getName()
					+ (activity.isFinishing() ? " (finishing)" : ""));
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			save(root, new File("target/screens/" + screen + "-" + type.getSimpleName() + ".png"));
			// Takes the next started intent; null ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			// A hidden view is skipped together with all its children.
			return;
		}
		// Buttons and other TextView subclasses are printed too; empty texts are not.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(View root, File out) throws Exception {
		// The decor view needs a nonzero size or createBitmap throws; NATIVE graphics mode makes
		// draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		out.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
		System.out.println("  saved " + out.getPath());
	}
}
