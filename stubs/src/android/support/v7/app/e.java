/*
 * Replacement for the support library's activity base (shrunk name "e") on the platform Activity:
 * the toolbar as action bar, the action bar's switches, the up button and the fragment manager.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.support.v4.app.g;
import android.view.MenuItem;
import android.widget.Toolbar;

public class e extends Activity {

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public Bar g() {
        return new Bar(getActionBar());
    }

    /** Runs on the up button; screens override it. */
    public boolean h() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUp() {
        return h();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == android.R.id.home ? h() : super.onOptionsItemSelected(item);
    }

    public Fragments f() {
        return new Fragments();
    }

    /** The action bar's switches. */
    public static class Bar {

        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        /** Shows home as up. */
        public void a(boolean show) {
            bar.setDisplayHomeAsUpEnabled(show);
        }

        /** Enables the home button. */
        public void b(boolean enabled) {
            bar.setHomeButtonEnabled(enabled);
        }

        /** Shows the title. */
        public void c(boolean show) {
            bar.setDisplayShowTitleEnabled(show);
        }
    }

    /** The fragment manager. */
    public class Fragments {

        /** Begins a transaction. */
        public Transaction a() {
            return new Transaction(getFragmentManager().beginTransaction());
        }
    }

    /** A fragment transaction. */
    public static class Transaction {

        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        /** Replaces the fragment in the container. */
        public Transaction a(int containerId, g fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        /** Runs the task once the transaction is committed. */
        public Transaction a(Runnable task) {
            transaction.runOnCommit(task);
            return this;
        }

        public int c() {
            return transaction.commit();
        }
    }
}
