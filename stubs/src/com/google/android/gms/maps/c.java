/*
 * Stand-in for the map (shrunk name "c"), not a map renderer. Each marker is a row of its icon, title
 * and snippet in the MapView; a tapped row runs the marker-click listener and, unless that consumed
 * the tap, shows the marker's info window under its row, closing the one shown before. A tap on the
 * window runs the info-window-click listener. The camera is kept as a line of text. Inside, a, b, c
 * and d name the adapter and listener types inherited from MapListeners.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class c implements MapListeners {

    private final TextView camera;
    private final LinearLayout rows;
    private final Map<com.google.android.gms.maps.model.c, View> markerRows = new HashMap<>();
    private final Settings settings = new Settings();
    private a adapter;
    private b windowClickListener;
    private c closeListener;
    private d markerClickListener;
    private com.google.android.gms.maps.model.c shownMarker;
    private View window;

    c(TextView camera, LinearLayout rows) {
        this.camera = camera;
        this.rows = rows;
    }

    /** Removes every marker and the shown window. */
    public void a() {
        rows.removeAllViews();
        markerRows.clear();
        shownMarker = null;
    }

    public com.google.android.gms.maps.model.c a(com.google.android.gms.maps.model.d options) {
        final com.google.android.gms.maps.model.c marker = new com.google.android.gms.maps.model.c(this, options);
        TextView row = new TextView(rows.getContext());
        row.setText(options.title + "\n" + options.snippet);
        row.setPadding(16, 16, 16, 16);
        if (options.icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(options.icon.resourceId, 0, 0, 0);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.a(marker)) {
                    showWindow(marker);
                }
            }
        });
        rows.addView(row);
        markerRows.put(marker, row);
        return marker;
    }

    public void a(a adapter) {
        this.adapter = adapter;
    }

    public void a(b listener) {
        windowClickListener = listener;
    }

    public void a(c listener) {
        closeListener = listener;
    }

    public void a(d listener) {
        markerClickListener = listener;
    }

    /** Moves the camera. */
    public void a(com.google.android.gms.maps.a update) {
        camera.setText("Camera: " + update.text);
    }

    /** Animates the camera; a list has no animation, so it moves. */
    public void b(com.google.android.gms.maps.a update) {
        a(update);
    }

    public Settings b() {
        return settings;
    }

    /**
     * Shows the marker's window under its row, built anew from the current adapter (its whole window,
     * else its contents, else title and snippet). Another marker's window closes first.
     */
    public void showWindow(final com.google.android.gms.maps.model.c marker) {
        if (shownMarker != null) {
            rows.removeView(window);
            com.google.android.gms.maps.model.c closed = shownMarker;
            shownMarker = null;
            if (closed != marker && closeListener != null) {
                closeListener.a(closed);
            }
        }
        window = adapter != null ? adapter.a(marker) : null;
        if (window == null && adapter != null) {
            window = adapter.b(marker);
        }
        if (window == null) {
            TextView text = new TextView(rows.getContext());
            text.setText(marker.b() + "\n" + marker.c());
            window = text;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowClickListener != null) {
                    windowClickListener.a(marker);
                }
            }
        });
        rows.addView(window, rows.indexOfChild(markerRows.get(marker)) + 1);
        shownMarker = marker;
    }

    public boolean isWindowShown(com.google.android.gms.maps.model.c marker) {
        return shownMarker == marker;
    }

    /** The map's UI switch that the screen turns off when the device's location is unknown; only kept. */
    public static class Settings {

        private boolean enabled = true;

        public void a(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
