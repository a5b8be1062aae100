/*
 * Replacement for the support library's divider decoration: the theme's list
 * divider, which RecyclerView draws between rows.
 */
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class DividerItemDecoration {

    final Drawable drawable;

    /**
     * The orientation is ignored; the support class draws dividers along it.
     */
    public DividerItemDecoration(Context context, int orientation) {
        TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        drawable = attributes.getDrawable(0);
        attributes.recycle();
    }
}
