/*
 * Looks up five views of an inflated layout into final fields: an avatar, a cancel text, an SVGA
 * player, a tip text and a FrameLayout. It also registers itself as the root's binding.
 * mapBindings fills a 6-slot array from the viewsWithIds table, and the constructor casts each
 * slot in turn. No variables are bound, so rebinding only clears a single dirty bit.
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
 * Binding for layout/activity_fact_match. Views are looked up once; no variables are bound.
 */
public class FactMatchBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each id's number is the slot the constructor reads, and slot 0 stays for the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.avatar_image, 1);
        viewsWithIds.put(R.id.cancel_button, 2);
        viewsWithIds.put(R.id.match_svga, 3);
        viewsWithIds.put(R.id.match_tip_text, 4);
        viewsWithIds.put(R.id.pulse_view, 5);
    }
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.TextView cancelButton;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView matchSvga;
    @NonNull
    public final android.widget.TextView matchTipText;
    @NonNull
    public final android.widget.FrameLayout pulseView;

    public FactMatchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the highest slot, 5, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedViews, viewsWithIds));
    }
    private FactMatchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatarImage = (android.widget.ImageView) bindings[1];
        this.cancelButton = (android.widget.TextView) bindings[2];
        // The view must be a com.opensource.svgaplayer.SVGAImageView in the layout, or
        // construction fails with ClassCastException.
        this.matchSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[3];
        this.matchTipText = (android.widget.TextView) bindings[4];
        // pulseView is read as a FrameLayout, so the view under R.id.pulse_view must be one or a
        // subclass of it.
        this.pulseView = (android.widget.FrameLayout) bindings[5];
        ((View) bindings[0]).setTag(null);
        // Comes after the root's tag is cleared, leaving the root pointing back to this binding.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; none of the five views is updated.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
