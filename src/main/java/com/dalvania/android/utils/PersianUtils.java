package com.dalvania.android.utils;

public class PersianUtils {

    /**
     * Replaces each Latin digit with its Persian form; every other character stays as it is.
     */
    public static String toFarsi(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray())
            builder.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + c - '0') : c);
        return builder.toString();
    }
}
