/*
 * Looks up fourteen views of a detail screen once and exposes them as final fields, with no values
 * bound into them. The static table assigns each id an array slot, and mapBindings fills those
 * slots while walking the inflated tree. The private constructor casts each slot to its declared
 * view type, clears the root's layout tag, registers the binding on the root and calls
 * invalidateAll. The scheduled pass then runs executeBindings, which only clears the dirty flag.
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
 * Binding for layout/activity_coin_detail. Views are looked up once; no variables are bound.
 */
public class CoinDateBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids are numbered 1 to 14 in the same order as the fields, because slot 0 belongs to the
        // root. For example, tab_layout maps to slot 11, which the constructor reads into
        // tabLayout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_icon, 1);
        viewsWithIds.put(R.id.back_layout, 2);
        viewsWithIds.put(R.id.beans_text, 3);
        viewsWithIds.put(R.id.header_layout, 4);
        viewsWithIds.put(R.id.level_entry, 5);
        viewsWithIds.put(R.id.level_image, 6);
        viewsWithIds.put(R.id.level_pager, 7);
        viewsWithIds.put(R.id.level_tips_icon, 8);
        viewsWithIds.put(R.id.progress_list, 9);
        viewsWithIds.put(R.id.scroll_view, 10);
        viewsWithIds.put(R.id.tab_layout, 11);
        viewsWithIds.put(R.id.tab_pager, 12);
        viewsWithIds.put(R.id.title_text, 13);
        viewsWithIds.put(R.id.toolbar_layout, 14);
    }
    @NonNull
    public final android.widget.ImageView backIcon;
    @NonNull
    public final android.widget.FrameLayout backLayout;
    @NonNull
    public final android.widget.TextView beansText;
    @NonNull
    public final android.widget.FrameLayout headerLayout;
    @NonNull
    public final android.widget.FrameLayout levelEntry;
    @NonNull
    public final android.widget.ImageView levelImage;
    @NonNull
    public final androidx.viewpager.widget.ViewPager levelPager;
    @NonNull
    public final android.widget.ImageView levelTipsIcon;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView progressList;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final com.flyco.tablayout.SlidingTabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager tabPager;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.FrameLayout toolbarLayout;

    public CoinDateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 15 is the fourteen table entries plus the root. Adding an id means raising
        // this number and giving the id the next slot, 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includedViews, viewsWithIds));
    }
    private CoinDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match what the layout inflates at that id, or construction fails with
        // ClassCastException. Slot 11, for instance, must be a SlidingTabLayout, and slots 7 and
        // 12 must both be ViewPagers.
        this.backIcon = (android.widget.ImageView) bindings[1];
        this.backLayout = (android.widget.FrameLayout) bindings[2];
        this.beansText = (android.widget.TextView) bindings[3];
        this.headerLayout = (android.widget.FrameLayout) bindings[4];
        this.levelEntry = (android.widget.FrameLayout) bindings[5];
        this.levelImage = (android.widget.ImageView) bindings[6];
        this.levelPager = (androidx.viewpager.widget.ViewPager) bindings[7];
        this.levelTipsIcon = (android.widget.ImageView) bindings[8];
        this.progressList = (androidx.recyclerview.widget.RecyclerView) bindings[9];
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[10];
        this.tabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[11];
        this.tabPager = (androidx.viewpager.widget.ViewPager) bindings[12];
        this.titleText = (android.widget.TextView) bindings[13];
        this.toolbarLayout = (android.widget.FrameLayout) bindings[14];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // After this call the flag is 1 and a rebind is queued, so hasPendingBindings reports true
        // until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Called after releasing the lock, so the flag is already set when the rebind is queued.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones initial value, though
            // invalidateAll replaces that value before construction ends.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False for every id, since no variable is declared for these views.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole rebind; the fourteen views keep whatever state other
            // code has given them.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
