/*
 * Keeps references to three views of the gift tab layouts. They are stored in fields r, v and y,
 * typed as a plain View, a CommonTabLayout from the flyco tab layout library and a ViewPager.
 * mapBindings fills a four-slot array from viewsWithIds, with the root in slot 0. The private
 * constructor casts slots 1 to 3 into the fields, stores this binding on the root and requests a
 * first pass, which only resets dirtyFlags.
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
 * Binding for layout/activity_gift_tab, layout/gift_tab_activity. Views are looked up once; no variables are bound.
 */
public class GiftTabBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Ids and fields share letters, but the link between them is the slot number: R.id.r goes
        // to slot 1, R.id.v to slot 2 and R.id.y to slot 3.
        viewsWithIds.put(R.id.r, 1);
        viewsWithIds.put(R.id.v, 2);
        viewsWithIds.put(R.id.y, 3);
    }
    @NonNull
    public final android.view.View r;
    @NonNull
    public final com.flyco.tablayout.CommonTabLayout v;
    @NonNull
    public final androidx.viewpager.widget.ViewPager y;

    public GiftTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedViews, viewsWithIds));
    }
    private GiftTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.r = (android.view.View) bindings[1];
        // The view under R.id.v must be a CommonTabLayout or a subclass, or construction throws
        // ClassCastException.
        this.v = (com.flyco.tablayout.CommonTabLayout) bindings[2];
        this.y = (androidx.viewpager.widget.ViewPager) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // This runs after all three fields are set, so the requested pass never sees a null field.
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
        // No variables are declared, so every id returns false.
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
