/*
 * Gives typed access to the login screen's views: back, get-code and login TextViews, cbAgreement
 * as a TextView, phone and code EditTexts, a FrameLayout loading overlay, an error TextView, and
 * privacy policy and user agreement TextViews. inflate builds R.layout.activity_login, attaches
 * it only on request and passes it to bind. bind resolves the ten children in field order and
 * builds the instance only when all of them exist. If one is missing, it throws a
 * NullPointerException that names that child's resource.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

public final class ActivityLoginBinding implements ViewBinding{

  /**
   * bind casts its argument to FrameLayout, so activity_login must have a FrameLayout root.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnGetCode;

  @NonNull
  public final TextView btnLogin;

  /**
   * Typed as TextView, so bind accepts a TextView or any subclass under R.id.cbAgreement.
   */
  @NonNull
  public final TextView cbAgreement;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPhone;

  /**
   * A FrameLayout, not a plain View. A layout that uses another class for this id fails in bind
   * with ClassCastException.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvUserAgreement;

  /**
   * Only assigns the fields. Callers that bypass bind are responsible for passing non-null views.
   */
  public ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView btnBack,
      @NonNull TextView btnGetCode, @NonNull TextView btnLogin, @NonNull TextView cbAgreement,
      @NonNull EditText etCode, @NonNull EditText etPhone, @NonNull FrameLayout loadingOverlay,
      @NonNull TextView tvError, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvUserAgreement) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGetCode = btnGetCode;
    this.btnLogin = btnLogin;
    this.cbAgreement = cbAgreement;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.loadingOverlay = loadingOverlay;
    this.tvError = tvError;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUserAgreement = tvUserAgreement;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root. Attaching is done by addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A break leaves id set to the lookup that failed. A full pass returns before the throw below.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGetCode;
      TextView btnGetCode = ViewBindings.findChildViewById(rootView, id);
      if (btnGetCode == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbAgreement;
      TextView cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // All ten lookups have succeeded here, so no argument is null.
      return new ActivityLoginBinding((FrameLayout) rootView, btnBack, btnGetCode, btnLogin,
          cbAgreement, etCode, etPhone, loadingOverlay, tvError, tvPrivacyPolicy, tvUserAgreement);
    }
    // Example: if etPhone is absent, the first five lookups pass and the message carries the
    // resource name of R.id.etPhone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
