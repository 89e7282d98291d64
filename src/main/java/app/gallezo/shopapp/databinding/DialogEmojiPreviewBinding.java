/*
 * Wraps a LinearLayout root for ViewBinding; getRoot returns the current value of the public,
 * assignable rootView field.
 */
package app.gallezo.shopapp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogEmojiPreviewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
