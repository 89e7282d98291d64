/*
 * Gives typed access to the feedback screen's views: back and submit buttons, four category chips
 * with their LinearLayout, contact and feedback EditTexts, and a character count TextView. inflate
 * builds R.layout.activity_feedback, adds it to a parent if asked and passes it to bind. bind
 * resolves each child by its R.id id before it builds the instance. A missing child aborts with a
 * NullPointerException that names its resource, so a binding returned by bind has every field set.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * bind casts the incoming view to FrameLayout, so activity_feedback must have a FrameLayout
   * root.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView chipBug;

  /**
   * Kept in addition to the four chip TextViews. bind looks up each chip from the root, not from
   * this container.
   */
  @NonNull
  public final LinearLayout chipContainer;

  @NonNull
  public final TextView chipOther;

  @NonNull
  public final TextView chipSuggestion;

  @NonNull
  public final TextView chipUI;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final TextView tvCharCount;

  /**
   * Runs no checks. The non-null guarantee for the fields comes from bind.
   */
  public ActivityFeedbackBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnSubmit, @NonNull TextView chipBug, @NonNull LinearLayout chipContainer,
      @NonNull TextView chipOther, @NonNull TextView chipSuggestion, @NonNull TextView chipUI,
      @NonNull EditText etContact, @NonNull EditText etFeedback, @NonNull TextView tvCharCount) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.chipBug = chipBug;
    this.chipContainer = chipContainer;
    this.chipOther = chipOther;
    this.chipSuggestion = chipSuggestion;
    this.chipUI = chipUI;
    this.etContact = etContact;
    this.etFeedback = etFeedback;
    this.tvCharCount = tvCharCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the new root and not the parent. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out while id still holds that view's id. A full pass returns
    // inside the block.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.chipBug;
      TextView chipBug = ViewBindings.findChildViewById(rootView, id);
      if (chipBug == null) {
        break missingId;
      }

      id = R.id.chipContainer;
      LinearLayout chipContainer = ViewBindings.findChildViewById(rootView, id);
      if (chipContainer == null) {
        break missingId;
      }

      id = R.id.chipOther;
      TextView chipOther = ViewBindings.findChildViewById(rootView, id);
      if (chipOther == null) {
        break missingId;
      }

      id = R.id.chipSuggestion;
      TextView chipSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (chipSuggestion == null) {
        break missingId;
      }

      id = R.id.chipUI;
      TextView chipUI = ViewBindings.findChildViewById(rootView, id);
      if (chipUI == null) {
        break missingId;
      }

      id = R.id.etContact;
      // findChildViewById casts to the declared type at assignment, so a view under etContact that
      // is not an EditText fails with ClassCastException, not with the missing-view error.
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.etFeedback;
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.tvCharCount;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      // Every lookup has passed by this point. The FrameLayout cast of rootView happens only here.
      return new ActivityFeedbackBinding((FrameLayout) rootView, btnBack, btnSubmit, chipBug,
          chipContainer, chipOther, chipSuggestion, chipUI, etContact, etFeedback, tvCharCount);
    }
    // Example: if tvCharCount is missing from the layout, nine lookups succeed, id holds
    // R.id.tvCharCount, and the message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
