package com.amap.api.maps.model;

import java.util.function.Consumer;

/**
 * Stand-in for AMap's Marker (not served): an image at a position on the map; moving it redraws the map, removing
 * it takes it off the map.
 */
public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final Runnable onChange;
    private final Consumer<Marker> onRemove;

    public Marker(MarkerOptions options, Runnable onChange, Consumer<Marker> onRemove) {
        this.position = options.position;
        this.icon = options.icon;
        this.onChange = onChange;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        onRemove.accept(this);
    }
}
