/*
 * Finds twelve child views of an inflated layout, seven TextViews, two ImageViews, two
 * FrameLayouts and one SVGAImageView, and exposes them as public final fields. The static
 * viewsWithIds table gives each view id a slot in the array that mapBindings fills, and the
 * private constructor casts slots 1 to 12 into the fields. Nothing is bound to the views; the
 * lock-guarded dirtyFlags field, raised by invalidateAll and cleared by executeBindings, is the
 * only state beyond them.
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
 * Binding for layout/include_video_connected. Views are looked up once; no variables are bound.
 */
public class IncludeVideoConnectedBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Twelve ids take slots 1 to 12; slot 0 belongs to the root, and no two ids may share a
        // slot.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.big_background, 1);
        viewsWithIds.put(R.id.call_timer_text, 2);
        viewsWithIds.put(R.id.controls_bar, 3);
        viewsWithIds.put(R.id.desc_text, 4);
        viewsWithIds.put(R.id.gift_button, 5);
        viewsWithIds.put(R.id.hangup_button, 6);
        viewsWithIds.put(R.id.mic_button, 7);
        viewsWithIds.put(R.id.name_text, 8);
        viewsWithIds.put(R.id.reciprocal_svga, 9);
        viewsWithIds.put(R.id.remote_view, 10);
        viewsWithIds.put(R.id.small_avatar, 11);
        viewsWithIds.put(R.id.stream_button, 12);
    }
    @NonNull
    public final android.widget.ImageView bigBackground;
    @NonNull
    public final android.widget.TextView callTimerText;
    @NonNull
    public final android.widget.FrameLayout controlsBar;
    @NonNull
    public final android.widget.TextView descText;
    @NonNull
    public final android.widget.TextView giftButton;
    @NonNull
    public final android.widget.TextView hangupButton;
    @NonNull
    public final android.widget.TextView micButton;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView reciprocalSvga;
    @NonNull
    public final android.widget.FrameLayout remoteView;
    @NonNull
    public final android.widget.ImageView smallAvatar;
    @NonNull
    public final android.widget.TextView streamButton;

    public IncludeVideoConnectedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the top slot, 12, plus one for the root; adding a view means raising this count,
        // adding a table entry and a matching field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private IncludeVideoConnectedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast relies on the view's class in the layout; a mismatch throws ClassCastException
        // while the binding is being built.
        this.bigBackground = (android.widget.ImageView) bindings[1];
        this.callTimerText = (android.widget.TextView) bindings[2];
        this.controlsBar = (android.widget.FrameLayout) bindings[3];
        this.descText = (android.widget.TextView) bindings[4];
        this.giftButton = (android.widget.TextView) bindings[5];
        this.hangupButton = (android.widget.TextView) bindings[6];
        this.micButton = (android.widget.TextView) bindings[7];
        this.nameText = (android.widget.TextView) bindings[8];
        this.reciprocalSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[9];
        // Slot 10 is taken as a FrameLayout, so the view at that id must be a FrameLayout or a
        // subclass of it.
        this.remoteView = (android.widget.FrameLayout) bindings[10];
        this.smallAvatar = (android.widget.ImageView) bindings[11];
        this.streamButton = (android.widget.TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves dirtyFlags at 0x1, overwriting the all-ones value from the field initializer, and
        // requests a rebind.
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
            // Any nonzero flag means pending; after construction it is 0x1, so this returns true
            // until executeBindings zeroes it.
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
