/*
 * The app's R.style values under the name the code reads them by; the build makes R's nested classes
 * open for this.
 */
package res;

public final class StyleRes extends app.gallezo.shopapp.R.style {
}
