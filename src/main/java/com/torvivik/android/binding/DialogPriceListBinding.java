/*
 * Gives typed access to five child views of an inflated layout, two recycler views and three text
 * views, and binds nothing to them. viewsWithIds maps each id to a slot from 1 to 5, and
 * mapBindings fills a six-slot array from the view tree. The private constructor reads those slots
 * into final fields, clears the root tag, registers the binding and schedules a rebind. Since
 * there are no variables, executeBindings only clears the dirty flag.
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
 * Binding for layout/dialog_price_list. Views are looked up once; no variables are bound.
 */
public class DialogPriceListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // recycler_view and rv_price get their own slots, 1 and 2, so the two lists end up as
        // separate fields even though they share a type.
        viewsWithIds.put(R.id.recycler_view, 1);
        viewsWithIds.put(R.id.rv_price, 2);
        viewsWithIds.put(R.id.tv_balance, 3);
        viewsWithIds.put(R.id.tv_cancel, 4);
        viewsWithIds.put(R.id.tv_confirm, 5);
    }
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPrice;
    @NonNull
    public final android.widget.TextView tvBalance;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvConfirm;

    public DialogPriceListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is one more than the highest index in viewsWithIds; an id given index 6 would
        // need this count raised to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private DialogPriceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.rvPrice = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.tvBalance = (android.widget.TextView) bindings[3];
        this.tvCancel = (android.widget.TextView) bindings[4];
        this.tvConfirm = (android.widget.TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 0x1 and requests the first rebind, so
        // hasPendingBindings is true until that rebind runs.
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
