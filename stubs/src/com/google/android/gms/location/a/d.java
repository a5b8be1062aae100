/*
 * Stand-in for a location library client (shrunk name "a.d"); the station screen calls nothing on it.
 */
package com.google.android.gms.location.a;

public class d {
}
