/*
 * Wraps a FrameLayout root for ViewBinding; getRoot returns the value currently stored in the
 * public, non-final rootView field.
 */
package app.gallezo.shopapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentCreateBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
