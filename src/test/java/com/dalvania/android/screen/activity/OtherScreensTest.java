/*
 * Robolectric tests for the smaller screens: the guide, whose start button records "guide" and
 * opens the main screen; the about text; the contact screen showing and dialling the saved support
 * number; and the tour screen loading the URL from its "url" extra.
 */
package com.dalvania.android.screen.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.dalvania.android.AppTest;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTest {

    @Test
    public void finishingTheGuideSavesItAndOpensMain() {
        GuideActivity guide = launch(GuideActivity.class, null);
        assertEquals(guide.getString(R.string.guide_text), text(guide, R.id.lbl_guide));
        click(guide, R.id.btn_start);
        // This saved flag is what later sends the launch screen past the guide.
        assertTrue(MyApplication.getSharedPreferences().getBoolean("guide", false));
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aboutShowsTheAboutText() {
        AboutActivity about = launch(AboutActivity.class, null);
        assertEquals(about.getString(R.string.about_text), text(about, R.id.lbl_about));
    }

    @Test
    public void contactUsShowsAndDialsTheSupportNumber() {
        MyApplication.saveLocalData("support", "02188776655");
        ContactUsActivity contact = launch(ContactUsActivity.class, null);
        // The stored number is displayed in Persian digits, while the dial intent keeps the ASCII
        // digits.
        assertEquals("۰۲۱۸۸۷۷۶۶۵۵", text(contact, R.id.lbl_support));
        click(contact, R.id.btn_call);
        Intent dial = nextStarted(contact);
        // ACTION_DIAL opens the dialer with the number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02188776655", dial.getDataString());
    }

    @Test
    public void tourShowsItsUrl() {
        String url = "https://www.dalvania.com/estate/A1B2C3/?app=true";
        VRTourActivity tour = launch(VRTourActivity.class, new Intent().putExtra("url", url));
        // The WebView shadow records the last loaded URL, showing the extra reaches the view
        // unchanged.
        assertEquals(url, shadowOf((WebView) tour.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
