/*
 * Exposes six views of the first_name_activity layout as public fields, each cast once from the
 * slot that the static id table gives its id. With no inflate helper, the public constructor
 * taking an inflated root is how an instance is made. Construction ends by storing the binding on
 * the root and scheduling a rebind. The rebind does nothing except clear the dirty flag.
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
 * Binding for layout/first_name_activity. Views are looked up once; no variables are bound.
 */
public class RegisterFirstNameBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 6 follow the root in slot 0, which gives the 7 slots requested in the
        // constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_next, 1);
        viewsWithIds.put(R.id.et_first_name, 2);
        viewsWithIds.put(R.id.iv_back, 3);
        viewsWithIds.put(R.id.ll_progress, 4);
        viewsWithIds.put(R.id.view_progress_middle, 5);
        viewsWithIds.put(R.id.view_progress_right, 6);
    }
    @NonNull
    public final android.widget.TextView btnNext;
    @NonNull
    public final android.widget.EditText etFirstName;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.LinearLayout llProgress;
    @NonNull
    public final android.view.View viewProgressMiddle;
    @NonNull
    public final android.view.View viewProgressRight;

    public RegisterFirstNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus btn_next, et_first_name, iv_back, ll_progress and the two
        // progress views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private RegisterFirstNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Index and type must match the table and the layout. For example, et_first_name in slot 2
        // must be an EditText, or the cast throws.
        this.btnNext = (android.widget.TextView) bindings[1];
        this.etFirstName = (android.widget.EditText) bindings[2];
        this.ivBack = (android.widget.ImageView) bindings[3];
        this.llProgress = (android.widget.LinearLayout) bindings[4];
        // Both progress views are kept as plain View, so any view type in the layout is accepted
        // for them.
        this.viewProgressMiddle = (android.view.View) bindings[5];
        this.viewProgressRight = (android.view.View) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 0x1 and requests the rebind that clears it.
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
            // A nonzero flag means a rebind was requested but has not run yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is refused, since the layout has nothing to bind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written during the pass; clearing the flag is all it does.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
