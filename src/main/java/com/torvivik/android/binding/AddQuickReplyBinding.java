/*
 * Gives typed access to six views of an inflated layout: an ImageView, two TextViews, a
 * FrameLayout, an EditText and a RecyclerView. The public constructor has mapBindings walk the
 * tree once for the ids in viewsWithIds. The private constructor casts the resulting slots into
 * final fields, clears the root's tag, stores this binding on the root and invalidates. No
 * variables or observed fields exist, so each rebind only clears dirtyFlags.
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
 * Binding for layout/activity_add_quick_refply. Views are looked up once; no variables are bound.
 */
public class AddQuickReplyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Each id maps to its array slot; for example, R.id.reply_list goes to slot 6 and ends up in
     * replyList.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.add_background, 1);
        viewsWithIds.put(R.id.add_count_text, 2);
        viewsWithIds.put(R.id.add_layout, 3);
        viewsWithIds.put(R.id.back_button, 4);
        viewsWithIds.put(R.id.edit_button, 5);
        viewsWithIds.put(R.id.reply_list, 6);
    }
    @NonNull
    public final android.widget.ImageView addBackground;
    @NonNull
    public final android.widget.TextView addCountText;
    @NonNull
    public final android.widget.FrameLayout addLayout;
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.EditText editButton;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView replyList;

    public AddQuickReplyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 7 slots: the root at 0 and the six ids at 1 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private AddQuickReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot numbers must match viewsWithIds; a view whose real type differs from the cast fails
        // construction with ClassCastException.
        this.addBackground = (android.widget.ImageView) bindings[1];
        this.addCountText = (android.widget.TextView) bindings[2];
        this.addLayout = (android.widget.FrameLayout) bindings[3];
        this.backButton = (android.widget.TextView) bindings[4];
        this.editButton = (android.widget.EditText) bindings[5];
        this.replyList = (androidx.recyclerview.widget.RecyclerView) bindings[6];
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
        // Guarded by the instance lock shared with invalidateAll and executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always false: this binding declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view update follows; after this, hasPendingBindings returns false.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
