/*
 * Holds direct references to the eleven identified views of the subscription screen, so callers
 * reach them without repeated lookups. The public constructor has the data binding library walk
 * the root's view tree once and fill a twelve-slot array. In that array slot 0 is the root, and
 * slots 1 to 11 follow the indices in viewsWithIds. The private constructor then casts each slot
 * into its final field. No variables are bound, so the dirty-flag cycle only sets one bit in
 * invalidateAll and clears it in executeBindings without touching any view.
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
 * Binding for layout/activity_subscription. Views are looked up once; no variables are bound.
 */
public class SubscriptionBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Maps each view id to its slot in the bindings array. Numbering starts at 1 because slot 0 is
     * reserved for the root view.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.banner_pager, 1);
        viewsWithIds.put(R.id.buy_button, 2);
        viewsWithIds.put(R.id.channel_pager, 3);
        viewsWithIds.put(R.id.channel_tab_layout, 4);
        viewsWithIds.put(R.id.close_view, 5);
        viewsWithIds.put(R.id.get_coin_view, 6);
        viewsWithIds.put(R.id.indicator_layout, 7);
        viewsWithIds.put(R.id.order_records_view, 8);
        viewsWithIds.put(R.id.pulse_view, 9);
        viewsWithIds.put(R.id.tips_text_view, 10);
        viewsWithIds.put(R.id.vip_order_view, 11);
    }
    @NonNull
    public final androidx.viewpager.widget.ViewPager bannerPager;
    @NonNull
    public final android.widget.TextView buyButton;
    @NonNull
    public final androidx.viewpager.widget.ViewPager channelPager;
    @NonNull
    public final com.ogaclejapan.smarttablayout.SmartTabLayout channelTabLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout closeView;
    @NonNull
    public final android.widget.FrameLayout getCoinView;
    @NonNull
    public final android.widget.LinearLayout indicatorLayout;
    @NonNull
    public final android.widget.FrameLayout orderRecordsView;
    @NonNull
    public final android.widget.FrameLayout pulseView;
    @NonNull
    public final android.widget.TextView tipsTextView;
    @NonNull
    public final android.widget.FrameLayout vipOrderView;

    public SubscriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 12 is the highest slot, 11, plus the root's slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedViews, viewsWithIds));
    }
    private SubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast requires the view carrying that id to be of the declared type; otherwise
        // construction throws ClassCastException.
        this.bannerPager = (androidx.viewpager.widget.ViewPager) bindings[1];
        this.buyButton = (android.widget.TextView) bindings[2];
        this.channelPager = (androidx.viewpager.widget.ViewPager) bindings[3];
        this.channelTabLayout = (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[4];
        this.closeView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
        this.getCoinView = (android.widget.FrameLayout) bindings[6];
        this.indicatorLayout = (android.widget.LinearLayout) bindings[7];
        this.orderRecordsView = (android.widget.FrameLayout) bindings[8];
        this.pulseView = (android.widget.FrameLayout) bindings[9];
        this.tipsTextView = (android.widget.TextView) bindings[10];
        this.vipOrderView = (android.widget.FrameLayout) bindings[11];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just before; this stores the binding itself on the
        // root so it can later be recovered from the view.
        setRootTag(root);
        // Runs last, after every field is assigned, so the first binding pass sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever used, because there are no variables whose changes need
                // separate bits.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidateAll until the next executeBindings. The field also starts
            // with all bits set, so a fresh instance reports pending work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire binding pass; no view is updated.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
