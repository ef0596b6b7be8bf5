/*
 * File helpers for external storage and the app's own files. Folders are made on demand, text is
 * read and written as UTF-8, downloads land whole, and folders can be emptied recursively.
 */
package com.selrelio.android.device;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import com.selrelio.android.util.StreamUtils;

public class FileUtils {

	public static boolean checkSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The folder under external storage, made when missing. */
	public static String getExternalDirAbsolutePath(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		// The mkdirs result is ignored; the path is returned whether or not the folder now exists.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** The folder under the app's files, made when missing. */
	public static String getInternalDirAbsolutePath(Context context, String dirName) {
		File dir = new File(context.getFilesDir(), dirName);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static File createFile(String path) {
		File file = new File(path);
		try {
			// Parents are made first because createNewFile needs them. An existing file is left as
			// it is, and an I/O error still returns the File.
			file.getParentFile().mkdirs();
			file.createNewFile();
		} catch (IOException e) {
		}
		return file;
	}

	public static String readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			// Reads the whole file into memory before decoding it.
			return new String(StreamUtils.inputStream2ByteArray(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * When append is false the file's old content is replaced; I/O errors are dropped without
	 * notice.
	 */
	public static void writeString2File(String path, String content, boolean append) {
		try {
			FileOutputStream out = new FileOutputStream(createFile(path), append);
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Fetches the address into the file through a ".part" file beside it, so the file is either
	 * whole or absent; false when that fails.
	 */
	public static boolean download(String url, File file) {
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			InputStream in = new URL(url).openConnection().getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			// The rename comes last, so the target never holds a half-written download; false also
			// when the rename fails.
			return part.renameTo(file);
		} catch (Exception e) {
			// Any failure, including a bad url or a network error, removes the partial file.
			part.delete();
			return false;
		}
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/** Deletes what the folder holds; the folder stays. */
	public static void deleteAllFile(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null)
			return;
		for (File file : files) {
			// Subfolders are emptied before they are deleted, since delete removes only an empty
			// folder.
			if (file.isDirectory())
				deleteAllFile(file.getAbsolutePath());
			file.delete();
		}
	}
}
