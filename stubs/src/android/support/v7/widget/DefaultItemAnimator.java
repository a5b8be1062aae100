/*
 * Replacement for the support library's default item animator: RecyclerView's rows are not
 * animated, so it holds nothing.
 */
package android.support.v7.widget;

/**
 * Empty; the support class animates row changes.
 */
public class DefaultItemAnimator {
}
