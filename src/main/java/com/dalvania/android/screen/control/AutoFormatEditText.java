/*
 * Numeric text field that caps input length, limits keys to digits with an optional decimal point,
 * and rewrites its text through CurrencyUtils.format whenever a change leaves it longer than six
 * characters or holding a comma. onTextChanged hands such changes to formatText. The setText call
 * inside formatText re-enters onTextChanged, and the formatting flag turns that nested call into a
 * no-op. commaCount keeps the comma total of the last formatted text between calls.
 */
package com.dalvania.android.screen.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalvania.android.utils.CurrencyUtils;

/**
 * EditText for numeric input that regroups its text with commas once it is longer than six
 * characters or already holds a comma, and always leaves the cursor at the end.
 */
public class AutoFormatEditText extends EditText {
    /**
     * Comma total of the last text formatText produced, compared with the new total to tell
     * whether the grouping changed.
     */
    private int commaCount;
    /**
     * True while formatText runs, so the change fired by its own setText is not formatted again.
     */
    private boolean formatting;
    private boolean decimalMode;

    public AutoFormatEditText(Context context) {
        super(context);
        initialize();
    }

    public AutoFormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public AutoFormatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void initialize() {
        applyAttributes(null);
    }

    private void applyAttributes(AttributeSet attrs) {
        setInputFilter(attrs);
        updateKeyListener();
    }

    private void setInputFilter(AttributeSet attrs) {
        // Default cap of 19 characters, kept when no attributes are given or android:maxLength is
        // absent; setFilters replaces any earlier filters, so this is the only one.
        int maxLength = 19;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
            try {
                maxLength = a.getInteger(0, maxLength);
            } finally {
                a.recycle();
            }
        }
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        setFilters(filters);
    }

    private void updateKeyListener() {
        // No sign key; the decimal point is accepted only when decimalMode is set, which is still
        // false during construction.
        setKeyListener(new DigitsKeyListener(false, decimalMode));
    }

    public void updateSoftInputKeyboard(boolean decimal) {
        this.decimalMode = decimal;
        updateKeyListener();
        invalidate();
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting && (s.length() > 6 || s.toString().contains(","))) {
            if (s.length() > 0) {
                formatText(s, start, count);
            }
            // Cleared only after the nested setText call has returned, so the next user edit is
            // formatted again.
            formatting = false;
        }
    }

    private void formatText(CharSequence s, int start, int count) {
        formatting = true;
        final StringBuilder decimalBuilders = new StringBuilder();
        try {

            String str = s.toString().replace(",", "");
            String formattedCurrency = CurrencyUtils.format(str);
            decimalBuilders.append(formattedCurrency);
            // On insertion this is the start plus one (start 6, count 1 gives 7), on deletion the
            // start itself; a changed comma count then moves it one further in the same direction.
            int cursorPosition = start + (count == 0 ? 0 : 1);
            int currentCommaCount = CurrencyUtils.getCharOccurance(formattedCurrency, ',');
            if (currentCommaCount >= 1) {
                if (commaCount != currentCommaCount) {
                    cursorPosition = cursorPosition + (count == 0 ? -1 : 1);
                    commaCount = currentCommaCount;
                }
            }
            if (currentCommaCount == 0 && (count == 0)) {
                if (commaCount != currentCommaCount) {
                    cursorPosition = cursorPosition - 1;
                    commaCount = currentCommaCount;
                }
            }
            if (count == 0 && (!decimalBuilders.toString().contains(".")) && commaCount != currentCommaCount) {
                commaCount = currentCommaCount;
            }

            setText(decimalBuilders.toString());
            if (!(cursorPosition > decimalBuilders.toString().length())) {
                cursorPosition = decimalBuilders.toString().length();
            }
            // The caret is placed after the last character of the newly set text.
            cursorPosition = getText().length();
            setSelection(cursorPosition);

        } catch (NumberFormatException | IndexOutOfBoundsException ex) {
            // Format and selection failures are printed and swallowed; a failing format leaves the
            // text unchanged because setText is never reached.
            ex.printStackTrace();
        }
    }
}
