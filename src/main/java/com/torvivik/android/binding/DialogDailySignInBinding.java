/*
 * Binds a dialog layout with fourteen identified views and gives callers a final field for each of
 * them. These include three SVGAImageView card animations, three plain card views, a close image,
 * three reward images and three reward texts, plus one more SVGAImageView. The static table
 * assigns each id a slot from 1 to 14. The constructor fills the fields from the array returned by
 * mapBindings, clears the root's layout tag, stores this binding on the root and marks it dirty.
 * No variables are bound, so executeBindings only resets dirtyFlags. Callers drive all of these
 * views directly through the fields.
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
 * Binding for layout/dialog_daily_sign_in. Views are looked up once; no variables are bound.
 */
public class DialogDailySignInBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each put pairs a layout id with a fixed slot. The slot used in the constructor's cast
        // must stay equal to the number given here, or a field would receive the wrong view.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.card_anim_first, 1);
        viewsWithIds.put(R.id.card_anim_second, 2);
        viewsWithIds.put(R.id.card_anim_third, 3);
        viewsWithIds.put(R.id.card_first, 4);
        viewsWithIds.put(R.id.card_second, 5);
        viewsWithIds.put(R.id.card_third, 6);
        viewsWithIds.put(R.id.iv_close, 7);
        viewsWithIds.put(R.id.iv_reward_first, 8);
        viewsWithIds.put(R.id.iv_reward_second, 9);
        viewsWithIds.put(R.id.iv_reward_third, 10);
        viewsWithIds.put(R.id.svga_card_flip, 11);
        viewsWithIds.put(R.id.tv_reward_first, 12);
        viewsWithIds.put(R.id.tv_reward_second, 13);
        viewsWithIds.put(R.id.tv_reward_third, 14);
    }
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView cardAnimFirst;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView cardAnimSecond;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView cardAnimThird;
    @NonNull
    public final android.view.View cardFirst;
    @NonNull
    public final android.view.View cardSecond;
    @NonNull
    public final android.view.View cardThird;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivRewardFirst;
    @NonNull
    public final android.widget.ImageView ivRewardSecond;
    @NonNull
    public final android.widget.ImageView ivRewardThird;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaCardFlip;
    @NonNull
    public final android.widget.TextView tvRewardFirst;
    @NonNull
    public final android.widget.TextView tvRewardSecond;
    @NonNull
    public final android.widget.TextView tvRewardThird;

    public DialogDailySignInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The fourteen mapped ids take slots 1 to 14 and the root takes slot 0, giving an array of
        // length 15. Adding a view means raising this count and the id table together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedViews, viewsWithIds));
    }
    private DialogDailySignInBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast types must match the layout; for example, if slot 1 held a plain ImageView
        // instead of an SVGAImageView, this line would throw ClassCastException.
        this.cardAnimFirst = (com.opensource.svgaplayer.SVGAImageView) bindings[1];
        this.cardAnimSecond = (com.opensource.svgaplayer.SVGAImageView) bindings[2];
        this.cardAnimThird = (com.opensource.svgaplayer.SVGAImageView) bindings[3];
        // The three card fields are typed as plain View, so callers can use only View methods on
        // them without casting.
        this.cardFirst = (android.view.View) bindings[4];
        this.cardSecond = (android.view.View) bindings[5];
        this.cardThird = (android.view.View) bindings[6];
        this.ivClose = (android.widget.ImageView) bindings[7];
        this.ivRewardFirst = (android.widget.ImageView) bindings[8];
        this.ivRewardSecond = (android.widget.ImageView) bindings[9];
        this.ivRewardThird = (android.widget.ImageView) bindings[10];
        // svgaCardFlip reads slot 11 and is the fourth SVGAImageView, kept separate from the three
        // per-card animations in slots 1 to 3.
        this.svgaCardFlip = (com.opensource.svgaplayer.SVGAImageView) bindings[11];
        this.tvRewardFirst = (android.widget.TextView) bindings[12];
        this.tvRewardSecond = (android.widget.TextView) bindings[13];
        this.tvRewardThird = (android.widget.TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The all-ones value from the field initializer is replaced by 0x1 and a rebind is
        // scheduled.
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
            // Returns true while the 0x1 bit set by invalidateAll remains, which lasts until
            // executeBindings runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids exist for this layout, so every call reports false.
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
