/*
 * Holds typed references to the eight views with ids in the level up dialog layout: two frame
 * layouts, three texts, a close text, a badge image and a status image. The public constructor
 * runs mapBindings over the inflated root and hands the filled array to the private constructor,
 * which casts each slot and then marks the binding dirty. After that, dirtyFlags under the
 * instance lock is set by invalidateAll, cleared by executeBindings and read by
 * hasPendingBindings.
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
 * Binding for layout/dialog_task_lelvel. Views are looked up once; no variables are bound.
 */
public class LevelUpDialogBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 8 follow the id names in alphabetical order; index 0 is reserved for the
        // root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.bottom_layout, 1);
        viewsWithIds.put(R.id.close_btn, 2);
        viewsWithIds.put(R.id.level_badge, 3);
        viewsWithIds.put(R.id.level_text, 4);
        viewsWithIds.put(R.id.message_text, 5);
        viewsWithIds.put(R.id.status_icon, 6);
        viewsWithIds.put(R.id.title_text, 7);
        viewsWithIds.put(R.id.top_layout, 8);
    }
    @NonNull
    public final android.widget.FrameLayout bottomLayout;
    @NonNull
    public final android.widget.TextView closeBtn;
    @NonNull
    public final android.widget.ImageView levelBadge;
    @NonNull
    public final android.widget.TextView levelText;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.ImageView statusIcon;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.FrameLayout topLayout;

    public LevelUpDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 9 is one root slot plus eight mapped views; it must stay the highest slot plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedViews, viewsWithIds));
    }
    private LevelUpDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.bottomLayout = (android.widget.FrameLayout) bindings[1];
        // closeBtn is cast to TextView, so the view with id close_btn must be a TextView or
        // construction fails with ClassCastException.
        this.closeBtn = (android.widget.TextView) bindings[2];
        this.levelBadge = (android.widget.ImageView) bindings[3];
        this.levelText = (android.widget.TextView) bindings[4];
        this.messageText = (android.widget.TextView) bindings[5];
        this.statusIcon = (android.widget.ImageView) bindings[6];
        this.titleText = (android.widget.TextView) bindings[7];
        this.topLayout = (android.widget.FrameLayout) bindings[8];
        ((View) bindings[0]).setTag(null);
        // With the root's layout tag cleared, this stores the binding on the root so
        // DataBindingUtil can look it up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 1 overwrites the all-ones initial value, so the binding reads as
                // pending until the scheduled rebind.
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
        // Every call returns false because this binding declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag completes the rebind, as no expressions write to the eight views.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
