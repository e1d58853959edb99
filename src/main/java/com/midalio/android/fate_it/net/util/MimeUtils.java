/*
 * Maps a file name to a MIME type by its extension, falling back to application/octet-stream. A
 * null name throws NullPointerException.
 */
package com.midalio.android.fate_it.net.util;

public class MimeUtils {

	public static String getMimeType(String filename) {
		// Lowercasing makes "PHOTO.JPG" match .jpg.
		filename = filename.toLowerCase();
		if (filename.endsWith(".jpeg") || filename.endsWith(".jpg")) {
			return "image/jpeg";
		} else if (filename.endsWith(".png")) {
			return "image/png";
		} else if (filename.endsWith(".gif")) {
			return "image/gif";
		} else if (filename.endsWith(".amr")) {
			return "audio/amr";
		} else if (filename.endsWith(".mp3")) {
			return "audio/mp3";
		} else if (filename.endsWith(".mp4")) {
			return "video/mp4";
		} else
			return "application/octet-stream";
	}
}
