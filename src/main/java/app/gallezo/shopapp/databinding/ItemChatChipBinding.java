/*
 * Exposes the TextView in the public mutable rootView field as the binding root, with getRoot
 * widening it through getRootView.
 */
package app.gallezo.shopapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemChatChipBinding implements ViewBinding {
    public TextView rootView;

    public TextView getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }
}
