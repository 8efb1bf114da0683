/*
 * Collects six views of its layout into final fields once, at construction, and never writes to
 * them afterwards. The id table maps each view id to a slot in the array that mapBindings fills,
 * and the private constructor casts each slot to its field type. A dirty flag set during
 * construction is cleared when the base class runs executeBindings, which has no view updates to
 * make.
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
 * Binding for layout/fragment_boost_result. Views are looked up once; no variables are bound.
 */
public class FragmentBoostResultBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot numbers start at 1 because slot 0 is kept for the root view; each number must match
        // the index read in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_avatar, 1);
        viewsWithIds.put(R.id.svga_boost, 2);
        viewsWithIds.put(R.id.svga_hi, 3);
        viewsWithIds.put(R.id.tv_location, 4);
        viewsWithIds.put(R.id.tv_nickname, 5);
        viewsWithIds.put(R.id.view_hidden, 6);
    }
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaBoost;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaHi;
    @NonNull
    public final android.widget.TextView tvLocation;
    @NonNull
    public final android.widget.TextView tvNickname;
    @NonNull
    public final android.view.View viewHidden;

    public FragmentBoostResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is six id entries plus the root, giving slots 0 through 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private FragmentBoostResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view's class in the layout, or a ClassCastException is thrown
        // while constructing.
        this.ivAvatar = (android.widget.ImageView) bindings[1];
        this.svgaBoost = (com.opensource.svgaplayer.SVGAImageView) bindings[2];
        this.svgaHi = (com.opensource.svgaplayer.SVGAImageView) bindings[3];
        this.tvLocation = (android.widget.TextView) bindings[4];
        this.tvNickname = (android.widget.TextView) bindings[5];
        this.viewHidden = (android.view.View) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves the flag at 1, so hasPendingBindings stays true until the first executeBindings.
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
            // With nothing to push into views, clearing the flag is the whole rebind.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
