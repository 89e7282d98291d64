/*
 * Binds the material item layout, a FrameLayout holding an ImageView and a selection indicator
 * view. The binding is made either by inflating the layout through inflate or by wrapping an
 * existing view through bind.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

public final class ItemMaterialBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivMaterial;

  @NonNull
  public final View selectedIndicator;

  public ItemMaterialBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMaterial,
      @NonNull View selectedIndicator) {
    this.rootView = rootView;
    this.ivMaterial = ivMaterial;
    this.selectedIndicator = selectedIndicator;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ItemMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that parent only supplies layout params, then adds the
    // view itself when asked. Passing attachToParent true needs a non-null parent, and bind runs
    // after the add.
    View root = inflater.inflate(R.layout.item_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaterialBinding bind(@NonNull View rootView) {
    // Looks up ivMaterial, then selectedIndicator. If either is absent, the ID of the first absent
    // one is reported, and the root is cast to FrameLayout only once both are found.
    int id;
    missingId: {
      id = R.id.ivMaterial;
      ImageView ivMaterial = ViewBindings.findChildViewById(rootView, id);
      if (ivMaterial == null) {
        break missingId;
      }

      id = R.id.selectedIndicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      return new ItemMaterialBinding((FrameLayout) rootView, ivMaterial, selectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
