/*
 * Binds a layout whose only required view is its FrameLayout root, so bind does no child lookups
 * and just wraps the root after a null check. inflate attaches to the parent by hand when asked,
 * then passes the layout's own root to bind.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.gallezo.shopapp.R;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FragmentMainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout root; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Enforces the @NonNull contract at run time, so a null root fails here with a
    // NullPointerException naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentMainBinding((FrameLayout) rootView);
  }
}
