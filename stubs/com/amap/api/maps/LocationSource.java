package com.amap.api.maps;

import android.location.Location;

/** Stand-in for AMap's LocationSource (not served): what feeds the map the user's own position once my-location is on. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /** Takes a new own position for the map. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
