/*
 * Looks up six views of its layout by id and stores them in final fields that the binding never
 * changes. mapBindings fills an array from the id table; the private constructor casts slots 1 to
 * 6 to each field's type and clears the tag on the root in slot 0. A dirty flag is set during
 * construction and cleared when the base class runs executeBindings, which makes no view updates.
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
 * Binding for layout/fragment_exchange_wallet. Views are looked up once; no variables are bound.
 */
public class FragmentExchangeWalletBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers start at 1, leaving slot 0 for the root, and must match the indexes read in
        // the constructor.
        viewsWithIds.put(R.id.diamonds_count_text, 1);
        viewsWithIds.put(R.id.exchange_button, 2);
        viewsWithIds.put(R.id.exchange_list, 3);
        viewsWithIds.put(R.id.lower_label, 4);
        viewsWithIds.put(R.id.switch_layout, 5);
        viewsWithIds.put(R.id.upper_label, 6);
    }
    @NonNull
    public final android.widget.TextView diamondsCountText;
    @NonNull
    public final android.widget.TextView exchangeButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView exchangeList;
    @NonNull
    public final android.widget.TextView lowerLabel;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchLayout;
    @NonNull
    public final android.widget.TextView upperLabel;

    public FragmentExchangeWalletBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is six id entries plus the root, giving slots 0 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private FragmentExchangeWalletBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.diamondsCountText = (android.widget.TextView) bindings[1];
        // The exchange button is held as a TextView, so the layout may use TextView or any
        // subclass for it.
        this.exchangeButton = (android.widget.TextView) bindings[2];
        this.exchangeList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.lowerLabel = (android.widget.TextView) bindings[4];
        // The view under switch_layout must be a SwitchCompat, or this cast throws
        // ClassCastException.
        this.switchLayout = (androidx.appcompat.widget.SwitchCompat) bindings[5];
        this.upperLabel = (android.widget.TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings is true right after
        // construction.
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
            // 1 after construction or invalidateAll gives true; 0 after executeBindings gives
            // false.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so this always returns false.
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
