/*
 * Provides a LinearLayout root through ViewBinding; getRoot simply returns the current contents of
 * the public, assignable rootView field.
 */
package app.gallezo.shopapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogPrivacyJuheBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
