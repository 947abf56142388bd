// Stand-in for Google Places' PlaceAutocomplete (Play services are not on these machines). The
// picker's intent carries the mode and the bounds bias; a picker answers with the place (or the
// error message) in extras of its result intent, which getPlace and getStatus read.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class PlaceAutocomplete {
    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");

        public IntentBuilder(int mode) {
            intent.putExtra("mode", mode);
        }

        public IntentBuilder setBoundsBias(LatLngBounds bounds) {
            intent.putExtra("bounds", new double[]{bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude});
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent);
        }
    }

    public static Place getPlace(Context context, final Intent data) {
        return new Place() {
            @Override
            public String getId() {
                return data.getStringExtra("place_id");
            }

            @Override
            public CharSequence getName() {
                return data.getStringExtra("place_name");
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(data.getDoubleExtra("place_lat", 0), data.getDoubleExtra("place_lng", 0));
            }
        };
    }

    public static Status getStatus(Context context, Intent data) {
        return new Status(data.getStringExtra("status_message"));
    }
}
