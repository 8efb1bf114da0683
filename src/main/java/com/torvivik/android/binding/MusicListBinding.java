/*
 * Exposes seven views of the music list dialog as final fields, filled once when the binding is
 * built. mapBindings walks the root, matches view ids against viewsWithIds and returns an array
 * whose slot 0 is the root and whose slots 1 to 7 are the listed views. The private constructor
 * casts those slots into fields, tags the root with this binding and marks it dirty. Afterwards
 * the only state is dirtyFlags, which executeBindings resets since there are no expressions to
 * evaluate.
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
 * Binding for layout/dialog_music_list. Views are looked up once; no variables are bound.
 */
public class MusicListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Values are slot numbers in the array from mapBindings; two ids sharing a number would make
     * one field receive the other's view.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.add_button, 1);
        viewsWithIds.put(R.id.clear_button, 2);
        viewsWithIds.put(R.id.count_text, 3);
        viewsWithIds.put(R.id.play_mode_button, 4);
        viewsWithIds.put(R.id.play_mode_icon, 5);
        viewsWithIds.put(R.id.play_mode_text, 6);
        viewsWithIds.put(R.id.recycler_view, 7);
    }
    @NonNull
    public final android.widget.TextView addButton;
    @NonNull
    public final android.widget.TextView clearButton;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView playModeButton;
    @NonNull
    public final android.widget.ImageView playModeIcon;
    @NonNull
    public final android.widget.TextView playModeText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public MusicListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 covers the seven ids in viewsWithIds plus slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private MusicListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot numbers here must match the values put into viewsWithIds above; a mismatch gives a
        // field the wrong view or a failed cast.
        this.addButton = (android.widget.TextView) bindings[1];
        this.clearButton = (android.widget.TextView) bindings[2];
        this.countText = (android.widget.TextView) bindings[3];
        this.playModeButton = (android.widget.TextView) bindings[4];
        this.playModeIcon = (android.widget.ImageView) bindings[5];
        this.playModeText = (android.widget.TextView) bindings[6];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        ((View) bindings[0]).setTag(null);
        // Puts this binding into the root's tag so a later lookup from the root view returns this
        // same object.
        setRootTag(root);
        // Ending construction with a dirty mark schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set to 1 rather than added to, so repeated calls before a rebind leave the same
                // single pending mark.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction or any invalidateAll until the scheduled
            // executeBindings clears the flag.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected, so callers always get false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the only work, which makes hasPendingBindings report false
            // afterwards.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
