/*
 * Presents five views of an inflated layout, an ImageView and four TextViews, as final fields,
 * with a static inflate that creates the view and the binding together. The public constructor
 * collects those views by id through mapBindings. The private one casts each slot, clears the
 * root's tag, stores this binding on the root and invalidates. Because no variables or observed
 * fields exist, every rebind just sets dirtyFlags to 0.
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
 * Binding for layout/anchor_task_item. Views are looked up once; no variables are bound.
 */
public class AnchorTaskItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Each id maps to the slot it fills; R.id.done_icon gets 1 and R.id.title_text gets 5.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.done_icon, 1);
        viewsWithIds.put(R.id.reward_text, 2);
        viewsWithIds.put(R.id.status_text, 3);
        viewsWithIds.put(R.id.subtitle_text, 4);
        viewsWithIds.put(R.id.title_text, 5);
    }
    @NonNull
    public final android.widget.ImageView doneIcon;
    @NonNull
    public final android.widget.TextView rewardText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView titleText;

    public AnchorTaskItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the five mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private AnchorTaskItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Cast order follows the slot numbers in viewsWithIds; a view of another type at one of
        // these ids throws ClassCastException here.
        this.doneIcon = (android.widget.ImageView) bindings[1];
        this.rewardText = (android.widget.TextView) bindings[2];
        this.statusText = (android.widget.TextView) bindings[3];
        this.subtitleText = (android.widget.TextView) bindings[4];
        this.titleText = (android.widget.TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates R.layout.anchor_task_item with DataBindingUtil, which returns the binding for that
     * layout; with attachToRoot false, the view is built but not added to root.
     */
    @NonNull
    public static AnchorTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.anchor_task_item, root, attachToRoot);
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
        // No observed fields are registered, so there is no change to react to.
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
