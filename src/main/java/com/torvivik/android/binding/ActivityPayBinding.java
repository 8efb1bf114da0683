/*
 * Wraps an inflated activity_pay view tree and exposes seven of its views as typed final fields:
 * two ViewPagers, a SmartTabLayout, a LinearLayout and three TextViews. The public constructor has
 * ViewDataBinding.mapBindings fill an eight-slot array, with slot 0 as the root and slots 1 to 7
 * located through the id table. The private constructor casts each slot into its field, clears the
 * root's tag, stores this binding on the root and calls invalidateAll. No variables or observable
 * fields exist, so a rebind only clears dirtyFlags.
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
 * Binding for layout/activity_pay. Views are looked up once; no variables are bound.
 */
public class ActivityPayBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Each id is paired with the array index the private constructor reads, from
        // agreement_text at 1 to tab_pager at 7; changing a number here means changing the
        // matching cast below as well.
        viewsWithIds.put(R.id.agreement_text, 1);
        viewsWithIds.put(R.id.banner_pager, 2);
        viewsWithIds.put(R.id.close_button, 3);
        viewsWithIds.put(R.id.indicator_container, 4);
        viewsWithIds.put(R.id.order_button, 5);
        viewsWithIds.put(R.id.tab_layout, 6);
        viewsWithIds.put(R.id.tab_pager, 7);
    }
    @NonNull
    public final android.widget.TextView agreementText;
    @NonNull
    public final androidx.viewpager.widget.ViewPager bannerPager;
    @NonNull
    public final android.widget.TextView closeButton;
    @NonNull
    public final android.widget.LinearLayout indicatorContainer;
    @NonNull
    public final android.widget.TextView orderButton;
    @NonNull
    public final com.ogaclejapan.smarttablayout.SmartTabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager tabPager;

    public ActivityPayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 covers the root in slot 0 plus the seven ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private ActivityPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.agreementText = (android.widget.TextView) bindings[1];
        this.bannerPager = (androidx.viewpager.widget.ViewPager) bindings[2];
        this.closeButton = (android.widget.TextView) bindings[3];
        this.indicatorContainer = (android.widget.LinearLayout) bindings[4];
        this.orderButton = (android.widget.TextView) bindings[5];
        this.tabLayout = (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[6];
        this.tabPager = (androidx.viewpager.widget.ViewPager) bindings[7];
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
