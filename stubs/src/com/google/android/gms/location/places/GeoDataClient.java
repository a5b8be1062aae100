/*
 * Stand-in for a places library's geo data client; the station screen calls nothing on it.
 */
package com.google.android.gms.location.places;

public class GeoDataClient {
}
