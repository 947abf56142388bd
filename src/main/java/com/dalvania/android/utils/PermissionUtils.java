/*
 * Requests one runtime permission, showing an explanation dialog first when Android says one is
 * due, and reads the outcome from the arrays the permission callback delivers. Every request path
 * uses the same request code, so the result comes back to the activity's
 * onRequestPermissionsResult.
 */
package com.dalvania.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.dalvania.android.R;

public class PermissionUtils {

    /**
     * Asks for the permission. When the user refused it before, a dialog first says why it is
     * needed; cancelling that dialog finishes the activity if finishActivity is set.
     */
    public static void requestPermission(final Activity activity, final int requestCode,
                                         final String permission, final boolean finishActivity) {
        // shouldShowRequestPermissionRationale is false on the first request and after the user
        // chose not to be asked again, so those cases go straight to the system prompt.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            return;
        }
        // The message is the location text whatever permission is passed.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.location_permission)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (finishActivity)
                            activity.finish();
                    }
                })
                .show();
    }

    /**
     * Matches by index: arrays {CAMERA, FINE_LOCATION} and {GRANTED, DENIED} give false for
     * FINE_LOCATION; a permission not listed also gives false.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        for (int i = 0; i < grantPermissions.length; i++)
            if (permission.equals(grantPermissions[i]))
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
        return false;
    }
}
