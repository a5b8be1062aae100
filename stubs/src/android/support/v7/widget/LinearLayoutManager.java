/*
 * Replacement for the support library's LinearLayoutManager: the orientation and order RecyclerView
 * lays its rows out in.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Only holds settings; the support class does the layout itself.
 */
public class LinearLayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    final int orientation;
    final boolean reverse;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }
}
