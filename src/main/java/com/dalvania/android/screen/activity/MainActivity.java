/*
 * Hosts a map screen that fetches estate locations for the visible region and shows them as
 * clustered markers, with a sliding filter panel, a navigation drawer, place search and search by
 * estate code. Startup runs in a fixed order: onCreate binds views and requests the map,
 * onMapReady stores the map and calls loadSettings, and when the settings request finishes it
 * either keeps the configured start camera or hands over to loadSharedFilter if the launching
 * intent carries a share code. Camera moves drive searching: onCameraMoveStarted clears results
 * and schedules searchEstates. The searchEnabled flag, cleared in clearResults and set again in
 * each search's onFinish, stops moves made during a request from scheduling another one. Filter
 * widgets feed readFilterInputs, which copies them into the string fields that searchEstates and
 * shareFilter send.
 */
package com.dalvania.android.screen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.model.HouseFeature;
import com.dalvania.android.model.LocationItem;
import com.dalvania.android.screen.adapter.FilterEstateFeatureListAdapter;
import com.dalvania.android.screen.control.GhasedakDrawerItem;
import com.dalvania.android.screen.control.PrimaryDrawerItem;
import com.dalvania.android.screen.control.WrapHeightListView;
import com.dalvania.android.screen.core.BaseFragmentActivity;
import com.dalvania.android.utils.CurrencyUtils;
import com.dalvania.android.utils.LocationUtils;
import com.dalvania.android.utils.PermissionUtils;
import com.dalvania.android.utils.PersianUtils;
import com.dalvania.android.utils.StringUtils;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

/**
 * Registers itself as the listener for clicks, text edits, place selection, camera moves, the
 * my-location button, map readiness, cluster and marker taps and panel changes. All these
 * callbacks therefore share the fields of one instance.
 */
