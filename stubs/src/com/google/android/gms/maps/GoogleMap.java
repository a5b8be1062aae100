/*
 * Stand-in for the map, not a map renderer. Each marker is a row of its icon, title and snippet in
 * the MapView; a tapped row runs the marker-click listener and, unless that consumed the tap, shows
 * the marker's info window under its row, closing the one shown before. A tap on the window runs
 * the info-window-click listener. The camera is kept as a line of text.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class GoogleMap {

    /** Builds a marker's info window: the whole window, else its contents. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Runs when a shown info window is tapped. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /** Runs when a shown info window closes. */
    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    /** Runs when a marker is tapped; true consumes the tap, so no info window is shown. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final TextView camera;
    private final LinearLayout rows;
    private final Map<Marker, View> markerRows = new HashMap<>();
    private final UiSettings settings = new UiSettings();
    private InfoWindowAdapter adapter;
    private OnInfoWindowClickListener windowClickListener;
    private OnInfoWindowCloseListener closeListener;
    private OnMarkerClickListener markerClickListener;
    private Marker shownMarker;
    private View window;

    GoogleMap(TextView camera, LinearLayout rows) {
        this.camera = camera;
        this.rows = rows;
    }

    /** Removes every marker and the shown window. */
    public void clear() {
        rows.removeAllViews();
        markerRows.clear();
        shownMarker = null;
    }

    /**
     * The marker's position is not used; rows keep the order the markers were added in.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        TextView row = new TextView(rows.getContext());
        row.setText(options.title + "\n" + options.snippet);
        row.setPadding(16, 16, 16, 16);
        if (options.icon != null) {
            row.setCompoundDrawablesWithIntrinsicBounds(options.icon.resourceId, 0, 0, 0);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    showWindow(marker);
                }
            }
        });
        rows.addView(row);
        markerRows.put(marker, row);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        windowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        closeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera.setText("Camera: " + update.text);
    }

    /** A list has no animation, so the camera moves. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return settings;
    }

    /**
     * Shows the marker's window under its row, built anew from the current adapter (its whole window,
     * else its contents, else title and snippet). Another marker's window closes first.
     */
    public void showWindow(final Marker marker) {
        if (shownMarker != null) {
            rows.removeView(window);
            Marker closed = shownMarker;
            shownMarker = null;
            if (closed != marker && closeListener != null) {
                closeListener.onInfoWindowClose(closed);
            }
        }
        // Contents are shown bare here, without the default frame the map library puts around
        // them.
        window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null && adapter != null) {
            window = adapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(rows.getContext());
            text.setText(marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        // The window stays a live view whose own click listener is replaced here, whereas the map
        // library draws the window as an image, so views inside it get no clicks.
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowClickListener != null) {
                    windowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        rows.addView(window, rows.indexOfChild(markerRows.get(marker)) + 1);
        shownMarker = marker;
    }

    public boolean isWindowShown(Marker marker) {
        return shownMarker == marker;
    }
}
