/*
 * Finds nine child views of an inflated layout, six ImageViews, a RecyclerView, a SeekBar and a
 * TextView, and exposes them as public final fields. The static viewsWithIds table gives each view
 * id a slot in the array mapBindings returns, and the private constructor casts slots 1 to 9 into
 * the fields. The lock-guarded dirtyFlags field is the only other state: invalidateAll sets it and
 * executeBindings clears it.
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
 * Binding for layout/include_native_music. Views are looked up once; no variables are bound.
 */
public class IncludeNativeMusicBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers run 1 to 9 with slot 0 left for the root; each must be unique and below the
        // count passed to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_close, 1);
        viewsWithIds.put(R.id.iv_disc, 2);
        viewsWithIds.put(R.id.iv_loop_mode, 3);
        viewsWithIds.put(R.id.iv_music_list, 4);
        viewsWithIds.put(R.id.iv_next, 5);
        viewsWithIds.put(R.id.iv_play, 6);
        viewsWithIds.put(R.id.iv_previous, 7);
        viewsWithIds.put(R.id.sb_volume, 8);
        viewsWithIds.put(R.id.tv_music_name, 9);
    }
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivDisc;
    @NonNull
    public final android.widget.ImageView ivLoopMode;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView ivMusicList;
    @NonNull
    public final android.widget.ImageView ivNext;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivPrevious;
    @NonNull
    public final android.widget.SeekBar sbVolume;
    @NonNull
    public final android.widget.TextView tvMusicName;

    public IncludeNativeMusicBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the highest slot, 9, plus one for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedViews, viewsWithIds));
    }
    private IncludeNativeMusicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivClose = (android.widget.ImageView) bindings[1];
        this.ivDisc = (android.widget.ImageView) bindings[2];
        this.ivLoopMode = (android.widget.ImageView) bindings[3];
        // Slot 4 is cast to RecyclerView rather than ImageView, so the view with that id must be a
        // RecyclerView or construction throws ClassCastException.
        this.ivMusicList = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.ivNext = (android.widget.ImageView) bindings[5];
        this.ivPlay = (android.widget.ImageView) bindings[6];
        this.ivPrevious = (android.widget.ImageView) bindings[7];
        this.sbVolume = (android.widget.SeekBar) bindings[8];
        this.tvMusicName = (android.widget.TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer value of dirtyFlags with 0x1 and schedules a rebind.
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
                // Returns true while any flag bit is set; after construction that is 0x1 until
                // executeBindings runs.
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
