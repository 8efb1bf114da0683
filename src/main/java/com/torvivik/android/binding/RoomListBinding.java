/*
 * Binds a room-list layout with no bound variables. ViewDataBinding.mapBindings fills a seven-slot
 * array from the root view: six id-tagged views go to slots 1 to 6 through viewsWithIds, and slot
 * 0 holds the root constraint layout. The private constructor passes all seven views to the base
 * class in the base's own parameter order. The dirty flag only tracks whether a rebind was
 * requested; executeBindings clears it and binds nothing.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.facebook.core.R;

public class RoomListBinding extends RoomListBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131363538, 1);
        viewsWithIds.put(2131363566, 2);
        // This entry uses a resource constant rather than a literal id, but like the others its
        // slot must match the cast in the constructor, here the SVGAImageView at index 3.
        viewsWithIds.put(R.id.title, 3);
        viewsWithIds.put(2131362472, 4);
        viewsWithIds.put(2131363459, 5);
        viewsWithIds.put(2131362912, 6);
    }

    public RoomListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private RoomListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts take slots out of numeric order, so the base constructor's parameter order
        // decides which view lands in which field; changing either side needs the other changed to
        // match.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            );
        // Clears the root layout's tag before setRootTag attaches this binding to the root view.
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
