// Stand-in for Google Analytics' Tracker (Play services are not on these machines): a sent hit is
// logged under the tag GAv4 instead of being uploaded.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", trackingId + " " + params);
    }
}
