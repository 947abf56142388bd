// Stand-in for Google Places' Place (Play services are not on these machines).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    String getId();

    CharSequence getName();

    LatLng getLatLng();
}
