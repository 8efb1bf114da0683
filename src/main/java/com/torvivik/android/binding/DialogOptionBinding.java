/*
 * Wraps an inflated layout and exposes four of its child views as final fields, found once at
 * construction. mapBindings fills a five-slot array from the view tree using the id-to-index table
 * built in the static block, and the private constructor copies slots 1 to 4 into the fields.
 * There are no variables or observable fields, so the dirty flag only records whether the
 * scheduled rebind has run yet; that rebind changes no view.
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
 * Binding for layout/dialog_option. Views are looked up once; no variables are bound.
 */
public class DialogOptionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each index must match the slot the private constructor reads and stay below the size 5
        // passed to mapBindings; for example, the view with id iv_close lands in bindings[2] and
        // becomes ivClose.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.cl_content, 1);
        viewsWithIds.put(R.id.iv_close, 2);
        viewsWithIds.put(R.id.rv_options, 3);
        viewsWithIds.put(R.id.view_mask, 4);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clContent;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOptions;
    @NonNull
    public final android.view.View viewMask;

    public DialogOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedViews, viewsWithIds));
    }
    private DialogOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the view under that id is of another type, so the
        // field types must agree with the layout.
        this.clContent = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.ivClose = (android.widget.ImageView) bindings[2];
        this.rvOptions = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.viewMask = (android.view.View) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