public class MainActivity extends BaseFragmentActivity implements
        TextWatcher,
        View.OnClickListener,
        PlaceSelectionListener,
        OnCameraMoveStartedListener,
        OnMyLocationButtonClickListener,
        OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<LocationItem>,
        ClusterManager.OnClusterItemClickListener<LocationItem>,
        SlidingUpPanelLayout.PanelSlideListener {

    /**
     * Camera target for the first view and the fallback when a shared filter cannot be loaded.
     * loadSettings replaces it with the server's center.
     */
    private LatLng center = new LatLng(35.719419, 51.337795);
    private GoogleMap map;
    Drawer navigationDrawer;
    private ArrayList<HouseFeature> features = new ArrayList<>();
    private FilterEstateFeatureListAdapter featureAdapter;

    /**
     * Items from the latest search. clearResults empties the list, and each successful response
     * refills it before it goes to the cluster manager.
     */
    ArrayList<LocationItem> locations = new ArrayList<>();
    /**
     * Stays null until the first search that returns items, which creates it through
     * setupClusterManager. Code reaches it only after a null check or right after creating it.
     */
    private ClusterManager<LocationItem> clusterManager = null;
    /**
     * Gate for camera-triggered searches. clearResults sets it false and each search's onFinish
     * sets it true again, so while a request is pending a camera move neither clears the map nor
     * schedules another search.
     */
    private boolean searchEnabled = true;

    private float focusZoom = 17;
    private float startZoom = 12;

    /**
     * Filter bounds exactly as typed, null when the input is empty. readFilterInputs fills them,
     * and the clear, sell and rent actions reset the ones they hide.
     */
    private String priceFrom = null, priceTo = null;
    private String mortgageFrom = null, mortgageTo = null;
    private String rentFrom = null, rentTo = null;
    private String areaFrom = null, areaTo = null;
    private String ageFrom = null, ageTo = null;
    private String estateCode = null;
    /**
     * Request code that links the autocomplete result in onActivityResult to its launch in
     * onClick.
     */
    private int placeRequestCode = 789;
    /**
     * Number of stored district names at which onActivityResult sends them. It comes from settings
     * and is 0 until they load; with 0 the length check always passes, so every place selection is
     * sent at once.
     */
    private int districtHoldCount;

    /**
     * Price bounds actually sent. readFilterInputs sets them to the mortgage bounds in rent mode
     * or to the sale price bounds in sell mode. They start null because priceFrom and priceTo are
     * still null when these initializers run.
     */
    String dealPriceFrom = priceFrom;
    String dealPriceTo = priceTo;
    /**
     * Codes sent with a search: houseType is 1 for office and 0 for house, buildingType is 1 for
     * villa and 0 for apartment, and dealType is 1 for rent and 0 for sale. Null means no
     * constraint.
     */
    String houseType = null;
    String buildingType = null;
    String dealType = null;

    private boolean permissionDenied = false;
    /**
     * District of the last place picked through autocomplete, which shareFilter sends. It is set
     * when the place-detail request returns and emptied at the start of every camera move.
     */
    String districtName = "";

    /**
     * View references filled by ButterKnife.inject in onCreate and set to null by the injector's
     * reset. They are package-private so the injector in the same package can assign them, and
     * each id must exist in activity_main with a matching view type.
     */
    @InjectView(R.id.btn_navigation_drawer)
    ImageView btnNavDrawer;

    @InjectView(R.id.btn_close_filter)
    ImageView btnCloseFilter;

    @InjectView(R.id.btn_open_filter_layout)
    ImageButton btnOpenFilterLayout;

    @InjectView(R.id.btn_search)
    ImageButton btnSearchViaPlace;

    @InjectView(R.id.lbl_title)
    TextView lblTitle;

    @InjectView(R.id.lbl_loading)
    TextView lblLoading;

    @InjectView(R.id.layout_btn_open_filter_layout)
    RelativeLayout layoutBtnOpenFilter;

    @InjectView(R.id.layout_btn_search)
    RelativeLayout layoutBtnSearch;

    @InjectView(R.id.lbl_filter)
    TextView lblFilter;

    @InjectView(R.id.btn_sell)
    TextView btnSell;

    @InjectView(R.id.btn_rent)
    TextView btnRent;

    @InjectView(R.id.txt_filter_mortgage_from)
    EditText txtFilterMortgageFrom;

    @InjectView(R.id.txt_filter_mortgage_to)
    EditText txtFilterMortgageTo;

    @InjectView(R.id.txt_filter_rent_from)
    EditText txtFilterRentFrom;

    @InjectView(R.id.txt_filter_rent_to)
    EditText txtFilterRentTo;

    @InjectView(R.id.txt_filter_price_from)
    EditText txtFilterPriceFrom;

    @InjectView(R.id.txt_filter_price_to)
    EditText txtFilterPriceTo;

    @InjectView(R.id.txt_filter_area_from)
    EditText txtFilterAreaFrom;

    @InjectView(R.id.txt_filter_area_to)
    EditText txtFilterAreaTo;

    @InjectView(R.id.txt_filter_age_from)
    EditText txtFilterAgeFrom;

    @InjectView(R.id.txt_filter_age_to)
    EditText txtFilterAgeTo;

    @InjectView(R.id.sliding_layout)
    SlidingUpPanelLayout searchPanelLayout;

    @InjectView(R.id.lv_features)
    WrapHeightListView lvHouseFeature;

    @InjectView(R.id.txt_search_via_code)
    EditText txtSearchViaCode;

    @InjectView(R.id.btn_search_via_code)
    ImageButton btnSearchViaCode;

    @InjectView(R.id.btn_clear_filter)
    Button btnClearFilter;

    @InjectView(R.id.lbl_filter_price_from)
    TextView lblFilterPriceFrom;

    @InjectView(R.id.lbl_filter_price_to)
    TextView lblFilterPriceTo;

    @InjectView(R.id.lbl_filter_mortgage_from)
    TextView lblFilterMortgageFrom;

    @InjectView(R.id.lbl_filter_mortgage_to)
    TextView lblFilterMortgageTo;

    @InjectView(R.id.lbl_filter_rent_from)
    TextView lblFilterRentFrom;

    @InjectView(R.id.lbl_filter_rent_to)
    TextView lblFilterRentTo;

    @InjectView(R.id.layout_filter_age)
    LinearLayout layoutFilterAge;

    @InjectView(R.id.layout_filter_area)
    LinearLayout layoutFilterArea;

    @InjectView(R.id.layout_filter_mortgage)
    RelativeLayout layoutFilterMortgage;

    @InjectView(R.id.layout_filter_price)
    RelativeLayout layoutFilterPrice;

    @InjectView(R.id.layout_filter_rent)
    RelativeLayout layoutFilterRent;

    @InjectView(R.id.rdb_office)
    RadioButton rdbOffice;

    @InjectView(R.id.rdb_house)
    RadioButton rdbHouse;

    @InjectView(R.id.rdb_villa)
    RadioButton rdbVilla;

    @InjectView(R.id.rdb_apartman)
    RadioButton rdbApartman;

    @InjectView(R.id.btn_set_filter)
    Button btnSetFilter;

    @InjectView(R.id.btn_share_filter)
    Button btnShareFilter;

    @InjectView(R.id.lbl_result_count)
    TextView lblResultCount;

    @InjectView(R.id.rdbgroup_building)
    RadioGroup rdbGroupBuilding;

    @InjectView(R.id.rdbgroup_estate)
    RadioGroup rdbGroupEstate;

    @InjectView(R.id.btn_go_add_estate)
    AppCompatButton btnOpenAddEstate;

    @InjectView(R.id.filter_progress)
    ProgressBar progressFilter;

    /**
     * Injection has to follow setContentView because it looks views up in the inflated layout. The
     * map is requested last, and the rest of startup continues in onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.inject(this);

        btnCloseFilter.setOnClickListener(this);
        btnNavDrawer.setOnClickListener(this);
        btnOpenFilterLayout.setOnClickListener(this);
        btnSearchViaPlace.setOnClickListener(this);
        btnSearchViaCode.setOnClickListener(this);
        btnClearFilter.setOnClickListener(this);
        btnSell.setOnClickListener(this);
        btnRent.setOnClickListener(this);
        btnSetFilter.setOnClickListener(this);
        btnShareFilter.setOnClickListener(this);
        btnOpenAddEstate.setOnClickListener(this);

        // Only the six price, mortgage and rent inputs get the watcher, because afterTextChanged
        // writes currency words under exactly those. The area and age inputs have no such label.
        txtFilterPriceFrom.addTextChangedListener(this);
        txtFilterPriceTo.addTextChangedListener(this);
        txtFilterMortgageFrom.addTextChangedListener(this);
        txtFilterMortgageTo.addTextChangedListener(this);
        txtFilterRentFrom.addTextChangedListener(this);
        txtFilterRentTo.addTextChangedListener(this);

        // Dragging the panel by touch is disabled, so it opens and closes only through code that
        // calls setPanelState: the filter buttons, back handling and search results.
        searchPanelLayout.setTouchEnabled(false);
        searchPanelLayout.addPanelSlideListener(this);
        // The drawer footer reads the support number from preferences now, before loadSettings
        // saves a fresh one, so a number fetched during this run appears in the footer only on a
        // later launch. The dial action reads preferences at tap time, so it already uses the new
        // number.
        setupDrawer();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback arrives asynchronously and map stays null until onMapReady runs, so nothing
        // that uses the map may be started before then.
        mapFragment.getMapAsync(this);
    }

    /**
     * Fetches server settings while showing the loading label. On success it saves the support
     * number, resets the center, the district threshold and the start zoom, positions the camera
     * unless a share code is pending, and rebuilds the feature checklist. The label is not hidden
     * here; the next search's onFinish hides it.
     */
    void loadSettings() {
        lblLoading.setVisibility(View.VISIBLE);
        MyApplication.apiAccess.setting(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is parsed as a JSON object whose members error, message and data are
                // read below.
                JsonObject response = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                JsonObject data = response.get("data").getAsJsonObject();

                if (!response.get("error").getAsBoolean()) {

                    MyApplication.saveLocalData("support", data.get("support_tell").getAsString());

                    center = new LatLng(StringUtils.toDouble(data.get("center-y").getAsString()),
                            StringUtils.toDouble(data.get("center-x").getAsString()));

                    districtHoldCount = Integer.parseInt(data.get("number_of_district_hold_before_send").getAsString());
                    // The integer string is widened to float. setMinZoomPreference already ran in
                    // onMapReady with the earlier value, so this change affects the start camera
                    // and the fallback in loadSharedFilter but not the minimum zoom.
                    startZoom = Integer.parseInt(data.get("map_zoom_start").getAsString());

                    // With a share link, loadSharedFilter moves the camera itself (or to this
                    // center if the filter is not found or fails), so the start position is
                    // skipped here.
                    if (getIntent().getStringExtra("shareCode") == null) {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, startZoom));
                    }
                    // The list is cleared and refilled in place, with one HouseFeature per member
                    // of the features object. searchEstates and shareFilter send this same list
                    // object, so they see the new items.
                    features.clear();
                    JsonObject featuresJson = data.get("features").getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : featuresJson.entrySet()) {
                        features.add(new HouseFeature(entry));
                    }
                    // A new adapter is bound on every successful load, and featureAdapter stays
                    // null if settings never loaded successfully.
                    featureAdapter = new FilterEstateFeatureListAdapter(MainActivity.this, features);
                    lvHouseFeature.setAdapter(featureAdapter);
                } else
                    Toast.makeText(MainActivity.this, response.get("message").getAsString(), Toast.LENGTH_SHORT).show();

            }

            // Shows a retry message in the app font, and tapping it calls loadSettings again.
            // Errors while loading the font or showing the snackbar are only printed.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iran_sans.ttf");
                    new SnackBar.Builder(MainActivity.this)
                            .withOnClickListener(new SnackBar.OnMessageClickListener() {
                                @Override
                                public void onMessageClick(Parcelable token) {
                                    loadSettings();
                                }
                            }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface)
                            .withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary)
                            .withStyle(SnackBar.Style.INFO)
                            .withDuration((short) 0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after both success and failure, so a share code is processed even when settings
            // failed. Each retry from the snackbar reaches this point again and requests the
            // shared filter again.
            @Override
            public void onFinish() {
                super.onFinish();
                if (getIntent().getStringExtra("shareCode") != null) {
                    loadSharedFilter(getIntent().getStringExtra("shareCode"));
                }
            }
        });
    }

    /**
     * Built on the first search that returns items. It takes over the map's marker clicks, sends
     * cluster and item taps back to this activity, and adds the locations already collected.
     */
    void setupClusterManager() {
        clusterManager = new ClusterManager<LocationItem>(this, map);
        map.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.addItems(locations);
        //Set renderer
        setClusterMinSize(0);
    }

    /**
     * Replaces the renderer instead of adjusting the current one. DefaultClusterRenderer draws a
     * group as a cluster icon only when the group size is at least the minimum, so 10 leaves
     * groups of 1 to 9 as separate markers, while 0 draws every group as a cluster icon.
     */
    void setClusterMinSize(int size) {
        DefaultClusterRenderer<LocationItem> renderer = new DefaultClusterRenderer<>(this, map, clusterManager);
        renderer.setMinClusterSize(size);
        clusterManager.setRenderer(renderer);
    }

    /**
     * Builds the drawer on the end side, with four menu items and a sticky GhasedakDrawerItem
     * footer that shows the support number from preferences.
     */
    void setupDrawer() {

        ArrayList<IDrawerItem> items = new ArrayList<>();
        // Identifiers 0 to 3 here and 4 on the footer item are the keys of the switch in the click
        // listener, so they must stay in step with its case labels.
        items.add(new PrimaryDrawerItem().withName(R.string.add_estate).withIcon(R.mipmap.ic_home_black_24dp).withIdentifier(0));
        items.add(new PrimaryDrawerItem().withName(R.string.about_us).withIcon(R.mipmap.ic_info_white_24dp).withIdentifier(1));
        items.add(new PrimaryDrawerItem().withName(R.string.call_us).withIcon(R.mipmap.ic_call_white_24dp).withIdentifier(2));
        items.add(new PrimaryDrawerItem().withName(R.string.exit).withIcon(R.mipmap.ic_exit_to_app_white_24dp).withIdentifier(3));

        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withTranslucentStatusBar(false)
                .withCompactStyle(false)
                .build();

        navigationDrawer = new DrawerBuilder(this)
                .withDisplayBelowStatusBar(false)
                .withTranslucentStatusBar(true)
                .withStickyFooter(R.layout.layout_drawer_item_ghasedak)
                .withDrawerItems(items)
                .withSelectedItem(-1)
                .addStickyDrawerItems(new GhasedakDrawerItem()
                                .withBackgroundColor(getResources().getColor(R.color.md_blue_500))
                                .withName(MyApplication.getSharedPreferences().getString("support", "02155550123"))
                                .withTextColor(getResources().getColor(R.color.white))
                                .withSelectedTextColor(getResources().getColor(R.color.white))
                                .withIdentifier(4)
                )
                .withStickyFooterShadow(false)
                .withStickyFooterDivider(true)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem iDrawerItem) {

                        Intent intent = null;
                        // Cases 0, 1, 2 and 4 produce an intent that is started after the switch.
                        // Case 3 opens the exit dialog and leaves intent null, and unknown
                        // identifiers do nothing.
                        switch ((int) iDrawerItem.getIdentifier()) {
                            case 0:
                                intent = new Intent(MainActivity.this, AddEstateActivity.class);
                                break;
                            case 1:
                                intent = new Intent(MainActivity.this, AboutActivity.class);
                                break;
                            case 2:
                                intent = new Intent(MainActivity.this, ContactUsActivity.class);
                                break;
                            case 3:
                                confirmExit();
                                break;
                            case 4:
                                // ACTION_DIAL opens the dialer with the number already entered and
                                // needs no call permission. The number is read from preferences at
                                // tap time.
                                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + MyApplication.getSharedPreferences().getString("support", "02155550123")));
                                break;
                            default:
                                break;
                        }
                        if (intent != null) {
                            startActivity(intent);
                        } else if (false) {
                            CustomTabsIntent.Builder tabs = new CustomTabsIntent.Builder();
                            tabs.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                            CustomTabsIntent customTabsIntent = tabs.build();
                            customTabsIntent.launchUrl(MainActivity.this, Uri.parse(null));
                        }
                        // Returning false tells the drawer library that the event was not
                        // consumed, so it runs its default handling, which closes the drawer.
                        return false;
                    }
                })
                .withAccountHeader(headerResult)
                .withDrawerGravity(Gravity.END)
                .build();
    }

    /**
     * Second startup stage. Everything that needs map starts here: the location layer,
     * loadSettings and, through loadSettings, searches and shared filters.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        if (googleMap == null) {
            Toast.makeText(this, "Have GoogleMap but then error", Toast.LENGTH_SHORT).show();
        } else {

            // Camera listeners are attached before loadSettings runs, so the camera changes made
            // by loadSettings or loadSharedFilter reach onCameraMoveStarted. The minimum zoom uses
            // startZoom as it stands at this point, which is 12 unless something changed it
            // earlier.
            map = googleMap;
            // Sets the minimum zoom level
            map.setMinZoomPreference(startZoom);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.setOnCameraMoveStartedListener(this);
            map.setOnMyLocationButtonClickListener(this);

            // Called only once the map exists, so the my-location layer can be enabled at once
            // when the permission is already granted.
            enableMyLocation();

            loadSettings();
        }
    }

    /**
     * Dispatches on the id of the clicked view. Each id handled here belongs to a button that
     * registered this listener in onCreate.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_navigation_drawer:
                if (navigationDrawer.isDrawerOpen())
                    navigationDrawer.closeDrawer();
                else {
                    navigationDrawer.openDrawer();
                    MyApplication.setTrackerAction("Menu Open");
                }
                break;

            case R.id.btn_open_filter_layout:
                searchPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                MyApplication.setTrackerAction("Filter Open");
                break;

            // The keyboard is dismissed first, and the collapse follows 500 ms later on the main
            // thread.
            case R.id.btn_close_filter:
                MyApplication.setTrackerAction("Filter Close");
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }, 500);
                break;

            case R.id.btn_search:
                MyApplication.setTrackerAction("Search Area Open");
                // Both header buttons are disabled while the intent is built and enabled again in
                // finally, whether the build worked or one of the two Play services exceptions was
                // caught and shown as a toast.
                btnSearchViaPlace.setEnabled(false);
                btnOpenFilterLayout.setEnabled(false);
                try {
                    // Opens full-screen place autocomplete, biased towards a fixed box given by
                    // its south-west and north-east corners. The result comes back to
                    // onActivityResult under placeRequestCode.
                    Intent intent =
                            new PlaceAutocomplete
                                    .IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                    .setBoundsBias(new LatLngBounds(new LatLng(35.602582, 51.254241), new LatLng(35.811460, 51.566369)))
                                    .build(this);
                    startActivityForResult(intent, placeRequestCode);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "GooglePlayServices Repairable Exception", Toast.LENGTH_SHORT).show();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "GooglePlayServices Not Available Exception", Toast.LENGTH_SHORT).show();
                } finally {
                    btnSearchViaPlace.setEnabled(true);
                    btnOpenFilterLayout.setEnabled(true);
                }
                break;

            // Returns the panel to an unfiltered state: the header colour goes back to white, the
            // deal buttons are deselected, the price sections are hidden, every input is emptied,
            // the bound and type fields are set to null, and the radio groups and feature checks
            // are cleared. Emptying the watched inputs also fires afterTextChanged, which hides
            // their currency labels. dealType and the deal price fields are not reset here; the
            // next readFilterInputs sets them to null because both deal buttons no longer have a
            // background.
            case R.id.btn_clear_filter:
                MyApplication.setTrackerAction("Filter Clear");

                // clear all filters
                btnOpenFilterLayout.setColorFilter(getResources().getColor(R.color.white));
                lblFilter.setTextColor(getResources().getColor(R.color.white));
                txtSearchViaCode.setText("");
                btnSell.setBackground(null);
                btnRent.setBackground(null);
                layoutFilterPrice.setVisibility(View.GONE);
                layoutFilterRent.setVisibility(View.GONE);
                layoutFilterMortgage.setVisibility(View.GONE);
                txtSearchViaCode.setText("");
                txtFilterRentFrom.setText("");
                txtFilterRentTo.setText("");
                txtFilterMortgageFrom.setText("");
                txtFilterMortgageTo.setText("");
                txtFilterPriceFrom.setText("");
                txtFilterPriceTo.setText("");
                txtFilterAreaFrom.setText("");
                txtFilterAreaTo.setText("");
                txtFilterAgeFrom.setText("");
                txtFilterAgeTo.setText("");
                estateCode = null;
                rentFrom = null;
                rentTo = null;
                mortgageFrom = null;
                mortgageTo = null;
                priceFrom = null;
                priceTo = null;
                areaFrom = null;
                areaTo = null;
                ageFrom = null;
                ageTo = null;
                houseType = null;
                buildingType = null;
                rdbGroupBuilding.clearCheck();
                rdbGroupEstate.clearCheck();
                // The checks are cleared in the shared list itself. The adapter is refreshed only
                // if it exists, since it is null when settings never loaded.
                for (HouseFeature feature : features)
                    feature.setCheck(false);
                if (featureAdapter != null)
                    featureAdapter.notifyDataSetChanged();

                break;

            case R.id.btn_go_add_estate:
                startActivity(new Intent(MainActivity.this, AddEstateActivity.class));
                break;

            // Hides both action buttons and shows the spinner before sending. shareFilter's
            // onFinish restores the buttons and enables the share button again.
            case R.id.btn_share_filter:
                btnShareFilter.setEnabled(false);
                progressFilter.setVisibility(View.VISIBLE);
                btnSetFilter.setVisibility(View.INVISIBLE);
                btnShareFilter.setVisibility(View.INVISIBLE);
                shareFilter();
                break;

            // Marks the filter as active in the header and reads the inputs into the query fields
            // at once, then runs the search 500 ms later. searchEstates' onFinish finds the
            // spinner visible and restores the buttons, and a non-empty result also collapses the
            // panel.
            case R.id.btn_set_filter:
                btnOpenFilterLayout.setColorFilter(getResources().getColor(R.color.filter_on));
                lblFilter.setTextColor(getResources().getColor(R.color.filter_on));
                hideKeyboard();
                progressFilter.setVisibility(View.VISIBLE);
                btnSetFilter.setVisibility(View.INVISIBLE);
                btnShareFilter.setVisibility(View.INVISIBLE);
                readFilterInputs();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEstates();
                    }
                }, 500);
                MyApplication.setTrackerAction("Filter Set");
                break;


            case R.id.btn_search_via_code:
                MyApplication.setTrackerAction("Search Via Code");
                // The typed code is kept in estateCode, which the success callback reads when it
                // builds the detail intent. An empty entry only shows a toast and sends no
                // request.
                estateCode = txtSearchViaCode.getText().toString();
                if (StringUtils.isNullOrEmpty(estateCode))
                    Toast.makeText(MainActivity.this, "کد ملک را وارد نمائید.", Toast.LENGTH_SHORT).show();
                else
                    MyApplication.apiAccess.houseDetail(estateCode, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            JsonObject response = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                            if (!response.get("error").getAsBoolean()) {
                                Intent intent = new Intent(MainActivity.this, EstateDetailActivity.class);
                                intent.putExtra("code", estateCode);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A 404 response carries a JSON body whose message is shown. Any other
                            // failure status shows a fixed connection message.
                            if (statusCode == 404) {
                                JsonObject response = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                                if (response.get("error").getAsBoolean())
                                    Toast.makeText(MainActivity.this, response.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                        }
                    });
                break;

            // Selects sale. The highlighted background on btnSell is the selection flag that
            // readFilterInputs tests. The price section is shown, and the rent and mortgage inputs
            // and fields are emptied.
            case R.id.btn_sell:
                btnSell.setBackground(getResources().getDrawable(R.drawable.filter_btn_bg));
                btnRent.setBackground(null);
                layoutFilterPrice.setVisibility(View.VISIBLE);
                layoutFilterRent.setVisibility(View.GONE);
                layoutFilterMortgage.setVisibility(View.GONE);
                txtFilterRentFrom.setText("");
                txtFilterRentTo.setText("");
                txtFilterMortgageFrom.setText("");
                txtFilterMortgageTo.setText("");
                rentFrom = null;
                rentTo = null;
                mortgageFrom = null;
                mortgageTo = null;
                break;

            // Selects rent, mirroring sale: the rent and mortgage sections are shown and the price
            // inputs and fields are emptied. readFilterInputs then turns the mortgage bounds into
            // the deal price, and the rent bounds are sent separately.
            case R.id.btn_rent:
                btnRent.setBackground(getResources().getDrawable(R.drawable.filter_btn_bg));
                btnSell.setBackground(null);
                layoutFilterRent.setVisibility(View.VISIBLE);
                layoutFilterMortgage.setVisibility(View.VISIBLE);
                layoutFilterPrice.setVisibility(View.GONE);
                txtFilterPriceFrom.setText("");
                txtFilterPriceTo.setText("");
                priceFrom = null;
                priceTo = null;
                break;

        }
    }

    /**
     * Copies the widgets into the fields that searchEstates and shareFilter send. Each input
     * becomes its text, or null when it is empty.
     */
    void readFilterInputs() {
        rentFrom = StringUtils.isNullOrEmpty(txtFilterRentFrom.getText().toString()) ? null : txtFilterRentFrom.getText().toString();
        rentTo = StringUtils.isNullOrEmpty(txtFilterRentTo.getText().toString()) ? null : txtFilterRentTo.getText().toString();
        mortgageFrom = StringUtils.isNullOrEmpty(txtFilterMortgageFrom.getText().toString()) ? null : txtFilterMortgageFrom.getText().toString();
        mortgageTo = StringUtils.isNullOrEmpty(txtFilterMortgageTo.getText().toString()) ? null : txtFilterMortgageTo.getText().toString();
        priceFrom = StringUtils.isNullOrEmpty(txtFilterPriceFrom.getText().toString()) ? null : txtFilterPriceFrom.getText().toString();
        priceTo = StringUtils.isNullOrEmpty(txtFilterPriceTo.getText().toString()) ? null : txtFilterPriceTo.getText().toString();
        areaFrom = StringUtils.isNullOrEmpty(txtFilterAreaFrom.getText().toString()) ? null : txtFilterAreaFrom.getText().toString();
        areaTo = StringUtils.isNullOrEmpty(txtFilterAreaTo.getText().toString()) ? null : txtFilterAreaTo.getText().toString();
        ageFrom = StringUtils.isNullOrEmpty(txtFilterAgeFrom.getText().toString()) ? null : txtFilterAgeFrom.getText().toString();
        ageTo = StringUtils.isNullOrEmpty(txtFilterAgeTo.getText().toString()) ? null : txtFilterAgeTo.getText().toString();

        // The deal type comes from which deal button has a background, and rent wins if both do.
        // For example, with rent selected, mortgage-from 100 and mortgage-to empty, the result is
        // dealType "1", dealPriceFrom "100" and dealPriceTo null. With neither button selected,
        // all three are null.
        if (btnRent.getBackground() != null || btnSell.getBackground() != null)
            if (btnRent.getBackground() != null) { // rent and pre-pay
                dealType = "1";
                dealPriceFrom = mortgageFrom;
                dealPriceTo = mortgageTo;
            } else {
                dealType = "0";
                dealPriceFrom = priceFrom;
                dealPriceTo = priceTo;
            }
        else {
            dealType = null;
            dealPriceFrom = null;
            dealPriceTo = null;
        }
        // When no radio in a group is checked, houseType or buildingType keeps its previous value.
        // Only the clear action sets them back to null.
        if (rdbOffice.isChecked() || rdbHouse.isChecked())
            if (rdbOffice.isChecked())
                houseType = "1";
            else
                houseType = "0";
        if (rdbVilla.isChecked() || rdbApartman.isChecked())
            if (rdbVilla.isChecked())
                buildingType = "1";
            else
                buildingType = "0";
    }

    /**
     * Back first closes an open drawer, then collapses an expanded filter panel, and only
     * otherwise asks whether to exit. The collapse waits 500 ms after the keyboard hide request,
     * as with the close button.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawer.isDrawerOpen())
            navigationDrawer.closeDrawer();
        else if (searchPanelLayout.getPanelState() == PanelState.EXPANDED) {
            hideKeyboard();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchPanelLayout.setPanelState(PanelState.COLLAPSED);
                }
            }, 500);
        } else
            confirmExit();
    }

    /**
     * Asks for confirmation in a two-button dialog. The positive button records the exit event and
     * finishes the activity; the negative button only dismisses the dialog.
     */
    void confirmExit() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("خروج");
        alertDialogBuilder
                .setMessage("مایل به خروج از برنامه هستید؟")
                .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MyApplication.setTrackerAction("Exit App");
                        MainActivity.this.finish();

                    }
                })
                .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Jumps to the selected place at zoom 15 without animation. The full-screen search launched
     * from the header returns through onActivityResult instead.
     */
    @Override
    public void onPlaceSelected(Place place) {
        // moving camera to selected place
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));
    }


    @Override
    public void onError(Status status) {
    }

    /**
     * Turns camera movement into searches. Each accepted move clears the map at once, and the
     * search runs one second later over whatever region the map shows then.
     */
    @Override
    public void onCameraMoveStarted(int reason) {

        // Every camera move drops the remembered district, whatever its reason, so a later share
        // sends an empty district unless a new place was picked.
        districtName = "";
        // All three reasons the listener can report are accepted, so gestures, animations started
        // by the app and API animations all lead to a search.
        if (reason == REASON_GESTURE
                || reason == REASON_DEVELOPER_ANIMATION
                || reason == REASON_API_ANIMATION) {
            if (searchEnabled) {
                clearResults();
                // The delayed task runs on the main thread. searchEstates reads the visible region
                // when it runs, so a gesture still in progress is searched where it is after one
                // second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEstates();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Disables camera-triggered searching, shows the loading label, and removes the cluster items,
     * stored locations, everything drawn on the map and the result count.
     */
    void clearResults() {
        searchEnabled = false;
        lblLoading.setVisibility(View.VISIBLE);
        if (clusterManager != null) {
            clusterManager.clearItems();
            clusterManager.cluster();
        }
        locations.clear();
        try {
            map.clear();
        } catch (NullPointerException e) {
        }
        lblResultCount.setText("");
    }

    /**
     * Requests the estates inside the current visible region at the current zoom with every active
     * filter, then fills the cluster manager from the response. clearResults runs first, so
     * searching stays disabled and the loading label stays visible until onFinish.
     */
    void searchEstates() {
        clearResults();
        // The region goes out as south-west longitude, north-east longitude, south-west latitude
        // and north-east latitude, followed by the zoom, the filter values and the shared feature
        // list.
        MyApplication.apiAccess.filter(
                map.getProjection().getVisibleRegion().latLngBounds.southwest.longitude,
                map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude,
                map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude,
                map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude,
                map.getCameraPosition().zoom,
                dealPriceFrom, dealPriceTo, rentFrom, rentTo, areaFrom, areaTo, ageFrom, ageTo, houseType, buildingType, dealType,
                features, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        JsonObject response = new JsonParser().parse(new String(responseBody)).getAsJsonObject();

                        if (!response.get("error").getAsBoolean()) {
                            int count = response.get("count").getAsInt();
                            String dataType = response.get("type").getAsString();

                            // A count of zero only shows a toast, and the map stays empty because
                            // clearResults already removed everything.
                            if (count > 0) {

                                // Results collapse an open panel, and onPanelStateChanged then
                                // restores the map header.
                                if (searchPanelLayout.getPanelState() == PanelState.EXPANDED)
                                    searchPanelLayout.setPanelState(PanelState.COLLAPSED);

                                // The count is shown with its digits converted by
                                // PersianUtils.toFarsi. The items come from the data array, one
                                // LocationItem per element, whatever count says.
                                lblResultCount.setText("تعداد نتایج: " + PersianUtils.toFarsi(String.valueOf(count)));
                                // separating positions
                                JsonArray responseJsonArray = response.get("data").getAsJsonArray();

                                for (int i = 0; i < responseJsonArray.size(); i++) {
                                    locations.add(new LocationItem(responseJsonArray.get(i).getAsJsonObject()));
                                }

                                if (clusterManager != null) {
                                    // A type of marker keeps groups smaller than 10 as individual
                                    // markers, while any other type draws every group as a
                                    // cluster. On the first result the manager is created instead,
                                    // with minimum size 0 and the collected locations already
                                    // added.
                                    if (dataType.equals("marker"))
                                        setClusterMinSize(10);
                                    else
                                        setClusterMinSize(0);
                                    clusterManager.addItems(locations);
                                    clusterManager.cluster();
                                } else
                                    setupClusterManager();
                            } else
                                Toast.makeText(MainActivity.this, "ملکی با این مشخصات یافت نشد.", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(MainActivity.this, response.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                    // A failure only shows a connection toast, and onFinish still resets the
                    // state.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                    }

                    // Runs after success or failure. It re-enables camera searches and hides the
                    // loading label, and it restores the action buttons only when the spinner is
                    // visible, which happens when the search came from the filter panel.
                    @Override
                    public void onFinish() {
                        searchEnabled = true;
                        lblLoading.setVisibility(View.GONE);
                        if (progressFilter.getVisibility() == View.VISIBLE) {
                            progressFilter.setVisibility(View.GONE);
                            btnSetFilter.setVisibility(View.VISIBLE);
                            btnShareFilter.setVisibility(View.VISIBLE);
                        }
                        super.onFinish();
                    }
                }
        );
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Finds the edited input by comparing s by reference with each watched input's Editable, then
     * shows the amount in words under it. For example, typing 5000 into the price-from input sets
     * lblFilterPriceFrom to CurrencyUtils.toWords(5000) and makes the label visible; deleting the
     * text empties the label and hides it.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (s == txtFilterPriceFrom.getEditableText()) {
            if (txtFilterPriceFrom.getText().length() > 0) {
                // The whole text is parsed with Long.valueOf, so the input is expected to hold
                // only an integer within long range.
                lblFilterPriceFrom.setText(CurrencyUtils.toWords(Long.valueOf(s.toString())));
                if (lblFilterPriceFrom.getVisibility() == View.GONE)
                    lblFilterPriceFrom.setVisibility(View.VISIBLE);
            } else {
                lblFilterPriceFrom.setText("");
                if (lblFilterPriceFrom.getVisibility() == View.VISIBLE)
                    lblFilterPriceFrom.setVisibility(View.GONE);
            }
        } else if (s == txtFilterPriceTo.getEditableText()) {
            if (txtFilterPriceTo.getText().length() > 0) {
                lblFilterPriceTo.setText(CurrencyUtils.toWords(Long.valueOf(s.toString())));
                if (lblFilterPriceTo.getVisibility() == View.GONE)
                    lblFilterPriceTo.setVisibility(View.VISIBLE);
            } else {
                lblFilterPriceTo.setText("");
                if (lblFilterPriceTo.getVisibility() == View.VISIBLE)
                    lblFilterPriceTo.setVisibility(View.GONE);
            }
        } else if (s == txtFilterMortgageFrom.getEditableText()) {
            if (txtFilterMortgageFrom.getText().length() > 0) {
                lblFilterMortgageFrom.setText(CurrencyUtils.toWords(Long.valueOf(s.toString())));
                if (lblFilterMortgageFrom.getVisibility() == View.GONE)
                    lblFilterMortgageFrom.setVisibility(View.VISIBLE);
            } else {
                lblFilterMortgageFrom.setText("");
                if (lblFilterMortgageFrom.getVisibility() == View.VISIBLE)
                    lblFilterMortgageFrom.setVisibility(View.GONE);
            }
        } else if (s == txtFilterMortgageTo.getEditableText()) {
            if (txtFilterMortgageTo.getText().length() > 0) {
                lblFilterMortgageTo.setText(CurrencyUtils.toWords(Long.valueOf(s.toString())));
                if (lblFilterMortgageTo.getVisibility() == View.GONE)
                    lblFilterMortgageTo.setVisibility(View.VISIBLE);
            } else {
                lblFilterMortgageTo.setText("");
                if (lblFilterMortgageTo.getVisibility() == View.VISIBLE)
                    lblFilterMortgageTo.setVisibility(View.GONE);
            }
        } else if (s == txtFilterRentFrom.getEditableText()) {
            if (txtFilterRentFrom.getText().length() > 0) {
                lblFilterRentFrom.setText(CurrencyUtils.toWords(Long.valueOf(s.toString())));
                if (lblFilterRentFrom.getVisibility() == View.GONE)
                    lblFilterRentFrom.setVisibility(View.VISIBLE);
            } else {
                lblFilterRentFrom.setText("");
                if (lblFilterRentFrom.getVisibility() == View.VISIBLE)
                    lblFilterRentFrom.setVisibility(View.GONE);
            }
        } else if (s == txtFilterRentTo.getEditableText()) {
            if (txtFilterRentTo.getText().length() > 0) {
                lblFilterRentTo.setText(CurrencyUtils.toWords(Long.valueOf(s.toString())));
                if (lblFilterRentTo.getVisibility() == View.GONE)
                    lblFilterRentTo.setVisibility(View.VISIBLE);
            } else {
                lblFilterRentTo.setText("");
                if (lblFilterRentTo.getVisibility() == View.VISIBLE)
                    lblFilterRentTo.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    /**
     * Chooses the header by the state being left, not the one being entered. Leaving collapsed
     * shows the filter title with the close and clear buttons; leaving expanded restores the app
     * title and the drawer, filter and search buttons. Transitions out of any other state change
     * nothing.
     */
    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {

        if (previousState == PanelState.COLLAPSED) {
            lblTitle.setText(getString(R.string.filter));
            btnNavDrawer.setVisibility(View.GONE);
            layoutBtnOpenFilter.setVisibility(View.GONE);
            layoutBtnSearch.setVisibility(View.GONE);
            btnCloseFilter.setVisibility(View.VISIBLE);
            btnClearFilter.setVisibility(View.VISIBLE);
        } else if (previousState == PanelState.EXPANDED) {
            lblTitle.setText("منزل‌نما");
            btnNavDrawer.setVisibility(View.VISIBLE);
            layoutBtnOpenFilter.setVisibility(View.VISIBLE);
            layoutBtnSearch.setVisibility(View.VISIBLE);
            btnCloseFilter.setVisibility(View.GONE);
            btnClearFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onClusterClick(Cluster<LocationItem> cluster) {
        // Zooms onto the cluster by two levels rounded down over 300 ms, so a zoom of 12.6 becomes
        // 14. This animation also reaches onCameraMoveStarted, which usually disables searching
        // first, so the search in onFinish runs only if the flag has been set again by then.
        // Returning true consumes the click, so the default marker handling does not run.
        MyApplication.setTrackerAction("Map Cluster Click");
        //show cluster center position
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), (float) Math.floor(map.getCameraPosition().zoom + 2)), 300, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if (searchEnabled)
                    searchEstates();
            }

            @Override
            public void onCancel() {
            }
        });
        return true;
    }

    @Override
    public boolean onClusterItemClick(LocationItem item) {
        MyApplication.setTrackerAction("Map Marker Click");
        Intent intent = new Intent(this, EstateDetailActivity.class);
        intent.putExtra("code", item.getCode());
        startActivity(intent);
        // Opens the detail screen for the tapped item's code. Returning false lets the map also
        // run its default marker-click handling.
        return false;
    }

    /**
     * Handles only the autocomplete launched from the search button and ignores other request
     * codes. An error result is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == placeRequestCode) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i("Manzelnama", "Place: " + place.getName());

                MyApplication.setTrackerAction("Search Area Result");

                // Centers the chosen place at zoom 14.1, then asks the server for the place
                // details to learn its district name.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 14.1f));
                MyApplication.apiAccess.getPlaceDetail(place.getId(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        JsonObject response = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                        JsonObject result = response.get("result").getAsJsonObject();
                        String districtName = result.get("name").getAsString();
                        MainActivity.this.districtName = districtName;

                        // District names build up in one preference as a comma-terminated list.
                        // For example, stored "A,B," plus C gives "A,B,C,", and split drops the
                        // trailing empty piece, leaving 3 names; with a threshold of 3 the list is
                        // sent and the preference is emptied.
                        MyApplication.saveLocalData("district", MyApplication.getSharedPreferences().getString("district", "") + districtName + ",");

                        String[] districts = MyApplication.getSharedPreferences().getString("district", "").split(",");
                        if (districts.length >= districtHoldCount) {
                            MyApplication.apiAccess.districtSearch(districts, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                }
                            });
                            // The stored list is emptied right after the report is queued, without
                            // waiting for the report's result.
                            MyApplication.saveLocalData("district", "");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("Manzelnama", status.getStatusMessage());
            }
        }
    }

    /**
     * Any view attached to the window can supply the token, and lblResultCount is the one used
     * here.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(lblResultCount.getWindowToken(), 0);
    }

    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    private void enableMyLocation() {
        // Without the fine location permission, this asks for it with request code 1, which
        // onRequestPermissionsResult matches. Once the permission is granted, that handler calls
        // this method again, and the second pass turns on the my-location layer and button.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission to access the location is missing.
            PermissionUtils.requestPermission(this, 1,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (map != null) {
            // Access to the location has been granted to the app.
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 1) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // Remember that the permission was denied.
            permissionDenied = true;
        }
    }


    @Override
    public boolean onMyLocationButtonClick() {
        MyApplication.setTrackerAction("Map My Location");
        //checking gps provider
        LocationUtils.checkGPSProvider(this);
        // After the GPS provider check, returning false keeps the map's default behaviour of
        // moving the camera to the user's location.
        return false;
    }


    /**
     * Reads the current inputs and posts them, with the visible region, the zoom and the last
     * picked district, to create a share link. On success the returned link and a fixed line of
     * text go to the system share chooser. The caller has already hidden the buttons, and onFinish
     * restores and re-enables them whatever the outcome.
     */
    void shareFilter() {
        readFilterInputs();
        MyApplication.apiAccess.setShareFilter(
                map.getProjection().getVisibleRegion().latLngBounds.southwest.longitude,
                map.getProjection().getVisibleRegion().latLngBounds.northeast.longitude,
                map.getProjection().getVisibleRegion().latLngBounds.southwest.latitude,
                map.getProjection().getVisibleRegion().latLngBounds.northeast.latitude,
                map.getCameraPosition().zoom,
                dealPriceFrom, dealPriceTo, rentFrom, rentTo, areaFrom, areaTo, ageFrom, ageTo, houseType, buildingType, dealType,districtName,
                features, new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        JsonObject response = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                        if (!response.get("error").getAsBoolean()) {
                            String url = String.format(response.get("data").getAsString());

                            String text = url + "\n" + "برای مشاهده تمامی موارد کلیک کنید";
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_using)));

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        progressFilter.setVisibility(View.INVISIBLE);
                        btnSetFilter.setVisibility(View.VISIBLE);
                        btnShareFilter.setVisibility(View.VISIBLE);
                        btnShareFilter.setEnabled(true);
                    }
                }
        );
    }


    /**
     * Fetches a shared filter by its code, replays it into the panel widgets and moves the camera
     * to the stored region. The values go through the same widgets a user would edit, and
     * readFilterInputs then copies them into the query fields.
     */
    void loadSharedFilter(String code) {
        MyApplication.apiAccess.getSharedFilter(code, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                JsonObject res = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                // A missing error member is treated like an error response. Both show a not-found
                // toast and move the camera to the configured start.
                if (res.get("error") != null && !res.get("error").getAsBoolean()) {

                    JsonObject filter = res.get("data").getAsJsonObject().get("filter").getAsJsonObject();

                    // deal_type is checked for an empty string before it is read as a number.
                    // Empty clears both deal buttons, 1 applies rent mode and any other value
                    // applies sale mode, which matches the dealType codes that readFilterInputs
                    // produces.
                    if (!filter.get("deal_type").getAsString().isEmpty())
                        if (filter.get("deal_type").getAsInt() == 1) { // Rehn
                            btnRent.setBackground(getResources().getDrawable(R.drawable.filter_btn_bg));
                            btnSell.setBackground(null);
                            layoutFilterRent.setVisibility(View.VISIBLE);
                            layoutFilterMortgage.setVisibility(View.VISIBLE);
                            layoutFilterPrice.setVisibility(View.GONE);
                            txtFilterPriceFrom.setText("");
                            txtFilterPriceTo.setText("");
                            priceFrom = null;
                            priceTo = null;
                            // In rent mode, price_from and price_to fill the mortgage inputs,
                            // which are later sent as the deal price, and price_rent_from and
                            // price_rent_to fill the rent inputs. Each setText fires
                            // afterTextChanged, so the currency labels update as well.
                            txtFilterMortgageFrom.setText(filter.get("price_from").getAsString());
                            txtFilterMortgageTo.setText(filter.get("price_to").getAsString());
                            txtFilterRentFrom.setText(filter.get("price_rent_from").getAsString());
                            txtFilterRentTo.setText(filter.get("price_rent_to").getAsString());
                        } else { // Foroush
                            btnSell.setBackground(getResources().getDrawable(R.drawable.filter_btn_bg));
                            btnRent.setBackground(null);
                            layoutFilterPrice.setVisibility(View.VISIBLE);
                            layoutFilterRent.setVisibility(View.GONE);
                            layoutFilterMortgage.setVisibility(View.GONE);
                            txtFilterRentFrom.setText("");
                            txtFilterRentTo.setText("");
                            txtFilterMortgageFrom.setText("");
                            txtFilterMortgageTo.setText("");
                            rentFrom = null;
                            rentTo = null;
                            mortgageFrom = null;
                            mortgageTo = null;
                            txtFilterPriceFrom.setText(filter.get("price_from").getAsString());
                            txtFilterPriceTo.setText(filter.get("price_to").getAsString());
                        }
                    else {
                        btnSell.setBackground(null);
                        btnRent.setBackground(null);
                        layoutFilterPrice.setVisibility(View.GONE);
                        layoutFilterRent.setVisibility(View.GONE);
                        layoutFilterMortgage.setVisibility(View.GONE);
                    }
                    // Area and age are applied whatever the deal type is.
                    txtFilterAreaFrom.setText(filter.get("foundation_from").getAsString());
                    txtFilterAreaTo.setText(filter.get("foundation_to").getAsString());

                    txtFilterAgeFrom.setText(filter.get("estate_age_from").getAsString());
                    txtFilterAgeTo.setText(filter.get("estate_age_to").getAsString());

                    // An estate_type of 0 checks house and any other value checks office; a
                    // building_type of 0 checks apartment and any other value checks villa. These
                    // match the 0 and 1 codes that readFilterInputs sends, and an empty value
                    // unchecks both buttons.
                    if (!filter.get("estate_type").getAsString().isEmpty())
                        if (filter.get("estate_type").getAsInt() == 0)
                            rdbHouse.setChecked(true);
                        else
                            rdbOffice.setChecked(true);
                    else {
                        rdbHouse.setChecked(false);
                        rdbOffice.setChecked(false);
                    }
                    if (!filter.get("building_type").getAsString().isEmpty())
                        if (filter.get("building_type").getAsInt() == 0)
                            rdbApartman.setChecked(true);
                        else
                            rdbVilla.setChecked(true);
                    else {
                        rdbApartman.setChecked(false);
                        rdbVilla.setChecked(false);
                    }
                    // Checks each feature whose id, parsed from its string, equals an id in the
                    // array. The inner loop stops at the first match, and features whose ids are
                    // not in the array keep their current check state.
                    JsonArray feats = filter.getAsJsonArray("features");
                    for (int i = 0; i < feats.size(); i++) {
                        for (HouseFeature feat : features)
                            if (Integer.valueOf(feat.getId()) == feats.get(i).getAsInt()) {
                                feat.setCheck(true);
                                break;
                            }
                    }
                    // featureAdapter is created only when settings load successfully, and this
                    // runs after settings have finished either way.
                    if (featureAdapter != null)
                        featureAdapter.notifyDataSetChanged();

                    JsonObject mapRegion = res.get("data").getAsJsonObject().get("map").getAsJsonObject();
                    // The south-west and north-east corners take their latitude from swy and ney
                    // and their longitude from swx and nex.
                    LatLngBounds bounds=new LatLngBounds(
                            new LatLng(mapRegion.get("swy").getAsDouble(),mapRegion.get("swx").getAsDouble()),
                            new LatLng(Double.parseDouble(mapRegion.get("ney").getAsString()),mapRegion.get("nex").getAsDouble())
                    );
                    // This has to run after every widget is set and before the camera moves, so
                    // the search that follows the move sends the shared values.
                    readFilterInputs();
                    // The second argument of newLatLngBounds is padding in pixels, so the stored
                    // zoom, truncated to an int, becomes the padding. The resulting zoom comes
                    // from fitting the bounds.
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int)mapRegion.get("zoom").getAsFloat()));

                    // Tints the header filter icon and label as for an applied filter.
                    btnOpenFilterLayout.setColorFilter(getResources().getColor(R.color.filter_on));
                    lblFilter.setTextColor(getResources().getColor(R.color.filter_on));

                } else {
                    Toast.makeText(MainActivity.this, "فیلتر اشتراک گذاری شده یافت نشد!", Toast.LENGTH_SHORT).show();
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, startZoom));
                }
            }

            // A network failure also moves the camera to the configured start, as when the filter
            // is not found, so the map is positioned whatever the outcome.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(MainActivity.this, "خطا در برقراری ارتباط", Toast.LENGTH_SHORT).show();
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, startZoom));
            }
        });
    }

}
