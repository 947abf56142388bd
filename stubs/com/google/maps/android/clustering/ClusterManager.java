// Stand-in for android-maps-utils' ClusterManager (the served library needs the real Maps SDK).
// It holds the items, groups those that fall in one 100 dp square of the map at the camera's zoom,
// has its renderer put the markers, and hands marker clicks to the cluster and item listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike android-maps-utils, which clusters on a background task and groups each item with its
 * neighbours within 100 dp, this stub clusters at once on the calling thread in a fixed grid of
 * 100 dp cells at the camera's zoom (about 0.137 degrees at zoom 10). Close items across a cell
 * edge stay apart, and each cluster sits at its items' mean.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.render(new ArrayList<Cluster<T>>());
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    public void cluster() {
        double cell = 100 * 360 / (256 * Math.pow(2, map.getCameraPosition().zoom));
        Map<String, StaticCluster> clusters = new LinkedHashMap<>();
        for (T item : items) {
            String key = Math.floor(item.getPosition().latitude / cell) + ":" + Math.floor(item.getPosition().longitude / cell);
            if (!clusters.containsKey(key))
                clusters.put(key, new StaticCluster());
            clusters.get(key).items.add(item);
        }
        renderer.render(new ArrayList<Cluster<T>>(clusters.values()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        if (marker.getTag() instanceof Cluster)
            return clusterClickListener != null && clusterClickListener.onClusterClick((Cluster<T>) marker.getTag());
        return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick((T) marker.getTag());
    }

    private class StaticCluster implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double latitude = 0, longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude / items.size();
                longitude += item.getPosition().longitude / items.size();
            }
            return new LatLng(latitude, longitude);
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
