/*
 * Replacement for the support library's ViewCompat (shrunk name "t"): only the call the code makes.
 */
package android.support.v4.view;

import android.view.View;

public class t {

    /** Invalidates the view on the next animation frame. */
    public static void d(View view) {
        view.postInvalidateOnAnimation();
    }
}
