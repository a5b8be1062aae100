/*
 * Replacement for the support library's drawer toggle: the up button shows the
 * drawer indicator and opens and closes the drawer.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private boolean indicator;

    /**
     * Both description ids are ignored here; the support class uses them to describe the up
     * button.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    /**
     * Empty here; the support class turns its indicator to the open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /** Shows the drawer indicator on the up button. */
    public void setDrawerIndicatorEnabled(boolean enabled) {
        indicator = enabled;
        syncState();
    }

    /** Opens or closes the drawer for the home item. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!indicator || item == null || item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer();
        }
        return true;
    }

    /** Brings the up button in step with the indicator. */
    public void syncState() {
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
