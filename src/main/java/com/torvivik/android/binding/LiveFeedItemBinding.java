/*
 * Gives typed access to the eight id-bearing views of the feed item layout: a frame, two images,
 * an SVGA player view and four text views. inflate goes through DataBindingUtil, which ends in the
 * public constructor. There mapBindings finds every view in one walk, and the private constructor
 * assigns fields by slot before marking the binding dirty. No values are ever written to the
 * views, so the rebind cycle only moves dirtyFlags between set and clear.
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
 * Binding for layout/live_feed_item. Views are looked up once; no variables are bound.
 */
public class LiveFeedItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.item_layout, 1);
        viewsWithIds.put(R.id.iv_avatar, 2);
        viewsWithIds.put(R.id.iv_cover, 3);
        viewsWithIds.put(R.id.svga_playing, 4);
        viewsWithIds.put(R.id.tv_country, 5);
        viewsWithIds.put(R.id.tv_label, 6);
        viewsWithIds.put(R.id.tv_name, 7);
        // Slots 1 to 8 mean mapBindings gets an array size of 9, with slot 0 left for the root.
        viewsWithIds.put(R.id.tv_viewer_count, 8);
    }
    @NonNull
    public final android.widget.FrameLayout itemLayout;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivCover;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaPlaying;
    @NonNull
    public final android.widget.TextView tvCountry;
    @NonNull
    public final android.widget.TextView tvLabel;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvViewerCount;

    public LiveFeedItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A view is placed in its slot only if its id appears in viewsWithIds. An id the layout
        // lacks leaves that slot null, and the @NonNull field built from it is then null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedViews, viewsWithIds));
    }
    private LiveFeedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch, which is why
        // onFieldChange can return false unconditionally.
        super(bindingComponent, root, 0);
        this.itemLayout = (android.widget.FrameLayout) bindings[1];
        this.ivAvatar = (android.widget.ImageView) bindings[2];
        this.ivCover = (android.widget.ImageView) bindings[3];
        this.svgaPlaying = (com.opensource.svgaplayer.SVGAImageView) bindings[4];
        this.tvCountry = (android.widget.TextView) bindings[5];
        this.tvLabel = (android.widget.TextView) bindings[6];
        this.tvName = (android.widget.TextView) bindings[7];
        this.tvViewerCount = (android.widget.TextView) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static LiveFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.live_feed_item, root, attachToRoot);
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
