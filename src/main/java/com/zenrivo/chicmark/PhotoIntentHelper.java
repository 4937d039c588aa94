/*
 * Launches the gallery or the camera for a result. For the camera it names the output file first
 * and stores its absolute path, so the result handler reads it back with getPhotoPath.
 */
package com.zenrivo.chicmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the album picker (request 2003) and the camera (request 2001). The camera's file path is
 * kept in preferences, so that it is still there when the activity is recreated.
 */
public class PhotoIntentHelper {

	private static final String PREFS = "photo";
	private static final String KEY_PATH = "photo_path";

	public static void pickFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 2003);
	}

	public static void takePhoto(Activity activity) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// IMG_ plus the current milliseconds, so each shot gets a new name.
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		// commit writes synchronously, so the path is saved before the camera starts; each call
		// replaces the previous path.
		activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_PATH, file.getAbsolutePath()).commit();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 2001);
	}

	public static String getPhotoPath(Activity activity) {
		// Null until takePhoto has run once.
		return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PATH, null);
	}
}
