/*
 * Wraps the root of the banner layout and exposes its pager and indicator container as typed
 * fields, found once in a single pass over the view tree. The public constructor has mapBindings
 * fill an array of views, and the private one casts slots into fields, stores the binding on the
 * root and schedules a rebind. After that only dirtyFlags changes, always under the instance lock:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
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
 * Binding for layout/live_banner. Views are looked up once; no variables are bound.
 */
public class LiveBannerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Values are slot indexes in the array mapBindings returns. Slot 0 holds the root, so
        // numbering starts at 1 and the size passed to mapBindings is the highest slot plus one,
        // here 2 + 1 = 3.
        viewsWithIds.put(R.id.banner_pager, 1);
        viewsWithIds.put(R.id.indicator_layout, 2);
    }
    @NonNull
    public final com.torvivik.android.ui.me.view.ScrollerViewpager bannerPager;
    @NonNull
    public final android.widget.FrameLayout indicatorLayout;

    public LiveBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedViews, viewsWithIds));
    }
    private LiveBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast must match the view class the layout declares for that id, or construction
        // fails with a ClassCastException.
        this.bannerPager = (com.torvivik.android.ui.me.view.ScrollerViewpager) bindings[1];
        this.indicatorLayout = (android.widget.FrameLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static LiveBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.live_banner, root, attachToRoot);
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
