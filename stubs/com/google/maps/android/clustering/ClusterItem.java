// Stand-in for android-maps-utils' ClusterItem (the served library needs the real Maps SDK).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
