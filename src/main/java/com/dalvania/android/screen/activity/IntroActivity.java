/*
 * Runs the launch screen. It either sends a deep link straight to an estate or the main screen, or
 * it checks the app version, registers the device and then opens the main or guide screen.
 * onCreate picks the route: plain https links are parsed here, other launches go through Branch,
 * and each launch that isn't routed by a link falls to checkVersion. checkVersion calls login only
 * when the server's version is not newer. login reaches openNextScreen after a two-second wait or
 * after a successful login request. Failures show the retry box, and its button restarts at
 * checkVersion.
 */
package com.dalvania.android.screen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvania.android.MyApplication;
import com.dalvania.android.R;
import com.dalvania.android.screen.core.BaseActivity;
import com.dalvania.android.utils.AndroidUtils;
import com.onesignal.OneSignal;

import cz.msebera.android.httpclient.Header;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class IntroActivity extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.lbl_message)
    TextView lblMessage;
    @InjectView(R.id.layout_retry)
    LinearLayout messageBox;
    @InjectView(R.id.btn_retry)
    Button btnRetry;
    @InjectView(R.id.btn_website)
    Button btnWebsite;
    @InjectView(R.id.btn_call)
    Button btnCall;

    @InjectView(R.id.layout_loading)
    RelativeLayout loading;
    @InjectView(R.id.layout_support)
    LinearLayout layoutSupport;
    boolean openedByDeepLink = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        ButterKnife.inject(this);
        btnCall.setOnClickListener(this);
        btnWebsite.setOnClickListener(this);
        btnRetry.setOnClickListener(this);

        // The same "support" preference, with the same fallback, feeds the dial intent in onClick,
        // so the label and the dialed number stay in step.
        btnCall.setText("تماس با پشتیبانی " + MyApplication.getSharedPreferences().getString("support", "02100000000"));


        if (getIntent().getScheme() != null && getIntent().getScheme().equals("https")) {

            // split takes a regular expression, so the dot matches any character. codes[1] is the
            // text between the first match and any second one: a link ending in ".com/AB12CD"
            // gives "AB12CD". A link with no match, or with nothing after it, falls through to
            // checkVersion.
            String[] codes = getIntent().getData().toString().split(".com/");
            if (codes.length > 1 && !codes[1].isEmpty()) {
                // a six-character path is an estate code, anything else is a share code
                if (codes[1].length() == 6) {
                    Intent intent = new Intent(IntroActivity.this,
                            EstateDetailActivity.class);
                    intent.putExtra("code", codes[1]);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(IntroActivity.this,
                            MainActivity.class);
                    intent.putExtra("shareCode", codes[1]);
                    startActivity(intent);
                    finish();
                }
            } else {
                checkVersion();
            }

        } else {

            // Branch reads the link data from the intent. A non-empty estateId opens that estate
            // only when the "guide" key exists at all, whatever its value. An error or a missing
            // id falls back to the version check.
            Branch.getInstance(getApplicationContext()).initSession(new Branch.BranchReferralInitListener() {
                @Override
                public void onInitFinished(JSONObject referringParams, BranchError error) {
                    if (error == null) {
                        // params are the deep linked params associated with the link that the user clicked
                        String estateId = referringParams.optString("estateId", "");
                        if (!estateId.equals("") && MyApplication.getSharedPreferences().contains("guide")) {
                            openedByDeepLink = true;
                            Intent intent = new Intent(IntroActivity.this,
                                    EstateDetailActivity.class);
                            intent.putExtra("code", estateId);
                            startActivity(intent);
                            finish();

                        } else {
                            checkVersion();
                        }
                    } else {
                        checkVersion();
                    }
                }
            }, this.getIntent().getData(), this);
        }
    }

    void checkVersion() {
        // Resets the screen to its loading state first, because retry calls this after a failure
        // has shown the message and support boxes.
        messageBox.setVisibility(View.GONE);
        layoutSupport.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        MyApplication.apiAccess.version(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonObject jsonData = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                if (!jsonData.get("error").getAsBoolean()) {
                    JsonObject data = jsonData.get("data").getAsJsonObject().get("android").getAsJsonObject();
                    // A server version of 12 against an installed code of 11 opens the download
                    // url. The activity is not finished and the loading view stays shown, so login
                    // never runs on this path.
                    if (data.get("version").getAsInt() > AndroidUtils.getAppVersionCode()) {
                        Toast.makeText(IntroActivity.this, "نسخه جدید برنامه را دریافت و نصب کنید.", Toast.LENGTH_LONG).show();
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse(data.get("url").getAsString()));
                        startActivity(viewIntent);
                    } else {
                        login();
                    }
                } else {
                    // A server-reported error shows a toast and, as a failure does, the retry box
                    // and support contacts.
                    Toast.makeText(IntroActivity.this, "خطا در سرور، لطفا با ما تماس بگیرید.", Toast.LENGTH_LONG).show();
                    onFailure(statusCode, headers, responseBody, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Shows the support contacts too, unlike the login failure, which shows only the
                // retry box.
                lblMessage.setText(getString(R.string.defualt_error));
                loading.setVisibility(View.GONE);
                layoutSupport.setVisibility(View.VISIBLE);
                messageBox.setVisibility(View.VISIBLE);
                btnRetry.setText(getString(R.string.try_again));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    void login() {

        // The notification id is sent to the server alongside the rest of login. Its reply is only
        // logged and a failure is ignored, so it never blocks or changes the screen flow.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                MyApplication.apiAccess.updateDeviceNotificationToken(userId, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Log.v("signalToken", new String(responseBody));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            }
        });

        // Checks for the "register" key that the successful login branch below passes to
        // saveLocalData. When it is present, the request is skipped and the next screen opens
        // after a fixed two-second pause on a background thread.
        if (MyApplication.getSharedPreferences().contains("register")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                    openNextScreen();
                }
            }).start();
        } else {
            MyApplication.apiAccess.login(new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    JsonObject jsonData = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                    if(!jsonData.get("error").getAsBoolean()){
                        // Hands the returned token under "apiToken", together with the "register"
                        // flag, to saveLocalData. The register key is what the check above looks
                        // for on later launches.
                        MyApplication.saveLocalData("apiToken",jsonData.get("data").getAsString(),"register",true);
                        openNextScreen();
                    } else
                        onFailure(statusCode, headers, responseBody, null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // If the body parses as a JSON object, the server answered and the default
                    // error is shown. A missing or non-JSON body makes new String or the parser
                    // throw, and the connection-error text is shown instead.
                    try {
                        Log.v("log", new JsonParser().parse(new String(responseBody)).getAsJsonObject().toString());
                        lblMessage.setText(getString(R.string.defualt_error));
                    } catch (Exception e) {
                        lblMessage.setText(getString(R.string.connection_error));
                    }
                    loading.setVisibility(View.GONE);
                    messageBox.setVisibility(View.VISIBLE);
                    btnRetry.setText(getString(R.string.try_again));

                }
            });
        }
    }

    void openNextScreen() {

        // Unlike the Branch check, this reads the value of "guide": only true skips the guide
        // screen. Either way, finish drops the intro screen so back does not return to it.
        if (MyApplication.getSharedPreferences().getBoolean("guide", false)) {
            startActivity(new Intent(IntroActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(IntroActivity.this, GuideActivity.class));
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the new launch data. onCreate
        // does not run again for it.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID");
    }

    @Override
    public void onClick(View view) {
        // Only the call and website buttons build an intent. Retry restarts the version check and
        // leaves intent null, so nothing is started afterward.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_call:
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + MyApplication.getSharedPreferences().getString("support", "02100000000")));
                break;
            case R.id.btn_website:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://redir.estate-app.example"));
                break;
            case R.id.btn_retry:
                checkVersion();
                break;
            default:
                break;
        }
        if (intent != null)
            startActivity(intent);

    }

}
