package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's number formatting. */
public class Utils {
    /** The number with the given decimals, thousands separated by commas when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        String pattern = (separateThousands ? "%,." : "%.") + digitCount + "f";
        return String.format(java.util.Locale.US, pattern, number);
    }
}
