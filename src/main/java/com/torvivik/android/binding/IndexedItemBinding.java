/*
 * Keeps typed references to the header, header text, item text and selection frame of one indexed
 * row. The static inflate builds the row through DataBindingUtil. The constructor maps the tree
 * into a five-slot array, copies slots 1 to 4 into the fields, tags the root and marks itself
 * dirty. Without variables, a rebind only clears the flag.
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
 * Binding for layout/indexed_item. Views are looked up once; no variables are bound.
 */
public class IndexedItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 4 set here must match the indexes read in the private constructor. Slot 0 is
        // the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.header, 1);
        viewsWithIds.put(R.id.header_text, 2);
        viewsWithIds.put(R.id.item_text, 3);
        viewsWithIds.put(R.id.selected_view, 4);
    }
    @NonNull
    public final android.view.View header;
    @NonNull
    public final android.widget.TextView headerText;
    @NonNull
    public final android.widget.TextView itemText;
    @NonNull
    public final android.widget.FrameLayout selectedView;

    public IndexedItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the highest slot, 4, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedViews, viewsWithIds));
    }
    private IndexedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.header = (android.view.View) bindings[1];
        this.headerText = (android.widget.TextView) bindings[2];
        this.itemText = (android.widget.TextView) bindings[3];
        this.selectedView = (android.widget.FrameLayout) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static IndexedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.indexed_item, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor relies on this bit and the rebind request to queue its first
                // pass.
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
        // No variable ids are declared, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, and the mapped views keep whatever they already
            // show.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
