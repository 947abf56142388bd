/*
 * Checks whether the GPS provider is on and, only when it is off, shows a dialog whose OK button
 * opens the system location settings. Nothing is reported back, so a caller has to check again
 * when the user returns.
 */
package com.dalvania.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.dalvania.android.R;

public class LocationUtils {

    /**
     * When GPS is off, asks the user to turn it on and opens the location settings.
     */
    public static void checkGPSProvider(final Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gps_off)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the settings screen from the given activity; the cancel button
                        // only dismisses the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
