/*
 * Converts pictures between Bitmap, base64 text, bytes and files. base64ToBitmap returns null for
 * empty or blank text, and bitmapToBytes returns null for a null bitmap.
 */
package com.selrelio.android.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/** A picture sent as base64 text, with or without a "data:image/...;base64," prefix. */
	public static Bitmap base64ToBitmap(String base64) {
		if (ObjectUtils.isEmpty(base64))
			return null;
		// Everything up to the first comma is skipped, which drops a data-URI prefix; text with no
		// comma is decoded whole.
		int comma = base64.indexOf(',');
		byte[] bytes = Base64.decode(comma >= 0 ? base64.substring(comma + 1) : base64, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * @param format 1 PNG, otherwise JPEG
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, int format, int quality) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	/** The picture in the file, scaled down by powers of two to about the given size. */
	public static Bitmap bitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving again still meets both sizes. A 4000x3000 file aimed at
		// 1000x750 goes 1, 2, 4 and stops, decoding at 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes the picture as PNG. */
	public static boolean bitmapToFile(Bitmap bitmap, String path) {
		try {
			// createFile makes missing folders first; any I/O error gives false.
			FileOutputStream out = new FileOutputStream(FileUtils.createFile(path));
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
