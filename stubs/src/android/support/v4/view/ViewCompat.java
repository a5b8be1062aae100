/*
 * Replacement for the support library's ViewCompat: only the call the code makes.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    /** Invalidates the view on the next animation frame. */
    public static void postInvalidateOnAnimation(View view) {
        // No fallback for releases before Android 4.1, unlike the library.
        view.postInvalidateOnAnimation();
    }
}
