/*
 * Binds the adjust panel layout: a FrameLayout root holding an overlay view, a LinearLayout panel,
 * three SeekBars for opacity, rotation and scale, the TextViews beside them, and a close TextView.
 * Callers pass an already inflated view to bind. bind looks up each child by ID in a fixed order
 * and either returns a binding holding every reference or throws, naming the first ID it could not
 * find. The binding only stores references and sets no values or listeners.
 */
package app.gallezo.shopapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

public final class IncludeCreatePanelAdjustBinding implements ViewBinding {
  /**
   * When the binding is built through bind, rootView and root hold the same FrameLayout, because
   * bind passes the cast argument as both.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnCloseAdjust;

  @NonNull
  public final TextView opacityValue;

  @NonNull
  public final LinearLayout panelAdjust;

  @NonNull
  public final View panelAdjustOverlay;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView rotationValue;

  @NonNull
  public final TextView scaleValue;

  @NonNull
  public final SeekBar sliderOpacity;

  @NonNull
  public final SeekBar sliderRotation;

  @NonNull
  public final SeekBar sliderScale;

  public IncludeCreatePanelAdjustBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnCloseAdjust, @NonNull TextView opacityValue,
      @NonNull LinearLayout panelAdjust, @NonNull View panelAdjustOverlay,
      @NonNull FrameLayout root, @NonNull TextView rotationValue, @NonNull TextView scaleValue,
      @NonNull SeekBar sliderOpacity, @NonNull SeekBar sliderRotation,
      @NonNull SeekBar sliderScale) {
    this.rootView = rootView;
    this.btnCloseAdjust = btnCloseAdjust;
    this.opacityValue = opacityValue;
    this.panelAdjust = panelAdjust;
    this.panelAdjustOverlay = panelAdjustOverlay;
    this.root = root;
    this.rotationValue = rotationValue;
    this.scaleValue = scaleValue;
    this.sliderOpacity = sliderOpacity;
    this.sliderRotation = sliderRotation;
    this.sliderScale = sliderScale;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  /**
   * Satisfies ViewBinding by widening getRootView to View, so callers that need the FrameLayout
   * type call getRootView directly.
   */
  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static IncludeCreatePanelAdjustBinding bind(@NonNull View rootView) {
    // id is written before every lookup, so when a lookup returns null and control breaks out of
    // the block, id still holds that view's ID. For example, if btnCloseAdjust is found but
    // opacityValue is not, the message names opacityValue and the later views are never searched.
    int id;
    missingId: {
      id = R.id.btnCloseAdjust;
      TextView btnCloseAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseAdjust == null) {
        break missingId;
      }

      id = R.id.opacityValue;
      TextView opacityValue = ViewBindings.findChildViewById(rootView, id);
      if (opacityValue == null) {
        break missingId;
      }

      id = R.id.panelAdjust;
      LinearLayout panelAdjust = ViewBindings.findChildViewById(rootView, id);
      if (panelAdjust == null) {
        break missingId;
      }

      id = R.id.panelAdjustOverlay;
      View panelAdjustOverlay = ViewBindings.findChildViewById(rootView, id);
      if (panelAdjustOverlay == null) {
        break missingId;
      }

      // The root is cast from the argument rather than looked up, so a root that is not a
      // FrameLayout throws ClassCastException here, but only after the four earlier lookups
      // succeed.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rotationValue;
      TextView rotationValue = ViewBindings.findChildViewById(rootView, id);
      if (rotationValue == null) {
        break missingId;
      }

      id = R.id.scaleValue;
      TextView scaleValue = ViewBindings.findChildViewById(rootView, id);
      if (scaleValue == null) {
        break missingId;
      }

      id = R.id.sliderOpacity;
      SeekBar sliderOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sliderOpacity == null) {
        break missingId;
      }

      id = R.id.sliderRotation;
      SeekBar sliderRotation = ViewBindings.findChildViewById(rootView, id);
      if (sliderRotation == null) {
        break missingId;
      }

      id = R.id.sliderScale;
      SeekBar sliderScale = ViewBindings.findChildViewById(rootView, id);
      if (sliderScale == null) {
        break missingId;
      }

      return new IncludeCreatePanelAdjustBinding((FrameLayout) rootView, btnCloseAdjust,
          opacityValue, panelAdjust, panelAdjustOverlay, root, rotationValue, scaleValue,
          sliderOpacity, sliderRotation, sliderScale);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message, and the failure is reported as an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
