/*
 * Holds direct references to six views of the gift record item layout, found in one walk of the
 * view tree, and provides a static inflate that creates the binding along with the views. The
 * public constructor maps the root into slot 0 and each id from the static table into its listed
 * slot. The private constructor casts those slots into final fields, tags the root and schedules a
 * rebind. No variables are bound, so the dirty flag only tracks that pending rebind.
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
 * Binding for layout/gift_record_item. Views are looked up once; no variables are bound.
 */
public class GiftRecordItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers must equal the indices read in the private constructor, e.g.
        // R.id.rank_badge goes to slot 5 and bindings[5] becomes rankBadge.
        viewsWithIds.put(R.id.avatar_image, 1);
        viewsWithIds.put(R.id.contribution_text, 2);
        viewsWithIds.put(R.id.icon_image, 3);
        viewsWithIds.put(R.id.name_text, 4);
        viewsWithIds.put(R.id.rank_badge, 5);
        viewsWithIds.put(R.id.rank_text, 6);
    }
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.TextView contributionText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView rankBadge;
    @NonNull
    public final android.widget.TextView rankText;

    public GiftRecordItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 is the root slot plus six mapped ids, covering indices 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedViews, viewsWithIds));
    }
    private GiftRecordItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast needs the view with that id to be of the declared type, else construction
        // throws ClassCastException.
        this.avatarImage = (android.widget.ImageView) bindings[1];
        this.contributionText = (android.widget.TextView) bindings[2];
        this.iconImage = (android.widget.ImageView) bindings[3];
        this.nameText = (android.widget.TextView) bindings[4];
        this.rankBadge = (android.widget.ImageView) bindings[5];
        this.rankText = (android.widget.TextView) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static GiftRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates gift_record_item and returns its binding. Passing attachToRoot true also adds
        // the inflated view to root.
        return DataBindingUtil.inflate(inflater, R.layout.gift_record_item, root, attachToRoot);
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
