/*
 * Binds thirteen views of an inflated screen: text views, frame layouts, a RecyclerView, a
 * SwipeRefreshLayout and the app's MultiStateView. One mapBindings pass fills a fourteen-slot
 * array, and the private constructor casts each slot into a final field. After construction, each
 * field holds the view found under its id, or null when the id is absent. The only mutable state
 * is dirtyFlags.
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
 * Binding for layout/activity_ads_get_coin. Views are looked up once; no variables are bound.
 */
public class ActivityAdsGetCoinBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Several ids differ from the field that receives their view: btn_back goes to backButton,
        // btn_offer_video to offerWallButton, btn_redeem to redeemButton and btn_watch_video to
        // watchVideoButton. A layout edit must therefore keep these ids, not the field names.
        viewsWithIds.put(R.id.btn_back, 1);
        viewsWithIds.put(R.id.countdown_text, 2);
        viewsWithIds.put(R.id.gems_text, 3);
        viewsWithIds.put(R.id.btn_offer_video, 4);
        viewsWithIds.put(R.id.pulse_view, 5);
        viewsWithIds.put(R.id.recycler_view, 6);
        viewsWithIds.put(R.id.btn_redeem, 7);
        viewsWithIds.put(R.id.redeem_label, 8);
        viewsWithIds.put(R.id.refresh_layout, 9);
        viewsWithIds.put(R.id.state_layout, 10);
        viewsWithIds.put(R.id.video_loading_view, 11);
        viewsWithIds.put(R.id.video_ready_view, 12);
        viewsWithIds.put(R.id.btn_watch_video, 13);
    }
    @NonNull
    public final android.widget.TextView backButton;
    @NonNull
    public final android.widget.TextView countdownText;
    @NonNull
    public final android.widget.TextView gemsText;
    @NonNull
    public final android.widget.TextView offerWallButton;
    @NonNull
    public final android.widget.FrameLayout pulseView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView redeemButton;
    @NonNull
    public final android.widget.TextView redeemLabel;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final com.torvivik.android.base.recyclerview.view.MultiStateView stateLayout;
    @NonNull
    public final android.widget.FrameLayout videoLoadingView;
    @NonNull
    public final android.widget.FrameLayout videoReadyView;
    @NonNull
    public final android.widget.TextView watchVideoButton;

    public ActivityAdsGetCoinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 14 is one slot for the root plus the thirteen ids, whose slots run from 1 to
        // 13 without gaps.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includedViews, viewsWithIds));
    }
    private ActivityAdsGetCoinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (android.widget.TextView) bindings[1];
        this.countdownText = (android.widget.TextView) bindings[2];
        this.gemsText = (android.widget.TextView) bindings[3];
        // The view under btn_offer_video, in slot 4, lands in offerWallButton and must be a
        // TextView.
        this.offerWallButton = (android.widget.TextView) bindings[4];
        this.pulseView = (android.widget.FrameLayout) bindings[5];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.redeemButton = (android.widget.TextView) bindings[7];
        this.redeemLabel = (android.widget.TextView) bindings[8];
        this.refreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9];
        // This cast needs the app's MultiStateView at state_layout. A plain FrameLayout there
        // would throw ClassCastException.
        this.stateLayout = (com.torvivik.android.base.recyclerview.view.MultiStateView) bindings[10];
        this.videoLoadingView = (android.widget.FrameLayout) bindings[11];
        this.videoReadyView = (android.widget.FrameLayout) bindings[12];
        this.watchVideoButton = (android.widget.TextView) bindings[13];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
