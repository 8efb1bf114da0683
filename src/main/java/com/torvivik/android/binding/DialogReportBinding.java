/*
 * Holds the five TextViews of an inflated dialog_report tree: confirm, fraud, harassment, other
 * and spam. The public constructor maps the tree once, and the private one casts each mapped slot
 * into its field, clears the root's layout tag and marks the binding dirty. No variables are
 * bound, so rebinding only resets the dirty flag.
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
 * Binding for layout/dialog_report. Views are looked up once; no variables are bound.
 */
public class DialogReportBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The ids are numbered in name order; each number is the slot in the mapped array that
        // later fills the matching field.
        viewsWithIds.put(R.id.confirm_button, 1);
        viewsWithIds.put(R.id.fraud_button, 2);
        viewsWithIds.put(R.id.harassment_button, 3);
        viewsWithIds.put(R.id.other_button, 4);
        viewsWithIds.put(R.id.spam_button, 5);
    }
    @NonNull
    public final android.widget.TextView confirmButton;
    @NonNull
    public final android.widget.TextView fraudButton;
    @NonNull
    public final android.widget.TextView harassmentButton;
    @NonNull
    public final android.widget.TextView otherButton;
    @NonNull
    public final android.widget.TextView spamButton;

    public DialogReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is the root in slot 0 plus the five buttons in slots 1 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private DialogReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0);
        this.confirmButton = (android.widget.TextView) bindings[1];
        this.fraudButton = (android.widget.TextView) bindings[2];
        this.harassmentButton = (android.widget.TextView) bindings[3];
        this.otherButton = (android.widget.TextView) bindings[4];
        this.spamButton = (android.widget.TextView) bindings[5];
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
                // Any set bit counts as pending, including the field's all-ones starting value.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected and reported as not handled.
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
