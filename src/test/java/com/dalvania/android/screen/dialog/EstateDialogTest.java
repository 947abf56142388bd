/*
 * Opens an EstateDialog for one rent listing parsed from JSON and checks its summary labels. It
 * then waits for the banner image named by main_image to load, and checks that the more button and
 * the banner each hand the same LocationItem to the callback. Finally it checks that the more and
 * close buttons dismiss the dialog.
 */
package com.dalvania.android.screen.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvania.android.AppTest;
import com.dalvania.android.R;
import com.dalvania.android.model.LocationItem;
import com.dalvania.android.screen.activity.AboutActivity;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.*;

public class EstateDialogTest extends AppTest {
    /**
     * With price_rent present, the test expects the price row hidden and the price shown under
     * mortgage instead; an estate_age of 0 is expected to read as new.
     */
    static final String RENT = "{\"code\": \"D4E5F6\", \"main_image\": \"http://127.0.0.1:8734/images/D4E5F6.jpg\","
            + " \"update_time\": \"1405/09/18\", \"deal_type\": \"رهن و اجاره\", \"estate_type\": \"مسکونی\", \"price\": 300000000,"
            + " \"price_rent\": 12000000, \"foundation\": 70, \"estate_age\": 0, \"x\": 51.396, \"y\": 35.698}";

    static String text(EstateDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSummaryAndHandsTheEstateOn() {
        // A one-slot array lets the lambda record the item, since a captured local must be
        // effectively final.
        final LocationItem[] more = new LocationItem[1];
        LocationItem rent = new LocationItem(JsonParser.parseString(RENT).getAsJsonObject());
        EstateDialog dialog = new EstateDialog(launch(AboutActivity.class, null), rent, item -> more[0] = item);
        dialog.show();
        // Only the digits are expected to turn Persian; the code's Latin letters stay as they are.
        assertEquals("D۴E۵F۶", text(dialog, R.id.lbl_code));
        assertEquals("رهن و اجاره مسکونی", text(dialog, R.id.lbl_house_type));
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_price).getVisibility());
        assertEquals("۳۰۰,۰۰۰,۰۰۰", text(dialog, R.id.lbl_mortgage));
        assertEquals("۱۲,۰۰۰,۰۰۰", text(dialog, R.id.lbl_rent));
        assertEquals("۷۰ متر ", text(dialog, R.id.lbl_area));
        assertEquals("نوساز", text(dialog, R.id.lbl_age));
        final ImageView banner = (ImageView) dialog.findViewById(R.id.img_baner);
        // The picture loads asynchronously, so the test polls for it before reading the bitmap's
        // width.
        waitFor(() -> banner.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        dialog.findViewById(R.id.btn_more).performClick();
        assertSame(rent, more[0]);
        assertFalse(dialog.isShowing());

        // Cleared so that the next assertion proves the banner click, not the earlier button
        // click, delivered the item.
        more[0] = null;
        dialog.show();
        dialog.findViewById(R.id.img_baner).performClick();
        assertSame(rent, more[0]);
        dialog.show();
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
