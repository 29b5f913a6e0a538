// Stand-in for Google Maps (Play services): needs Google's services to render; keeps what the app hands it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The Play services class has no getResourceId; this stub keeps the resource id and loads no
     * image.
     */
    public int getResourceId() {
        return resourceId;
    }
}
