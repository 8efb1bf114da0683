/*
 * Holds direct references to six views of the gift popup layout, found in one walk of the view
 * tree. The public constructor has the base class put the root in slot 0 and each id from the
 * static table in its listed slot. The private constructor casts those slots into final fields of
 * matching type. No variables exist, so the dirty flag only records whether the scheduled rebind
 * has run.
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
 * Binding for layout/popup_gift. Views are looked up once; no variables are bound.
 */
public class GiftDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Each slot number must equal the index the private constructor reads, e.g.
        // R.id.remind_layout goes to slot 6 and bindings[6] becomes remindLayout.
        viewsWithIds.put(R.id.avatar_image, 1);
        viewsWithIds.put(R.id.close_button, 2);
        viewsWithIds.put(R.id.confirm_button, 3);
        viewsWithIds.put(R.id.price_text, 4);
        viewsWithIds.put(R.id.remind_check, 5);
        viewsWithIds.put(R.id.remind_layout, 6);
    }
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.TextView closeButton;
    @NonNull
    public final android.widget.TextView confirmButton;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.ImageView remindCheck;
    @NonNull
    public final android.widget.FrameLayout remindLayout;

    public GiftDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root slot plus the six mapped ids, covering indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private GiftDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // A cast throws ClassCastException when the view with that id has another type, e.g.
        // close_button must be a TextView.
        this.avatarImage = (android.widget.ImageView) bindings[1];
        this.closeButton = (android.widget.TextView) bindings[2];
        this.confirmButton = (android.widget.TextView) bindings[3];
        this.priceText = (android.widget.TextView) bindings[4];
        this.remindCheck = (android.widget.ImageView) bindings[5];
        this.remindLayout = (android.widget.FrameLayout) bindings[6];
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
            // Clearing the flag completes the rebind, since no view takes a bound value.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
