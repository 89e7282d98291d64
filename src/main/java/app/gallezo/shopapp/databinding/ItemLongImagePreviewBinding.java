/*
 * Exposes the FrameLayout in the public mutable rootView field as the binding root, with getRoot
 * widening it through getRootView.
 */
package app.gallezo.shopapp.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemLongImagePreviewBinding implements ViewBinding {
    public FrameLayout rootView;

    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }
}
