/*
 * Recursively deletes a file tree, children before parent, since a folder must be empty before
 * delete removes it; also tests strings for null or zero length.
 */
package com.zenrivo.chicmark;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static void deleteFile(File file) {
		// listFiles is null for a plain file or on an I/O error, so the recursion stops there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
