/*
 * Each getInstance call builds a new object pointing at the same objects folder, so all instances
 * share their files and hold no other state. The key is used as the file name, so a write replaces
 * whatever was stored under that key.
 */
package com.selrelio.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects by key, one file each under the app's cache folder.
 */
public class CacheUtils {
	private final File dir;

	private CacheUtils(Context context) {
		dir = new File(context.getCacheDir(), "objects");
		// mkdirs returns false when the folder already exists, and its result is ignored here.
		dir.mkdirs();
	}

	public static CacheUtils getInstance(Context context) {
		return new CacheUtils(context);
	}

	/**
	 * An IOException is caught and ignored, so the caller gets no sign that a write failed.
	 */
	public void setObjectValue(String key, Serializable value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			try {
				out.writeObject(value);
			} finally {
				// The finally block closes the stream even when writeObject throws.
				out.close();
			}
		} catch (IOException e) {
		}
	}

	/** The object kept under the key, or null. */
	public Object getObjectValue(String key) {
		File file = new File(dir, key);
		// A missing file, an unreadable one, a class no longer present and a stored null all come
		// back as null.
		if (!file.exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}
}
