// Stand-in for Google Maps (Play services): needs Google's services to render; keeps what the app hands it.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows an empty frame and hands every caller of getMapAsync the same GoogleMap.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns an empty frame, where the Maps library's fragment shows a map view.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * The callback runs later on the main thread, as with the real map.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public GoogleMap getMap() {
        return map;
    }
}
