/*
 * Exposes the LinearLayout in the public mutable rootView field as the binding root, with getRoot
 * widening it through getRootView.
 */
package app.gallezo.shopapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PanelPhotoBinding implements ViewBinding {
    public LinearLayout rootView;

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }
}
