/*
 * Gives typed access to the eight id-bearing views of the invite layout: four image-type views,
 * one of them an SVGA player, and four text views. Construction maps them in one tree walk, casts
 * them slot by slot, stores the binding on the root view and requests a rebind. After that the
 * binding keeps only a dirty flag under its lock and binds no data.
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
 * Binding for layout/layout_live_invite. Views are looked up once; no variables are bound.
 */
public class LiveInviteBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // The numbers are array slots, not positions in the layout. btn_close gets slot 1 and
        // tv_price slot 8, giving a mapBindings size of 9.
        viewsWithIds.put(R.id.btn_close, 1);
        viewsWithIds.put(R.id.btn_confirm, 2);
        viewsWithIds.put(R.id.iv_avatar, 3);
        viewsWithIds.put(R.id.iv_country_flag, 4);
        viewsWithIds.put(R.id.svga_playing, 5);
        viewsWithIds.put(R.id.tv_country, 6);
        viewsWithIds.put(R.id.tv_name_age, 7);
        viewsWithIds.put(R.id.tv_price, 8);
    }
    @NonNull
    public final android.widget.ImageView btnClose;
    @NonNull
    public final android.widget.TextView btnConfirm;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivCountryFlag;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaPlaying;
    @NonNull
    public final android.widget.TextView tvCountry;
    @NonNull
    public final android.widget.TextView tvNameAge;
    @NonNull
    public final android.widget.TextView tvPrice;

    public LiveInviteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedViews, viewsWithIds));
    }
    private LiveInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnClose = (android.widget.ImageView) bindings[1];
        // Slot 2 is cast to TextView, so the view carrying btn_confirm must be a TextView or a
        // subclass such as Button.
        this.btnConfirm = (android.widget.TextView) bindings[2];
        this.ivAvatar = (android.widget.ImageView) bindings[3];
        this.ivCountryFlag = (android.widget.ImageView) bindings[4];
        this.svgaPlaying = (com.opensource.svgaplayer.SVGAImageView) bindings[5];
        this.tvCountry = (android.widget.TextView) bindings[6];
        this.tvNameAge = (android.widget.TextView) bindings[7];
        this.tvPrice = (android.widget.TextView) bindings[8];
        ((View) bindings[0]).setTag(null);
        // setRootTag stores this binding on the root view, which lets
        // DataBindingUtil.getBinding(root) return it later.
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
        // No variable ids are declared, so every id is rejected, and false tells the caller the
        // value was not stored.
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
