/*
 * Stand-in for the Android support library's Fragment: the platform fragment under the support
 * library's name.
 */
package android.support.v4.app;

/**
 * Unlike the support Fragment, this is a platform android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
