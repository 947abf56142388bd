// Stand-in for Google Maps' Marker (Play services are not on these machines): a position on the
// map and the object it stands for; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final LatLng position;
    private final Object tag;
    private final List<Marker> owner;

    public Marker(LatLng position, Object tag, List<Marker> owner) {
        this.position = position;
        this.tag = tag;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        owner.remove(this);
    }
}
