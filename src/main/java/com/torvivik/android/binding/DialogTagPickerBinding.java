/*
 * Exposes fifteen views of an inflated dialog as typed final fields and registers itself as the
 * root's binding, with no variables or observed fields. The constructor asks mapBindings for a
 * 16-slot array in which viewsWithIds sends each R.id to a slot from 1 to 15, while slot 0 holds
 * the root. It then casts each slot into its field. Invalidation only sets one dirty bit that
 * executeBindings clears, so a rebind never touches these views.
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
 * Binding for layout/dialog_tag_picker. Views are looked up once; no variables are bound.
 */
public class DialogTagPickerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each value is the array index its field is read from below, so a map entry and its cast
        // must change together. The map is built once per class load and shared by every instance.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.default_tip, 1);
        // Slot 2, filled from R.id.tl_close, is the one read into ivClose and cast to ImageView.
        viewsWithIds.put(R.id.tl_close, 2);
        viewsWithIds.put(R.id.iv_country, 3);
        viewsWithIds.put(R.id.iv_head, 4);
        viewsWithIds.put(R.id.rv_tags, 5);
        viewsWithIds.put(R.id.tl_five, 6);
        viewsWithIds.put(R.id.tl_four, 7);
        viewsWithIds.put(R.id.tl_one, 8);
        viewsWithIds.put(R.id.tl_three, 9);
        viewsWithIds.put(R.id.tl_two, 10);
        viewsWithIds.put(R.id.tv_custom, 11);
        viewsWithIds.put(R.id.tv_greeting, 12);
        viewsWithIds.put(R.id.tv_name, 13);
        viewsWithIds.put(R.id.tv_send, 14);
        viewsWithIds.put(R.id.tv_time, 15);
    }
    @NonNull
    public final android.widget.TextView defaultTip;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivCountry;
    @NonNull
    public final android.widget.ImageView ivHead;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTags;
    @NonNull
    public final android.view.View tlFive;
    @NonNull
    public final android.view.View tlFour;
    @NonNull
    public final android.view.View tlOne;
    @NonNull
    public final android.view.View tlThree;
    @NonNull
    public final android.view.View tlTwo;
    @NonNull
    public final android.widget.TextView tvCustom;
    @NonNull
    public final android.widget.TextView tvGreeting;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSend;
    @NonNull
    public final android.widget.TextView tvTime;

    public DialogTagPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the largest slot number, 15, plus one for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includedViews, viewsWithIds));
    }
    private DialogTagPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are registered, which matches onFieldChange simply returning false.
        super(bindingComponent, root, 0);
        this.defaultTip = (android.widget.TextView) bindings[1];
        this.ivClose = (android.widget.ImageView) bindings[2];
        this.ivCountry = (android.widget.ImageView) bindings[3];
        this.ivHead = (android.widget.ImageView) bindings[4];
        // If the view under R.id.rv_tags is not a RecyclerView, this cast throws
        // ClassCastException during construction.
        this.rvTags = (androidx.recyclerview.widget.RecyclerView) bindings[5];
        // The five tl fields are typed as plain View, so any widget under those ids casts without
        // error.
        this.tlFive = (android.view.View) bindings[6];
        this.tlFour = (android.view.View) bindings[7];
        this.tlOne = (android.view.View) bindings[8];
        this.tlThree = (android.view.View) bindings[9];
        this.tlTwo = (android.view.View) bindings[10];
        this.tvCustom = (android.widget.TextView) bindings[11];
        this.tvGreeting = (android.widget.TextView) bindings[12];
        this.tvName = (android.widget.TextView) bindings[13];
        this.tvSend = (android.widget.TextView) bindings[14];
        this.tvTime = (android.widget.TextView) bindings[15];
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared just before this, so the root ends up holding this binding for
        // later lookups.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used, and requestRebind schedules executeBindings.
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
        // No variable id is recognised, so every call returns false and stores nothing.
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
