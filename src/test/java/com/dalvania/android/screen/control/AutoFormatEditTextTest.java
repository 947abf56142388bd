/*
 * Checks that AutoFormatEditText leaves six digits ungrouped, groups seven by threes with the
 * cursor at the end, and keeps the decimal flag off until updateSoftInputKeyboard(true), after
 * which a fractional value is grouped too.
 */
package com.dalvania.android.screen.control;

import android.text.InputType;

import com.dalvania.android.AppTest;
import com.dalvania.android.screen.activity.AboutActivity;

import org.junit.Test;

import static org.junit.Assert.*;

public class AutoFormatEditTextTest extends AppTest {

    @Test
    public void groupsLongNumbersAndSwitchesToDecimals() {
        AutoFormatEditText number = new AutoFormatEditText(launch(AboutActivity.class, null));
        number.setText("123456");
        assertEquals("123456", number.getText().toString());
        number.setText("1234567");
        assertEquals("1,234,567", number.getText().toString());
        // Nine is the length of "1,234,567" (seven digits plus two commas), so the cursor sits
        // after the last digit.
        assertEquals(9, number.getSelectionStart());
        assertEquals(0, number.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL);
        number.updateSoftInputKeyboard(true);
        assertNotEquals(0, number.getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL);
        number.setText("1234567.5");
        assertEquals("1,234,567.5", number.getText().toString());
    }
}
