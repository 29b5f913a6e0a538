// Stand-in for Google Maps (Play services): needs Google's services to render; keeps what the app hands it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
