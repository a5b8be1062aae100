/*
 * Stand-in for the location services' entry point (shrunk name "f"): hands out the device-location client.
 */
package com.google.android.gms.location;

import android.content.Context;

public class f {

    public static b a(Context context) {
        return new b(context);
    }
}
