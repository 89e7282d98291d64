/*
 * Holds the LinearLayout root of the customer service layout and returns it through getRoot for
 * ViewBinding.
 */
package app.gallezo.shopapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCustomerServiceBinding implements ViewBinding{

  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
