/*
 * Looks up four views of its layout by id and keeps them in final fields that the binding never
 * changes. mapBindings fills an array by the id table, the private constructor copies slots 1 to 4
 * into fields, and the root in slot 0 only has its tag cleared. A dirty flag is set during
 * construction and cleared when the base class runs executeBindings.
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
 * Binding for layout/fragment_boost_scan. Views are looked up once; no variables are bound.
 */
public class FragmentBoostScanBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Numbering starts at 1 because slot 0 holds the root; these numbers are the indexes cast
        // in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_avatar_first, 1);
        viewsWithIds.put(R.id.iv_avatar_second, 2);
        viewsWithIds.put(R.id.view_inner, 3);
        viewsWithIds.put(R.id.view_outer, 4);
    }
    @NonNull
    public final android.widget.ImageView ivAvatarFirst;
    @NonNull
    public final android.widget.ImageView ivAvatarSecond;
    @NonNull
    public final android.view.View viewInner;
    @NonNull
    public final android.view.View viewOuter;

    public FragmentBoostScanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five is four id entries plus the root, giving slots 0 through 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedViews, viewsWithIds));
    }
    private FragmentBoostScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast fails with ClassCastException if the view under this id is not an ImageView.
        this.ivAvatarFirst = (android.widget.ImageView) bindings[1];
        this.ivAvatarSecond = (android.widget.ImageView) bindings[2];
        this.viewInner = (android.view.View) bindings[3];
        this.viewOuter = (android.view.View) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and asks the base class to schedule a rebind.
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
            // Non-zero means a rebind is still due: 1 after construction or invalidateAll, 0 after
            // executeBindings.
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
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
