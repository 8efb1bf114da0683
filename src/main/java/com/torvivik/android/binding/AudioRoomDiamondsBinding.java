/*
 * Exposes ten views of an inflated screen root as typed fields: two buttons, a list, two text
 * readouts and several plain View areas. They are filled once from the slot table. The public
 * constructor collects them through mapBindings, and the private one assigns them, tags the root
 * and schedules a first pass. With no variables, that pass only clears the dirty flag.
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
 * Binding for layout/activity_audio_room_diamonds. Views are looked up once; no variables are bound.
 */
public class AudioRoomDiamondsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers follow the id names alphabetically from 1, because index 0 is reserved for
        // the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_exchange, 1);
        viewsWithIds.put(R.id.btn_recharge, 2);
        viewsWithIds.put(R.id.iv_back, 3);
        viewsWithIds.put(R.id.layout_tab, 4);
        viewsWithIds.put(R.id.outside_view, 5);
        viewsWithIds.put(R.id.recycler_view, 6);
        viewsWithIds.put(R.id.tv_diamonds, 7);
        viewsWithIds.put(R.id.tv_gems, 8);
        viewsWithIds.put(R.id.view_bottom, 9);
        viewsWithIds.put(R.id.view_top, 10);
    }
    @NonNull
    public final android.widget.TextView btnExchange;
    @NonNull
    public final android.widget.TextView btnRecharge;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.view.View layoutTab;
    @NonNull
    public final android.widget.FrameLayout outsideView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView tvDiamonds;
    @NonNull
    public final android.widget.TextView tvGems;
    @NonNull
    public final android.view.View viewBottom;
    @NonNull
    public final android.view.View viewTop;

    public AudioRoomDiamondsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root plus ten ids. Slot 10, for view_top, is the last index the array can
        // hold.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includedViews, viewsWithIds));
    }
    private AudioRoomDiamondsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnExchange = (android.widget.TextView) bindings[1];
        this.btnRecharge = (android.widget.TextView) bindings[2];
        this.ivBack = (android.widget.ImageView) bindings[3];
        // layoutTab, viewBottom and viewTop are kept as plain View, so any widget class at those
        // ids passes the cast. The other slots must match their declared types or throw
        // ClassCastException.
        this.layoutTab = (android.view.View) bindings[4];
        this.outsideView = (android.widget.FrameLayout) bindings[5];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        this.tvDiamonds = (android.widget.TextView) bindings[7];
        this.tvGems = (android.widget.TextView) bindings[8];
        this.viewBottom = (android.view.View) bindings[9];
        this.viewTop = (android.view.View) bindings[10];
        ((View) bindings[0]).setTag(null);
        // Tagging the root with this binding lets the binding be retrieved from the view later. It
        // follows clearing the root's layout tag.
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
            // Any nonzero value counts as pending, including the all-ones initial value and the
            // 0x1 that invalidateAll sets.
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
