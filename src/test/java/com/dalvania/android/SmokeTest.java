package com.dalvania.android;

import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;
import com.dalvania.android.screen.activity.IntroActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @BeforeClass
    public static void server() throws Exception { BackendServer.start(); }

    @Test
    public void launches() throws Exception {
        ActivityController<IntroActivity> c = Robolectric.buildActivity(IntroActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        System.out.println("NEXT " + next);
        assertNotNull(next);
    }
}
