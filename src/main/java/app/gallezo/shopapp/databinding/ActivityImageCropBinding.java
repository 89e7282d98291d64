/*
 * Holds the FrameLayout root of the image crop layout and returns it through getRoot for
 * ViewBinding.
 */
package app.gallezo.shopapp.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityImageCropBinding implements ViewBinding{

  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
