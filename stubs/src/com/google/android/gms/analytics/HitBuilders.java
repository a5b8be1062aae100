/*
 * Stand-in for the analytics library's hit builders; only the screen-view builder is called.
 * Not a rebuilt analytics service.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Screen-view hit builder. */
    public static class ScreenViewBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("t", "screenview");
        }

        /** Starts a new session with the hit. */
        public ScreenViewBuilder setNewSession() {
            hit.put("sc", "start");
            return this;
        }

        /** Builds the hit's parameter map. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
