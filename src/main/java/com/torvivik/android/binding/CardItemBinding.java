/*
 * Binds a card layout that has no bound variables. The public constructor has
 * ViewDataBinding.mapBindings walk the root view into a three-slot array, using viewsWithIds to
 * place two id-tagged views in slots 1 and 2. The private constructor then hands those views to
 * the base class and keeps slot 0 as the root layout. Because nothing is bound, the dirty flag
 * only records whether a rebind was requested: invalidateAll sets it and executeBindings clears
 * it.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CardItemBinding extends CardItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each entry maps a view id to its slot in the array built by mapBindings, so slot numbers
        // here must match the indexes cast in the private constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131362460, 1);
        viewsWithIds.put(2131363492, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public CardItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedViews, viewsWithIds));
    }
    private CardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Slot 0 holds the root view, which is not listed in viewsWithIds.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag drops the marker the layout carried for mapBindings; setRootTag then
        // ties the root view to this binding.
        this.rootLayout.setTag(null);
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
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0x0;
        }    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
