/*
 * isEmpty is the shared emptiness test that other helpers here, such as BitmapUtil and DeviceInfo,
 * rely on. getPath turns a file Uri or a media content Uri into a filesystem path.
 */
package com.selrelio.android.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for any object, and the file path behind a content Uri.
 */
public class ObjectUtils {

	/**
	 * True for null, an empty or blank string, an empty collection, map or array.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null)
			return true;
		// Blank counts as empty: a string of only spaces is empty.
		if (obj instanceof CharSequence)
			return obj.toString().trim().length() == 0;
		if (obj instanceof Collection)
			return ((Collection<?>) obj).isEmpty();
		if (obj instanceof Map)
			return ((Map<?, ?>) obj).isEmpty();
		// Primitive arrays are not Object[], so even an empty int[] reads as not empty.
		if (obj instanceof Object[])
			return ((Object[]) obj).length == 0;
		return false;
	}

	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		// File Uris carry their path directly; content Uris are resolved through the media DATA
		// column.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// With no cursor the Uri's own path is returned; with no matching row the result is null.
		if (cursor == null)
			return uri.getPath();
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
