/*
 * A null-or-zero-length test; unlike ObjectUtils.isEmpty, a blank string counts as not empty.
 */
package com.selrelio.android.device;

public class StringUtils {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}
}
