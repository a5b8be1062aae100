/*
 * Replacement for the support library's DrawerLayout: a FrameLayout whose drawer child (layout_gravity
 * start) stays hidden until it is opened, and whose listeners hear it open and close.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    /** Hears the drawer open ({@code a}) and close ({@code b}). */
    public interface Listener {
        void a(View drawerView);

        void b(View drawerView);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = drawer();
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity
                    & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            if (gravity == Gravity.START || gravity == Gravity.LEFT) {
                return child;
            }
        }
        return null;
    }

    public void a(Listener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen() {
        View drawer = drawer();
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer() {
        show(true);
    }

    /** Closes the drawer. */
    public void b() {
        show(false);
    }

    private void show(boolean open) {
        View drawer = drawer();
        if (drawer == null || isDrawerOpen() == open) {
            return;
        }
        drawer.setVisibility(open ? VISIBLE : GONE);
        for (Listener listener : new ArrayList<>(listeners)) {
            if (open) {
                listener.a(drawer);
            } else {
                listener.b(drawer);
            }
        }
    }
}
