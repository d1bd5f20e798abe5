package com.fg.imgpicker;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands files found by the song scan to Android's media scanner, so the media store lists them.
 */
public class MediaScannerFile {
	public static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
		MediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
	}
}
