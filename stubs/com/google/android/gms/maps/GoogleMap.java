// Stand-in for Google Maps' GoogleMap (Play services are not on these machines). It keeps the
// camera, the listeners and the markers, and draws nothing; an animated move starts at once and
// lands when its time has passed. The visible region is worked out from the camera and the view's
// size in Web Mercator, where the world is 256 dp wide at zoom 0.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private float minZoom;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public void setMinZoomPreference(float minZoom) {
        this.minZoom = minZoom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        land(update);
        moveStarted();
    }

    /**
     * The camera starts moving at once and lands on the update when the duration has passed.
     */
    public void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                moveStarted();
            }
        });
        // Unlike the real map, a later move or animation does not cancel this one, so onCancel is
        // never called and each pending update still lands when its time is up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                land(update);
                if (callback != null)
                    callback.onFinish();
            }
        }, durationMs);
    }

    private void land(CameraUpdate update) {
        LatLng target = update.target;
        double zoom = update.zoom;
        // The real map throws IllegalStateException for bounds before the view is laid out; here
        // width() and height() fall back to the screen's size.
        if (update.bounds != null) {
            double west = x(update.bounds.southwest.longitude), east = x(update.bounds.northeast.longitude);
            double north = y(update.bounds.northeast.latitude), south = y(update.bounds.southwest.latitude);
            double padding = 2 * update.padding / density();
            target = new LatLng(latitude((north + south) / 2), longitude((west + east) / 2));
            zoom = Math.log(Math.min((width() - padding) / (east - west), (height() - padding) / (south - north)) / 256)
                    / Math.log(2);
        }
        camera = new CameraPosition(target, (float) Math.max(zoom, minZoom));
    }

    private void moveStarted() {
        if (cameraMoveStartedListener != null)
            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public Projection getProjection() {
        double scale = 256 * Math.pow(2, camera.zoom);
        double x = x(camera.target.longitude), y = y(camera.target.latitude);
        double halfWidth = width() / 2 / scale, halfHeight = height() / 2 / scale;
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(latitude(y + halfHeight), longitude(x - halfWidth)),
                new LatLng(latitude(y - halfHeight), longitude(x + halfWidth)))));
    }

    public void clear() {
        markers.clear();
    }

    /**
     * Puts a marker for the clustering stand-in; the tag is the cluster or item it stands for.
     */
    public Marker addMarker(LatLng position, Object tag) {
        // Maps' GoogleMap.addMarker takes MarkerOptions, and the real map has no getMarkers,
        // clickMarker or clickMyLocationButton; these let code add and tap markers directly.
        Marker marker = new Marker(position, tag, markers);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /**
     * A tap on a marker, handed to the marker-click listener as the real map does.
     */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /**
     * A tap on the my-location button, which shows only while the layer and the button are on.
     */
    public boolean clickMyLocationButton() {
        return myLocationEnabled && uiSettings.isMyLocationButtonEnabled()
                && myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick();
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private double width() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return (view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels) / metrics.density;
    }

    private double height() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return (view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels) / metrics.density;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
