/*
 * Gives callers typed fields for six views of an inflated layout, found by id, and meets the
 * ViewDataBinding contract with no data to bind. Construction runs in two steps: mapBindings
 * collects the root and the six views into a seven-slot array, then the private constructor casts
 * each slot into its field. After that, the only state is the dirty flag, which invalidateAll sets
 * and executeBindings clears.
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
 * Binding for layout/dialog_permission. Views are looked up once; no variables are bound.
 */
public class PermissionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers match the order of the casts in the private constructor, so adding a view
        // takes an id here, a field, a cast and a larger array size.
        viewsWithIds.put(R.id.allow_all_button, 1);
        viewsWithIds.put(R.id.camera_item, 2);
        viewsWithIds.put(R.id.close_button, 3);
        viewsWithIds.put(R.id.microphone_item, 4);
        viewsWithIds.put(R.id.overlay_item, 5);
        viewsWithIds.put(R.id.storage_item, 6);
    }
    @NonNull
    public final android.widget.TextView allowAllButton;
    @NonNull
    public final android.widget.FrameLayout cameraItem;
    @NonNull
    public final android.widget.TextView closeButton;
    @NonNull
    public final android.widget.FrameLayout microphoneItem;
    @NonNull
    public final android.widget.FrameLayout overlayItem;
    @NonNull
    public final android.widget.FrameLayout storageItem;

    public PermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 for the root plus indexes 1 to 6 from viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private PermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the view under that id is not of the declared
        // widget type.
        this.allowAllButton = (android.widget.TextView) bindings[1];
        this.cameraItem = (android.widget.FrameLayout) bindings[2];
        this.closeButton = (android.widget.TextView) bindings[3];
        this.microphoneItem = (android.widget.FrameLayout) bindings[4];
        this.overlayItem = (android.widget.FrameLayout) bindings[5];
        this.storageItem = (android.widget.FrameLayout) bindings[6];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was only needed while mapping, so it is cleared first and then
        // this binding is stored on the root.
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
