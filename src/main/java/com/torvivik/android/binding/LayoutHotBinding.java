/*
 * Gives typed access to the three views with ids in the hot layout: a Lottie animation view, a
 * sliding tab layout and a view pager. mapBindings walks the inflated root once and fills an
 * array, and the private constructor casts each slot to its field. After construction only
 * dirtyFlags changes, always under the instance lock, and it records whether executeBindings still
 * has to run.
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
 * Binding for layout/layout_hot. Views are looked up once; no variables are bound.
 */
public class LayoutHotBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 3 are the array indexes for the three ids; 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.anim_vip, 1);
        viewsWithIds.put(R.id.tab_layout, 2);
        viewsWithIds.put(R.id.view_pager, 3);
    }
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animVip;
    @NonNull
    public final com.flyco.tablayout.SlidingTabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public LayoutHotBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 is the root plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedViews, viewsWithIds));
    }
    private LayoutHotBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast requires the view with that id to be of the exact library type named, such as
        // LottieAnimationView for anim_vip; otherwise construction throws ClassCastException.
        this.animVip = (com.airbnb.lottie.LottieAnimationView) bindings[1];
        this.tabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[2];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After construction this replaces the all-ones initial value and keeps the
                // binding pending until executeBindings runs.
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
            // Because no variables are bound, clearing the flag is all a rebind does.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
