/*
 * The app's R.layout values under the name the code reads them by; the build makes R's nested classes
 * open for this.
 */
package res;

public final class LayoutRes extends app.gallezo.shopapp.R.layout {
}
