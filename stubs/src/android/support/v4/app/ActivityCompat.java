/*
 * Replacement for the support library's ActivityCompat: only the call the code makes beside ContextCompat's.
 */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    /** Requests the permissions. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the Android 6.0 method straight away, without the library's handling of older
        // releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
