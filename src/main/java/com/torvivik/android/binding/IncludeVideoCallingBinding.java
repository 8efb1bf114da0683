/*
 * Finds eleven child views of an inflated layout, two SVGAImageViews, three ImageViews, five
 * TextViews and one plain View, and exposes them as public final fields. The static viewsWithIds
 * table maps each view id to a slot in the array mapBindings returns, and the private constructor
 * casts slots 1 to 11 into the fields in that order. No variables are bound; dirtyFlags, set by
 * invalidateAll and cleared by executeBindings under the object's lock, only records whether a
 * rebind is pending.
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
 * Binding for layout/include_video_calling. Views are looked up once; no variables are bound.
 */
public class IncludeVideoCallingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 11 are taken by view ids while slot 0 stays reserved for the root, so a new
        // view takes slot 12 and the count below must grow with it.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.connecting_svga, 1);
        viewsWithIds.put(R.id.dialing_avatar, 2);
        viewsWithIds.put(R.id.dialing_background, 3);
        viewsWithIds.put(R.id.dialing_blur, 4);
        viewsWithIds.put(R.id.dialing_cancel_button, 5);
        viewsWithIds.put(R.id.dialing_desc, 6);
        viewsWithIds.put(R.id.dialing_name, 7);
        viewsWithIds.put(R.id.dialing_price_text, 8);
        viewsWithIds.put(R.id.dialing_ring, 9);
        viewsWithIds.put(R.id.dialing_status, 10);
        viewsWithIds.put(R.id.dialing_svga, 11);
    }
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView connectingSvga;
    @NonNull
    public final android.widget.ImageView dialingAvatar;
    @NonNull
    public final android.widget.ImageView dialingBackground;
    @NonNull
    public final android.widget.ImageView dialingBlur;
    @NonNull
    public final android.widget.TextView dialingCancelButton;
    @NonNull
    public final android.widget.TextView dialingDesc;
    @NonNull
    public final android.widget.TextView dialingName;
    @NonNull
    public final android.widget.TextView dialingPriceText;
    @NonNull
    public final android.view.View dialingRing;
    @NonNull
    public final android.widget.TextView dialingStatus;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView dialingSvga;

    public IncludeVideoCallingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 equals the highest slot, 11, plus one for the root in slot 0; a slot at or past this
        // count would fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedViews, viewsWithIds));
    }
    private IncludeVideoCallingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Casts must agree with each view's class in the layout; a wrong type fails with
        // ClassCastException during construction.
        this.connectingSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[1];
        this.dialingAvatar = (android.widget.ImageView) bindings[2];
        this.dialingBackground = (android.widget.ImageView) bindings[3];
        this.dialingBlur = (android.widget.ImageView) bindings[4];
        this.dialingCancelButton = (android.widget.TextView) bindings[5];
        this.dialingDesc = (android.widget.TextView) bindings[6];
        this.dialingName = (android.widget.TextView) bindings[7];
        this.dialingPriceText = (android.widget.TextView) bindings[8];
        // Slot 9 is read as a plain View, so any view type is accepted for that id.
        this.dialingRing = (android.view.View) bindings[9];
        this.dialingStatus = (android.widget.TextView) bindings[10];
        this.dialingSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after the dirtyFlags initializer has set all bits, so the flag ends at 0x1 with a
        // rebind requested.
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
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
