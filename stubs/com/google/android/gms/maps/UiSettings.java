// Stand-in for Google Maps' UiSettings (Play services are not on these machines): it keeps the
// switches; there are no controls to draw.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
