// Stand-in for android-maps-utils' DefaultClusterRenderer (the served library needs the real Maps
// SDK). A group of at least the minimum cluster size gets one cluster marker, a smaller one a
// marker for each item; nothing is drawn.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();
    private int minClusterSize = 4;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    public void setMinClusterSize(int minClusterSize) {
        this.minClusterSize = minClusterSize;
    }

    public void render(List<Cluster<T>> clusters) {
        for (Marker marker : markers)
            marker.remove();
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            if (cluster.getSize() >= minClusterSize)
                markers.add(map.addMarker(cluster.getPosition(), cluster));
            else
                for (T item : cluster.getItems())
                    markers.add(map.addMarker(item.getPosition(), item));
        }
    }
}
