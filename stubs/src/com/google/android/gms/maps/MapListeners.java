/*
 * Part of the map stand-in (see c): the info-window adapter and the listener types the map takes.
 * They sit here and c inherits them, because Java forbids a nested type named like its class ("c.c").
 */
package com.google.android.gms.maps;

import android.view.View;

public interface MapListeners {

    /** Builds a marker's info window: a(marker) the whole window, else b(marker) its contents. */
    interface a {
        View a(com.google.android.gms.maps.model.c marker);

        View b(com.google.android.gms.maps.model.c marker);
    }

    /** Runs when a shown info window is tapped. */
    interface b {
        void a(com.google.android.gms.maps.model.c marker);
    }

    /** Runs when a shown info window closes. */
    interface c {
        void a(com.google.android.gms.maps.model.c marker);
    }

    /** Runs when a marker is tapped; true consumes the tap, so no info window is shown. */
    interface d {
        boolean a(com.google.android.gms.maps.model.c marker);
    }
}
