// Stand-in for Google Maps (Play services): needs Google's services to render; keeps what the app hands it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        // Play services throws here unless the maps library has been initialized; this stub never
        // checks and never reads the resource.
        return new BitmapDescriptor(resourceId);
    }
}
