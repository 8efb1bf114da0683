/*
 * Exposes six views of the record_item layout, two images and four text views, as public fields
 * filled once when the binding is built. mapBindings places each listed id in the slot given by
 * the static table. The private constructor casts those slots into fields, then stores the binding
 * on the root and requests a rebind. The rebind only clears the dirty flag, because no variables
 * are declared and the fields are never written here.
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
 * Binding for layout/record_item. Views are looked up once; no variables are bound.
 */
public class RecordItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots run from 1 to 6 because slot 0 is always the root; together they give the 7 slots
        // requested in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.amount, 1);
        viewsWithIds.put(R.id.avatar, 2);
        viewsWithIds.put(R.id.icon, 3);
        viewsWithIds.put(R.id.name, 4);
        viewsWithIds.put(R.id.time, 5);
        viewsWithIds.put(R.id.type_label, 6);
    }
    @NonNull
    public final android.widget.TextView amount;
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView typeLabel;

    public RecordItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six ids in the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private RecordItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each index must match the number given to that id in the static table. The cast types
        // must also match the layout, or construction throws ClassCastException.
        this.amount = (android.widget.TextView) bindings[1];
        this.avatar = (android.widget.ImageView) bindings[2];
        this.icon = (android.widget.ImageView) bindings[3];
        this.name = (android.widget.TextView) bindings[4];
        this.time = (android.widget.TextView) bindings[5];
        this.typeLabel = (android.widget.TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 0x1 and schedules executeBindings, which then clears it.
        invalidateAll();
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates record_item and produces the instance through the public
        // constructor.
        return DataBindingUtil.inflate(inflater, R.layout.record_item, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the instance lock so that executeBindings and hasPendingBindings
                // see a consistent value.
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
        // No variables exist, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset; the six views keep whatever their callers set on them.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
