/*
 * Holds typed references to eight views of an inflated screen: five TextViews, a LinearLayout, a
 * FrameLayout and a ViewPager. The public constructor gathers them in one mapBindings walk into a
 * nine-slot array. The private constructor casts slot n into the field for the id mapped to n,
 * then tags the root and queues a rebind. Nothing is bound, so every rebind only resets
 * dirtyFlags, and callers drive the views through the fields.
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
 * Binding for layout/activity_boost. Views are looked up once; no variables are bound.
 */
public class ActivityBoostBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each slot number decides which array element the constructor reads for its field.
        // Renumbering one here without changing the constructor would put a view in the wrong
        // field or make its cast fail.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.boost_button, 2);
        viewsWithIds.put(R.id.indicator_layout, 3);
        viewsWithIds.put(R.id.next_button, 4);
        viewsWithIds.put(R.id.previous_button, 5);
        viewsWithIds.put(R.id.pulse_view, 6);
        viewsWithIds.put(R.id.title_text, 7);
        viewsWithIds.put(R.id.view_pager, 8);
    }
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.TextView boostButton;
    @NonNull
    public final android.widget.LinearLayout indicatorLayout;
    @NonNull
    public final android.widget.TextView nextButton;
    @NonNull
    public final android.widget.TextView previousButton;
    @NonNull
    public final android.widget.FrameLayout pulseView;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public ActivityBoostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedViews, viewsWithIds));
    }
    private ActivityBoostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (android.widget.TextView) bindings[1];
        this.boostButton = (android.widget.TextView) bindings[2];
        this.indicatorLayout = (android.widget.LinearLayout) bindings[3];
        this.nextButton = (android.widget.TextView) bindings[4];
        this.previousButton = (android.widget.TextView) bindings[5];
        this.pulseView = (android.widget.FrameLayout) bindings[6];
        this.titleText = (android.widget.TextView) bindings[7];
        // The view at view_pager must be the androidx ViewPager or a subclass of it; ViewPager2
        // would fail this cast.
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[8];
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
