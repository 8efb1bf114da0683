/*
 * Holds direct references to the seven identified views of the web view screen: the title bar's
 * back icon and title, the progress views, the containers and the WebView itself. The public
 * constructor has the data binding library walk the root once into an eight-slot array. Slot 0 is
 * the root, and slots 1 to 7 follow viewsWithIds; the private constructor casts each slot into its
 * field. No variables are bound, so invalidateAll sets one dirty bit and executeBindings clears it
 * without updating any view.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvivik.android.R;

/**
 * Binding for layout/activity_webview. Views are looked up once; no variables are bound.
 */
public class WebActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Id-to-slot table. Slot 0 is reserved for the root, so the seven ids take slots 1 to 7.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fullscreen_container, 1);
        viewsWithIds.put(R.id.iv_back, 2);
        viewsWithIds.put(R.id.progress_bar, 3);
        viewsWithIds.put(R.id.progress_layout, 4);
        viewsWithIds.put(R.id.tv_title, 5);
        viewsWithIds.put(R.id.web_container, 6);
        viewsWithIds.put(R.id.web_view, 7);
    }
    @NonNull
    public final android.widget.FrameLayout fullscreenContainer;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.FrameLayout progressLayout;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.FrameLayout webContainer;
    @NonNull
    public final android.webkit.WebView webView;

    public WebActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 is the highest slot, 7, plus the root's slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private WebActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast requires the view with that id to be of the declared type; a layout change
        // that swaps a type throws ClassCastException here.
        this.fullscreenContainer = (android.widget.FrameLayout) bindings[1];
        this.ivBack = (android.widget.ImageView) bindings[2];
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.progressLayout = (android.widget.FrameLayout) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[5];
        this.webContainer = (android.widget.FrameLayout) bindings[6];
        // web_view must be a WebView or a subclass of it for this cast to succeed.
        this.webView = (android.webkit.WebView) bindings[7];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root after its layout tag was cleared, so the binding can be
        // found from the view.
        setRootTag(root);
        // Runs after all seven fields are assigned, so the scheduled rebind sees a complete
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because there are no variables.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings; the field starts with all
            // bits set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole pass; the page, title and progress are left to the
            // caller.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
