/*
 * Wraps the inflated list screen root and exposes ten of its views as typed final fields. The
 * static table gives each view id a fixed slot, and mapBindings walks the tree once to fill an
 * array by those slots. The private constructor then casts each slot into its field, tags the root
 * and schedules a first pass. Nothing is bound, so the shared dirty flag only records whether that
 * pass is still pending.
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
 * Binding for layout/activity_audio_list. Views are looked up once; no variables are bound.
 */
public class AudioListBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots start at 1 because index 0 of the binding array always holds the root. The largest
        // slot here, 10, must stay below the count passed to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.content_layout, 1);
        viewsWithIds.put(R.id.empty_layout, 2);
        viewsWithIds.put(R.id.iv_arrow, 3);
        viewsWithIds.put(R.id.iv_back, 4);
        viewsWithIds.put(R.id.iv_country, 5);
        viewsWithIds.put(R.id.iv_create_room, 6);
        viewsWithIds.put(R.id.popup_anchor, 7);
        viewsWithIds.put(R.id.tab_layout, 8);
        viewsWithIds.put(R.id.tv_retry, 9);
        viewsWithIds.put(R.id.view_pager, 10);
    }
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final android.widget.FrameLayout emptyLayout;
    @NonNull
    public final android.widget.ImageView ivArrow;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivCountry;
    @NonNull
    public final android.widget.ImageView ivCreateRoom;
    @NonNull
    public final android.view.View popupAnchor;
    @NonNull
    public final com.flyco.tablayout.SlidingTabLayout tabLayout;
    @NonNull
    public final android.widget.TextView tvRetry;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public AudioListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is one root slot plus the ten id slots from the table. Adding a view id needs both a
        // new slot and a larger count, or the array is too short for it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedViews, viewsWithIds));
    }
    private AudioListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast relies on the view at that id being of the declared type, and a different
        // widget class throws ClassCastException here. The index must match the slot the table
        // gives the id.
        this.contentLayout = (android.widget.FrameLayout) bindings[1];
        this.emptyLayout = (android.widget.FrameLayout) bindings[2];
        this.ivArrow = (android.widget.ImageView) bindings[3];
        this.ivBack = (android.widget.ImageView) bindings[4];
        this.ivCountry = (android.widget.ImageView) bindings[5];
        this.ivCreateRoom = (android.widget.ImageView) bindings[6];
        this.popupAnchor = (android.view.View) bindings[7];
        this.tabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[8];
        this.tvRetry = (android.widget.TextView) bindings[9];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[10];
        ((View) bindings[0]).setTag(null);
        // The previous line cleared the root's layout tag, and the root is now tagged with this
        // binding so the binding can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because with nothing bound the flag only tells whether a
                // pass is owed.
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
