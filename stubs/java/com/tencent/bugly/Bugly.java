package com.tencent.bugly;

import android.content.Context;

/**
 * Plain stand-in for the Bugly crash-report SDK: init keeps the app id and reports nothing.
 */
public class Bugly {
    private static String appId;

    public static void init(Context context, String id, boolean debug) {
        appId = id;
    }
}
