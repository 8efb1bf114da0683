/*
 * Looks up six views once at construction and exposes them as final public fields; there are no
 * variables or expressions to evaluate. mapBindings walks the root using the static id-to-slot
 * table, and the private constructor casts each slot into its field. The rest is the same
 * dirty-flag cycle: invalidateAll sets the flag to 1 and requests a rebind, and executeBindings
 * clears it.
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
 * Binding for layout/live_fragment. Views are looked up once; no variables are bound.
 */
public class FragmentLiveFeedBinding extends ViewDataBinding {

    /**
     * No included layouts, so only the id table below drives the lookup.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each R.id value maps to the array slot mapBindings fills with the matching view; slots
        // run 1 to 6 because slot 0 holds the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.content_layout, 1);
        viewsWithIds.put(R.id.error_layout, 2);
        viewsWithIds.put(R.id.promo_animation_view, 3);
        viewsWithIds.put(R.id.retry_button, 4);
        viewsWithIds.put(R.id.tab_layout, 5);
        viewsWithIds.put(R.id.view_pager, 6);
    }
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final android.widget.FrameLayout errorLayout;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView promoAnimationView;
    @NonNull
    public final android.widget.TextView retryButton;
    @NonNull
    public final com.flyco.tablayout.SlidingTabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public FragmentLiveFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root plus the six ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private FragmentLiveFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast reads the slot given to its id in viewsWithIds. Reordering the put calls
        // without changing these lines puts the wrong view in a field or throws ClassCastException
        // here.
        this.contentLayout = (android.widget.FrameLayout) bindings[1];
        this.errorLayout = (android.widget.FrameLayout) bindings[2];
        this.promoAnimationView = (com.airbnb.lottie.LottieAnimationView) bindings[3];
        this.retryButton = (android.widget.TextView) bindings[4];
        this.tabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[5];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[6];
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
