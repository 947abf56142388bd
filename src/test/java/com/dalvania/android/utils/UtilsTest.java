/*
 * Checks CurrencyUtils' spelling of amounts in Persian words, its comma grouping of long and
 * decimal amounts and its comma count, and PersianUtils' digit conversion.
 */
package com.dalvania.android.utils;

import org.junit.Test;

import static org.junit.Assert.*;

public class UtilsTest {

    @Test
    public void amountsInPersianWords() {
        assertEquals("صفر تومان", CurrencyUtils.toWords(0));
        assertEquals("نود تومان", CurrencyUtils.toWords(90));
        assertEquals("دویست و پانزده تومان", CurrencyUtils.toWords(215));
        assertEquals("یک هزار و یک تومان", CurrencyUtils.toWords(1001));
        assertEquals("بیست و یک میلیون و پانصد هزار تومان", CurrencyUtils.toWords(21500000));
        // The thousands group of 2,000,000,003 is zero, so the expected words jump straight from
        // the billions to the ones.
        assertEquals("دو میلیارد و سه تومان", CurrencyUtils.toWords(2000000003));
    }

    @Test
    public void amountsGroupedByThrees() {
        assertEquals("999", CurrencyUtils.format(999));
        // The L suffix is needed because 4,500,000,000 exceeds int's maximum of 2,147,483,647.
        assertEquals("4,500,000,000", CurrencyUtils.format(4500000000L));
        assertEquals("1,234,567.89", CurrencyUtils.format("1234567.89"));
        assertEquals(2, CurrencyUtils.getCharOccurance("1,234,567", ','));
    }

    @Test
    public void persianDigits() {
        assertEquals("کد A۱B۲ - ۰۹۸۷۶۵۴۳", PersianUtils.toFarsi("کد A1B2 - 09876543"));
    }
}
