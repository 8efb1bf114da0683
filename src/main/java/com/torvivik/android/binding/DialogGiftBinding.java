/*
 * Binds a dialog layout that holds one IMInputView, found by its gift_view id and mapped to slot
 * 1. The constructor stores that single view in both public fields, tags the root and marks the
 * binding dirty. There are no variables, so executeBindings only clears the dirty flag.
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
 * Binding for layout/dialog_gift. Views are looked up once; no variables are bound. Its one input
 * view is giftView to GiftDialog and inputView to GiftPanelDialog.
 */
public class DialogGiftBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // This is the only id in the table, so only slot 1 is filled besides the root.
        viewsWithIds.put(R.id.gift_view, 1);
    }
    @NonNull
    public final com.cloud.im.ui.widget.input.IMInputView giftView;
    @NonNull
    public final com.cloud.im.ui.widget.input.IMInputView inputView;

    public DialogGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 2 is the root slot plus the one mapped id; no slot exists for a second input view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedViews, viewsWithIds));
    }
    private DialogGiftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.giftView = (com.cloud.im.ui.widget.input.IMInputView) bindings[1];
        // Both fields hold the same instance, so any change made through inputView is seen through
        // giftView and the other way round.
        this.inputView = giftView;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x1 in place of the all-ones initial value and requests a rebind.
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
        // No variable id is recognised, so this always returns false.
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
