/*
 * Replacement for the support library's ContextCompat: only the calls the code makes.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Calls the Android 6.0 and 5.0 platform methods directly, while the library also serves older
 * releases.
 */
public class ContextCompat {

    /** Checks a permission. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }
}
