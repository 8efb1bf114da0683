/*
 * Gives callers eight child views of the item_offer_user layout as final fields. The static block
 * maps each id to a slot, and mapBindings walks the root into a nine-slot array. The private
 * constructor then casts those slots, clears the tag on slot 0, stores this binding on the root
 * and marks it dirty for a first rebind that only clears dirtyFlags. inflate creates a new layout,
 * while the public constructor takes an already inflated root.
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
 * Binding for layout/item_offer_user. Views are looked up once; no variables are bound.
 */
public class ItemOfferUserBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids are put in alphabetical order with slots 1 to 8, leaving slot 0 for the root. The
        // constructor reads the same numbers back.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_avatar, 1);
        viewsWithIds.put(R.id.iv_badge, 2);
        viewsWithIds.put(R.id.iv_extra, 3);
        viewsWithIds.put(R.id.iv_flag, 4);
        viewsWithIds.put(R.id.layout_extra, 5);
        viewsWithIds.put(R.id.tv_country, 6);
        viewsWithIds.put(R.id.tv_name, 7);
        viewsWithIds.put(R.id.view_pulse, 8);
    }
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivBadge;
    @NonNull
    public final android.widget.ImageView ivExtra;
    @NonNull
    public final android.widget.ImageView ivFlag;
    @NonNull
    public final android.view.View layoutExtra;
    @NonNull
    public final android.widget.TextView tvCountry;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.view.View viewPulse;

    public ItemOfferUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots hold the root plus the eight ids above, so the highest index read, 8 for
        // view_pulse, stays in bounds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedViews, viewsWithIds));
    }
    private ItemOfferUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivAvatar = (android.widget.ImageView) bindings[1];
        this.ivBadge = (android.widget.ImageView) bindings[2];
        this.ivExtra = (android.widget.ImageView) bindings[3];
        this.ivFlag = (android.widget.ImageView) bindings[4];
        // layoutExtra and viewPulse are held as plain View, so any view class under those ids
        // passes the cast.
        this.layoutExtra = (android.view.View) bindings[5];
        this.tvCountry = (android.widget.TextView) bindings[6];
        this.tvName = (android.widget.TextView) bindings[7];
        this.viewPulse = (android.view.View) bindings[8];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
    }

    @NonNull
    public static ItemOfferUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_offer_user, root, attachToRoot);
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
        // Returns false for every variable id, and nothing is stored.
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
