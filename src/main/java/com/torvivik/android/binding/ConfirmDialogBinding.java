/*
 * Finds nine views of a confirmation-style dialog and holds them in final fields, with a dirty
 * flag as the only other state. mapBindings places each view in the slot named by the static
 * table. The private constructor casts slots 1 to 9 into fields, tags the root and calls
 * invalidateAll. The later executeBindings pass resets the flag and changes no view.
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
 * Binding for layout/confirm_dilog, layout/custeme_dialog. Views are looked up once; no variables are bound.
 */
public class ConfirmDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 9 follow the field order, with the tv_ ids placed between t and u; slot 0 is
        // the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.q, 1);
        viewsWithIds.put(R.id.s, 2);
        viewsWithIds.put(R.id.t, 3);
        viewsWithIds.put(R.id.tv_cancel, 4);
        viewsWithIds.put(R.id.tv_content, 5);
        viewsWithIds.put(R.id.tv_ok, 6);
        viewsWithIds.put(R.id.tv_title, 7);
        viewsWithIds.put(R.id.u, 8);
        viewsWithIds.put(R.id.v, 9);
    }
    @NonNull
    public final android.view.View q;
    @NonNull
    public final android.widget.TextView s;
    @NonNull
    public final android.widget.TextView t;
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvOk;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView u;
    @NonNull
    public final android.widget.TextView v;

    public ConfirmDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots hold the root plus the nine ids; any id added to the table needs this count
        // raised to match.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedViews, viewsWithIds));
    }
    private ConfirmDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 1 accepts any View, but slots 2 to 9 must be TextViews in the inflated layout, or
        // the cast throws ClassCastException.
        this.q = (android.view.View) bindings[1];
        this.s = (android.widget.TextView) bindings[2];
        this.t = (android.widget.TextView) bindings[3];
        this.tvCancel = (android.widget.TextView) bindings[4];
        this.tvContent = (android.widget.TextView) bindings[5];
        this.tvOk = (android.widget.TextView) bindings[6];
        this.tvTitle = (android.widget.TextView) bindings[7];
        this.u = (android.widget.TextView) bindings[8];
        this.v = (android.widget.TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and queues a rebind, so pending bindings are reported until that
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Runs outside the lock, after the flag is raised to 1.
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
        // Returns false for every id, since the dialog's text is not bound through variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The rebind only clears the flag; the dialog's views are left exactly as they are.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
