package com.dalvania.android.model;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * A feature from the settings: the key is its id and the value its title. The check mark is the
 * filter panel's choice.
 */
public class HouseFeature {
    private String id;
    private String title;
    private boolean check;

    public HouseFeature(Map.Entry<String, JsonElement> entry) {
        this.id = entry.getKey();
        this.title = entry.getValue().getAsString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
