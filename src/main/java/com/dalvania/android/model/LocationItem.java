/*
 * Wraps one JSON object from a search result as an item for the map clustering library, which asks
 * each item for its position. The position is read once in the constructor; every other getter
 * reads its key from the kept object on each call.
 */
package com.dalvania.android.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One estate of a search result, placed on the map at y (latitude) and x (longitude).
 */
public class LocationItem implements ClusterItem {
    private JsonObject data;
    private LatLng position;

    public LocationItem(JsonObject data) {
        this.data = data;
        // Computed once so repeated getPosition calls during clustering don't reparse; a missing y
        // or x makes the constructor throw.
        this.position = new LatLng(data.get("y").getAsDouble(), data.get("x").getAsDouble());
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    private String get(String key) {
        // A missing key makes data.get return null and this call throw NullPointerException.
        return data.get(key).getAsString();
    }

    public String getCode() {
        return get("code");
    }

    public String getMainImage() {
        return get("main_image");
    }

    public String getUpdate_time() {
        return get("update_time");
    }

    public String getDeal_type() {
        return get("deal_type");
    }

    public String getEstate_type() {
        return get("estate_type");
    }

    public String getPrice() {
        return get("price");
    }

    public String getPrice_rent() {
        return get("price_rent");
    }

    public String getFoundation() {
        return get("foundation");
    }

    public String getEstate_age() {
        return get("estate_age");
    }
}
