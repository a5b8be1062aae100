/*
 * Replacement for the support library's ContextCompat (shrunk name "a_2"): only the calls the code makes.
 */
package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    /** Checks a permission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Drawable a(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }
}
