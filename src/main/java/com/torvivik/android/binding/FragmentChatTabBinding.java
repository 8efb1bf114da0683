/*
 * Looks up five views of its layout by id and keeps them in final fields, cast to their declared
 * types, which the binding never changes. mapBindings fills an array using the id table, and the
 * private constructor copies slots 1 to 5 into fields. A dirty flag is set during construction and
 * cleared once the base class runs executeBindings.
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
 * Binding for layout/fragment_chat_tab. Views are looked up once; no variables are bound.
 */
public class FragmentChatTabBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers begin at 1 because slot 0 holds the root; each entry must stay in step with
        // the index cast in the constructor.
        viewsWithIds.put(R.id.q, 1);
        viewsWithIds.put(R.id.r, 2);
        viewsWithIds.put(R.id.s, 3);
        viewsWithIds.put(R.id.u, 4);
        viewsWithIds.put(R.id.w, 5);
    }
    @NonNull
    public final android.view.View q;
    @NonNull
    public final android.view.View r;
    @NonNull
    public final com.flyco.tablayout.SlidingTabLayout s;
    @NonNull
    public final android.view.View u;
    @NonNull
    public final androidx.viewpager.widget.ViewPager w;

    public FragmentChatTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is five id entries plus the root, giving slots 0 through 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private FragmentChatTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.q = (android.view.View) bindings[1];
        this.r = (android.view.View) bindings[2];
        // This slot is cast to SlidingTabLayout and slot 5 to ViewPager; the other three stay
        // plain View, so any view type fits them.
        this.s = (com.flyco.tablayout.SlidingTabLayout) bindings[3];
        this.u = (android.view.View) bindings[4];
        this.w = (androidx.viewpager.widget.ViewPager) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the field initializer, replacing the all-ones start value with 1 before the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locking on this guards dirtyFlags so a value set on one thread is seen by another.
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
