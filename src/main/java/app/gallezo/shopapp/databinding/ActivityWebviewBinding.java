/*
 * Data-binding base for the web-view screen. It holds the five views that have ids and a
 * WebViewViewModel slot, and leaves variable handling to a subclass through the abstract
 * setViewModel. Both inflate overloads go through ViewDataBinding.inflateInternal with no parent
 * and no attach, and the one-argument form uses DataBindingUtil's default component.
 */
package app.gallezo.shopapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gallezo.shopapp.R;
import app.gallezo.shopapp.ui.webview.WebViewViewModel;

public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  /**
   * Holds the value passed to setViewModel, and stays null until that method is called.
   */
  public WebViewViewModel mViewModel;

  /**
   * _localFieldCount is passed on to ViewDataBinding as the number of observable fields the
   * binding tracks.
   */
  public ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, FrameLayout loadingOverlay, ProgressBar progressBar, TextView tvTitle,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.loadingOverlay = loadingOverlay;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable WebViewViewModel viewModel);

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the root is returned detached and the caller must add
    // it to a window or container.
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, null, false, component);
  }
}
