/*
 * Shows one estate listing chosen by the "code" intent extra, with a banner, price or mortgage and
 * rent figures, details, a feature list and a call button. onCreate binds the views, installs a
 * custom action bar whose background starts transparent, sizes the banner, starts the asynchronous
 * request in loadHouseDetail and may then show a rating prompt. The request's callbacks fill the
 * views and store phoneNumber, which onClick needs for dialing. Scrolling calls onScrollChanged,
 * which fades the action bar in through computeScrollAlpha using the banner's height.
 */
package com.dalvania.android.screen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.model.DetailHouseFeature;
import com.dalvania.android.screen.adapter.DetailEstateFeatureListAdapter;
import com.dalvania.android.screen.control.MyScrollView;
import com.dalvania.android.screen.core.BaseActivity;
import com.dalvania.android.utils.CurrencyUtils;
import com.dalvania.android.utils.PersianUtils;
import com.dalvania.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

public class EstateDetailActivity extends BaseActivity implements View.OnClickListener, MyScrollView.OnScrollViewListener {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.scroll_card_detail)
    MyScrollView scrollView;

    @InjectView(R.id.img_baner)
    KenBurnsView imgBaner;
    @InjectView(R.id.layout_price)
    LinearLayout layoutPrice;
    @InjectView(R.id.layout_rent)
    LinearLayout layoutRent;
    @InjectView(R.id.layout_mortgage)
    LinearLayout layoutMortgage;
    @InjectView(R.id.lbl_date)
    TextView lblDate;
    @InjectView(R.id.lbl_code)
    TextView lblCode;
    @InjectView(R.id.lbl_price)
    TextView lblPrice;
    @InjectView(R.id.lbl_mortgage)
    TextView lblMortgage;
    @InjectView(R.id.lbl_rent)
    TextView lblRent;
    @InjectView(R.id.lbl_house_type)
    TextView lblHouseType;
    @InjectView(R.id.lbl_address)
    TextView lblAddress;
    @InjectView(R.id.lbl_area)
    TextView lblArea;
    @InjectView(R.id.lbl_room_count)
    TextView lblRoomCount;
    @InjectView(R.id.lbl_trans_type)
    TextView lblTransType;
    @InjectView(R.id.lbl_age)
    TextView lblAge;
    @InjectView(R.id.lbl_desc)
    TextView lblDesc;
    @InjectView(R.id.layout_desc)
    LinearLayout layoutDesc;
    @InjectView(R.id.btn_call)
    AppCompatButton btnCall;
    @InjectView(R.id.lv_house_feature)
    ListView lvHouseFeature;
    @InjectView(R.id.layout_progress)
    RelativeLayout layoutProgress;

    View actionBarView;
    TextView titleLabel;
    ImageButton backButton, shareButton;
    /**
     * Shared by onCreate, which installs it at alpha 0, and onScrollChanged, which changes only
     * its alpha.
     */
    ColorDrawable actionBarBackground;

    String phoneNumber;
    private String estateType, dealType, areaText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        // This must follow setContentView, because binding looks up views in the layout just
        // inflated; no injected field is usable before this call.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        // Showing only the custom view hides the default title and home button, so the inflated
        // actionbar_detail layout supplies the title, back and share controls.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBarView = getLayoutInflater().inflate(R.layout.actionbar_detail, null);

        titleLabel = (TextView) actionBarView.findViewById(R.id.lbl_title);
        backButton = (ImageButton) actionBarView.findViewById(R.id.btn_back);
        shareButton = (ImageButton) actionBarView.findViewById(R.id.btn_share);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        getSupportActionBar().setCustomView(actionBarView);

        // the action bar fades in as the banner scrolls away
        actionBarBackground = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
        getSupportActionBar().setBackgroundDrawable(actionBarBackground);
        // Alpha 0 leaves the bar fully transparent over the banner, and computeScrollAlpha raises
        // it to 255 once the banner has scrolled past.
        actionBarBackground.setAlpha(0);

        scrollView.setOnScrollViewListener(this);

        // The banner is 40 percent of the display height: a 1920-pixel display gives (int)(1920 *
        // 0.4) = 768 pixels. The height is set on the layout params before the first layout pass.
        int height = (int) (((WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 0.4f);
        imgBaner.getLayoutParams().height = height;

        // Disabling the list keeps its rows from being selected or clicked.
        lvHouseFeature.setEnabled(false);
        this.loadHouseDetail();

        imgBaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
                // A failed check with a user-resolvable error shows the platform's error dialog,
                // and any other failure leaves the tap with no effect. The tour opens only when
                // the check returns SUCCESS.
                int result = googleAPI.isGooglePlayServicesAvailable(EstateDetailActivity.this);
                if (result != ConnectionResult.SUCCESS) {
                    if (googleAPI.isUserResolvableError(result)) {
                        googleAPI.getErrorDialog(EstateDetailActivity.this, result,
                                2404).show();
                    }
                } else {
                    MyApplication.setTrackerAction("Virtual Tour");
                    // The listing code from the intent extra goes into the tour page address,
                    // which VRTourActivity receives as the "url" extra.
                    String url = "https://www.dalvania.com/estate/" + getIntent().getStringExtra("code") + "/?app=true";
                    Intent vrIntent = new Intent(EstateDetailActivity.this, VRTourActivity.class);
                    vrIntent.putExtra("url", url);
                    startActivity(vrIntent);
                }
            }
        });

        showRateDialog();
    }


    /**
     * Shows the progress overlay, then asks apiAccess for the listing named by the "code" extra.
     * The handler fills the views on success, closes the screen on failure, and hides the overlay
     * through onFinish in either case.
     */
    void loadHouseDetail() {
        layoutProgress.setVisibility(View.VISIBLE);
        MyApplication.apiAccess.houseDetail(getIntent().getStringExtra("code"), new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The body is decoded with the default charset and parsed as a JSON object. Its
                // boolean "error" field decides the result: when it is true, no view changes and
                // only the overlay is hidden.
                JsonObject object = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                boolean hasError = object.get("error").getAsBoolean();
                if (!hasError) {
                    JsonObject data = object.getAsJsonObject("data");
                    Picasso.with(MyApplication.getContext()).load(data.get("image_panorama").getAsString()).into(imgBaner);
                    estateType = data.get("estate_type").getAsString();
                    lblCode.setText(PersianUtils.toFarsi(data.get("code").getAsString()));
                    lblDate.setText(PersianUtils.toFarsi(data.get("update_time").getAsString()));
                    lblHouseType.setText(estateType);
                    lblAddress.setText(PersianUtils.toFarsi(data.get("some_address").getAsString()));
                    lblTransType.setText(data.get("deal_type").getAsString());
                    dealType = data.get("deal_type").getAsString();
                    // A sale listing shows one price and hides the rent and mortgage rows. Any
                    // other deal type hides the price row, shows "price" as the mortgage amount
                    // and shows "price_rent" as the rent, so "price" means different things
                    // depending on the deal type.
                    if (dealType.equals("فروشی")) {
                        lblPrice.setText(PersianUtils.toFarsi(CurrencyUtils.format(data.get("price").getAsLong())));
                        layoutRent.setVisibility(View.GONE);
                        layoutMortgage.setVisibility(View.GONE);
                    } else {
                        layoutPrice.setVisibility(View.GONE);
                        lblMortgage.setText(PersianUtils.toFarsi(CurrencyUtils.format(data.get("price").getAsLong())));
                        lblRent.setText(PersianUtils.toFarsi(CurrencyUtils.format(data.get("price_rent").getAsLong())));
                    }
                    areaText = PersianUtils.toFarsi(data.get("foundation").getAsString()) + " متر ";

                    lblArea.setText(areaText);
                    lblRoomCount.setText(data.get("rooms").getAsString());
                    if (StringUtils.isNullOrEmpty(data.get("description").getAsString())) {
                        layoutDesc.setVisibility(View.GONE);
                    } else
                        lblDesc.setText(PersianUtils.toFarsi(data.get("description").getAsString()));
                    // An age of exactly "0" gets a fixed label instead of a year count; any other
                    // value is converted and shown with a suffix appended.
                    if (data.get("estate_age").getAsString().equals("0")) {
                        lblAge.setText("نوساز");
                    } else
                        lblAge.setText(PersianUtils.toFarsi(data.get("estate_age").getAsString()) + " سال ساخت ");

                    // The raw number is kept for dialing in onClick, while the button label shows
                    // the number converted through PersianUtils.
                    phoneNumber = data.get("tell").getAsString();
                    btnCall.setText("شماره تماس " + PersianUtils.toFarsi(phoneNumber));
                    ArrayList<DetailHouseFeature> features = new ArrayList<DetailHouseFeature>();
                    // Each key-value entry of the "features" object becomes one
                    // DetailHouseFeature, in the object's entry order. Every successful load
                    // builds a new adapter from this list.
                    for (Map.Entry<String, JsonElement> element : data.get("features").getAsJsonObject().entrySet()) {
                        DetailHouseFeature f = new DetailHouseFeature(element);
                        features.add(f);
                    }

                    lvHouseFeature.setAdapter(new DetailEstateFeatureListAdapter(EstateDetailActivity.this, features));
                    scrollView.smoothScrollTo(0, 0);
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                // A failed request shows a toast and finishes the activity, so a failed load
                // leaves no empty detail page open.
                Toast.makeText(EstateDetailActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                layoutProgress.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onScrollChanged(MyScrollView view, int l, int t, int oldl, int oldt) {
        actionBarBackground.setAlpha(computeScrollAlpha(view.getScrollY()));
    }

    /**
     * Maps the scroll offset linearly onto alpha 0 to 255 over the banner's current height. With a
     * 768-pixel banner, scrollY 384 gives (int)(255.0 / 768 * 384) = 127, and any offset above 768
     * gives 255. If the banner has no height yet and scrollY is 0, the result is NaN, which the
     * int cast turns into 0.
     */
    private int computeScrollAlpha(int scrollY) {
        int headerHeight = imgBaner.getHeight();
        if (scrollY > headerHeight) {
            return 255;
        }
        if (scrollY < 0) {
            return 0;
        }
        return (int) (255.0 / headerHeight * scrollY);
    }


    @Override
    public void onClick(View view) {
        // onCreate registers this listener only for these three ids, so each tap takes one of the
        // cases below.
        switch (view.getId()) {
            case R.id.btn_back:
                MyApplication.setTrackerAction("Estate Back");
                onBackPressed();
                break;
            case R.id.btn_share:
                MyApplication.setTrackerAction("Share");
                String shareText = String.format("یکی از کاربران ملکانا از شما دعوت کرده است تا ملک با کد %s را در وبسایت ملکانا مشاهده کنید.\nhttps://www.dalvania.com/%s"
                        , getIntent().getStringExtra("code"), getIntent().getStringExtra("code"));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
                break;
            case R.id.btn_call:
                MyApplication.setTrackerAction("Estate Info Call Us");
                // Before the details load, phoneNumber is null and the tap only logs the tracker
                // action. ACTION_DIAL opens the dialer with the number filled in but does not
                // place the call.
                if (phoneNumber != null)
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                break;
        }
    }

    // asks for a store review on every fifth visit until the user has rated
    void showRateDialog() {
        final String packageName = getPackageName();
        final String installerPackage = getPackageManager().getInstallerPackageName(packageName);

        // A null installer package name returns early, so such installs never count visits or see
        // the prompt.
        if (installerPackage == null)
            return;

        // The count is read before the incremented value is saved, so the prompt appears when the
        // old count is 0, 5, 10 and so on, that is on the first, sixth and eleventh visits.
        int count = Integer.parseInt(MyApplication.getSharedPreferences().getString("rateCount", "0"));
        MyApplication.saveLocalData("rateCount", String.valueOf(count + 1));

        try {

            // Only the positive button writes the "rate" key, so pressing the negative button
            // brings the prompt back on later multiples of five.
            if (!MyApplication.getSharedPreferences().contains("rate") && (count % 5) == 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("نظرات و پیشنهادات");
                dialog.setMessage("با نظرات و پیشنهادات خود ما را در توسعه و بهبود ملکانا یاری کنید.");
                dialog.setPositiveButton("ارسال نظر", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The installer package chooses the store link: three known installer
                        // names each open their own store's scheme, and any other installer gets a
                        // market details link for this package.
                        if (installerPackage.toLowerCase().equals("com.farsitel.bazaar")) {
                            Intent intent = new Intent(Intent.ACTION_EDIT);
                            intent.setData(Uri.parse("bazaar://details?id=" + packageName));
                            intent.setPackage("com.farsitel.bazaar");
                            startActivity(intent);
                        } else if (installerPackage.toLowerCase().equals("ir.mservices.market")) {
                            Uri uri = Uri.parse("myket://details?id=" + packageName);
                            Intent myketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myketIntent);
                        } else if (installerPackage.toLowerCase().equals("ir.tgbs.android.iranapp")) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage("ir.tgbs.android.iranapp");
                            intent.setData(Uri.parse("iranapps://app/" + packageName + "?a=comment&r=5"));
                            startActivity(intent);
                        } else {
                            Uri uri = Uri.parse("market://details?id=" + packageName);
                            Intent defaultMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(defaultMarketIntent);
                        }
                        MyApplication.saveLocalData("rate", true);
                    }
                });
                dialog.setNegativeButton("بعدا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        } catch (Exception ex) {
            // An exception while building or showing the dialog is printed and swallowed, so the
            // screen still opens; the counter has already been saved by this point.
            ex.printStackTrace();
        }

    }
}
