/*
 * Holds typed references to the twelve identified views of the incoming video call layout, found
 * in one pass over an already inflated root. The constructor maps the tree into an array whose
 * slot 0 is the root and whose slots 1 to 12 follow the id table. It then casts each slot into a
 * public field, tags the root with this binding and marks itself dirty. No variables or observed
 * fields exist, so a rebind only clears the dirty flag.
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
 * Binding for layout/include_video_passive_calling. Views are looked up once; no variables are bound.
 */
public class IncludeVideoPassiveCallingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each entry maps a view id to its array slot, from 1 to 12, with 0 kept for the root.
        // Adding a view means a new slot, a matching cast in the constructor and a larger count
        // passed to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.accept_button, 1);
        viewsWithIds.put(R.id.incoming_avatar, 2);
        viewsWithIds.put(R.id.incoming_blur, 3);
        viewsWithIds.put(R.id.incoming_desc, 4);
        viewsWithIds.put(R.id.incoming_hint, 5);
        viewsWithIds.put(R.id.incoming_loading_svga, 6);
        viewsWithIds.put(R.id.incoming_name, 7);
        viewsWithIds.put(R.id.incoming_price_text, 8);
        viewsWithIds.put(R.id.incoming_ring_svga, 9);
        viewsWithIds.put(R.id.incoming_status, 10);
        viewsWithIds.put(R.id.reject_button, 11);
        viewsWithIds.put(R.id.reject_hint, 12);
    }
    @NonNull
    public final android.widget.TextView acceptButton;
    @NonNull
    public final android.widget.ImageView incomingAvatar;
    @NonNull
    public final android.widget.ImageView incomingBlur;
    @NonNull
    public final android.widget.TextView incomingDesc;
    @NonNull
    public final android.widget.TextView incomingHint;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView incomingLoadingSvga;
    @NonNull
    public final android.widget.TextView incomingName;
    @NonNull
    public final android.widget.TextView incomingPriceText;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView incomingRingSvga;
    @NonNull
    public final android.widget.TextView incomingStatus;
    @NonNull
    public final android.widget.TextView rejectButton;
    @NonNull
    public final android.widget.TextView rejectHint;

    public IncludeVideoPassiveCallingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 is the highest slot, 12, plus one. A smaller count would leave the last
        // slots outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private IncludeVideoPassiveCallingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last argument 0 means no observable fields are tracked, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0);
        // Slots come from viewsWithIds: accept_button was put at 1, so its view is read from
        // bindings[1]. If the layout's view type changes, this cast throws ClassCastException.
        this.acceptButton = (android.widget.TextView) bindings[1];
        this.incomingAvatar = (android.widget.ImageView) bindings[2];
        this.incomingBlur = (android.widget.ImageView) bindings[3];
        this.incomingDesc = (android.widget.TextView) bindings[4];
        this.incomingHint = (android.widget.TextView) bindings[5];
        this.incomingLoadingSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[6];
        this.incomingName = (android.widget.TextView) bindings[7];
        this.incomingPriceText = (android.widget.TextView) bindings[8];
        this.incomingRingSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[9];
        this.incomingStatus = (android.widget.TextView) bindings[10];
        this.rejectButton = (android.widget.TextView) bindings[11];
        this.rejectHint = (android.widget.TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can be found from the view later.
        setRootTag(root);
        // Schedules the first rebind, so hasPendingBindings reports true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because the whole layout is the only unit to rebind. It
                // replaces the all-ones start value.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction until the first executeBindings, because both the start
            // value and invalidateAll leave it set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag. No view is written here, so running pending bindings changes
            // nothing on screen.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
