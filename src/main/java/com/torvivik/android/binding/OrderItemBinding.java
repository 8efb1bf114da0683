/*
 * Provides an order list item's twelve views, such as its text fields, icon, frame panels and step
 * line, as final fields filled in one pass. The inflate helper builds the order_item layout
 * through DataBindingUtil. The public constructor has mapBindings walk the tree and return a
 * thirteen-slot array, which the private constructor casts into fields. After that the binding
 * keeps only dirtyFlags: invalidateAll sets it to 1 and requests a rebind, hasPendingBindings
 * reports any nonzero value, and executeBindings resets it to 0.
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
 * Binding for layout/order_item. Views are looked up once; no variables are bound.
 */
public class OrderItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Ids map to slots 1 to 12; slot 0 stays free for the root, and each id needs its own slot.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.action_button, 1);
        viewsWithIds.put(R.id.address_view, 2);
        viewsWithIds.put(R.id.amount_view, 3);
        viewsWithIds.put(R.id.arrow_view, 4);
        viewsWithIds.put(R.id.detail_button, 5);
        viewsWithIds.put(R.id.detail_panel, 6);
        viewsWithIds.put(R.id.feedback_button, 7);
        viewsWithIds.put(R.id.icon_view, 8);
        viewsWithIds.put(R.id.order_no_view, 9);
        viewsWithIds.put(R.id.status_view, 10);
        viewsWithIds.put(R.id.step_line, 11);
        viewsWithIds.put(R.id.time_view, 12);
    }
    @NonNull
    public final android.widget.TextView actionButton;
    @NonNull
    public final android.widget.TextView addressView;
    @NonNull
    public final android.widget.TextView amountView;
    @NonNull
    public final android.widget.FrameLayout arrowView;
    @NonNull
    public final android.widget.TextView detailButton;
    @NonNull
    public final android.widget.FrameLayout detailPanel;
    @NonNull
    public final android.widget.TextView feedbackButton;
    @NonNull
    public final android.widget.ImageView iconView;
    @NonNull
    public final android.widget.TextView orderNoView;
    @NonNull
    public final android.widget.TextView statusView;
    @NonNull
    public final android.view.View stepLine;
    @NonNull
    public final android.widget.TextView timeView;

    public OrderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is the twelve ids plus the root; a lower count would leave slot 12 outside
        // the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private OrderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.actionButton = (android.widget.TextView) bindings[1];
        this.addressView = (android.widget.TextView) bindings[2];
        this.amountView = (android.widget.TextView) bindings[3];
        // arrowView and detailPanel are FrameLayouts, so the layout must declare those ids with
        // that class or the cast fails.
        this.arrowView = (android.widget.FrameLayout) bindings[4];
        this.detailButton = (android.widget.TextView) bindings[5];
        this.detailPanel = (android.widget.FrameLayout) bindings[6];
        this.feedbackButton = (android.widget.TextView) bindings[7];
        this.iconView = (android.widget.ImageView) bindings[8];
        this.orderNoView = (android.widget.TextView) bindings[9];
        this.statusView = (android.widget.TextView) bindings[10];
        // stepLine is cast only to View, so any view class under that id is accepted.
        this.stepLine = (android.view.View) bindings[11];
        this.timeView = (android.widget.TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root view so a lookup from the root finds it again.
        setRootTag(root);
        // The constructor ends dirty, which schedules the first, empty binding pass.
        invalidateAll();
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot true adds the inflated view to root; with a null root it is ignored
        // and the view stays detached.
        return DataBindingUtil.inflate(inflater, R.layout.order_item, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards dirtyFlags against reads and resets from another thread.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings has run, for example right after
            // construction, when the flag is 1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is recognised, so this always returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag finishes the pass, since no expressions are bound.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
