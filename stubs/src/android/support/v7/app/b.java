/*
 * Replacement for the support library's drawer toggle (shrunk name "b"): the up button shows the
 * drawer indicator and opens and closes the drawer.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class b implements DrawerLayout.Listener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private boolean indicator;

    public b(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    /** The drawer opened. */
    @Override
    public void a(View drawerView) {
    }

    /** The drawer closed. */
    @Override
    public void b(View drawerView) {
    }

    public void a(Configuration newConfig) {
        a();
    }

    /** Shows the drawer indicator on the up button. */
    public void a(boolean enabled) {
        indicator = enabled;
        a();
    }

    /** Opens or closes the drawer for the home item. */
    public boolean a(MenuItem item) {
        if (!indicator || item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.b();
        } else {
            drawerLayout.openDrawer();
        }
        return true;
    }

    /** Brings the up button in step with the indicator. */
    public void a() {
        ActionBar bar = activity.getActionBar();
        if (bar == null) {
            return;
        }
        if (indicator) {
            bar.setHomeAsUpIndicator(android.R.drawable.ic_menu_sort_by_size);
            bar.setDisplayHomeAsUpEnabled(true);
        } else {
            bar.setHomeAsUpIndicator(null);
        }
    }
}
