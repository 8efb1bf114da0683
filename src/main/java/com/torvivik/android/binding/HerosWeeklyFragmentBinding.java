/*
 * Creates a ViewDataBinding for a layout where nothing beyond the root is mapped. The public
 * constructor fetches the root through mapBindings and delegates to the private constructor. That
 * constructor clears the root's tag, records the binding on the root and calls invalidateAll. The
 * only state is dirtyFlags, which is 1 while a pass is pending and 0 after executeBindings.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout/heros_weekly_fragment. Nothing in the layout is looked up and no variables are bound.
 */
public class HerosWeeklyFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    public HerosWeeklyFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 1 returns just the root at index 0; neither included layouts nor child ids are
        // looked up, since both tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includedViews, viewsWithIds));
    }
    private HerosWeeklyFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last so the root tag and binding are in place before a rebind is scheduled; it
        // sets dirtyFlags to 1.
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
        // Returns false for every id, since this binding has no variable to store.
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
