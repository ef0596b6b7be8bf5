package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for the analytics SDK that the activity and fragment bases report page views
 * to. Nothing is sent anywhere; it only counts what it is told.
 */
public class MobclickAgent {
    private static int resumed, pagesStarted;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }

    public static void onPageStart(String page) {
        pagesStarted++;
    }

    public static void onPageEnd(String page) {
        pagesStarted--;
    }
}
