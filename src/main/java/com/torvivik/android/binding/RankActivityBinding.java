/*
 * Gives typed fields for seven views of an inflated layout, among them a RecyclerView, and takes
 * part in the rebind cycle with nothing to bind. Construction maps the view tree into an
 * eight-slot array and casts slots 1 to 7 into the fields. It then clears the root tag, stores the
 * binding on the root and marks it dirty. The rebind pass that follows only resets the dirty flag.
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
 * Binding for layout/rank_activity. Views are looked up once; no variables are bound.
 */
public class RankActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers do not follow the id names alphabetically; empty_text takes slot 7, after
        // rank_list, and the casts below use the same numbers.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.back_button, 1);
        viewsWithIds.put(R.id.charm_daily_tab, 2);
        viewsWithIds.put(R.id.charm_weekly_tab, 3);
        viewsWithIds.put(R.id.hero_daily_tab, 4);
        viewsWithIds.put(R.id.hero_weekly_tab, 5);
        viewsWithIds.put(R.id.rank_list, 6);
        viewsWithIds.put(R.id.empty_text, 7);
    }
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.TextView charmDailyTab;
    @NonNull
    public final android.widget.TextView charmWeeklyTab;
    @NonNull
    public final android.widget.TextView heroDailyTab;
    @NonNull
    public final android.widget.TextView heroWeeklyTab;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rankList;
    @NonNull
    public final android.widget.TextView emptyText;

    public RankActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at index 0 and one for each of the seven ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedViews, viewsWithIds));
    }
    private RankActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (android.widget.ImageView) bindings[1];
        this.charmDailyTab = (android.widget.TextView) bindings[2];
        this.charmWeeklyTab = (android.widget.TextView) bindings[3];
        this.heroDailyTab = (android.widget.TextView) bindings[4];
        this.heroWeeklyTab = (android.widget.TextView) bindings[5];
        // Slot 6 is cast to the androidx RecyclerView, so the layout must use that class under
        // this id.
        this.rankList = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.emptyText = (android.widget.TextView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // Queues executeBindings for a later pass instead of running it now.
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
        // No variables exist in this layout, so every id is refused.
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
