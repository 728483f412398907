// Stand-in for Google Play services' Marker (not served by any registry): showing its info
// window asks the map's InfoWindowAdapter for the view; nothing is drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap mMap;
    private final MarkerOptions mOptions;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public String getTitle() {
        return mOptions.title;
    }

    public String getSnippet() {
        return mOptions.snippet;
    }

    public void showInfoWindow() {
        mMap.infoWindowFor(this);
    }
}
