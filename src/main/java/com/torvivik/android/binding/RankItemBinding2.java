/*
 * Exposes twelve views of the rank_item2 layout as typed public fields, looked up once when the
 * binding is built. The static id table tells mapBindings which array slot each view lands in. The
 * private constructor then casts each slot into its field, records the binding on the root and
 * requests one rebind. Rebinding only clears the dirty flag, since no variables are declared and
 * the views are never written by this class.
 */
package com.torvivik.android.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvivik.android.R;

/**
 * Binding for layout/rank_item2. Views are looked up once; no variables are bound.
 */
public class RankItemBinding2 extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 0 is reserved for the root, so ids are numbered from 1. The highest number, 12, is
        // why 13 slots are requested below.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.action_layout, 1);
        viewsWithIds.put(R.id.btn_call_video, 2);
        viewsWithIds.put(R.id.iv_avatar, 3);
        viewsWithIds.put(R.id.iv_rank_badge, 4);
        viewsWithIds.put(R.id.iv_say_hi, 5);
        viewsWithIds.put(R.id.plain_score_layout, 6);
        viewsWithIds.put(R.id.score_layout, 7);
        viewsWithIds.put(R.id.tv_age, 8);
        viewsWithIds.put(R.id.tv_name, 9);
        viewsWithIds.put(R.id.tv_plain_score, 10);
        viewsWithIds.put(R.id.tv_rank, 11);
        viewsWithIds.put(R.id.tv_score, 12);
    }
    @NonNull
    public final android.widget.FrameLayout actionLayout;
    @NonNull
    public final android.widget.TextView btnCallVideo;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivRankBadge;
    @NonNull
    public final android.widget.ImageView ivSayHi;
    @NonNull
    public final android.widget.FrameLayout plainScoreLayout;
    @NonNull
    public final android.widget.FrameLayout scoreLayout;
    @NonNull
    public final android.widget.TextView tvAge;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvPlainScore;
    @NonNull
    public final android.widget.TextView tvRank;
    @NonNull
    public final android.widget.TextView tvScore;

    public RankItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root plus the twelve listed ids; any slot number of 13 or more would fall
        // outside the returned array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private RankItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the slot given to that id in the static table. If the two are
        // reordered apart, a field gets the wrong view, or the cast throws ClassCastException when
        // the types differ.
        this.actionLayout = (android.widget.FrameLayout) bindings[1];
        this.btnCallVideo = (android.widget.TextView) bindings[2];
        this.ivAvatar = (android.widget.ImageView) bindings[3];
        this.ivRankBadge = (android.widget.ImageView) bindings[4];
        this.ivSayHi = (android.widget.ImageView) bindings[5];
        this.plainScoreLayout = (android.widget.FrameLayout) bindings[6];
        this.scoreLayout = (android.widget.FrameLayout) bindings[7];
        this.tvAge = (android.widget.TextView) bindings[8];
        this.tvName = (android.widget.TextView) bindings[9];
        this.tvPlainScore = (android.widget.TextView) bindings[10];
        this.tvRank = (android.widget.TextView) bindings[11];
        this.tvScore = (android.widget.TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks bit 0x1 as dirty and schedules executeBindings; hasPendingBindings stays true
        // until that pass runs.
        invalidateAll();
    }

    @NonNull
    public static RankItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The returned object is built by DataBindingUtil from rank_item2, which ends up in the
        // public constructor above.
        return DataBindingUtil.inflate(inflater, R.layout.rank_item2, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this write from racing with the clear in executeBindings.
                // requestRebind is called after the lock is released.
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
        // Any variable id is refused, because the layout declares nothing to bind.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reached, since the base class was told there are zero observable fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The twelve views are only exposed through fields, so the binding pass has nothing to
            // write and just resets the flag.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
