/*
 * Stand-in for the analytics library's tracker (Tracker), not a rebuilt analytics service:
 * it keeps the app name and the current screen and logs each hit it is sent. Nothing leaves the machine.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String appName;
    private String screenName;
    /** The hits sent so far, each with the app name and screen it was sent for. */
    public final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets the app name sent with each hit. */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** Sets the screen that the next hits are for. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit built by {@link HitBuilders.ScreenViewBuilder}. */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("an", appName);
        sent.put("cd", screenName);
        hits.add(sent);
        Log.i("analytics", "hit " + sent);
    }
}
