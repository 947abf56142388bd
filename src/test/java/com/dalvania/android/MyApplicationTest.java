/*
 * Checks three application-level behaviors under Robolectric: where an opened push notification
 * leads, that the push id reaches the backend after the first run, and that a tracked action is
 * logged as an analytics event.
 */
package com.dalvania.android;

import android.content.Intent;

import backend.BackendServer;
import com.dalvania.android.screen.activity.EstateDetailActivity;
import com.dalvania.android.screen.activity.IntroActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyApplicationTest extends AppTest {

    /**
     * Feeds the payload to OneSignal's open handler and returns the activity that the handler
     * started from the application.
     */
    static Intent open(String payload) throws Exception {
        OneSignal.handleNotificationOpened(new JSONObject(payload));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openedNotificationRoutes() throws Exception {
        // launchURL wins over estateId: a payload carrying both opens the link as a plain view
        // intent.
        Intent launch = open("{\"launchURL\": \"https://www.dalvania.com/A1B2C3\", \"additionalData\": {\"estateId\": \"D4E5F6\"}}");
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertEquals("https://www.dalvania.com/A1B2C3", launch.getDataString());

        // Without launchURL, estateId becomes the code extra of the detail screen.
        Intent details = open("{\"additionalData\": {\"estateId\": \"D4E5F6\"}}");
        assertEquals(EstateDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("D4E5F6", details.getStringExtra("code"));

        // A payload with neither falls back to the intro screen.
        assertEquals(IntroActivity.class.getName(), open("{}").getComponent().getClassName());
    }

    @Test
    public void pushIdIsSentToTheBackend() throws Exception {
        final String[] pushId = new String[1];
        OneSignal.idsAvailable((userId, registrationId) -> pushId[0] = userId);
        firstRun();
        final BackendServer backend = BackendServer.start();
        // Passes only once the id OneSignal reported appears among the ids the server recorded.
        waitFor(() -> backend.pushIds.contains(pushId[0]));
    }

    @Test
    public void trackedActionSendsAnEventHit() {
        MyApplication.setTrackerAction("Filter Open");
        ShadowLog.LogItem hit = ShadowLog.getLogsForTag("GAv4").get(0);
        // The hit must carry event category Action and an event action equal to the tracked name.
        assertTrue(hit.msg, hit.msg.startsWith("UA-00000000-1 ") && hit.msg.contains("&ec=Action") && hit.msg.contains("&ea=Filter Open"));
    }
}
