/*
 * Holds typed references to the twelve mapped views of one inflated layout, one of them an
 * animation view from the SVGA player library. The id table assigns each view a slot, and
 * mapBindings fills those slots from the root once. The private constructor then casts the slots
 * into final fields in slot order. With no variables and no observable fields, the dirty-flag
 * cycle only sets one bit in invalidateAll and clears it in executeBindings, without writing to
 * any view.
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
 * Binding for layout/activity_limited_gems, layout/bt. Views are looked up once; no variables are bound.
 */
public class ActivityLimitedGemsBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included layouts with bindings of their own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    /**
     * Maps each id to its slot in the array from mapBindings; slot 0 belongs to the root, so the
     * numbering starts at 1.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Built when the class loads; every constructor reads it and none writes to it.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_close, 1);
        viewsWithIds.put(R.id.iv_pay_icon, 2);
        viewsWithIds.put(R.id.layout_countdown, 3);
        viewsWithIds.put(R.id.layout_pay_method, 4);
        viewsWithIds.put(R.id.layout_save, 5);
        viewsWithIds.put(R.id.svga_image, 6);
        viewsWithIds.put(R.id.tv_buy, 7);
        viewsWithIds.put(R.id.tv_countdown, 8);
        viewsWithIds.put(R.id.tv_gem_count, 9);
        viewsWithIds.put(R.id.tv_pay_name, 10);
        viewsWithIds.put(R.id.tv_price, 11);
        viewsWithIds.put(R.id.tv_save, 12);
    }
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivPayIcon;
    /**
     * Typed as a plain View, so callers get only View methods unless they cast it themselves.
     */
    @NonNull
    public final android.view.View layoutCountdown;
    @NonNull
    public final android.view.View layoutPayMethod;
    @NonNull
    public final android.view.View layoutSave;
    /**
     * The constructor's cast requires the layout element with id svga_image to be this type or a
     * subclass of it; otherwise it throws ClassCastException.
     */
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaImage;
    @NonNull
    public final android.widget.TextView tvBuy;
    @NonNull
    public final android.widget.TextView tvCountdown;
    @NonNull
    public final android.widget.TextView tvGemCount;
    @NonNull
    public final android.widget.TextView tvPayName;
    @NonNull
    public final android.widget.TextView tvPrice;
    @NonNull
    public final android.widget.TextView tvSave;

    public ActivityLimitedGemsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 slots are the 12 mapped ids plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private ActivityLimitedGemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that there are no observable fields.
        super(bindingComponent, root, 0);
        this.ivClose = (android.widget.ImageView) bindings[1];
        this.ivPayIcon = (android.widget.ImageView) bindings[2];
        this.layoutCountdown = (android.view.View) bindings[3];
        this.layoutPayMethod = (android.view.View) bindings[4];
        this.layoutSave = (android.view.View) bindings[5];
        this.svgaImage = (com.opensource.svgaplayer.SVGAImageView) bindings[6];
        this.tvBuy = (android.widget.TextView) bindings[7];
        this.tvCountdown = (android.widget.TextView) bindings[8];
        this.tvGemCount = (android.widget.TextView) bindings[9];
        this.tvPayName = (android.widget.TextView) bindings[10];
        this.tvPrice = (android.widget.TextView) bindings[11];
        this.tvSave = (android.widget.TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last so every field is assigned before the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // The lock is released before the pass is requested, so requestRebind runs outside it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; this is true from construction until executeBindings
            // clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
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
