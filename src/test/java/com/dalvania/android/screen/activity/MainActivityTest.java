/*
 * Robolectric tests for the map screen. openMain runs first-run setup, grants location and waits
 * for a result count, after which tests drive the map, the sliding filter panel, the navigation
 * drawer and the back button. The settings call saves the support number, centres the camera and
 * fills the feature list. Searches follow camera moves and show clustered markers and a count in
 * Persian digits. Filters are read from the panel into the activity's deal fields and can be
 * shared as a link; launching with the link's code as "shareCode" restores them. Some tests stop
 * the backend or swap MyApplication.apiAccess to force failures.
 */
package com.dalvania.android.screen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;
import com.dalvania.android.AppTest;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.api.DalvaniaApi;
import com.dalvania.android.model.LocationItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.Cluster;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    /**
     * Prefix of the result label; tests append the expected count in Persian digits, for example
     * RESULTS + "۶" for six estates.
     */
    static final String RESULTS = "تعداد نتایج: ";

    static MainActivity openMain(Intent intent) {
        firstRun();
        grantLocation();
        final MainActivity main = launch(MainActivity.class, intent);
        // The result label stays empty until the first search answers, so waiting on it orders
        // every test after the initial load.
        waitFor(() -> !text(main, R.id.lbl_result_count).isEmpty());
        return main;
    }

    /**
     * getMapAsync delivers the map through a callback, so a one-element array carries it out of
     * the lambda, and waitFor blocks until it is set.
     */
    static GoogleMap map(MainActivity main) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /**
     * Runs the panel's and the drawer's slide animations, which advance as frames are drawn.
     */
    static void settle(final MainActivity main, final PanelState state) {
        // Each poll steps both scrollers once by hand and stops as soon as the panel reports the
        // requested state.
        waitFor(() -> {
            main.searchPanelLayout.computeScroll();
            main.navigationDrawer.getDrawerLayout().computeScroll();
            return main.searchPanelLayout.getPanelState() == state;
        });
    }

    static void waitForToast(String text) {
        // Toasts can come from asynchronous callbacks, so this polls the latest toast text instead
        // of reading it once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsLoadSavesSupportCentresTheMapAndFillsFeatures() {
        MainActivity main = openMain(null);
        // The support number comes from the settings response and is persisted for other screens,
        // such as contact and the drawer footer.
        assertEquals("02188776655", MyApplication.getSharedPreferences().getString("support", null));
        CameraPosition camera = map(main).getCameraPosition();
        // The settings response centres the camera at 35.70, 51.40 with zoom 13.
        assertEquals(35.70, camera.target.latitude, 1e-9);
        assertEquals(51.40, camera.target.longitude, 1e-9);
        assertEquals(13, camera.zoom, 0);
        // The feature list gets a row for each of the four features the settings return.
        assertEquals(4, ((ListView) main.findViewById(R.id.lv_features)).getAdapter().getCount());
    }

    @Test
    public void settingsFailureShowsASnackbarThatRetries() throws Exception {
        firstRun();
        BackendServer.stop();
        final MainActivity main;
        try {
            main = launch(MainActivity.class, new Intent().putExtra("shareCode", "unknown1"));
            // When settings fail, a snackbar appears, and its action button is found by the
            // snackButton id.
            waitFor(() -> main.findViewById(R.id.snackButton) != null);
            waitForToast("خطا در برقراری ارتباط");
            // Without settings, the camera stays at a built-in default latitude of 35.719419
            // instead of the server's 35.70.
            assertEquals(35.719419, map(main).getCameraPosition().target.latitude, 1e-9);
        } finally {
            startBackend();
        }
        // The snackbar action retries settings against the restarted backend; success shows up as
        // the support number being saved.
        click(main, R.id.snackButton);
        waitFor(() -> MyApplication.getSharedPreferences().contains("support"));
    }

    @Test
    public void sharedFilterLoadsWhenTheSettingsFail() {
        // Obtains a real share code by sharing from a first screen; the code is the part after
        // ".com/" on the first line of the shared text.
        String code = shareRentFilter(openMain(null)).split("\n")[0].split(".com/")[1];
        // From here, settings fail immediately, so the shared filter has to load and search
        // without them.
        MyApplication.apiAccess = new DalvaniaApi() {
            @Override
            public void setting(AsyncHttpResponseHandler handler) {
                handler.onFailure(0, null, null, new IOException());
                handler.onFinish();
            }
        };
        final MainActivity main = launch(MainActivity.class, new Intent().putExtra("shareCode", code));
        // Two estates match the shared rent filter with a mortgage from 400000000.
        waitFor(() -> text(main, R.id.lbl_result_count).equals(RESULTS + "۲"));
        assertEquals("400000000", text(main, R.id.txt_filter_mortgage_from));
    }

    @Test
    public void mapSearchShowsTheVisibleEstatesClustered() {
        MainActivity main = openMain(null);
        assertEquals(RESULTS + "۶", text(main, R.id.lbl_result_count));
        // The first marker's tag is a Cluster, so the six visible estates were grouped at this
        // zoom.
        assertTrue(map(main).getMarkers().get(0).getTag() instanceof Cluster);
    }

    @Test
    public void searchWithoutResultsToastsAndRefusedSearchShowsTheServerMessage() {
        MainActivity main = openMain(null);
        GoogleMap map = map(main);
        // Moving the camera far from the seeded estates makes the search return nothing and show
        // its not-found toast.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 50), 13));
        waitForToast("ملکی با این مشخصات یافت نشد.");
        // An unknown token makes the server refuse the next search, and the screen toasts the
        // server's message.
        MyApplication.saveLocalData("apiToken", "unknown");
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.7, 51.4), 13));
        waitForToast("ابتدا وارد برنامه شوید.");
    }

    @Test
    public void filterPanelSearchesWithItsFieldsAndClears() {
        final MainActivity main = openMain(null);
        // Opening the filter expands the sliding panel, and settle steps its animation to EXPANDED
        // before the panel's fields are used.
        click(main, R.id.btn_open_filter_layout);
        settle(main, PanelState.EXPANDED);
        assertEquals(main.getString(R.string.filter), text(main, R.id.lbl_title));
        // Choosing sale reveals the price range layout.
        click(main, R.id.btn_sell);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_filter_price).getVisibility());
        type(main, R.id.txt_filter_price_from, "5000000000");
        // The from-price value is mirrored beneath the field as a written-out amount.
        assertEquals("پنج میلیارد تومان", text(main, R.id.lbl_filter_price_from));
        ListView features = (ListView) main.findViewById(R.id.lv_features);
        // Row 2 of the feature adapter is a CheckBox, and ticking it adds that feature to the
        // search.
        CheckBox storage = (CheckBox) features.getAdapter().getView(2, null, features);
        storage.performClick();
        click(main, R.id.btn_set_filter);
        // A sale from 5,000,000,000 with that feature leaves one estate, and the filter label
        // switches to the filter_on colour.
        waitFor(() -> text(main, R.id.lbl_result_count).equals(RESULTS + "۱"));
        assertEquals(main.getResources().getColor(R.color.filter_on), ((TextView) main.findViewById(R.id.lbl_filter)).getCurrentTextColor());

        ((RadioButton) main.findViewById(R.id.rdb_villa)).setChecked(true);
        // Clearing resets what was set above: the price text and its written amount, the sale
        // layout and button background, the villa radio, the feature box and the label colour.
        click(main, R.id.btn_clear_filter);
        assertEquals("", text(main, R.id.txt_filter_price_from));
        assertEquals(View.GONE, main.findViewById(R.id.lbl_filter_price_from).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_filter_price).getVisibility());
        assertNull(main.findViewById(R.id.btn_sell).getBackground());
        assertFalse(((RadioButton) main.findViewById(R.id.rdb_villa)).isChecked());
        // A freshly built row is unchecked, which shows the adapter's data was reset and not only
        // the old view.
        assertFalse(((CheckBox) features.getAdapter().getView(2, null, features)).isChecked());
        assertEquals(main.getResources().getColor(R.color.white), ((TextView) main.findViewById(R.id.lbl_filter)).getCurrentTextColor());
    }

    @Test
    public void readFilterInputsSendsTheChosenDealsPrices() {
        MainActivity main = openMain(null);
        // With rent chosen, dealType is "1" and dealPriceFrom takes the mortgage from-field, while
        // the rent to-field's 5 does not become dealPriceTo.
        click(main, R.id.btn_rent);
        type(main, R.id.txt_filter_mortgage_from, "100");
        type(main, R.id.txt_filter_rent_to, "5");
        main.readFilterInputs();
        assertEquals("1", main.dealType);
        assertEquals("100", main.dealPriceFrom);
        assertNull(main.dealPriceTo);

        // Switching to sale gives dealType "0" and reads the price fields, so the earlier mortgage
        // value no longer sets dealPriceFrom.
        click(main, R.id.btn_sell);
        type(main, R.id.txt_filter_price_to, "200");
        main.readFilterInputs();
        assertEquals("0", main.dealType);
        assertEquals("200", main.dealPriceTo);
        assertNull(main.dealPriceFrom);

        // After clearing, no deal is chosen, so the type and the range read back null.
        click(main, R.id.btn_clear_filter);
        main.readFilterInputs();
        assertNull(main.dealType);
        assertNull(main.dealPriceTo);
    }

    /**
     * Shares a rent filter for mortgages from 400,000,000 and returns the shared text.
     */
    static String shareRentFilter(MainActivity main) {
        // Chooses rent and sets the mortgage from-field before sharing; the first line of the
        // shared text is the link.
        click(main, R.id.btn_rent);
        type(main, R.id.txt_filter_mortgage_from, "400000000");
        click(main, R.id.btn_share_filter);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareFilterSendsTheFilterRegionAndDistrictAndSharesTheLink() {
        final MainActivity main = openMain(null);
        // Picking a place first sets districtName, so the shared filter carries a district.
        pickPlace(main, "place-vanak", 35.70, 51.40);
        waitFor(() -> main.districtName.equals("ونک"));
        String text = shareRentFilter(main);
        // The first line is the site link ending in an eight word-character code, followed by
        // further text on the next line.
        assertTrue(text, text.matches("https://www\\.dalvania\\.com/\\w{8}\n.*"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_share_filter).getVisibility());
        // After a share, the share button remains visible and enabled.
        assertTrue(main.findViewById(R.id.btn_share_filter).isEnabled());

        final String code = text.split("\n")[0].split(".com/")[1];
        // Reads the saved filter back through the API; answer yields the response as JSON, whose
        // "data" object holds the filter and the map state.
        JsonObject shared = answer(handler -> MyApplication.apiAccess.getSharedFilter(code, handler)).getAsJsonObject("data");
        JsonObject filter = shared.getAsJsonObject("filter");
        assertEquals("1", filter.get("deal_type").getAsString());
        assertEquals("400000000", filter.get("price_from").getAsString());
        // A to-field left empty is stored as an empty string, not omitted.
        assertEquals("", filter.get("price_to").getAsString());
        assertEquals("ونک", filter.get("district_name").getAsString());
        // The saved map zoom is the 14.1 that picking the place applied.
        assertEquals(14.1, shared.getAsJsonObject("map").get("zoom").getAsDouble(), 1e-6);
    }

    @Test
    public void sharedFilterFillsThePanelAndSearchesItsRegion() {
        MainActivity sharer = openMain(null);
        // The sharer's camera is kept so the test can check that the receiving screen moves to the
        // same region.
        CameraPosition region = map(sharer).getCameraPosition();
        String code = shareRentFilter(sharer).split("\n")[0].split(".com/")[1];

        final MainActivity main = launch(MainActivity.class, new Intent().putExtra("shareCode", code));
        waitFor(() -> text(main, R.id.lbl_result_count).equals(RESULTS + "۲"));
        assertEquals("400000000", text(main, R.id.txt_filter_mortgage_from));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_filter_rent).getVisibility());
        assertNotNull(main.findViewById(R.id.btn_rent).getBackground());
        assertEquals(region.target.latitude, map(main).getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void unknownSharedFilterToastsAndCentresTheMap() {
        // An unknown share code toasts a not-found message, and the camera still centres on the
        // settings' 35.70.
        MainActivity main = openMain(new Intent().putExtra("shareCode", "unknown1"));
        assertEquals("فیلتر اشتراک گذاری شده یافت نشد!", ShadowToast.getTextOfLatestToast());
        assertEquals(35.70, map(main).getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void searchByCode() {
        MainActivity main = openMain(null);
        click(main, R.id.btn_search_via_code);
        // An empty code field toasts a prompt instead of searching.
        assertEquals("کد ملک را وارد نمائید.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.txt_search_via_code, "A1B2C3");
        click(main, R.id.btn_search_via_code);
        // A known code opens details with it as the "code" extra.
        assertEquals("A1B2C3", nextStarted(main).getStringExtra("code"));
        type(main, R.id.txt_search_via_code, "ZZZZZZ");
        click(main, R.id.btn_search_via_code);
        // An unknown code is checked against the server, so its not-found toast arrives
        // asynchronously.
        waitForToast("ملکی با این کد یافت نشد.");
    }

    /**
     * Stands in for the place picker: tapping search starts it for a result, which is fed back
     * with a place id, name and coordinates as extras.
     */
    static void pickPlace(MainActivity main, String id, double latitude, double longitude) {
        click(main, R.id.btn_search);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The for-result start is also the next started activity, and reading it here consumes it
        // so later nextStarted calls see only newer intents.
        assertEquals(picker, shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(picker, MainActivity.RESULT_OK, new Intent()
                .putExtra("place_id", id).putExtra("place_name", "?")
                .putExtra("place_lat", latitude).putExtra("place_lng", longitude));
    }

    @Test
    public void placeSearchMovesTheCameraAndSendsDistrictsInBatches() throws Exception {
        final MainActivity main = openMain(null);
        pickPlace(main, "place-vanak", 35.757, 51.41);
        CameraPosition camera = map(main).getCameraPosition();
        // A picked place centres the camera on its coordinates at zoom 14.1.
        assertEquals(35.757, camera.target.latitude, 1e-9);
        assertEquals(14.1, camera.zoom, 1e-6);
        waitFor(() -> main.districtName.equals("ونک"));
        // The district found for the place is saved locally as a comma-terminated list, which
        // holds one entry after the first pick.
        assertEquals("ونک,", MyApplication.getSharedPreferences().getString("district", null));

        pickPlace(main, "place-tajrish", 35.80, 51.43);
        // The handle from BackendServer.start exposes the districts the server has received.
        final BackendServer backend = BackendServer.start();
        waitFor(() -> backend.districts.contains("تجریش"));
        assertTrue(backend.districts.contains("ونک"));
        // After the second pick, both districts have reached the server and the local list is
        // emptied.
        assertEquals("", MyApplication.getSharedPreferences().getString("district", null));
    }

    @Test
    public void clusterClickZoomsInAndMarkerClickOpensDetails() {
        MainActivity main = openMain(null);
        final GoogleMap map = map(main);
        // Clicking a cluster animates the camera in, and idling the main looper for 300 ms lets
        // the animation end at zoom 15.
        map.clickMarker(map.getMarkers().get(0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(15, map.getCameraPosition().zoom, 0);
        // After the zoom, markers are rebuilt as single estates tagged with LocationItem, and five
        // are in view.
        waitFor(() -> !map.getMarkers().isEmpty() && map.getMarkers().get(0).getTag() instanceof LocationItem);
        assertEquals(RESULTS + "۵", text(main, R.id.lbl_result_count));
        Marker marker = map.getMarkers().get(0);
        map.clickMarker(marker);
        // Clicking a single marker opens details for that item's code.
        assertEquals(((LocationItem) marker.getTag()).getCode(), nextStarted(main).getStringExtra("code"));
    }

    @Test
    public void myLocationAsksPermissionEnablesTheLayerAndPromptsForGps() {
        firstRun();
        // Launched without grantLocation, so the screen requests the permission itself.
        final MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        String permission = shadowOf(main).getLastRequestedPermission().requestedPermissions[0];
        // Discards intents started so far, so the next nextStarted call returns the settings
        // intent.
        shadowOf(main).clearNextStartedActivities();
        GoogleMap map = map(main);
        assertFalse(map.isMyLocationEnabled());

        grantLocation();
        // After granting, the permission result is delivered by hand with request code 1, which
        // turns on the my-location layer.
        main.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());

        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, the my-location button shows a dialog whose positive button opens location
        // source settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map.clickMyLocationButton();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(main).getAction());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = openMain(null);
        // Drawer positions 0 to 2 open the add, about and contact screens; passing true to
        // setSelection fires the item's click handling.
        main.navigationDrawer.setSelection(0, true);
        assertEquals(AddEstateActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.navigationDrawer.setSelection(1, true);
        assertEquals(AboutActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.navigationDrawer.setSelection(2, true);
        assertEquals(ContactUsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        ViewGroup footer = (ViewGroup) main.navigationDrawer.getStickyFooter();
        // The last child of the sticky footer dials the support number saved from settings.
        footer.getChildAt(footer.getChildCount() - 1).performClick();
        assertEquals("tel:02188776655", nextStarted(main).getDataString());
        // Position 3 asks for confirmation and finishes the screen once the dialog is accepted.
        main.navigationDrawer.setSelection(3, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void backClosesTheDrawerThenThePanelThenAsksToExit() {
        final MainActivity main = openMain(null);
        // The drawer is opened without animation and the panel is then expanded, so back has both
        // of them to close in turn.
        main.navigationDrawer.getDrawerLayout().openDrawer(GravityCompat.END, false);
        click(main, R.id.btn_open_filter_layout);
        settle(main, PanelState.EXPANDED);
        main.onBackPressed();
        // The first back closes only the drawer; its scroller is stepped until it reports closed,
        // and the panel stays expanded.
        waitFor(() -> {
            main.navigationDrawer.getDrawerLayout().computeScroll();
            return !main.navigationDrawer.isDrawerOpen();
        });
        assertEquals(PanelState.EXPANDED, main.searchPanelLayout.getPanelState());
        // The second back collapses the panel, and the third, with nothing open, asks to exit.
        main.onBackPressed();
        settle(main, PanelState.COLLAPSED);
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }
}
