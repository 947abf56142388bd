/*
 * Holds a null-tolerant emptiness test and a parse of trimmed text that throws on null or
 * non-numeric input.
 */
package com.dalvania.android.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static double toDouble(String text) {
        return Double.parseDouble(text.trim());
    }
}
