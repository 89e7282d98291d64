/*
 * Binds the "mine" screen's layout, which has fifteen required child views: a user card with
 * avatars and a title, decoration views, a badge container, a logout button and a menu container
 * with five menu rows. inflate creates the tree from the layout resource and hands its root to
 * bind. bind finds each child by id, in the same order as the constructor's parameters, and throws
 * on the first absent view. A returned binding therefore always has every field set, and its root
 * is a FrameLayout.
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

/**
 * Every field is final and non-null after construction; callers wire listeners and state directly
 * on these views.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final TextView btnLogout;

  /**
   * The three decoration fields are typed as plain View, so only View methods such as visibility
   * or background are reachable without a cast.
   */
  @NonNull
  public final View decorationLeftBubble;

  @NonNull
  public final View decorationRightBubble;

  @NonNull
  public final View decorationTopGlow;

  /**
   * Both avatar ImageViews are required at once, so the layout must contain each of them even if
   * only one is shown at a time.
   */
  @NonNull
  public final ImageView ivAvatarLoggedIn;

  @NonNull
  public final ImageView ivAvatarLoggedOut;

  /**
   * The five menu rows and menuContainer are all LinearLayouts; each row is bound on its own, so
   * no row has to be looked up through menuContainer.
   */
  @NonNull
  public final LinearLayout menuClearCache;

  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final LinearLayout menuCustomerService;

  @NonNull
  public final LinearLayout menuFeedback;

  @NonNull
  public final LinearLayout menuPrivacy;

  @NonNull
  public final LinearLayout menuTerms;

  @NonNull
  public final TextView tvUserTitle;

  @NonNull
  public final LinearLayout userCard;

  public FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout badgeContainer,
      @NonNull TextView btnLogout, @NonNull View decorationLeftBubble,
      @NonNull View decorationRightBubble, @NonNull View decorationTopGlow,
      @NonNull ImageView ivAvatarLoggedIn, @NonNull ImageView ivAvatarLoggedOut,
      @NonNull LinearLayout menuClearCache, @NonNull LinearLayout menuContainer,
      @NonNull LinearLayout menuCustomerService, @NonNull LinearLayout menuFeedback,
      @NonNull LinearLayout menuPrivacy, @NonNull LinearLayout menuTerms,
      @NonNull TextView tvUserTitle, @NonNull LinearLayout userCard) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.btnLogout = btnLogout;
    this.decorationLeftBubble = decorationLeftBubble;
    this.decorationRightBubble = decorationRightBubble;
    this.decorationTopGlow = decorationTopGlow;
    this.ivAvatarLoggedIn = ivAvatarLoggedIn;
    this.ivAvatarLoggedOut = ivAvatarLoggedOut;
    this.menuClearCache = menuClearCache;
    this.menuContainer = menuContainer;
    this.menuCustomerService = menuCustomerService;
    this.menuFeedback = menuFeedback;
    this.menuPrivacy = menuPrivacy;
    this.menuTerms = menuTerms;
    this.tvUserTitle = tvUserTitle;
    this.userCard = userCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind needs for
    // its lookups and its FrameLayout cast; parent is still used to build layout params.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each step stores the id before searching, so leaving the block early leaves id naming the
    // missing view. Example: if badgeContainer and btnLogout exist but decorationLeftBubble does
    // not, id is R.id.decorationLeftBubble, and the twelve later lookups never run.
    missingId: {
      id = R.id.badgeContainer;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.decorationLeftBubble;
      View decorationLeftBubble = ViewBindings.findChildViewById(rootView, id);
      if (decorationLeftBubble == null) {
        break missingId;
      }

      id = R.id.decorationRightBubble;
      View decorationRightBubble = ViewBindings.findChildViewById(rootView, id);
      if (decorationRightBubble == null) {
        break missingId;
      }

      id = R.id.decorationTopGlow;
      View decorationTopGlow = ViewBindings.findChildViewById(rootView, id);
      if (decorationTopGlow == null) {
        break missingId;
      }

      id = R.id.ivAvatarLoggedIn;
      ImageView ivAvatarLoggedIn = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarLoggedIn == null) {
        break missingId;
      }

      id = R.id.ivAvatarLoggedOut;
      ImageView ivAvatarLoggedOut = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarLoggedOut == null) {
        break missingId;
      }

      id = R.id.menuClearCache;
      LinearLayout menuClearCache = ViewBindings.findChildViewById(rootView, id);
      if (menuClearCache == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      LinearLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menuCustomerService;
      LinearLayout menuCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (menuCustomerService == null) {
        break missingId;
      }

      id = R.id.menuFeedback;
      LinearLayout menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      id = R.id.menuPrivacy;
      LinearLayout menuPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacy == null) {
        break missingId;
      }

      id = R.id.menuTerms;
      LinearLayout menuTerms = ViewBindings.findChildViewById(rootView, id);
      if (menuTerms == null) {
        break missingId;
      }

      id = R.id.tvUserTitle;
      TextView tvUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTitle == null) {
        break missingId;
      }

      id = R.id.userCard;
      LinearLayout userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      // The constructor's argument order must match its parameter order exactly. Several
      // parameters share a type, such as the LinearLayout menus, so swapped arguments would still
      // compile.
      return new FragmentMineBinding((FrameLayout) rootView, badgeContainer, btnLogout,
          decorationLeftBubble, decorationRightBubble, decorationTopGlow, ivAvatarLoggedIn,
          ivAvatarLoggedOut, menuClearCache, menuContainer, menuCustomerService, menuFeedback,
          menuPrivacy, menuTerms, tvUserTitle, userCard);
    }
    // Only reached after a failed lookup. The numeric id is turned into its resource name so the
    // exception text shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
