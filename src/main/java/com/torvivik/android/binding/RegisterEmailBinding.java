/*
 * Exposes seven views of the first_email_activity layout as public fields, captured once at
 * construction from slots that the static id table assigns. Callers must supply an already
 * inflated root to the public constructor, since the class offers no inflate helper. After the
 * fields are filled, the binding is stored on the root and one rebind is scheduled. That rebind
 * only zeroes the dirty flag.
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
 * Binding for layout/first_email_activity. Views are looked up once; no variables are bound.
 */
public class RegisterEmailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Numbering starts at 1 because slot 0 holds the root; the maximum, 7, makes the array
        // size 8.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.et_email, 1);
        viewsWithIds.put(R.id.ll_progress, 2);
        viewsWithIds.put(R.id.tv_back, 3);
        viewsWithIds.put(R.id.tv_email_error, 4);
        viewsWithIds.put(R.id.tv_next, 5);
        viewsWithIds.put(R.id.tv_right, 6);
        viewsWithIds.put(R.id.tv_title, 7);
    }
    @NonNull
    public final android.widget.EditText etEmail;
    @NonNull
    public final android.widget.ProgressBar llProgress;
    @NonNull
    public final android.widget.ImageView tvBack;
    @NonNull
    public final android.widget.TextView tvEmailError;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.TextView tvSkip;
    @NonNull
    public final android.widget.TextView tvTitle;

    public RegisterEmailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private RegisterEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.etEmail = (android.widget.EditText) bindings[1];
        // ll_progress is cast to ProgressBar, so the field is a ProgressBar despite its prefix.
        this.llProgress = (android.widget.ProgressBar) bindings[2];
        this.tvBack = (android.widget.ImageView) bindings[3];
        this.tvEmailError = (android.widget.TextView) bindings[4];
        this.tvNext = (android.widget.TextView) bindings[5];
        // The view with id tv_right, in slot 6, is exposed under the field name tvSkip.
        this.tvSkip = (android.widget.TextView) bindings[6];
        this.tvTitle = (android.widget.TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Narrows the all-ones initial flag to 0x1 and schedules a rebind.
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
        // Returns false for every id, because no variables exist to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset; the email field and the other views are never written by
            // this class.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
