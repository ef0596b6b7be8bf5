/*
 * Static helpers shared across the app: timestamp formatting, weight conversion to kilograms,
 * decimal truncation, MD5-based file names, a camera output location and soft keyboard control.
 * The format*Time methods share one rule: an empty input yields an empty string, a 10-digit string
 * is read as seconds and scaled to milliseconds, and any other length is read as milliseconds.
 * formatWeightKg ends in keepTwoDecimalNoRound, which, like its one-decimal siblings, cuts the
 * float's decimal text instead of rounding it.
 */
package com.jalbetec.loseweight.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalbetec.loseweight.app.MApp;
import com.selrelio.android.device.ObjectUtils;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommonUtils extends ObjectUtils {
    /**
     * Returns the text after the last dot, or an empty string when that dot lies before the last
     * slash. "a/b.c/d" gives empty (dot at 3, slash at 5) and "a/b.png" gives png. With neither a
     * dot nor a slash both indexes are -1, so the result is null.
     */
    private static String getFileExtension(String str) {
        int i = str.lastIndexOf(".");
        if (i < str.lastIndexOf("/")) {
            return "";
        } else {
            return (i != -1) ? str.substring(i + 1) : null;
        }
    }

    /**
     * time must be a numeric epoch string; Long.parseLong throws NumberFormatException on anything
     * else. 1500000000 (10 digits) is multiplied by 1000, while a 13-digit millisecond value is
     * used as is. The output uses the device's default time zone.
     */
    public static String formatHMSTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        // A new formatter is created on every call, so concurrent callers never share one.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");// 格式化时间
        if (time.length() == 10) {
            return sdf.format(new Date(Long.parseLong(time) * 1000));
        } else {
            return sdf.format(new Date(Long.parseLong(time)));
        }
    }

    public static String formatMDHMSTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");// 格式化时间
        if (time.length() == 10) {
            return sdf.format(new Date(Long.parseLong(time) * 1000));
        } else {
            return sdf.format(new Date(Long.parseLong(time)));
        }
    }

    /**
     * symbol is inserted into the pattern literally: "/" gives MM/dd. A symbol containing letters
     * would be read as pattern fields.
     */
    public static String formatMDTime(String time, String symbol) {
        if (isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM" + symbol + "dd");// 格式化时间
        if (time.length() == 10) {
            return sdf.format(new Date(Long.parseLong(time) * 1000));
        } else {
            return sdf.format(new Date(Long.parseLong(time)));
        }
    }

    public static String formatNormalTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        // The pattern has two spaces between the date and the time, and both appear in the output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");// 格式化时间
        if (time.length() == 10) {
            return sdf.format(new Date(Long.parseLong(time) * 1000));
        } else {
            return sdf.format(new Date(Long.parseLong(time)));
        }
    }

    // unit 1: jin, 4: pound, 8: stone; anything else is already kg
    public static float formatWeightKg(int unit, float weight) {
        float value = weight;
        if (unit == 1) {
            // One jin is half a kilogram, so 130 jin gives 65.0.
            value = weight / 2;
        } else if (unit == 4) {
            // 150 pounds gives 68.03886, which the truncation below turns into 68.03.
            value = weight * 0.4535924f;
        } else if (unit == 8) {
            // 10 stone gives 63.5029321, which is cut to 63.50 and parsed as 63.5.
            value = weight * 6.35029321f;
        }
        // Truncates rather than rounds, so 68.039 becomes 68.03, not 68.04.
        return keepTwoDecimalNoRound(value);
    }

    public static String formatYMDTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 格式化时间
        if (time.length() == 10) {
            return sdf.format(new Date(Long.parseLong(time) * 1000));
        } else {
            return sdf.format(new Date(Long.parseLong(time)));
        }
    }

    public static String formatYMDTime(String time, String symbol) {
        if (isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + symbol + "MM" + symbol + "dd");// 格式化时间
        if (time.length() == 10) {
            return sdf.format(new Date(Long.parseLong(time) * 1000));
        } else {
            return sdf.format(new Date(Long.parseLong(time)));
        }
    }

    public static String getDefaultLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Returns null for a null URL, a URL ending in a slash, or when getFileExtension returns null.
     * A URL whose last segment has no dot gets an empty extension, so the name ends in a bare dot.
     */
    public static String getHashedFileName(String url) {
        if (url == null || url.endsWith("/")) {
            return null;
        }
        String extension = getFileExtension(url);
        StringBuilder sb = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] result = mDigest.digest(url.getBytes("UTF-8"));
            sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                // Integer.toHexString drops leading zeros, so a byte below 0x10 adds a single
                // digit and names can be shorter than 32 characters. Switching to zero padding
                // would change the name produced for the same URL.
                sb.append(Integer.toHexString(0xFF & result[i]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (sb == null || extension == null) ? null : sb.toString() + "." + extension;
    }

    /**
     * Returns a URI for a JPEG that does not exist yet, inside the public Pictures directory in
     * the folder named by MApp.externalDirName, or null if that folder cannot be created. The name
     * only has second precision, so two calls within the same second return the same URI.
     */
    public static Uri getOutputMediaFileUri() {
        // To be safe, you should check that the SDCard is mounted
// using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), MApp.externalDirName);
// This location works best if you want the created images to be shared
// between applications and persist after your app has been uninstalled.
// Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(MApp.externalDirName, "failed to create directory");
                return null;
            }
        }
// Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                "IMG_" + timeStamp + ".jpg");
        return Uri.fromFile(mediaFile);
    }

    /**
     * timestamp is taken in milliseconds only; unlike the string formatters, no seconds form is
     * detected.
     */
    public static String getTimeText(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(timestamp));
    }

    /**
     * Returns false for null arguments or a missing service; otherwise it returns whether the
     * window actually hid the keyboard.
     */
    public static boolean hideInputMethod(Context context, View v) {
        if (context == null || v == null)
            return false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return (imm != null) && (imm.hideSoftInputFromWindow(v.getWindowToken(), 0));
    }

    /**
     * True when at least one activity matches the intent with the default category, which lets a
     * caller check before startActivity would throw ActivityNotFoundException.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Despite its name it truncates, because it only delegates to the no-round version.
     */
    public static float keepOneDecimal(float value) {
        return keepOneDecimalNoRound(value);

    }

    public static float keepOneDecimalNoRound(float value) {
        return Float.parseFloat(keepOneDecimalStringNoRound(value));
    }

    public static String keepOneDecimalStringNoRound(float value) {
        // The appended 0 ensures at least one digit after the dot, so idx + 2 stays inside the
        // string: 3.14159 becomes 3.141590 and is cut to 3.1.
        String strValue = value + "0";
        int idx = strValue.lastIndexOf(".");
        if (-1 != idx) {
            strValue = strValue.substring(0, idx + 2);
        }
        return strValue;
    }

    public static float keepTwoDecimalNoRound(float value) {
        return Float.parseFloat(keepTwoDecimalStringNoRound(value));
    }

    public static String keepTwoDecimalStringNoRound(float value) {
        // 2.5 becomes 2.500 and is cut to 2.50; the two appended zeros keep idx + 3 inside the
        // string.
        String strValue = value + "00";
        int idx = strValue.lastIndexOf(".");
        if (-1 != idx) {
            strValue = strValue.substring(0, idx + 3);
        }
        return strValue;
    }

    /**
     * Divides by display density, so 300 px at density 2.0 gives 150 dp.
     */
    public static float pixelToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return px / density;
    }

    /**
     * Returns false for null arguments or a missing service; otherwise it returns whether the
     * keyboard request was accepted.
     */
    public static boolean showInputMethod(Context context, View v) {
        if (context == null || v == null)
            return false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return (imm != null) && (imm.showSoftInput(v, 0));
    }
}
