/*
 * Robolectric tests for the estate detail screen. Each test opens the screen with an estate code
 * through open, which waits until the progress layout is gone. The tests then check the filled
 * labels and the feature list, the intents started by the call, share and banner controls, the
 * rate dialog shown on chosen visit counts, and the action bar fading in as the content scrolls.
 * Most tests call firstRun before opening the screen. The rate-dialog helper seeds the stored
 * visit counter so that the launch it makes counts as the requested visit.
 */
package com.dalvania.android.screen.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvania.android.AppTest;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.screen.control.MyScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EstateDetailActivityTest extends AppTest {

    /**
     * Launches the detail screen with the code as its "code" extra and blocks until the progress
     * layout is GONE, so callers read views already filled by the load or already reacting to its
     * failure.
     */
    static EstateDetailActivity open(String code) {
        final EstateDetailActivity detail = launch(EstateDetailActivity.class, new Intent().putExtra("code", code));
        waitFor(() -> detail.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        return detail;
    }

    static int visibility(EstateDetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility();
    }

    /**
     * Unwraps a share chooser by asserting its action and returning the intent it wraps in
     * EXTRA_INTENT, which holds the text actually shared.
     */
    static Intent sharedIntent(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsTheSaleEstateAndDialsItsNumber() {
        firstRun();
        EstateDetailActivity detail = open("A1B2C3");
        // The code is shown with its digits in Persian numerals, so 1, 2 and 3 become ۱, ۲ and ۳
        // while the letters stay as they are.
        assertEquals("A۱B۲C۳", text(detail, R.id.lbl_code));
        final ImageView banner = (ImageView) detail.findViewById(R.id.img_baner);
        // The banner image arrives asynchronously, so the test waits for a drawable before reading
        // its bitmap width.
        waitFor(() -> banner.getDrawable() != null);
        assertEquals(64, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        assertEquals("۱۴۰۵/۰۹/۲۰", text(detail, R.id.lbl_date));
        assertEquals("مسکونی", text(detail, R.id.lbl_house_type));
        assertEquals("فروشی", text(detail, R.id.lbl_trans_type));
        // Prices are grouped in threes with commas and rendered in Persian digits, so 4500000000
        // reads as shown.
        assertEquals("۴,۵۰۰,۰۰۰,۰۰۰", text(detail, R.id.lbl_price));
        // A sale estate hides the mortgage block; the rent test below checks the mirror case,
        // where the price block is hidden.
        assertEquals(View.GONE, visibility(detail, R.id.layout_mortgage));
        assertEquals("۸۵ متر ", text(detail, R.id.lbl_area));
        assertEquals("۵ سال ساخت ", text(detail, R.id.lbl_age));
        assertEquals(View.VISIBLE, visibility(detail, R.id.layout_desc));
        ListView features = (ListView) detail.findViewById(R.id.lv_house_feature);
        assertEquals(4, features.getAdapter().getCount());
        // Builds the first feature row straight from the adapter, so the check does not depend on
        // the ListView having laid out children.
        View parking = features.getAdapter().getView(0, null, features);
        assertEquals("دارد", ((TextView) parking.findViewById(R.id.lbl_state)).getText().toString());
        // A feature the estate has gets its title in the light blue colour resource.
        assertEquals(detail.getResources().getColor(R.color.md_light_blue_500), ((TextView) parking.findViewById(R.id.lbl_title)).getCurrentTextColor());

        click(detail, R.id.btn_call);
        // The call button starts an intent whose data is a tel: URI holding the estate's number.
        assertEquals("tel:09121234567", nextStarted(detail).getDataString());
    }

    @Test
    public void rentEstateShowsMortgageAndRentNewBuildAndNoEmptyDescription() {
        firstRun();
        EstateDetailActivity rent = open("D4E5F6");
        assertEquals(View.GONE, visibility(rent, R.id.layout_price));
        assertEquals("۳۰۰,۰۰۰,۰۰۰", text(rent, R.id.lbl_mortgage));
        assertEquals("۱۲,۰۰۰,۰۰۰", text(rent, R.id.lbl_rent));
        assertEquals("نوساز", text(rent, R.id.lbl_age));
        // A third estate, opened inline, has no description, so its description layout is hidden
        // rather than shown empty.
        assertEquals(View.GONE, visibility(open("K1L2M3"), R.id.layout_desc));
    }

    @Test
    public void unknownEstateToastsAndCloses() {
        firstRun();
        // An unknown code makes the load fail, and the screen toasts the connection error string
        // and finishes itself.
        EstateDetailActivity detail = open("ZZZZZZ");
        assertEquals(detail.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shareSendsTheCodeAndItsLink() {
        EstateDetailActivity detail = open("A1B2C3");
        // The share button sits in the action bar's custom view, not in the content layout, so it
        // is looked up there.
        detail.getSupportActionBar().getCustomView().findViewById(R.id.btn_share).performClick();
        String text = sharedIntent(nextStarted(detail)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the assertion message, so a failure prints the whole text.
        assertTrue(text, text.contains("کد A1B2C3") && text.endsWith("\nhttps://www.dalvania.com/A1B2C3"));
    }

    @Test
    public void bannerOpensTheVirtualTour() {
        EstateDetailActivity detail = open("A1B2C3");
        click(detail, R.id.img_baner);
        Intent tour = nextStarted(detail);
        // Tapping the banner opens the tour screen and passes the estate page address, with an app
        // flag, as its "url" extra.
        assertEquals(VRTourActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("https://www.dalvania.com/estate/A1B2C3/?app=true", tour.getStringExtra("url"));
    }

    /**
     * Stores visit - 1 as "rateCount" so that this launch counts as the given visit; for visit 6
     * the stored value is "5". The helper returns the dialog the launch showed, or null when the
     * latest dialog is still the one that existed before.
     */
    static AlertDialog rateDialogOnVisit(int visit) {
        MyApplication.saveLocalData("rateCount", String.valueOf(visit - 1));
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        launch(EstateDetailActivity.class, new Intent().putExtra("code", "A1B2C3"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == before ? null : dialog;
    }

    @Test
    public void rateDialogShowsOnTheFirstAndEveryFifthVisitAfterUntilRated() {
        // With no installer package set, no dialog appears, even on the first visit.
        assertNull(rateDialogOnVisit(1));
        // Setting an installer package makes the dialog eligible, and the rating intent later
        // targets that same package.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.dalvania.android", "com.farsitel.bazaar");
        assertNotNull(rateDialogOnVisit(1));
        // Visit 5 gets no dialog while visits 1 and 6 do, which matches a schedule of 1, 6, 11 and
        // so on.
        assertNull(rateDialogOnVisit(5));
        AlertDialog sixth = rateDialogOnVisit(6);
        // Accepting the dialog saves a "rate" key, after which visit 11, otherwise due, shows
        // nothing.
        sixth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MyApplication.getSharedPreferences().contains("rate"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("bazaar://details?id=com.dalvania.android", store.getDataString());
        assertEquals("com.farsitel.bazaar", store.getPackage());
        assertNull(rateDialogOnVisit(11));
    }

    @Test
    public void actionBarFadesInAsTheBannerScrollsAway() {
        EstateDetailActivity detail = open("A1B2C3");
        int banner = detail.findViewById(R.id.img_baner).getHeight();
        MyScrollView scroll = (MyScrollView) detail.findViewById(R.id.scroll_card_detail);
        // Scrolling by half the banner height sets the action bar background to about half of 255.
        scroll.scrollTo(0, banner / 2);
        // ColorDrawable keeps the alpha as a share of 256, so 127 reads back as 126.
        assertEquals(126, detail.actionBarBackground.getAlpha());
        // Scrolling past the banner's full height caps the alpha at fully opaque 255.
        scroll.scrollTo(0, banner + 1);
        assertEquals(255, detail.actionBarBackground.getAlpha());
    }
}
