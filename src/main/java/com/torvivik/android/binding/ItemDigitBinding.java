/*
 * Holds typed references to seven views of the item_digit layout, found once when the binding is
 * built. A static table maps each view id to an array slot, and the constructor copies slots 1 to
 * 7 into public fields. The static inflate method builds the binding from the layout resource.
 * Binding passes only clear a dirty flag, because there are no variables or observed fields.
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
 * Binding for layout/item_digit. Views are looked up once; no variables are bound.
 */
public class ItemDigitBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots start at 1 because mapBindings puts the root view in slot 0, so the array size of
        // 8 passed below must stay one more than the highest slot, 7.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_dice1, 1);
        viewsWithIds.put(R.id.iv_dice2, 2);
        viewsWithIds.put(R.id.iv_dice3, 3);
        viewsWithIds.put(R.id.tv_result, 4);
        viewsWithIds.put(R.id.tv_sum, 5);
        viewsWithIds.put(R.id.view_latest, 6);
        viewsWithIds.put(R.id.view_latest_bg, 7);
    }
    @NonNull
    public final android.widget.ImageView ivDice1;
    @NonNull
    public final android.widget.ImageView ivDice2;
    @NonNull
    public final android.widget.ImageView ivDice3;
    @NonNull
    public final android.widget.TextView tvResult;
    @NonNull
    public final android.widget.TextView tvSum;
    @NonNull
    public final android.view.View viewLatest;
    @NonNull
    public final android.widget.ImageView viewLatestBg;

    public ItemDigitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private ItemDigitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast assumes that the view with that id has this type in the layout, and a
        // different widget type throws ClassCastException here.
        this.ivDice1 = (android.widget.ImageView) bindings[1];
        this.ivDice2 = (android.widget.ImageView) bindings[2];
        this.ivDice3 = (android.widget.ImageView) bindings[3];
        this.tvResult = (android.widget.TextView) bindings[4];
        this.tvSum = (android.widget.TextView) bindings[5];
        this.viewLatest = (android.view.View) bindings[6];
        this.viewLatestBg = (android.widget.ImageView) bindings[7];
        ((View) bindings[0]).setTag(null);
        // Registers this binding on the root so DataBindingUtil.getBinding on that view returns
        // it.
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemDigitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate picks the binding class for R.layout.item_digit. With
        // attachToRoot false, the new view only takes root's layout params and is not added to
        // root.
        return DataBindingUtil.inflate(inflater, R.layout.item_digit, root, attachToRoot);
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
        // Returns false for every id, so callers learn that nothing was bound.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view is written during a pass, so the views keep whatever the calling code set on
            // them and clearing the flag is the only effect.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
