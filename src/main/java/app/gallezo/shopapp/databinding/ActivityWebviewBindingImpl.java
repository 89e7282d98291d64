/*
 * Concrete data binding for the web-view layout. The static id table tells mapBindings where to
 * place each view in a six-slot array, and the second constructor unpacks that array into the
 * typed fields. Dirty flags record whether a rebind is pending. Construction ends with
 * invalidateAll, so a rebind is requested at once; executeBindings then only clears the flags,
 * because no expression writes to the views.
 */
package app.gallezo.shopapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.gallezo.shopapp.R;

public class ActivityWebviewBindingImpl extends ActivityWebviewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root
        // LinearLayout, so 6 slots are used in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.webView, 4);
        sViewsWithIds.put(R.id.loadingOverlay, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 6 must exceed the largest index in sViewsWithIds, since the next
        // constructor reads bindings[5].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.webkit.WebView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted, and it is routed to setViewModel. Any other id returns
        // false and leaves the binding unchanged.
        if (1 == variableId) {
            setViewModel((app.gallezo.shopapp.ui.webview.WebViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.gallezo.shopapp.ui.webview.WebViewViewModel ViewModel) {
        // Only stores the reference; no dirty flag is set and no rebind is requested here.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
