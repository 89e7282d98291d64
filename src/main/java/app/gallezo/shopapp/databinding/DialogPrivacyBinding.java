/*
 * Exposes a LinearLayout root through ViewBinding; getRoot hands back whatever the public,
 * non-final rootView field currently holds.
 */
package app.gallezo.shopapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPrivacyBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
