/*
 * Gives callers direct references to five views of the image message layout, found in a single
 * pass over the view tree. The public constructor has the library's mapBindings walk the root once
 * and drop each view whose id is in viewsWithIds into the array slot listed there. The private
 * constructor then copies slots 1 to 5 into final fields. One dirty-flag word drives the rebind
 * cycle: invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it, with
 * nothing else to apply.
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
 * Binding for layout/layout_message_image. Views are looked up once; no variables are bound.
 */
public class MessageImageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 belongs to the root, so the
     * values start at 1.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_close, 1);
        viewsWithIds.put(R.id.btn_first, 2);
        viewsWithIds.put(R.id.btn_second, 3);
        viewsWithIds.put(R.id.iv_image, 4);
        viewsWithIds.put(R.id.tv_price, 5);
    }
    @NonNull
    public final android.widget.ImageView btnClose;
    @NonNull
    public final android.widget.TextView btnFirst;
    @NonNull
    public final android.widget.TextView btnSecond;
    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final android.widget.TextView tvPrice;

    public MessageImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the five mapped ids plus the root slot; a smaller count would put slot 5
        // outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private MessageImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view class the layout uses for that id, otherwise it throws
        // ClassCastException during construction.
        this.btnClose = (android.widget.ImageView) bindings[1];
        this.btnFirst = (android.widget.TextView) bindings[2];
        this.btnSecond = (android.widget.TextView) bindings[3];
        this.ivImage = (android.widget.ImageView) bindings[4];
        this.tvPrice = (android.widget.TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so the library can find the binding again from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of dirtyFlags all happen under the instance lock, so a rebind on the
        // frame callback and a call from another thread agree on its value.
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending: after construction the flag is 1, so this
            // returns true until executeBindings resets it to 0.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call returns false and changes nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, because the layout binds no
            // expressions.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
