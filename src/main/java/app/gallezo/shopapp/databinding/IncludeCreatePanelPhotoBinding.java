/*
 * Binds the photo panel layout: a FrameLayout root holding an overlay view, a LinearLayout panel
 * with album and camera rows, and a close TextView. bind takes an inflated view, looks up each
 * child by ID in order, and returns a binding of all the references or throws, naming the first ID
 * it could not find.
 */
package app.gallezo.shopapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;

public final class IncludeCreatePanelPhotoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnClosePhoto;

  @NonNull
  public final LinearLayout panelPhoto;

  @NonNull
  public final View panelPhotoOverlay;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout rowAlbum;

  @NonNull
  public final LinearLayout rowCamera;

  public IncludeCreatePanelPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnClosePhoto, @NonNull LinearLayout panelPhoto,
      @NonNull View panelPhotoOverlay, @NonNull FrameLayout root, @NonNull LinearLayout rowAlbum,
      @NonNull LinearLayout rowCamera) {
    this.rootView = rootView;
    this.btnClosePhoto = btnClosePhoto;
    this.panelPhoto = panelPhoto;
    this.panelPhotoOverlay = panelPhotoOverlay;
    this.root = root;
    this.rowAlbum = rowAlbum;
    this.rowCamera = rowCamera;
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
  public static IncludeCreatePanelPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the return, so the code after it runs only when a
    // lookup came back null, with id still set to that view's ID.
    missingId: {
      id = R.id.btnClosePhoto;
      TextView btnClosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePhoto == null) {
        break missingId;
      }

      id = R.id.panelPhoto;
      LinearLayout panelPhoto = ViewBindings.findChildViewById(rootView, id);
      if (panelPhoto == null) {
        break missingId;
      }

      id = R.id.panelPhotoOverlay;
      View panelPhotoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (panelPhotoOverlay == null) {
        break missingId;
      }

      // The root is cast rather than found, and rowAlbum and rowCamera are searched only after
      // this cast succeeds.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.rowAlbum;
      LinearLayout rowAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rowAlbum == null) {
        break missingId;
      }

      id = R.id.rowCamera;
      LinearLayout rowCamera = ViewBindings.findChildViewById(rootView, id);
      if (rowCamera == null) {
        break missingId;
      }

      return new IncludeCreatePanelPhotoBinding((FrameLayout) rootView, btnClosePhoto, panelPhoto,
          panelPhotoOverlay, root, rowAlbum, rowCamera);
    }
    // For example, a layout that lacks only rowCamera reports that name here, since every earlier
    // lookup passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
