package com.dalvania.android.model;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * A feature of one estate: the key is its title and the value its state.
 */
public class DetailHouseFeature {
    private String title;
    private String state;

    public DetailHouseFeature(Map.Entry<String, JsonElement> entry) {
        this.title = entry.getKey();
        this.state = entry.getValue().getAsString();
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }
}
