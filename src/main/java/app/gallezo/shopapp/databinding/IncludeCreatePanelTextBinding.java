/*
 * Binds the text panel layout: a FrameLayout root holding an overlay view, a LinearLayout panel,
 * an EditText for input, a font size SeekBar with its value TextView, five colour TextViews and a
 * close TextView. bind walks the IDs in a fixed order and builds the binding only when every one
 * resolves. The first missing ID stops the walk and is reported by resource name in a
 * NullPointerException. The binding stores references only, so linking colour choices or slider
 * changes to the input is up to its users.
 */
package app.gallezo.shopapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

public final class IncludeCreatePanelTextBinding implements ViewBinding {
  /**
   * When built through bind, rootView and root hold the same FrameLayout; getRoot returns
   * rootView.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnCloseText;

  @NonNull
  public final TextView colorOrange;

  @NonNull
  public final TextView colorPurple;

  @NonNull
  public final TextView colorRed;

  @NonNull
  public final TextView colorWhite;

  @NonNull
  public final TextView colorYellow;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final LinearLayout panelText;

  @NonNull
  public final View panelTextOverlay;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SeekBar sliderFontSize;

  @NonNull
  public final TextView textSizeValue;

  public IncludeCreatePanelTextBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnCloseText, @NonNull TextView colorOrange, @NonNull TextView colorPurple,
      @NonNull TextView colorRed, @NonNull TextView colorWhite, @NonNull TextView colorYellow,
      @NonNull EditText inputText, @NonNull LinearLayout panelText, @NonNull View panelTextOverlay,
      @NonNull FrameLayout root, @NonNull SeekBar sliderFontSize, @NonNull TextView textSizeValue) {
    this.rootView = rootView;
    this.btnCloseText = btnCloseText;
    this.colorOrange = colorOrange;
    this.colorPurple = colorPurple;
    this.colorRed = colorRed;
    this.colorWhite = colorWhite;
    this.colorYellow = colorYellow;
    this.inputText = inputText;
    this.panelText = panelText;
    this.panelTextOverlay = panelTextOverlay;
    this.root = root;
    this.sliderFontSize = sliderFontSize;
    this.textSizeValue = textSizeValue;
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
  public static IncludeCreatePanelTextBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, which lets the shared failure path after
    // the block name the view that was absent.
    int id;
    missingId: {
      id = R.id.btnCloseText;
      TextView btnCloseText = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseText == null) {
        break missingId;
      }

      // The five colour views are checked one after another, so a layout missing both colorPurple
      // and colorWhite reports only colorPurple.
      id = R.id.colorOrange;
      TextView colorOrange = ViewBindings.findChildViewById(rootView, id);
      if (colorOrange == null) {
        break missingId;
      }

      id = R.id.colorPurple;
      TextView colorPurple = ViewBindings.findChildViewById(rootView, id);
      if (colorPurple == null) {
        break missingId;
      }

      id = R.id.colorRed;
      TextView colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.colorWhite;
      TextView colorWhite = ViewBindings.findChildViewById(rootView, id);
      if (colorWhite == null) {
        break missingId;
      }

      id = R.id.colorYellow;
      TextView colorYellow = ViewBindings.findChildViewById(rootView, id);
      if (colorYellow == null) {
        break missingId;
      }

      id = R.id.inputText;
      // findChildViewById is generic, so the EditText type comes from this assignment. A view with
      // this ID but of another class fails with ClassCastException rather than the missing-view
      // error.
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.panelText;
      LinearLayout panelText = ViewBindings.findChildViewById(rootView, id);
      if (panelText == null) {
        break missingId;
      }

      id = R.id.panelTextOverlay;
      View panelTextOverlay = ViewBindings.findChildViewById(rootView, id);
      if (panelTextOverlay == null) {
        break missingId;
      }

      // root is not looked up: the argument itself is cast, and only after nine successful
      // lookups.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.sliderFontSize;
      SeekBar sliderFontSize = ViewBindings.findChildViewById(rootView, id);
      if (sliderFontSize == null) {
        break missingId;
      }

      id = R.id.textSizeValue;
      TextView textSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (textSizeValue == null) {
        break missingId;
      }

      return new IncludeCreatePanelTextBinding((FrameLayout) rootView, btnCloseText, colorOrange,
          colorPurple, colorRed, colorWhite, colorYellow, inputText, panelText, panelTextOverlay,
          root, sliderFontSize, textSizeValue);
    }
    // Runs only after a break out of the labelled block, since a fully resolved layout returns
    // before reaching it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
