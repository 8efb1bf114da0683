/*
 * Looks up five child views of an inflated dialog layout and exposes them as public final fields.
 * The static viewsWithIds table tells mapBindings which view id goes to which array slot, and the
 * private constructor casts each slot to its field type. Besides the views, the only state is
 * dirtyFlags, set by invalidateAll and cleared by executeBindings under the object's lock.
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
 * Binding for layout/image_tip_dialog. Views are looked up once; no variables are bound.
 */
public class ImageTipDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 5 map view ids while slot 0 is kept for the root, so a new view needs the
        // next free slot and a matching cast.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_tip, 1);
        viewsWithIds.put(R.id.tip_layout, 2);
        viewsWithIds.put(R.id.tv_content, 3);
        viewsWithIds.put(R.id.tv_single_title, 4);
        viewsWithIds.put(R.id.tv_title, 5);
    }
    @NonNull
    public final android.widget.ImageView ivTip;
    @NonNull
    public final android.widget.FrameLayout tipLayout;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvSingleTitle;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ImageTipDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 6 is the highest slot used, 5, plus one for the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private ImageTipDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view's type in the layout; a mismatch throws ClassCastException
        // during construction.
        this.ivTip = (android.widget.ImageView) bindings[1];
        this.tipLayout = (android.widget.FrameLayout) bindings[2];
        this.tvContent = (android.widget.TextView) bindings[3];
        this.tvSingleTitle = (android.widget.TextView) bindings[4];
        this.tvTitle = (android.widget.TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 0x1, replacing the all-ones initializer value, and requests a
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
