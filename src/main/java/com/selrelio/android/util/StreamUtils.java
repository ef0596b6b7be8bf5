/*
 * Converts between input streams and byte arrays held in memory.
 */
package com.selrelio.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * Reads in 8 KB chunks until read returns -1 and leaves the stream open for the caller to
	 * close; an empty stream gives an empty array.
	 */
	public static byte[] inputStream2ByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static InputStream bytes2InputStream(byte[] data) {
		return new ByteArrayInputStream(data);
	}
}
