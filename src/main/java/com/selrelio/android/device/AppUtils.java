/*
 * Reports whether the installed app is debuggable, by testing FLAG_DEBUGGABLE in its application
 * flags.
 */
package com.selrelio.android.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

	public static boolean isDebugable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
