/*
 * Stand-in for a places library's place detection client; the station screen calls nothing on it.
 */
package com.google.android.gms.location.places;

public class PlaceDetectionClient {
}
