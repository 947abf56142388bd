/*
 * Drives AddEstateActivity through its views: a full rent listing submitted to the server, the
 * order in which empty fields are flagged, and the action bar's call and back buttons. The submit
 * test runs firstRun before launching, then waits for the activity to finish before reading the
 * last deposit the server recorded.
 */
package com.dalvania.android.screen.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import com.dalvania.android.AppTest;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;

public class AddEstateActivityTest extends AppTest {

    static void type(AddEstateActivity add, int id, String text) {
        ((EditText) add.findViewById(id)).setText(text);
    }

    static CharSequence error(AddEstateActivity add, int id) {
        return ((EditText) add.findViewById(id)).getError();
    }

    @Test
    public void submitsTheComposedRentListing() throws Exception {
        firstRun();
        final AddEstateActivity add = launch(AddEstateActivity.class, null);
        assertEquals(add.getString(R.string.add_estate), ((android.widget.TextView) add.getSupportActionBar().getCustomView().findViewById(R.id.lbl_title)).getText());
        // The rent field stays hidden until the rent option is chosen, and choosing it relabels
        // the amount field as mortgage.
        assertEquals(View.GONE, add.findViewById(R.id.input_layout_rent).getVisibility());
        click(add, R.id.rdb_rent);
        assertEquals(View.VISIBLE, add.findViewById(R.id.input_layout_rent).getVisibility());
        assertEquals("رهن به تومان", ((TextInputLayout) add.findViewById(R.id.input_layout_mortgage)).getHint());
        type(add, R.id.txt_mortgage, "300000000");
        // 300000000 is a single group of 300 at the millions scale, matching what
        // CurrencyUtils.toWords builds.
        assertEquals("سیصد میلیون تومان", text(add, R.id.lbl_mortgage));
        type(add, R.id.txt_name, "رضا");
        type(add, R.id.txt_phone, "09120000000");
        type(add, R.id.txt_rent, "12000000");
        type(add, R.id.txt_area, "70");
        type(add, R.id.txt_address, "خیابان آزادی");
        type(add, R.id.txt_age, "2");
        type(add, R.id.txt_desc, "طبقه سوم");
        click(add, R.id.btn_submit);

        // Waiting on isFinishing lets the deposit request reach the server before its record is
        // read.
        waitFor(add::isFinishing);
        assertEquals("ملک شما ثبت شد. کارشناسان ما به زودی با شما تماس می‌گیرند.", ShadowToast.getTextOfLatestToast());
        Map<String, String> deposit = BackendServer.start().deposits.get(BackendServer.start().deposits.size() - 1);
        assertEquals("رضا", deposit.get("name"));
        assertEquals("09120000000", deposit.get("phone"));
        // desc packs the other fields into labelled lines; the mortgage is labelled as the price,
        // and a city appears though no city field was typed.
        assertEquals("متراژ:70\n نوع:اجاره ای\n قیمت:300000000\nاجاره:12000000\nشهر:تهران\nآدرس:خیابان آزادی\nسن بنا:2\nتوضیحات:طبقه سوم",
                deposit.get("desc"));
    }

    @Test
    public void requiresThePriceThenThePhoneThenTheAddress() {
        AddEstateActivity add = launch(AddEstateActivity.class, null);
        click(add, R.id.btn_submit);
        assertEquals("قیمت را وارد کنید.", error(add, R.id.txt_mortgage));
        // Phone stays unflagged while the price is missing, showing the check stops at the first
        // gap.
        assertNull(error(add, R.id.txt_phone));
        type(add, R.id.txt_mortgage, "1000");
        click(add, R.id.btn_submit);
        assertEquals("شماره تماس را وارد کنید.", error(add, R.id.txt_phone));
        assertNull(error(add, R.id.txt_address));
        type(add, R.id.txt_phone, "0912");
        click(add, R.id.btn_submit);
        assertEquals("آدرس رو وارد کنید.", error(add, R.id.txt_address));
    }

    @Test
    public void barCallsSupportAndGoesBack() {
        // The call button dials the saved support number, so one is saved before launch.
        MyApplication.saveLocalData("support", "02188776655");
        AddEstateActivity add = launch(AddEstateActivity.class, null);
        View bar = add.getSupportActionBar().getCustomView();
        bar.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:02188776655", nextStarted(add).getDataString());
        bar.findViewById(R.id.btn_back).performClick();
        // Back finishes the screen rather than starting another.
        assertTrue(add.isFinishing());
    }
}
