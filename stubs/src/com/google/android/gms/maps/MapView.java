/*
 * Stand-in for the map library's map view, not a map renderer: a scrolling list with the camera as a
 * line of text on top and, below it, the markers of its map (see GoogleMap) as rows.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Extends ScrollView, where the map library's MapView is a FrameLayout.
 */
public class MapView extends ScrollView {

    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView camera = new TextView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        list.addView(camera);
        list.addView(rows);
        addView(list);
        map = new GoogleMap(camera, rows);
    }

    // The lifecycle calls: a list has nothing to create, resume, pause, free or trim.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Hands the map to the callback from the main thread's queue, once the caller has returned. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
