/*
 * Binds the create screen's layout to typed references for its buttons, tabs, tool frames,
 * decorative views, the EmojiComposerView and three included panel bindings. inflate builds
 * R.layout.activity_create, attaches it only on request and passes it to bind. bind resolves
 * every child by its R.id id and wraps the three include roots with their own bind methods. It
 * calls the constructor only after every lookup succeeds, so an instance from bind holds no null
 * view. The instance adds no listeners or state of its own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallezo.shopapp.R;
import app.gallezo.shopapp.ui.create.EmojiComposerView;

public final class ActivityCreateBinding implements ViewBinding{

  /**
   * Root of the inflated layout. bind casts the view it receives to FrameLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClearLayers;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final TextView btnUndo;

  @NonNull
  public final EmojiComposerView composer;

  /**
   * Plain View references. bind asks for no narrower type, so any view class in the layout fits
   * these ids.
   */
  @NonNull
  public final View decorLeftBubble;

  @NonNull
  public final View decorRightBubble;

  @NonNull
  public final View decorTopGlow;

  @NonNull
  public final ImageView iconAdjust;

  @NonNull
  public final ImageView iconPhoto;

  @NonNull
  public final ImageView iconText;

  /**
   * Holds a binding, not a raw view. IncludeCreatePanelAdjustBinding.bind builds it from the child
   * found under R.id.includeAdjustPanel, so a failure of that bind surfaces from this class's
   * bind.
   */
  @NonNull
  public final IncludeCreatePanelAdjustBinding includeAdjustPanel;

  @NonNull
  public final IncludeCreatePanelPhotoBinding includePhotoPanel;

  @NonNull
  public final IncludeCreatePanelTextBinding includeTextPanel;

  @NonNull
  public final LinearLayout materialRow1;

  @NonNull
  public final LinearLayout materialRow2;

  @NonNull
  public final TextView tabBody;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView tabEmoji;

  @NonNull
  public final TextView tabFace;

  @NonNull
  public final FrameLayout toolAdjust;

  @NonNull
  public final FrameLayout toolPhoto;

  @NonNull
  public final FrameLayout toolText;

  @NonNull
  public final FrameLayout topBar;

  public ActivityCreateBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnClearLayers, @NonNull ImageView btnSave, @NonNull ImageView btnShare,
      @NonNull TextView btnUndo, @NonNull EmojiComposerView composer,
      @NonNull View decorLeftBubble, @NonNull View decorRightBubble, @NonNull View decorTopGlow,
      @NonNull ImageView iconAdjust, @NonNull ImageView iconPhoto, @NonNull ImageView iconText,
      @NonNull IncludeCreatePanelAdjustBinding includeAdjustPanel,
      @NonNull IncludeCreatePanelPhotoBinding includePhotoPanel,
      @NonNull IncludeCreatePanelTextBinding includeTextPanel,
      @NonNull LinearLayout materialRow1, @NonNull LinearLayout materialRow2,
      @NonNull TextView tabBody, @NonNull LinearLayout tabContainer, @NonNull TextView tabEmoji,
      @NonNull TextView tabFace, @NonNull FrameLayout toolAdjust, @NonNull FrameLayout toolPhoto,
      @NonNull FrameLayout toolText, @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClearLayers = btnClearLayers;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.btnUndo = btnUndo;
    this.composer = composer;
    this.decorLeftBubble = decorLeftBubble;
    this.decorRightBubble = decorRightBubble;
    this.decorTopGlow = decorTopGlow;
    this.iconAdjust = iconAdjust;
    this.iconPhoto = iconPhoto;
    this.iconText = iconText;
    this.includeAdjustPanel = includeAdjustPanel;
    this.includePhotoPanel = includePhotoPanel;
    this.includeTextPanel = includeTextPanel;
    this.materialRow1 = materialRow1;
    this.materialRow2 = materialRow2;
    this.tabBody = tabBody;
    this.tabContainer = tabContainer;
    this.tabEmoji = tabEmoji;
    this.tabFace = tabFace;
    this.toolAdjust = toolAdjust;
    this.toolPhoto = toolPhoto;
    this.toolText = toolText;
    this.topBar = topBar;
  }

  /**
   * Returns the view bind received, cast to FrameLayout, as the ViewBinding root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is left unattached and gets no layout params from a parent.
   */
  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching. The parent still supplies layout params,
   * the inflater returns the new root rather than the parent, and addView then attaches that root.
   * Passing attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a FrameLayout that contains every view below. Lookups run in field
   * order, and id keeps the last id tried. Example: if btnSave is absent, btnBack and
   * btnClearLayers resolve, id is R.id.btnSave, and the exception message carries btnSave's
   * resource name.
   */
  @NonNull
  public static ActivityCreateBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error report after it. A
    // full pass returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnClearLayers;
      ImageView btnClearLayers = ViewBindings.findChildViewById(rootView, id);
      if (btnClearLayers == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      // btnUndo is a TextView, unlike the other buttons. The generic lookup casts at assignment,
      // so a view of the wrong class fails with ClassCastException rather than the missing-view
      // error.
      TextView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.composer;
      EmojiComposerView composer = ViewBindings.findChildViewById(rootView, id);
      if (composer == null) {
        break missingId;
      }

      id = R.id.decorLeftBubble;
      View decorLeftBubble = ViewBindings.findChildViewById(rootView, id);
      if (decorLeftBubble == null) {
        break missingId;
      }

      id = R.id.decorRightBubble;
      View decorRightBubble = ViewBindings.findChildViewById(rootView, id);
      if (decorRightBubble == null) {
        break missingId;
      }

      id = R.id.decorTopGlow;
      View decorTopGlow = ViewBindings.findChildViewById(rootView, id);
      if (decorTopGlow == null) {
        break missingId;
      }

      id = R.id.iconAdjust;
      ImageView iconAdjust = ViewBindings.findChildViewById(rootView, id);
      if (iconAdjust == null) {
        break missingId;
      }

      id = R.id.iconPhoto;
      ImageView iconPhoto = ViewBindings.findChildViewById(rootView, id);
      if (iconPhoto == null) {
        break missingId;
      }

      id = R.id.iconText;
      ImageView iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      id = R.id.includeAdjustPanel;
      // The include's root is found as a plain View and handed to the panel binding's own bind. A
      // missing include stops at this check, before that bind runs.
      View includeAdjustPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeAdjustPanel == null) {
        break missingId;
      }
      IncludeCreatePanelAdjustBinding binding_includeAdjustPanel = IncludeCreatePanelAdjustBinding.bind(includeAdjustPanel);

      id = R.id.includePhotoPanel;
      View includePhotoPanel = ViewBindings.findChildViewById(rootView, id);
      if (includePhotoPanel == null) {
        break missingId;
      }
      IncludeCreatePanelPhotoBinding binding_includePhotoPanel = IncludeCreatePanelPhotoBinding.bind(includePhotoPanel);

      // The three panels are resolved in adjust, photo, text order, so a missing adjust panel is
      // reported even when the others are missing too.
      id = R.id.includeTextPanel;
      View includeTextPanel = ViewBindings.findChildViewById(rootView, id);
      if (includeTextPanel == null) {
        break missingId;
      }
      IncludeCreatePanelTextBinding binding_includeTextPanel = IncludeCreatePanelTextBinding.bind(includeTextPanel);

      id = R.id.materialRow1;
      LinearLayout materialRow1 = ViewBindings.findChildViewById(rootView, id);
      if (materialRow1 == null) {
        break missingId;
      }

      id = R.id.materialRow2;
      LinearLayout materialRow2 = ViewBindings.findChildViewById(rootView, id);
      if (materialRow2 == null) {
        break missingId;
      }

      id = R.id.tabBody;
      TextView tabBody = ViewBindings.findChildViewById(rootView, id);
      if (tabBody == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabEmoji;
      TextView tabEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tabEmoji == null) {
        break missingId;
      }

      id = R.id.tabFace;
      TextView tabFace = ViewBindings.findChildViewById(rootView, id);
      if (tabFace == null) {
        break missingId;
      }

      id = R.id.toolAdjust;
      FrameLayout toolAdjust = ViewBindings.findChildViewById(rootView, id);
      if (toolAdjust == null) {
        break missingId;
      }

      id = R.id.toolPhoto;
      FrameLayout toolPhoto = ViewBindings.findChildViewById(rootView, id);
      if (toolPhoto == null) {
        break missingId;
      }

      id = R.id.toolText;
      FrameLayout toolText = ViewBindings.findChildViewById(rootView, id);
      if (toolText == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all lookups passed, so every argument here is non-null. rootView is cast
      // only at this point, after the children are found.
      return new ActivityCreateBinding((FrameLayout) rootView, btnBack, btnClearLayers, btnSave,
          btnShare, btnUndo, composer, decorLeftBubble, decorRightBubble, decorTopGlow, iconAdjust,
          iconPhoto, iconText, binding_includeAdjustPanel, binding_includePhotoPanel,
          binding_includeTextPanel, materialRow1, materialRow2, tabBody, tabContainer, tabEmoji,
          tabFace, toolAdjust, toolPhoto, toolText, topBar);
    }
    // Runs only after a break. getResourceName turns the last id tried into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
