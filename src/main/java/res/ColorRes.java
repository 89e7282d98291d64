/*
 * The app's R.color values under the name the code reads them by; the build makes R's nested classes
 * open for this.
 */
package res;

public final class ColorRes extends app.gallezo.shopapp.R.color {
}
