/*
 * Binds the long-image screen's layout to typed view references. inflate builds the view tree from
 * the layout resource, then bind looks up nine child views by id and passes them, with the root,
 * to the constructor. If any lookup fails, bind throws instead of returning a partial binding, so
 * every field of a returned instance is set. The root must be a FrameLayout, because bind casts it
 * without checking.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

/**
 * All fields are final and set once in the constructor, so callers read views straight from the
 * fields for the binding's whole life.
 */
public final class ActivityLongImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnAddMore;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnStitch;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final RecyclerView rvPreview;

  @NonNull
  public final TextView tvImageCount;

  public ActivityLongImageBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAddMore,
      @NonNull ImageView btnBack, @NonNull ImageView btnSave, @NonNull TextView btnShare,
      @NonNull TextView btnStitch, @NonNull LinearLayout emptyState,
      @NonNull FrameLayout loadingOverlay, @NonNull RecyclerView rvPreview,
      @NonNull TextView tvImageCount) {
    this.rootView = rootView;
    this.btnAddMore = btnAddMore;
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.btnStitch = btnStitch;
    this.emptyState = emptyState;
    this.loadingOverlay = loadingOverlay;
    this.rvPreview = rvPreview;
    this.tvImageCount = tvImageCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLongImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root's layout params are not built for any container
    // and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLongImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the attach is done by hand below. This way
    // bind always gets the layout's own root rather than the parent, which inflate returns when it
    // attaches itself. parent is still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.activity_long_image, parent, false);
    // attachToParent true needs a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLongImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block is left on the first missing view, with id still holding that view's id.
    // Example: if btnAddMore and btnBack are found but btnSave is not, the block is left with id
    // equal to R.id.btnSave, and later views are never looked up.
    missingId: {
      id = R.id.btnAddMore;
      TextView btnAddMore = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMore == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnStitch;
      TextView btnStitch = ViewBindings.findChildViewById(rootView, id);
      if (btnStitch == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.rvPreview;
      RecyclerView rvPreview = ViewBindings.findChildViewById(rootView, id);
      if (rvPreview == null) {
        break missingId;
      }

      id = R.id.tvImageCount;
      TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCount == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLongImageBinding((FrameLayout) rootView, btnAddMore, btnBack, btnSave,
          btnShare, btnStitch, emptyState, loadingOverlay, rvPreview, tvImageCount);
    }
    // Only reached after a failed lookup; getResourceName turns the numeric id into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
