/*
 * Holds typed references to six views of one inflated layout, three of them AppCompat SwitchCompat
 * toggles. mapBindings fills one slot per mapped id from the root view, and the private
 * constructor casts the slots into final fields in slot order. No variables or observable fields
 * are bound, so the dirty-flag cycle only sets one bit in invalidateAll and clears it in
 * executeBindings.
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
 * Binding for layout/message_off_activity. Views are looked up once; no variables are bound.
 */
public class ActivityMessageOffBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Maps each view id to a slot from 1 to 6, with slot 0 reserved for the root.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.message_layout, 2);
        viewsWithIds.put(R.id.message_switch, 3);
        viewsWithIds.put(R.id.message_title, 4);
        viewsWithIds.put(R.id.sound_switch, 5);
        viewsWithIds.put(R.id.vibrate_switch, 6);
    }
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.FrameLayout messageLayout;
    /**
     * The cast requires the element with id message_switch to be a SwitchCompat or a subclass of
     * it; otherwise it throws ClassCastException.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat messageSwitch;
    @NonNull
    public final android.widget.TextView messageTitle;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat soundSwitch;
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat vibrateSwitch;

    public ActivityMessageOffBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 slots are the 6 mapped ids plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private ActivityMessageOffBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields.
        super(bindingComponent, root, 0);
        this.backButton = (android.widget.TextView) bindings[1];
        this.messageLayout = (android.widget.FrameLayout) bindings[2];
        this.messageSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[3];
        this.messageTitle = (android.widget.TextView) bindings[4];
        this.soundSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[5];
        this.vibrateSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called after every field and the root tag are set, to schedule the first pass.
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
            // Any set bit means a pass is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id gets false because no variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no view is written.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
