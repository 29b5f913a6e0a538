// Stand-in for Google Maps (Play services): needs Google's services to render; keeps what the app hands it.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    /**
     * Reads through to the options, so later changes to them show here, unlike a Play services
     * marker.
     */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }
}
