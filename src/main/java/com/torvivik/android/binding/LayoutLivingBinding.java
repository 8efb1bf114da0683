/*
 * Collects the thirteen views with ids in the living layout, including a start button, three
 * heartbeat cards, an avatar, three call images, a tip text, a preview frame, an SVGA view, a
 * tiger view and a count text, into typed final fields. mapBindings walks the root once and places
 * each view at the slot given in viewsWithIds; the private constructor casts every slot to its
 * field type. dirtyFlags, guarded by the instance lock, is the only state changed afterwards, set
 * by invalidateAll and cleared by executeBindings.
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
 * Binding for layout/layout_living. Views are looked up once; no variables are bound.
 */
public class LayoutLivingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers follow the id names in alphabetical order, not screen order:
        // heartbeat_card_three is slot 3 and heartbeat_card_two is slot 4, and the constructor
        // reads them at those indexes.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_start, 1);
        viewsWithIds.put(R.id.heartbeat_card_one, 2);
        viewsWithIds.put(R.id.heartbeat_card_three, 3);
        viewsWithIds.put(R.id.heartbeat_card_two, 4);
        viewsWithIds.put(R.id.iv_avatar, 5);
        viewsWithIds.put(R.id.iv_call_one, 6);
        viewsWithIds.put(R.id.iv_call_three, 7);
        viewsWithIds.put(R.id.iv_call_two, 8);
        viewsWithIds.put(R.id.layout_tip, 9);
        viewsWithIds.put(R.id.preview_view, 10);
        viewsWithIds.put(R.id.svga_live, 11);
        viewsWithIds.put(R.id.tiger_view, 12);
        viewsWithIds.put(R.id.tv_count, 13);
    }
    @NonNull
    public final android.widget.TextView btnStart;
    @NonNull
    public final com.torvivik.android.widget.HeartbeatCardView heartbeatCardOne;
    @NonNull
    public final com.torvivik.android.widget.HeartbeatCardView heartbeatCardThree;
    @NonNull
    public final com.torvivik.android.widget.HeartbeatCardView heartbeatCardTwo;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivCallOne;
    @NonNull
    public final android.widget.ImageView ivCallThree;
    @NonNull
    public final android.widget.ImageView ivCallTwo;
    @NonNull
    public final android.widget.TextView layoutTip;
    @NonNull
    public final android.widget.FrameLayout previewView;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaLive;
    @NonNull
    public final com.torvivik.android.widget.tiger.TigerView tigerView;
    @NonNull
    public final android.widget.TextView tvCount;

    public LayoutLivingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 14 is the root at index 0 plus thirteen mapped views at slots 1 to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedViews, viewsWithIds));
    }
    private LayoutLivingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnStart = (android.widget.TextView) bindings[1];
        // Each heartbeat card slot must hold the app's HeartbeatCardView type or its cast throws
        // ClassCastException.
        this.heartbeatCardOne = (com.torvivik.android.widget.HeartbeatCardView) bindings[2];
        this.heartbeatCardThree = (com.torvivik.android.widget.HeartbeatCardView) bindings[3];
        this.heartbeatCardTwo = (com.torvivik.android.widget.HeartbeatCardView) bindings[4];
        this.ivAvatar = (android.widget.ImageView) bindings[5];
        this.ivCallOne = (android.widget.ImageView) bindings[6];
        this.ivCallThree = (android.widget.ImageView) bindings[7];
        this.ivCallTwo = (android.widget.ImageView) bindings[8];
        // layoutTip is cast to TextView, so the view with id layout_tip must be a TextView
        // whatever its id suggests.
        this.layoutTip = (android.widget.TextView) bindings[9];
        this.previewView = (android.widget.FrameLayout) bindings[10];
        // svga_live and tiger_view must be an SVGAImageView and the app's TigerView respectively
        // for these casts to succeed.
        this.svgaLive = (com.opensource.svgaplayer.SVGAImageView) bindings[11];
        this.tigerView = (com.torvivik.android.widget.tiger.TigerView) bindings[12];
        this.tvCount = (android.widget.TextView) bindings[13];
        ((View) bindings[0]).setTag(null);
        // The root's tag is cleared before this call, and setRootTag then stores this binding on
        // the root so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones value from the field initializer, so the new binding
                // reports pending until its first executeBindings.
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
            // None of the thirteen views receives bound values; a rebind only resets the pending
            // flag.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
