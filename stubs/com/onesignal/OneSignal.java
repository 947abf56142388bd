// Stand-in for OneSignal push (OneSignal's push service can't be reached from these machines).
// The device's push id is made once and kept; handleNotificationOpened is where the push service
// hands an opened notification's payload to the registered handler, as a device would.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    private static Context appContext;
    private static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            notificationOpenedHandler = handler;
        }
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        SharedPreferences preferences = appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("userId", userId).commit();
        }
        handler.idsAvailable(userId, null);
    }

    public static void handleNotificationOpened(JSONObject payload) {
        if (notificationOpenedHandler != null)
            notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult(payload));
    }
}
