/*
 * Binds the recommendation screen's layout: a progress bar, two RecyclerViews (featured and hot)
 * and an empty-state text, all inside a FrameLayout root. inflate builds the tree, optionally
 * attaches it by hand, and calls bind. bind looks up the four children in order and either returns
 * a fully populated binding or throws naming the first missing view.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

public final class FragmentRecommendBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvFeatured;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final TextView tvEmpty;

  public FragmentRecommendBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvFeatured,
      @NonNull RecyclerView rvHot, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvFeatured = rvFeatured;
    this.rvHot = rvHot;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind always receives the layout root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The lookups run in the order progressBar, rvFeatured, rvHot, tvEmpty. Example: if rvHot is
    // missing, the block is left with id equal to R.id.rvHot and tvEmpty is never searched.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvFeatured;
      RecyclerView rvFeatured = ViewBindings.findChildViewById(rootView, id);
      if (rvFeatured == null) {
        break missingId;
      }

      id = R.id.rvHot;
      RecyclerView rvHot = ViewBindings.findChildViewById(rootView, id);
      if (rvHot == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a different root type fails with
      // ClassCastException.
      return new FragmentRecommendBinding((FrameLayout) rootView, progressBar, rvFeatured, rvHot,
          tvEmpty);
    }
    // getResourceName converts the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
