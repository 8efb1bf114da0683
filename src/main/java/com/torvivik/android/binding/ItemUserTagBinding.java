/*
 * Exposes the avatar, tag background image and tag text of an inflated item_user_tag layout.
 * mapBindings reads the root once and puts those views in slots 1 to 3. The private constructor
 * casts them into fields, clears the root tag, stores the binding on the root and marks it dirty.
 * setVariable and onFieldChange both return false, so executeBindings has nothing to apply and
 * only clears the flag.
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
 * Binding for layout/item_user_tag. Views are looked up once; no variables are bound.
 */
public class ItemUserTagBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The root takes slot 0, so mapped views start at 1.
        viewsWithIds.put(R.id.avatar, 1);
        viewsWithIds.put(R.id.tag_background, 2);
        viewsWithIds.put(R.id.tag_text, 3);
    }
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.ImageView tagBackground;
    @NonNull
    public final android.widget.TextView tagText;

    public ItemUserTagBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root slot plus three mapped views; a new view needs slot 4 and a count of 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedViews, viewsWithIds));
    }
    private ItemUserTagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // avatar and tag_background must be ImageViews and tag_text a TextView, or the matching
        // cast throws ClassCastException.
        this.avatar = (android.widget.ImageView) bindings[1];
        this.tagBackground = (android.widget.ImageView) bindings[2];
        this.tagText = (android.widget.TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemUserTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_user_tag, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with bit 0, the only flag this binding uses.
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
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
