/*
 * Exposes the close and confirm text views and the region RecyclerView of the dialog_country
 * layout as public fields, captured once at construction. With no inflate helper, callers must
 * pass an already inflated root to the public constructor. The constructor stores the binding on
 * that root and marks one rebind, which only clears the dirty flag, since no variables are bound.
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
 * Binding for layout/dialog_country. Views are looked up once; no variables are bound.
 */
public class RegionDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers 1 to 3 follow the root in slot 0, which is why 4 slots are requested.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.close_btn, 1);
        viewsWithIds.put(R.id.confirm_btn, 2);
        viewsWithIds.put(R.id.region_list, 3);
    }
    @NonNull
    public final android.widget.TextView closeBtn;
    @NonNull
    public final android.widget.TextView confirmBtn;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView regionList;

    public RegionDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus close_btn, confirm_btn and region_list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedViews, viewsWithIds));
    }
    private RegionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Indices mirror the static table. If region_list were not a RecyclerView in the layout,
        // the cast on the third slot would throw.
        this.closeBtn = (android.widget.TextView) bindings[1];
        this.confirmBtn = (android.widget.TextView) bindings[2];
        this.regionList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Drops the all-ones initial flag to 0x1 and schedules a rebind.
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
            // True from construction or any invalidateAll until executeBindings zeroes the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The binding pass has no views to update, so it only resets the flag.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
