/*
 * Exposes a FrameLayout root through ViewBinding; getRoot returns whatever value the public,
 * assignable rootView field holds.
 */
package app.gallezo.shopapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
