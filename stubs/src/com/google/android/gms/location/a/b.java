/*
 * Stand-in for a location library client (shrunk name "a.b"); the station screen calls nothing on it.
 */
package com.google.android.gms.location.a;

public class b {
}
