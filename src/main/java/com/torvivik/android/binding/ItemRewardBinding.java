/*
 * Wraps an inflated item_reward view tree and exposes a check box, a frame layout, two image views
 * and two text views. The public constructor scans the tree once into a seven-slot array; the
 * private constructor casts each slot to its widget type, moves the root's tag over to this
 * binding and marks it dirty. The dirty-flag long, shared by invalidateAll, hasPendingBindings and
 * executeBindings under this object's lock, is the only state that changes after construction. No
 * variables are bound, so a rebind just clears the flags.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvivik.android.R;

/**
 * Binding for layout/item_reward. Views are looked up once; no variables are bound.
 */
public class ItemRewardBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 6 in the order the private constructor reads them; slot 0 is never
        // used here because it holds the root.
        viewsWithIds.put(R.id.checked_view, 1);
        viewsWithIds.put(R.id.item_layout, 2);
        viewsWithIds.put(R.id.iv_currency, 3);
        viewsWithIds.put(R.id.iv_vip, 4);
        viewsWithIds.put(R.id.tv_award, 5);
        viewsWithIds.put(R.id.tv_day, 6);
    }
    @NonNull
    public final android.widget.CheckBox checkedView;
    @NonNull
    public final android.widget.FrameLayout itemLayout;
    @NonNull
    public final android.widget.ImageView ivCurrency;
    @NonNull
    public final android.widget.ImageView ivVip;
    @NonNull
    public final android.widget.TextView tvAward;
    @NonNull
    public final android.widget.TextView tvDay;

    public ItemRewardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root plus six mapped views; the count must stay one above the
        // highest slot in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private ItemRewardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast to CheckBox requires the view with R.id.checked_view to be a CheckBox or a
        // subclass; any other type fails with ClassCastException while the binding is built.
        this.checkedView = (android.widget.CheckBox) bindings[1];
        this.itemLayout = (android.widget.FrameLayout) bindings[2];
        this.ivCurrency = (android.widget.ImageView) bindings[3];
        this.ivVip = (android.widget.ImageView) bindings[4];
        this.tvAward = (android.widget.TextView) bindings[5];
        this.tvDay = (android.widget.TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_reward, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 1 instead of OR-ing bits is enough because a single bit stands for
                // everything; requestRebind then lets the base class schedule executeBindings.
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
