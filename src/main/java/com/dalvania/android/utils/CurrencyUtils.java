/*
 * Turns whole toman amounts into Persian words and groups digits with commas. toWords splits the
 * amount into three-digit groups from the right, has groupToWords spell each one, adds the scale
 * word and joins the groups with the Persian "and"; both format methods use DecimalFormat
 * grouping.
 */
package com.dalvania.android.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CurrencyUtils {
    private static final String[] ONES = {"", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه",
            "ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده"};
    private static final String[] TENS = {"", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود"};
    private static final String[] HUNDREDS = {"", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد"};
    /**
     * Seven scales cover every positive long: Long.MAX_VALUE splits into seven groups, the last
     * being 9 at scale 6.
     */
    private static final String[] SCALES = {"", " هزار", " میلیون", " میلیارد", " تریلیون", " کوادریلیون", " کوینتیلیون"};

    /**
     * The amount in Persian words, e.g. 1250000 gives "یک میلیون و دویست و پنجاه هزار تومان".
     */
    public static String toWords(long amount) {
        if (amount == 0)
            return "صفر تومان";
        String words = "";
        // Groups are taken lowest first and prepended, so 1250000 gives group 0 (skipped), then
        // 250 with the thousands word, then 1 with the millions word placed in front.
        for (int scale = 0; amount > 0; scale++, amount /= 1000) {
            int group = (int) (amount % 1000);
            if (group > 0)
                words = groupToWords(group) + SCALES[scale] + (words.isEmpty() ? "" : " و " + words);
        }
        return words + " تومان";
    }

    private static String groupToWords(int group) {
        // For 250: digit 2 picks the hundreds word, rest 50 picks TENS[5] with nothing after it
        // because 50 % 10 is 0, and the two are joined with "and".
        String words = HUNDREDS[group / 100];
        int rest = group % 100;
        String restWords = rest < 20 ? ONES[rest]
                : TENS[rest / 10] + (rest % 10 == 0 ? "" : " و " + ONES[rest % 10]);
        if (restWords.isEmpty())
            return words;
        return words.isEmpty() ? restWords : words + " و " + restWords;
    }

    /**
     * Groups the digits by threes with commas, e.g. 1250000 gives "1,250,000".
     */
    public static String format(long amount) {
        // US symbols keep the separator a comma and the digits Latin whatever the device locale.
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    /**
     * Groups the whole part of a number written in digits; a decimal part is kept as it is.
     */
    public static String format(String number) {
        // Text before any dot must be an integer or Long.parseLong throws NumberFormatException;
        // "1234.50" gives "1,234.50".
        int dot = number.indexOf('.');
        if (dot < 0)
            return format(Long.parseLong(number));
        return format(Long.parseLong(number.substring(0, dot))) + number.substring(dot);
    }

    public static int getCharOccurance(String text, char c) {
        int count = 0;
        for (int i = 0; i < text.length(); i++)
            if (text.charAt(i) == c)
                count++;
        return count;
    }
}
