/*
 * Exposes six views of an inflated layout, found by id, as typed fields and keeps the minimal
 * ViewDataBinding state needed for the rebind cycle. The public constructor asks mapBindings for a
 * seven-slot array. The private constructor then assigns slots 1 to 6, clears the root's layout
 * tag, registers itself on the root and marks itself dirty. No variables or observable fields
 * exist, so each later rebind only resets the flag.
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
 * Binding for layout/popup_room_call. Views are looked up once; no variables are bound.
 */
public class PopupRoomCallBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are assigned in this order and read back by the casts below.
        viewsWithIds.put(R.id.iv_accept, 1);
        viewsWithIds.put(R.id.iv_avatar, 2);
        viewsWithIds.put(R.id.iv_flag, 3);
        viewsWithIds.put(R.id.iv_refuse, 4);
        viewsWithIds.put(R.id.tv_name, 5);
        viewsWithIds.put(R.id.tv_tips, 6);
    }
    @NonNull
    public final android.widget.ImageView ivAccept;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivFlag;
    @NonNull
    public final android.widget.ImageView ivRefuse;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvTips;

    public PopupRoomCallBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one more than the six ids, the extra slot being the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private PopupRoomCallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // If the layout has no view with one of these ids, its slot stays null and so does the
        // matching field.
        this.ivAccept = (android.widget.ImageView) bindings[1];
        this.ivAvatar = (android.widget.ImageView) bindings[2];
        this.ivFlag = (android.widget.ImageView) bindings[3];
        this.ivRefuse = (android.widget.ImageView) bindings[4];
        this.tvName = (android.widget.TextView) bindings[5];
        this.tvTips = (android.widget.TextView) bindings[6];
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
        // The lock guards the 64-bit dirtyFlags shared with invalidateAll and executeBindings.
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
