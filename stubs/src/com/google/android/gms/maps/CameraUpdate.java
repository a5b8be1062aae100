/*
 * Stand-in for the map library's camera update: no camera, only its description.
 */
package com.google.android.gms.maps;

public class CameraUpdate {

    final String text;

    CameraUpdate(String text) {
        this.text = text;
    }
}
