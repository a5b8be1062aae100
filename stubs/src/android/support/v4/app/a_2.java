/*
 * Replacement for the support library's ActivityCompat (shrunk name "a_2"): only the call the code makes.
 */
package android.support.v4.app;

import android.app.Activity;

public class a_2 extends android.support.v4.a.a_2 {

    /** Requests the permissions. */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
