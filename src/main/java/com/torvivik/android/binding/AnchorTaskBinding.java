/*
 * Exposes six views of an inflated layout as typed final fields, among them a RecyclerView, a
 * SwipeRefreshLayout and a MultiStateView. mapBindings walks the tree once using viewsWithIds. The
 * private constructor casts slots 1 to 6 into the fields, then clears the root's tag, stores this
 * binding on it and invalidates. Nothing is bound to the views, so a rebind only clears
 * dirtyFlags.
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
 * Binding for layout/activity_anchor_task. Views are looked up once; no variables are bound.
 */
public class AnchorTaskBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Id-to-slot table; slot 0 is kept for the root, so R.id.back_button takes slot 1 and
     * R.id.state_view takes slot 6.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.coin_text, 2);
        viewsWithIds.put(R.id.recycler_view, 3);
        viewsWithIds.put(R.id.refresh_layout, 4);
        viewsWithIds.put(R.id.rules_button, 5);
        viewsWithIds.put(R.id.state_view, 6);
    }
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.TextView coinText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.TextView rulesButton;
    @NonNull
    public final com.torvivik.android.base.recyclerview.view.MultiStateView stateView;

    public AnchorTaskBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus six ids; it must stay one above the highest slot in
        // viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private AnchorTaskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (android.widget.TextView) bindings[1];
        this.coinText = (android.widget.TextView) bindings[2];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4];
        this.rulesButton = (android.widget.TextView) bindings[5];
        // Requires the view carrying R.id.state_view to be a MultiStateView, or construction fails
        // with ClassCastException.
        this.stateView = (com.torvivik.android.base.recyclerview.view.MultiStateView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is ever set; executeBindings resets it to 0.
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

    /**
     * No variables exist, so any id and value are refused with false.
     */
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
