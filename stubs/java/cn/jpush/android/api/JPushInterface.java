package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for the JPush push service, which can't be had. init "registers" this install:
 * it makes a registration id once and keeps it, and from then on the service counts as
 * connected unless stopPush was called. No message is ever pushed.
 */
public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static boolean debug;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        // The id is a local random UUID with its dashes removed, unlike JPush, whose id comes from
        // its servers after registering.
        if (!prefs.contains("registrationId"))
            prefs.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", ""))
                    .apply();
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static boolean getConnectionState(Context context) {
        return prefs(context).contains("registrationId") && !isPushStopped(context);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    /**
     * Empty in this stub, and so is onPause; JPush counts these calls for its statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
