/*
 * Holds direct references to eleven views of an inflated layout. The static table maps each view
 * id to an array index. The public constructor hands the table to mapBindings, which walks the
 * layout once and fills a 12-slot array. The private constructor then casts each slot into its
 * final field, clears the root's tag, registers the binding on the root and invalidates. No
 * variables or observable fields exist, so rebinding only clears dirtyFlags.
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
 * Binding for layout/activity_home. Views are looked up once; no variables are bound.
 */
public class HomeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each entry maps a layout view id to its slot in the array from mapBindings; slots start
        // at 1 because index 0 is the root.
        viewsWithIds = new SparseIntArray();
        // The index stored here must match the index the private constructor casts; for example,
        // tab_home maps to 6, and bindings[6] becomes tabHome.
        viewsWithIds.put(R.id.bottomBar, 1);
        viewsWithIds.put(R.id.floating_entry, 2);
        viewsWithIds.put(R.id.indicator, 3);
        viewsWithIds.put(R.id.indicator_base, 4);
        viewsWithIds.put(R.id.tab_chat, 5);
        viewsWithIds.put(R.id.tab_home, 6);
        viewsWithIds.put(R.id.tab_live, 7);
        viewsWithIds.put(R.id.tab_living, 8);
        viewsWithIds.put(R.id.tab_me, 9);
        viewsWithIds.put(R.id.touch_overlay, 10);
        viewsWithIds.put(R.id.view_pager, 11);
    }
    @NonNull
    public final android.widget.LinearLayout bottomBar;
    @NonNull
    public final com.torvivik.android.widget.LimitedTimeView floatingEntry;
    @NonNull
    public final android.view.View indicator;
    @NonNull
    public final android.view.View indicatorBase;
    @NonNull
    public final com.torvivik.android.widget.HomeTabView tabChat;
    @NonNull
    public final com.torvivik.android.widget.HomeTabView tabHome;
    @NonNull
    public final com.torvivik.android.widget.HomeTabView tabLive;
    @NonNull
    public final com.torvivik.android.widget.HomeTabView tabLiving;
    @NonNull
    public final com.torvivik.android.widget.HomeTabView tabMe;
    @NonNull
    public final android.view.View touchOverlay;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public HomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is one root slot plus the eleven mapped ids; the largest index in
        // viewsWithIds, 11, must stay below it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedViews, viewsWithIds));
    }
    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast assumes the layout view at that id has the declared type; a different widget
        // type there would throw ClassCastException while the binding is built.
        this.bottomBar = (android.widget.LinearLayout) bindings[1];
        this.floatingEntry = (com.torvivik.android.widget.LimitedTimeView) bindings[2];
        this.indicator = (android.view.View) bindings[3];
        this.indicatorBase = (android.view.View) bindings[4];
        this.tabChat = (com.torvivik.android.widget.HomeTabView) bindings[5];
        this.tabHome = (com.torvivik.android.widget.HomeTabView) bindings[6];
        this.tabLive = (com.torvivik.android.widget.HomeTabView) bindings[7];
        this.tabLiving = (com.torvivik.android.widget.HomeTabView) bindings[8];
        this.tabMe = (com.torvivik.android.widget.HomeTabView) bindings[9];
        this.touchOverlay = (android.view.View) bindings[10];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the scheduled executeBindings never sees unset
        // view fields; it sets dirtyFlags to 1.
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
        // No variable ids exist for this layout, so each call reports the variable as not handled.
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
