/*
 * The app's R.drawable values under the name the code reads them by; the build makes R's nested classes
 * open for this.
 */
package res;

public final class DrawableRes extends app.gallezo.shopapp.R.drawable {
}
