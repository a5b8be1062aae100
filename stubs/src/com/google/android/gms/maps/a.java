/*
 * Stand-in for the map library's camera update (shrunk name "a"): no camera, only its description.
 */
package com.google.android.gms.maps;

public class a {

    final String text;

    a(String text) {
        this.text = text;
    }
}
