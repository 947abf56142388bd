// Stand-in for OneSignal's OSNotificationPayload (OneSignal's push service can't be reached from these machines).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
    public String launchURL;
}
