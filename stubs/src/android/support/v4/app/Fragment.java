/*
 * Replacement for the support library's Fragment: the platform Fragment, whose callbacks and calls
 * the screens use under the same names.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
