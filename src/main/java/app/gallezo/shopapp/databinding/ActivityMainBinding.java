/*
 * Binds the main screen's layout to typed views: a fragmentContainer plus three parallel tab
 * groups (create, mine, recommend). Each group is a LinearLayout, an ImageView and a plain View.
 * inflate builds the tree without letting the inflater attach it, optionally adds it to the parent
 * by hand, and then calls bind. bind resolves all ten child views in a fixed order and throws on
 * the first one that is absent, so a returned binding never holds a null field.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

/**
 * Holds final references only; nothing in the class changes which view a field points to after
 * construction.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The three bg views are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View bgCreate;

  @NonNull
  public final View bgMine;

  @NonNull
  public final View bgRecommend;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivRecommend;

  @NonNull
  public final LinearLayout tabCreate;

  @NonNull
  public final LinearLayout tabMine;

  @NonNull
  public final LinearLayout tabRecommend;

  public ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull View bgCreate,
      @NonNull View bgMine, @NonNull View bgRecommend, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView ivCreate, @NonNull ImageView ivMine, @NonNull ImageView ivRecommend,
      @NonNull LinearLayout tabCreate, @NonNull LinearLayout tabMine,
      @NonNull LinearLayout tabRecommend) {
    this.rootView = rootView;
    this.bgCreate = bgCreate;
    this.bgMine = bgMine;
    this.bgRecommend = bgRecommend;
    this.fragmentContainer = fragmentContainer;
    this.ivCreate = ivCreate;
    this.ivMine = ivMine;
    this.ivRecommend = ivRecommend;
    this.tabCreate = tabCreate;
    this.tabMine = tabMine;
    this.tabRecommend = tabRecommend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach; the caller attaches the returned root, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so that the returned view is always the layout
    // root, which bind requires.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in declaration order, and each one overwrites id before searching. When the
    // block is left early, id names exactly the view that failed. Example: if all three bg views
    // exist but fragmentContainer does not, the error names fragmentContainer.
    missingId: {
      id = R.id.bgCreate;
      View bgCreate = ViewBindings.findChildViewById(rootView, id);
      if (bgCreate == null) {
        break missingId;
      }

      id = R.id.bgMine;
      View bgMine = ViewBindings.findChildViewById(rootView, id);
      if (bgMine == null) {
        break missingId;
      }

      id = R.id.bgRecommend;
      View bgRecommend = ViewBindings.findChildViewById(rootView, id);
      if (bgRecommend == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivCreate;
      ImageView ivCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.ivRecommend;
      ImageView ivRecommend = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommend == null) {
        break missingId;
      }

      id = R.id.tabCreate;
      LinearLayout tabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tabCreate == null) {
        break missingId;
      }

      id = R.id.tabMine;
      LinearLayout tabMine = ViewBindings.findChildViewById(rootView, id);
      if (tabMine == null) {
        break missingId;
      }

      id = R.id.tabRecommend;
      LinearLayout tabRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tabRecommend == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check; a layout with another root type fails
      // here with ClassCastException.
      return new ActivityMainBinding((FrameLayout) rootView, bgCreate, bgMine, bgRecommend,
          fragmentContainer, ivCreate, ivMine, ivRecommend, tabCreate, tabMine, tabRecommend);
    }
    // Reached only by breaking out of the block above; the id becomes a readable resource name in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
