/*
 * Caches twelve views of a room creation screen: a back icon, a name field with its counter text,
 * two RecyclerViews, price and countdown texts and a confirm button. The constructor pair turns
 * the root into a thirteen-slot array through mapBindings, with slot numbers from viewsWithIds,
 * and casts each slot to the declared widget type. Beyond that the class only keeps a
 * pending-rebind flag: invalidateAll raises it, requestRebind schedules the pass, and
 * executeBindings lowers it.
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
 * Binding for layout/activity_create_room. Views are looked up once; no variables are bound.
 */
public class CreateRoomBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Twelve ids fill slots 1 to 12 in alphabetical order of their names; adding one means a
        // new slot, a new read in the constructor, and raising the 13 passed to mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.btn_confirm, 1);
        viewsWithIds.put(R.id.et_room_name, 2);
        viewsWithIds.put(R.id.iv_back, 3);
        viewsWithIds.put(R.id.layout_games, 4);
        viewsWithIds.put(R.id.layout_price, 5);
        viewsWithIds.put(R.id.layout_update_price, 6);
        viewsWithIds.put(R.id.rv_games, 7);
        viewsWithIds.put(R.id.rv_topics, 8);
        viewsWithIds.put(R.id.tv_countdown, 9);
        viewsWithIds.put(R.id.tv_name_count, 10);
        viewsWithIds.put(R.id.tv_page_title, 11);
        viewsWithIds.put(R.id.tv_price, 12);
    }
    @NonNull
    public final android.widget.TextView btnConfirm;
    @NonNull
    public final android.widget.EditText etRoomName;
    @NonNull
    public final android.widget.ImageView ivBack;
    /**
     * Typed as plain View, so only View methods are reachable without a further cast.
     */
    @NonNull
    public final android.view.View layoutGames;
    /**
     * layoutPrice and layoutUpdatePrice are cast to TextView, so the layout must declare those ids
     * as TextView or a subclass.
     */
    @NonNull
    public final android.widget.TextView layoutPrice;
    @NonNull
    public final android.widget.TextView layoutUpdatePrice;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvGames;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTopics;
    @NonNull
    public final android.widget.TextView tvCountdown;
    @NonNull
    public final android.widget.TextView tvNameCount;
    @NonNull
    public final android.widget.TextView tvPageTitle;
    @NonNull
    public final android.widget.TextView tvPrice;

    public CreateRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: twelve ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private CreateRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnConfirm = (android.widget.TextView) bindings[1];
        // The only EditText among the fields.
        this.etRoomName = (android.widget.EditText) bindings[2];
        this.ivBack = (android.widget.ImageView) bindings[3];
        this.layoutGames = (android.view.View) bindings[4];
        this.layoutPrice = (android.widget.TextView) bindings[5];
        this.layoutUpdatePrice = (android.widget.TextView) bindings[6];
        this.rvGames = (androidx.recyclerview.widget.RecyclerView) bindings[7];
        this.rvTopics = (androidx.recyclerview.widget.RecyclerView) bindings[8];
        this.tvCountdown = (android.widget.TextView) bindings[9];
        this.tvNameCount = (android.widget.TextView) bindings[10];
        this.tvPageTitle = (android.widget.TextView) bindings[11];
        this.tvPrice = (android.widget.TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last, after every field is assigned, so the scheduled pass never sees an unset
        // field.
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
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since no expression reads the views.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
