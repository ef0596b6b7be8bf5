package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for ShareSDK (third-party sign-in and sharing), which can't be had: see Platform.
 */
public class ShareSDK {
    static Context context;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Does nothing, unlike ShareSDK, which releases its resources here.
     */
    public static void stopSDK(Context ctx) {
    }

    public static Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            int sortId = Platform.sortIdOf(name);
            if (sortId < 0)
                return null;
            platform = new Platform(name, sortId);
            platforms.put(name, platform);
        }
        return platform;
    }
}
