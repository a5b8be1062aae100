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

    /** The adapter: counts the items, creates a row and binds it. */
    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    /** A row's holder. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private LinearLayoutManager layoutManager;
    private DividerItemDecoration divider;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Rows are not animated. */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    /** Adds the divider between rows. */
    public void addItemDecoration(DividerItemDecoration divider) {
        this.divider = divider;
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        LinearLayout rows = new LinearLayout(getContext());
        // Throws without a layout manager set first; the support class then just lays nothing out.
        rows.setOrientation(layoutManager.orientation);
        if (divider != null) {
            rows.setDividerDrawable(divider.drawable);
            rows.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // Every row is created and bound once, up front, with view type 0, where the support
            // class creates only the rows in view and reuses them.
            ViewHolder holder = adapter.onCreateViewHolder(rows, 0);
            adapter.onBindViewHolder(holder, layoutManager.reverse ? count - 1 - i : i);
            rows.addView(holder.itemView);
        }
        FrameLayout scroller = layoutManager.orientation == LinearLayoutManager.VERTICAL
                ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        scroller.addView(rows);
        addView(scroller);
    }
}
