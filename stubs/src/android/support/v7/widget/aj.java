/*
 * Replacement for the support library's item animator (shrunk name "aj"): RecyclerView's rows are not
 * animated, so it holds nothing.
 */
package android.support.v7.widget;

public class aj {
}
