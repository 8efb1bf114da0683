/*
 * Wraps an inflated view tree for the layouts named in the class comment and keeps direct
 * references to ten of its views. The public constructor hands the root and the static id-to-slot
 * table to ViewDataBinding.mapBindings, which walks the tree once and returns an array with the
 * root in slot 0 and the mapped views in slots 1 to 10. The private constructor casts each slot
 * into its final field, stores this binding on the root and requests a first binding pass. After
 * that the only state is dirtyFlags: invalidateAll sets it, and executeBindings clears it without
 * touching any view, because nothing is bound.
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
 * Binding for layout/activity_gift_records, layout/gift_records_activity. Views are looked up once; no variables are bound.
 */
public class GiftRecordsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each entry maps a view id to its slot in the array built by mapBindings. Slots run from
        // 1 to 10 because slot 0 holds the root, and the private constructor reads the slots by
        // these same numbers.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.a, 1);
        viewsWithIds.put(R.id.b, 2);
        viewsWithIds.put(R.id.d, 3);
        viewsWithIds.put(R.id.r, 4);
        viewsWithIds.put(R.id.s, 5);
        viewsWithIds.put(R.id.t, 6);
        viewsWithIds.put(R.id.v, 7);
        viewsWithIds.put(R.id.w, 8);
        viewsWithIds.put(R.id.x, 9);
        viewsWithIds.put(R.id.z, 10);
    }
    @NonNull
    public final android.widget.TextView A;
    @NonNull
    public final android.widget.TextView B;
    @NonNull
    public final android.widget.TextView D;
    @NonNull
    public final android.widget.ImageView r;
    @NonNull
    public final android.view.View s;
    @NonNull
    public final android.widget.ImageView t;
    @NonNull
    public final com.torvivik.android.base.recyclerview.view.MultiStateView v;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView w;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout x;
    @NonNull
    public final android.widget.TextView z;

    public GiftRecordsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length: the root slot plus the ten slots in viewsWithIds. An id added
        // with slot 11 would not fit unless this count grows to match.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedViews, viewsWithIds));
    }
    private GiftRecordsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable local fields to watch, which matches
        // onFieldChange returning false for every call.
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the view carrying that id in the layout is not of
        // the field's type or a subclass of it.
        this.A = (android.widget.TextView) bindings[1];
        this.B = (android.widget.TextView) bindings[2];
        this.D = (android.widget.TextView) bindings[3];
        this.r = (android.widget.ImageView) bindings[4];
        this.s = (android.view.View) bindings[5];
        this.t = (android.widget.ImageView) bindings[6];
        this.v = (com.torvivik.android.base.recyclerview.view.MultiStateView) bindings[7];
        this.w = (androidx.recyclerview.widget.RecyclerView) bindings[8];
        this.x = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9];
        this.z = (android.widget.TextView) bindings[10];
        ((View) bindings[0]).setTag(null);
        // The root's tag was cleared on the line before. setRootTag now stores this binding on the
        // root, so the binding can be looked up again from the root view.
        setRootTag(root);
        // This runs last, after every field is assigned, so the binding pass it requests never
        // sees an unassigned field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending, so a single bit is enough when there is
                // only one thing to bind.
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
            // Clearing the flags is the whole binding pass, since no expression reads a variable
            // and no view is updated here.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
