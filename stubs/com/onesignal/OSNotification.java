// Stand-in for OneSignal's OSNotification (OneSignal's push service can't be reached from these machines).
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
