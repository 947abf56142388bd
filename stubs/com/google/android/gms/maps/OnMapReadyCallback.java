// Stand-in for Google Maps' OnMapReadyCallback (Play services are not on these machines).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
