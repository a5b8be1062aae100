/*
 * Stand-in for the location library's client factory (shrunk name "a.e"): the station screen creates
 * the two clients and keeps them, calling nothing on them.
 */
package com.google.android.gms.location.a;

import android.content.Context;

public class e {

    public static d a(Context context, Object options) {
        return new d();
    }

    public static b b(Context context, Object options) {
        return new b();
    }
}
