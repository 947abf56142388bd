/*
 * Robolectric tests for the launch screen, which logs the device in and checks the app version
 * before routing to the guide, the main screen or an estate's details. Tests steer the route
 * through saved preferences ("guide" and "register"), the installed version code, ACTION_VIEW
 * intents carrying links, and a replacement MyApplication.apiAccess whose login or version call
 * answers with an error body. When the backend is stopped or reports an error, the screen shows
 * its retry and support layouts in place of the loading one. The retry button then reruns startup.
 */
package com.dalvania.android.screen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import com.dalvania.android.AppTest;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.api.DalvaniaApi;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivityTest extends AppTest {

    /**
     * Compares the component's class name, so it needs an explicit intent; an implicit one has a
     * null component and would throw NullPointerException here.
     */
    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Wraps a URI in an ACTION_VIEW intent, the form in which a tapped link reaches the launch
     * screen.
     */
    static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void firstRunLogsInAndOpensTheGuide() {
        assertNotNull(MyApplication.apiAccess);
        IntroActivity intro = launch(IntroActivity.class, null);
        Typeface font = ((TextView) intro.findViewById(R.id.lbl_message)).getTypeface();
        // The message label uses the bundled font asset, read back through the typeface shadow's
        // font description.
        assertEquals("fonts/iran_sans.ttf", shadowOf(font).getFontDescription().getFamilyName());
        assertOpens(GuideActivity.class, nextStarted(intro));
        SharedPreferences preferences = MyApplication.getSharedPreferences();
        // A first run marks the device as registered and stores the API token that login returned.
        assertTrue(preferences.getBoolean("register", false));
        assertNotNull(preferences.getString("apiToken", null));
    }

    @Test
    public void newerServerVersionOpensItsDownload() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dalvania.android").versionCode = 0;
        Intent download = nextStarted(launch(IntroActivity.class, null));
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.dalvania.com/download/android", download.getDataString());
        assertEquals("نسخه جدید برنامه را دریافت و نصب کنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getSharedPreferences().contains("register"));
    }

    @Test
    public void seenGuideOpensMain() {
        MyApplication.saveLocalData("guide", true);
        // The intent firstRun returns is the one the launch screen started; with the guide already
        // seen, that intent opens the main screen.
        assertOpens(MainActivity.class, firstRun());
    }

    @Test
    public void registeredDeviceWaitsThenOpensTheNextScreen() {
        // With "register" already true, the screen skips login, so no token is stored, yet it
        // still moves on to the guide.
        MyApplication.saveLocalData("register", true);
        assertOpens(GuideActivity.class, firstRun());
        assertFalse(MyApplication.getSharedPreferences().contains("apiToken"));
    }

    @Test
    public void backendDownShowsRetryAndSupport() throws Exception {
        // This stored support number is the one the call button dials on the error screen.
        MyApplication.saveLocalData("support", "02111112222");
        // Stopping the backend makes startup fail; the finally block restarts it so that the retry
        // below, and later tests, reach a live server.
        BackendServer.stop();
        final IntroActivity intro;
        try {
            intro = launch(IntroActivity.class, null);
            waitFor(() -> intro.findViewById(R.id.layout_retry).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_support).getVisibility());
            assertEquals(View.GONE, intro.findViewById(R.id.layout_loading).getVisibility());
            click(intro, R.id.btn_call);
            assertEquals("tel:02111112222", nextStarted(intro).getDataString());
            click(intro, R.id.btn_website);
            assertEquals("http://redir.estate-app.example", nextStarted(intro).getDataString());
        } finally {
            startBackend();
        }
        // Retrying once the backend is back completes startup and opens the guide.
        click(intro, R.id.btn_retry);
        assertOpens(GuideActivity.class, nextStarted(intro));
    }

    @Test
    public void serverErrorsShowRetry() {
        // Replaces the API with one whose login succeeds at HTTP level but carries an error flag
        // in its JSON body, which the screen still treats as a failure.
        MyApplication.apiAccess = new DalvaniaApi() {
            @Override
            public void login(AsyncHttpResponseHandler handler) {
                handler.onSuccess(200, null, "{\"error\":true}".getBytes());
            }
        };
        final IntroActivity intro = launch(IntroActivity.class, null);
        waitFor(() -> intro.findViewById(R.id.layout_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, intro.findViewById(R.id.layout_loading).getVisibility());
        // For the retry, only version is overridden to fail the same way, checking that a version
        // error also leaves the retry and support layouts showing.
        MyApplication.apiAccess = new DalvaniaApi() {
            @Override
            public void version(AsyncHttpResponseHandler handler) {
                handler.onSuccess(200, null, "{\"error\":true}".getBytes());
            }
        };
        click(intro, R.id.btn_retry);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_retry).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_support).getVisibility());
    }

    @Test
    public void httpsLinksRouteByTheirPath() {
        // A link whose path is an estate code opens details with that code and finishes the launch
        // screen. It skips login, so no token is saved.
        IntroActivity intro = launch(IntroActivity.class, link("https://www.dalvania.com/A1B2C3"));
        Intent details = nextStarted(intro);
        assertOpens(EstateDetailActivity.class, details);
        assertEquals("A1B2C3", details.getStringExtra("code"));
        assertTrue(intro.isFinishing());
        assertFalse(MyApplication.getSharedPreferences().contains("apiToken"));
        // Launching the forwarded intent shows it carries enough for the estate to load.
        final EstateDetailActivity estate = launch(EstateDetailActivity.class, details);
        waitFor(() -> estate.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        assertEquals("A۱B۲C۳", text(estate, R.id.lbl_code));
        assertEquals("خیابان ولیعصر، کوچه ۱۲", text(estate, R.id.lbl_address));

        // This eight-character path reaches the main screen as a "shareCode" extra, unlike the
        // six-character estate code above.
        Intent main = nextStarted(launch(IntroActivity.class, link("https://www.dalvania.com/k3j4h5g6")));
        assertOpens(MainActivity.class, main);
        assertEquals("k3j4h5g6", main.getStringExtra("shareCode"));

        // A link with an empty path falls through to the normal first-run route, the guide.
        assertOpens(GuideActivity.class, nextStarted(launch(IntroActivity.class, link("https://www.dalvania.com/"))));
    }

    @Test
    public void branchLinkOpensDetailsOnlyOnceTheGuideWasSeen() {
        // The custom-scheme link's estateId only opens details once the guide has been seen;
        // before that the guide opens instead.
        assertOpens(GuideActivity.class, nextStarted(launch(IntroActivity.class, link("dalvania://open?estateId=A1B2C3"))));
        MyApplication.saveLocalData("guide", true);
        Intent details = nextStarted(launch(IntroActivity.class, link("dalvania://open?estateId=A1B2C3")));
        assertOpens(EstateDetailActivity.class, details);
        assertEquals("A1B2C3", details.getStringExtra("code"));
    }
}
