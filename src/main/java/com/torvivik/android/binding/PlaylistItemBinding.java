/*
 * Holds typed references to nine views of an inflated layout and offers a static inflate helper
 * that creates the view tree and its binding in one call. The helper goes through DataBindingUtil,
 * which reaches the public constructor; mapBindings there fills a ten-slot array, and the private
 * constructor casts slots 1 to 9 into the fields. Once built, the binding only tracks a dirty
 * flag: invalidateAll sets it and schedules a rebind, executeBindings clears it, and setVariable
 * and onFieldChange accept nothing.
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
 * Binding for layout/playlist_item. Views are looked up once; no variables are bound.
 */
public class PlaylistItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The number after each id is its slot in the bindings array; 1 to 9 here line up with the
        // casts in the private constructor.
        viewsWithIds.put(R.id.iv_avatar, 1);
        viewsWithIds.put(R.id.iv_background, 2);
        viewsWithIds.put(R.id.iv_country, 3);
        viewsWithIds.put(R.id.iv_game_type, 4);
        viewsWithIds.put(R.id.iv_liked, 5);
        viewsWithIds.put(R.id.iv_playing, 6);
        viewsWithIds.put(R.id.tv_name, 7);
        viewsWithIds.put(R.id.tv_topic, 8);
        viewsWithIds.put(R.id.tv_total, 9);
    }
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivBackground;
    @NonNull
    public final android.widget.ImageView ivCountry;
    @NonNull
    public final android.widget.ImageView ivGameType;
    @NonNull
    public final android.widget.ImageView ivLiked;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView ivPlaying;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvTopic;
    @NonNull
    public final android.widget.TextView tvTotal;

    public PlaylistItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 and the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includedViews, viewsWithIds));
    }
    private PlaylistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivAvatar = (android.widget.ImageView) bindings[1];
        this.ivBackground = (android.widget.ImageView) bindings[2];
        this.ivCountry = (android.widget.ImageView) bindings[3];
        this.ivGameType = (android.widget.ImageView) bindings[4];
        this.ivLiked = (android.widget.ImageView) bindings[5];
        // This slot is cast to SVGAImageView rather than a platform widget, so the layout must use
        // that view class under this id.
        this.ivPlaying = (com.opensource.svgaplayer.SVGAImageView) bindings[6];
        this.tvName = (android.widget.TextView) bindings[7];
        this.tvTopic = (android.widget.TextView) bindings[8];
        this.tvTotal = (android.widget.TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates R.layout.playlist_item against root; with attachToRoot false the view only
        // takes root's layout params, and the caller must add it to a parent itself.
        return DataBindingUtil.inflate(inflater, R.layout.playlist_item, root, attachToRoot);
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
