/*
 * Exposes the icon, content container and title views of the item_choice layout as final typed
 * fields. mapBindings collects them once at construction, and the root is then tagged with this
 * binding and flagged dirty. The only binding work is resetting that flag, so hasPendingBindings
 * reports true from construction until the first executeBindings pass.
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
 * Binding for layout/item_choice. Views are looked up once; no variables are bound.
 */
public class ItemChoiceBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers index the array built by mapBindings. Slot 0 is the root, so three ids fill
        // slots 1 to 3 and the array length passed below is 4.
        viewsWithIds.put(R.id.iv_icon, 1);
        viewsWithIds.put(R.id.ll_contents, 2);
        viewsWithIds.put(R.id.tv_title, 3);
    }
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.LinearLayout llContents;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ItemChoiceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedViews, viewsWithIds));
    }
    /**
     * Field assignment relies on each slot holding the view type named in the cast. A layout that
     * puts a different view under one of these ids fails here with ClassCastException.
     */
    private ItemChoiceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.llContents = (android.widget.LinearLayout) bindings[2];
        this.tvTitle = (android.widget.TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        // Ties this binding to the root view's tag so it can be found from the root later. This
        // runs before invalidateAll, so the binding is already registered when the rebind is
        // requested.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_choice, root, attachToRoot);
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
        // dirtyFlags is read under the same lock that invalidateAll and executeBindings use to
        // write it. For example, right after construction the flag is 1 and this returns true;
        // once a pass has cleared it to 0, it returns false.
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
