/*
 * Bridges files and the media store: announces new files to the scanner and resolves picker Uris
 * back to file paths.
 */
package com.zenrivo.chicmark;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaUtils {

	/**
	 * Tells the media scanner about a new file, so that the gallery shows it.
	 */
	public static void notifyMediaScanner(String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
		IApplication.appContext.sendBroadcast(intent);
	}

	/**
	 * A file: Uri gives its path, a content: Uri its MediaStore DATA column; anything else null.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return null;
		}
		// Asks the provider for the single DATA column; a null cursor from the provider is passed
		// on as null.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null; otherwise the first row's path, which can itself be
			// null.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally, so the cursor is released even if getString throws.
			cursor.close();
		}
	}
}
