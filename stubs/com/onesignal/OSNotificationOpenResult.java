// Stand-in for OneSignal's OSNotificationOpenResult (OneSignal's push service can't be reached from
// these machines): made from the payload that the push service delivered.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
    private final JSONObject json;

    OSNotificationOpenResult(JSONObject payload) {
        json = payload;
        notification.payload.additionalData = payload.optJSONObject("additionalData");
        notification.payload.launchURL = payload.optString("launchURL", null);
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject().put("notification", new JSONObject().put("payload", json));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
