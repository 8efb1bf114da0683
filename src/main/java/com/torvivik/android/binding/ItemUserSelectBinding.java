/*
 * Collects the avatar image, check box, mask view and name text of an inflated item_user_select
 * row into public final fields. A single mapBindings pass places them in slots 1 to 4 by id. The
 * private constructor casts each slot, clears the root's tag, attaches the binding to the root and
 * invalidates it. Check state and visibility are not touched here, and executeBindings just clears
 * dirtyFlags.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvivik.android.R;

/**
 * Binding for layout/item_user_select. Views are looked up once; no variables are bound.
 */
public class ItemUserSelectBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers run 1 to 4 and stay below the count of 5 passed to mapBindings.
        viewsWithIds.put(R.id.avatar, 1);
        viewsWithIds.put(R.id.check_box, 2);
        viewsWithIds.put(R.id.mask, 3);
        viewsWithIds.put(R.id.name_text, 4);
    }
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.CheckBox checkBox;
    @NonNull
    public final android.view.View mask;
    @NonNull
    public final android.widget.TextView nameText;

    public ItemUserSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedViews, viewsWithIds));
    }
    private ItemUserSelectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (android.widget.ImageView) bindings[1];
        // check_box must be a CheckBox in the layout, or the cast throws ClassCastException.
        this.checkBox = (android.widget.CheckBox) bindings[2];
        // mask is cast only to View, so any view type under that id is accepted.
        this.mask = (android.view.View) bindings[3];
        this.nameText = (android.widget.TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemUserSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates item_user_select through DataBindingUtil and returns the binding it builds;
        // attachToRoot decides whether the new row is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.item_user_select, root, attachToRoot);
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
        // Returns false for any field id, since no observables are registered.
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
