/*
 * Replacement for the support library's RecyclerView: setAdapter creates and binds one row per item,
 * laid out in the layout manager's orientation with the divider between rows, in a scroll view.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {

    /** The adapter: {@code a()} counts the items, {@code b} creates a row and {@code a(x, int)} binds it. */
    public abstract static class a_2 {
        public abstract int a();

        public abstract x b(ViewGroup parent, int viewType);

        public abstract void a(x holder, int position);
    }

    /** A row's holder; {@code a} is the row's view. */
    public abstract static class x {
        public final View a;

        public x(View itemView) {
            a = itemView;
        }
    }

    private LinearLayoutManager layoutManager;
    private ak divider;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Rows are not animated. */
    public void setItemAnimator(aj animator) {
    }

    /** Adds the divider between rows. */
    public void a(ak divider) {
        this.divider = divider;
    }

    public void setAdapter(a_2 adapter) {
        removeAllViews();
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(layoutManager.orientation);
        if (divider != null) {
            rows.setDividerDrawable(divider.drawable);
            rows.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        int count = adapter.a();
        for (int i = 0; i < count; i++) {
            x holder = adapter.b(rows, 0);
            adapter.a(holder, layoutManager.reverse ? count - 1 - i : i);
            rows.addView(holder.a);
        }
        FrameLayout scroller = layoutManager.orientation == LinearLayoutManager.VERTICAL
                ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        scroller.addView(rows);
        addView(scroller);
    }
}
