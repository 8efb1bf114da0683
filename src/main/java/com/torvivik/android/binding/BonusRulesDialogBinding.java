/*
 * Looks up seven views of a dialog layout once, then keeps a one-bit dirty flag that no variable
 * ever sets. The static id table decides which array slot each found view lands in. The private
 * constructor copies those slots into final fields, tags the root and calls invalidateAll. A later
 * executeBindings only clears the flag.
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
 * Binding for layout/public_check_dialog. Views are looked up once; no variables are bound.
 */
public class BonusRulesDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Maps each view id to its array slot, 1 to 7 in order. Slot 0 is left for the root, so a
        // new id must take slot 8 and raise the count passed to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.q, 1);
        viewsWithIds.put(R.id.s, 2);
        viewsWithIds.put(R.id.t, 3);
        viewsWithIds.put(R.id.u, 4);
        viewsWithIds.put(R.id.v, 5);
        viewsWithIds.put(R.id.w, 6);
        viewsWithIds.put(R.id.x, 7);
    }
    @NonNull
    public final android.view.View q;
    @NonNull
    public final android.view.View s;
    @NonNull
    public final android.view.View t;
    @NonNull
    public final android.widget.TextView u;
    @NonNull
    public final android.widget.TextView v;
    @NonNull
    public final android.widget.TextView w;
    @NonNull
    public final android.widget.TextView x;

    public BonusRulesDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 8 is the root plus the seven ids in the table; a smaller count would leave
        // no room for slot 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private BonusRulesDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type the layout inflates, or the constructor throws
        // ClassCastException. For example, slot 4 must be a TextView for u.
        this.q = (android.view.View) bindings[1];
        this.s = (android.view.View) bindings[2];
        this.t = (android.view.View) bindings[3];
        this.u = (android.widget.TextView) bindings[4];
        this.v = (android.widget.TextView) bindings[5];
        this.w = (android.widget.TextView) bindings[6];
        this.x = (android.widget.TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, so hasPendingBindings is true straight after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Called after the synchronized block so no lock is held while a rebind is scheduled.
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
            // The rebind only resets the flag to zero; no view is touched, since nothing is bound.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
