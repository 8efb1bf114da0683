/*
 * Provides typed access to five views found once by id: a toolbar text, two constraint layouts and
 * two language texts. Both layouts named in the doc must contain these ids with matching view
 * types, or the casts in the private constructor fail. Callers build the binding through the
 * public constructor with an inflated root, which runs mapBindings and then the private
 * constructor. dirtyFlags, guarded by the instance lock, goes to 1 in invalidateAll and back to 0
 * in executeBindings; hasPendingBindings reads it.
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
 * Binding for layout/activity_language_setting, layout/language_setting_activity. Views are looked up once; no variables are bound.
 */
public class LanguageSettingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 5 index into the bindings array, while slot 0 belongs to the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.bt_toolbar_left, 1);
        viewsWithIds.put(R.id.cl_interface, 2);
        viewsWithIds.put(R.id.cl_translation, 3);
        viewsWithIds.put(R.id.tv_language_code, 4);
        viewsWithIds.put(R.id.tv_language_name, 5);
    }
    @NonNull
    public final android.widget.TextView btToolbarLeft;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clInterface;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clTranslation;
    @NonNull
    public final android.widget.TextView tvLanguageCode;
    @NonNull
    public final android.widget.TextView tvLanguageName;

    public LanguageSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 is the root plus five mapped ids; it must exceed the largest slot number by one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private LanguageSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // btToolbarLeft is cast to TextView, so the view with id bt_toolbar_left must be a
        // TextView in either layout.
        this.btToolbarLeft = (android.widget.TextView) bindings[1];
        this.clInterface = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.clTranslation = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.tvLanguageCode = (android.widget.TextView) bindings[4];
        this.tvLanguageName = (android.widget.TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with 1 and then asks the base class to
                // schedule executeBindings.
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
            // There is nothing to write to the views, so a rebind just clears the pending state.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
