/*
 * Sets up process-wide services at application start: analytics, crash reporting, a private
 * preferences file, the API client, a default font, Branch and OneSignal. Results live in static
 * fields, so the static getters, setTrackerAction and saveLocalData work only after onCreate has
 * filled them. Opened push notifications are routed to a launch URL, an estate detail screen or
 * the intro screen.
 */
package com.dalvania.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dalvania.android.api.DalvaniaApi;
import com.dalvania.android.screen.activity.EstateDetailActivity;
import com.dalvania.android.screen.activity.IntroActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends MultiDexApplication {
    public static DalvaniaApi apiAccess;
    private static GoogleAnalytics analytics;
    private static Tracker defaultTracker;
    private static SharedPreferences preferences;
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so getDefaultTracker can build the tracker on first use.
        analytics = GoogleAnalytics.getInstance(this);

        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());

        preferences = getSharedPreferences("rt45gfh1", Context.MODE_PRIVATE);
        appContext = getApplicationContext();
        // Created once and shared through the public static apiAccess field.
        apiAccess = new DalvaniaApi();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/iran_sans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        Branch.getAutoInstance(this);

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        Log.v("notification", result.toJSONObject().toString());

                        JSONObject data = result.notification.payload.additionalData;
                        String launchUrl = result.notification.payload.launchURL;


                        // A launch URL wins, so any estate data in the same payload is ignored.
                        if (launchUrl != null) {
                            Intent i = new Intent("android.intent.action.VIEW");
                            i.setData(Uri.parse(launchUrl));
                            // NEW_TASK is needed because the start comes from the application
                            // context rather than an activity; CLEAR_TASK drops the task's
                            // existing screens.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        } else {
                            Intent intent = new Intent(getContext(), IntroActivity.class);
                            // Any additional data switches to the detail screen; optString yields
                            // an empty code when estateId is absent.
                            if (data != null) {

                                intent = new Intent(getContext(), EstateDetailActivity.class);
                                intent.putExtra("code", data.optString("estateId"));
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    }
                }).init();
    }


    /**
     * Synchronized so two first callers cannot each create a tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (defaultTracker == null)
            defaultTracker = analytics.newTracker(R.xml.global_tracker);
        return defaultTracker;
    }




    /**
     * Casts the stored application context back to this class, so it needs onCreate to have run.
     */
    public static void setTrackerAction(String action) {
        ((MyApplication) MyApplication.getContext()).getDefaultTracker()
                .send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction(action)
                        .build());
    }

    // Stores alternating key/value pairs; pairs with a null value are skipped.
    public static void saveLocalData(Object... obj) {
        // Arguments alternate key then value, e.g. ("token", "abc", "seen", true) stores one
        // string and one boolean; an odd count throws on obj[i + 1], which the catch logs, and
        // nothing is committed.
        try {
            SharedPreferences.Editor editor = preferences.edit();
            for (int i = 0; i < obj.length; i += 2) {
                if (obj[i + 1] != null) {
                    String key = obj[i].toString();
                    Object data = obj[i + 1];
                    // Only Boolean and Integer keep their type; anything else, such as a Long, is
                    // stored as its toString text.
                    if (data instanceof Boolean)
                        editor.putBoolean(key, (Boolean) data);
                    else if (data instanceof Integer)
                        editor.putInt(key, (Integer) data);
                    else
                        editor.putString(key, data.toString());
                }
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public static Context getContext() {
        return appContext;
    }


}
