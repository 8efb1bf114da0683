/*
 * Turns an inflated item_nearby layout into a binding that exposes twelve child views as final
 * fields, gathered in one tree walk by mapBindings using the id-to-slot table built in the static
 * block. The inflate factory hands creation to DataBindingUtil. The private constructor casts each
 * slot to its field type, tags the root with this binding and marks it dirty. No variables or
 * observable fields exist, so executeBindings only clears dirtyFlags.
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
 * Binding for layout/item_nearby. Views are looked up once; no variables are bound.
 */
public class ItemNearbyBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
        // indices run from 1 to 12.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.age_text, 1);
        viewsWithIds.put(R.id.avatar, 2);
        viewsWithIds.put(R.id.boost_button, 3);
        viewsWithIds.put(R.id.boost_svga, 4);
        viewsWithIds.put(R.id.distance_text, 5);
        viewsWithIds.put(R.id.name_text, 6);
        viewsWithIds.put(R.id.photo, 7);
        viewsWithIds.put(R.id.say_hi_button, 8);
        viewsWithIds.put(R.id.voice_duration, 9);
        viewsWithIds.put(R.id.voice_icon, 10);
        viewsWithIds.put(R.id.voice_layout, 11);
        viewsWithIds.put(R.id.voice_svga, 12);
    }
    @NonNull
    public final android.widget.TextView ageText;
    @NonNull
    public final android.widget.ImageView avatar;
    @NonNull
    public final android.widget.TextView boostButton;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView boostSvga;
    @NonNull
    public final android.widget.TextView distanceText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView photo;
    @NonNull
    public final android.widget.ImageView sayHiButton;
    @NonNull
    public final android.widget.TextView voiceDuration;
    @NonNull
    public final android.widget.ImageView voiceIcon;
    @NonNull
    public final android.widget.FrameLayout voiceLayout;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView voiceSvga;

    public ItemNearbyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 13 must exceed the largest slot in viewsWithIds, which is 12. Adding a view
        // means a new put in the static block, a larger size here and a new cast below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedViews, viewsWithIds));
    }
    private ItemNearbyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast reads the slot paired with the field's id. For example, R.id.voice_svga was
        // put at 12, so voiceSvga reads bindings[12]. A view of another class under that id throws
        // ClassCastException here, and an id absent from the tree leaves its slot null even though
        // the field is marked NonNull.
        this.ageText = (android.widget.TextView) bindings[1];
        this.avatar = (android.widget.ImageView) bindings[2];
        this.boostButton = (android.widget.TextView) bindings[3];
        this.boostSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[4];
        this.distanceText = (android.widget.TextView) bindings[5];
        this.nameText = (android.widget.TextView) bindings[6];
        this.photo = (android.widget.ImageView) bindings[7];
        this.sayHiButton = (android.widget.ImageView) bindings[8];
        this.voiceDuration = (android.widget.TextView) bindings[9];
        this.voiceIcon = (android.widget.ImageView) bindings[10];
        this.voiceLayout = (android.widget.FrameLayout) bindings[11];
        this.voiceSvga = (com.opensource.svgaplayer.SVGAImageView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ItemNearbyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to ItemNearbyBinding on return, so the binding the library
        // builds for R.layout.item_nearby must be of this class. attachToRoot is passed through
        // unchanged.
        return DataBindingUtil.inflate(inflater, R.layout.item_nearby, root, attachToRoot);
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
