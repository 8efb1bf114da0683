/*
 * Looks up a back button, a text editor, a counter and a submit button from an inflated layout
 * into final fields, and registers itself as the root's binding. The same id-to-slot table serves
 * every layout this class is used for, so each such layout needs all four ids with compatible view
 * types. No variables are bound, and invalidation only sets and clears one dirty bit.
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
 * Binding for layout/activity_editor_quick_reply, layout/editor_quick_reply_activity. Views are looked up once; no variables are bound.
 */
public class EditorQuickReplyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers 1 to 4 are the indices the constructor reads, in the same order.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.content_edit, 2);
        viewsWithIds.put(R.id.count_text, 3);
        viewsWithIds.put(R.id.submit_button, 4);
    }
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.EditText contentEdit;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView submitButton;

    public EditorQuickReplyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedViews, viewsWithIds));
    }
    private EditorQuickReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (android.widget.TextView) bindings[1];
        // contentEdit is the only EditText; the other three views are read as TextView.
        this.contentEdit = (android.widget.EditText) bindings[2];
        this.countText = (android.widget.TextView) bindings[3];
        this.submitButton = (android.widget.TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        // Placed after the root's tag is cleared, so the root ends up referencing this binding.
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
        // Always false, because no variable ids exist for this binding.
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
