/*
 * Stand-in for the analytics library's hit builders (shrunk name "e"); only the screen-view builder
 * "c" is called. Not a rebuilt analytics service.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {

    /** Screen-view hit builder. */
    public static class c {

        private final Map<String, String> hit = new HashMap<>();

        /** Marks the hit as a screen view. */
        public c a() {
            hit.put("t", "screenview");
            return this;
        }

        /** Builds the hit's parameter map. */
        public Map<String, String> b() {
            return new HashMap<>(hit);
        }
    }
}
