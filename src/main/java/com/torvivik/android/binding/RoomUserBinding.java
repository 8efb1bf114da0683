/*
 * Binds dialog_room_user by locating its 11 id-bearing views once and exposing them as typed final
 * fields; it binds no data. The static id-to-slot table drives mapBindings, which walks the tree
 * and returns a 12-slot array with the root at index 0. The constructor casts slots 1 to 11 into
 * their fields, clears the root tag, attaches to the root and invalidates. The synchronized dirty
 * flag is the only state that changes after construction.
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
 * Binding for layout/dialog_room_user. Views are looked up once; no variables are bound.
 */
public class RoomUserBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids map to contiguous slots 1 to 11, for example R.id.view_pager to slot 11, which the
        // constructor reads back as bindings[11].
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.action_button, 1);
        viewsWithIds.put(R.id.avatar_image, 2);
        viewsWithIds.put(R.id.badge_image, 3);
        viewsWithIds.put(R.id.close_button, 4);
        viewsWithIds.put(R.id.count_text, 5);
        viewsWithIds.put(R.id.country_icon, 6);
        viewsWithIds.put(R.id.name_text, 7);
        viewsWithIds.put(R.id.room_image, 8);
        viewsWithIds.put(R.id.tab_layout, 9);
        viewsWithIds.put(R.id.title_text, 10);
        viewsWithIds.put(R.id.view_pager, 11);
    }
    @NonNull
    public final android.widget.TextView actionButton;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.ImageView badgeImage;
    @NonNull
    public final android.widget.TextView closeButton;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.ImageView countryIcon;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.ImageView roomImage;
    /**
     * The tab strip is a CommonTabLayout from the flyco tablayout library, so the view at slot 9
     * must be exactly that type or a subclass.
     */
    @NonNull
    public final com.flyco.tablayout.CommonTabLayout tabLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    public RoomUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 equals the 11 id slots plus the root slot. If this count is lower than a slot in the
        // table, the array is too small for that view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedViews, viewsWithIds));
    }
    private RoomUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each slot is cast to its declared widget type. For example, closeButton is read as a
        // TextView, so if that view is an ImageView in the layout, construction throws
        // ClassCastException.
        this.actionButton = (android.widget.TextView) bindings[1];
        this.avatarImage = (android.widget.ImageView) bindings[2];
        this.badgeImage = (android.widget.ImageView) bindings[3];
        this.closeButton = (android.widget.TextView) bindings[4];
        this.countText = (android.widget.TextView) bindings[5];
        this.countryIcon = (android.widget.ImageView) bindings[6];
        this.nameText = (android.widget.TextView) bindings[7];
        this.roomImage = (android.widget.ImageView) bindings[8];
        this.tabLayout = (com.flyco.tablayout.CommonTabLayout) bindings[9];
        this.titleText = (android.widget.TextView) bindings[10];
        this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // The flag goes from its all-ones initializer to 1, and a rebind is requested. That rebind
        // only resets the flag.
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
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
