/*
 * Binds the item_hot_video layout by finding six child views once, the two text views, three image
 * views and an SVGA image view, and exposing them as public final fields. The constructor maps the
 * root and those six views into a bindings array, copies slots 1 to 6 into the fields, tags the
 * root and requests a rebind. No variable is bound, so executeBindings only clears the dirty flag.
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
 * Binding for layout/item_hot_video. Views are looked up once; no variables are bound.
 */
public class ItemHotVideoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // The table gives each view id its slot in the bindings array. Slot 0 is the root, so the
        // ids take slots 1 through 6, matching the casts in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.avatar, 1);
        viewsWithIds.put(R.id.boost_svga, 2);
        viewsWithIds.put(R.id.call_button, 3);
        viewsWithIds.put(R.id.like_button, 4);
        viewsWithIds.put(R.id.name_text, 5);
        viewsWithIds.put(R.id.say_hi_button, 6);
    }
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView boostSvga;
    @NonNull
    public final android.widget.TextView callButton;
    @NonNull
    public final android.widget.ImageView likeButton;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView sayHiButton;

    public ItemHotVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 covers the root plus the six mapped ids. The table's largest slot, 6, must stay
        // below this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private ItemHotVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the view found under that id is not of the
        // declared type.
        this.avatar = (android.widget.ImageView) bindings[1];
        this.boostSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[2];
        this.callButton = (android.widget.TextView) bindings[3];
        this.likeButton = (android.widget.ImageView) bindings[4];
        this.nameText = (android.widget.TextView) bindings[5];
        this.sayHiButton = (android.widget.ImageView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemHotVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates item_hot_video and builds this binding for the inflated root.
        // attachToRoot decides whether the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.item_hot_video, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 replaces the all-ones start value, so hasPendingBindings stays true
                // until executeBindings clears it.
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
        // No variable exists, so every id is rejected.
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
