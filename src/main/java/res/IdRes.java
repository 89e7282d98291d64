/*
 * The app's R.id values under the name the code reads them by; the build makes R's nested classes
 * open for this.
 */
package res;

public final class IdRes extends app.gallezo.shopapp.R.id {
}
