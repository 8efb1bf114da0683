/*
 * Gives typed access to seven views of the pricing layout: a frame container, a back image and
 * five text views, found in one walk of the root's tree. Construction assigns them by slot, stores
 * the binding on the root and schedules a rebind. After that only dirtyFlags changes, set by
 * invalidateAll and cleared by executeBindings.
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
 * Binding for layout/activity_live_pricing. Views are looked up once; no variables are bound.
 */
public class LivePricingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Fields follow slot numbers, not id names. cl_price maps to slot 1, which the constructor
        // casts to TextView, so that id must sit on a TextView in the layout.
        viewsWithIds.put(R.id.cl_price, 1);
        viewsWithIds.put(R.id.fl_picker_container, 2);
        viewsWithIds.put(R.id.iv_back, 3);
        viewsWithIds.put(R.id.price_text, 4);
        viewsWithIds.put(R.id.tv_income_fix, 5);
        viewsWithIds.put(R.id.tv_income_range, 6);
        viewsWithIds.put(R.id.tv_price, 7);
    }
    @NonNull
    public final android.widget.TextView clPrice;
    @NonNull
    public final android.widget.FrameLayout flPickerContainer;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView tvIncomeFix;
    @NonNull
    public final android.widget.TextView tvIncomeRange;
    @NonNull
    public final android.widget.TextView tvPrice;

    public LivePricingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven mapped ids use slots 1 to 7, so the array has 8 entries with the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private LivePricingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.clPrice = (android.widget.TextView) bindings[1];
        this.flPickerContainer = (android.widget.FrameLayout) bindings[2];
        this.ivBack = (android.widget.ImageView) bindings[3];
        this.priceText = (android.widget.TextView) bindings[4];
        this.tvIncomeFix = (android.widget.TextView) bindings[5];
        this.tvIncomeRange = (android.widget.TextView) bindings[6];
        this.tvPrice = (android.widget.TextView) bindings[7];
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

    /**
     * This stays true from construction until the first executeBindings, because the constructor
     * leaves dirtyFlags at 1 and only a pass resets it to 0.
     */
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

    /**
     * Clearing under the same lock as invalidateAll keeps a set and a clear from interleaving. The
     * pass writes nothing to any view.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
