/*
 * Binds room_dialog_user_profile by finding its 18 id-bearing child views once and holding them as
 * final typed fields; it binds no data. The static table pairs each view id with a slot, and
 * mapBindings fills an array of 19 in a single walk of the tree. The constructor then casts each
 * slot into its field, clears the root tag, attaches the binding to the root and invalidates.
 * After that, only the synchronized dirty flag changes: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reads it.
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
 * Binding for layout/room_dialog_user_profile. Views are looked up once; no variables are bound.
 */
public class RoomDialogUserProfileBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each entry sends a view id to its slot in the bindings array, for example
        // R.id.follow_anim_view goes to slot 6. Slot numbers run from 1 to 18 without gaps,
        // because slot 0 is the root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.action_layout, 1);
        viewsWithIds.put(R.id.avatar_image, 2);
        viewsWithIds.put(R.id.chat_button, 3);
        viewsWithIds.put(R.id.contribute_text, 4);
        viewsWithIds.put(R.id.flag_image, 5);
        viewsWithIds.put(R.id.follow_anim_view, 6);
        viewsWithIds.put(R.id.follow_button, 7);
        viewsWithIds.put(R.id.gift_button, 8);
        viewsWithIds.put(R.id.greet_button, 9);
        viewsWithIds.put(R.id.host_badge, 10);
        viewsWithIds.put(R.id.kick_button, 11);
        viewsWithIds.put(R.id.level_image, 12);
        viewsWithIds.put(R.id.mention_button, 13);
        viewsWithIds.put(R.id.more_button, 14);
        viewsWithIds.put(R.id.mute_button, 15);
        viewsWithIds.put(R.id.mute_layout, 16);
        viewsWithIds.put(R.id.name_text, 17);
        viewsWithIds.put(R.id.seat_button, 18);
    }
    /**
     * Each field is final and assigned exactly once in the private constructor from its matching
     * slot, so the fields must stay in step with the id table.
     */
    @NonNull
    public final android.widget.FrameLayout actionLayout;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.TextView chatButton;
    @NonNull
    public final android.widget.TextView contributeText;
    @NonNull
    public final android.widget.ImageView flagImage;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView followAnimView;
    @NonNull
    public final android.widget.ImageView followButton;
    @NonNull
    public final android.widget.TextView giftButton;
    @NonNull
    public final android.widget.ImageView greetButton;
    @NonNull
    public final android.widget.ImageView hostBadge;
    @NonNull
    public final android.widget.TextView kickButton;
    @NonNull
    public final android.widget.ImageView levelImage;
    @NonNull
    public final android.widget.TextView mentionButton;
    @NonNull
    public final android.widget.TextView moreButton;
    @NonNull
    public final android.widget.TextView muteButton;
    @NonNull
    public final android.widget.FrameLayout muteLayout;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView seatButton;

    public RoomDialogUserProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the 18 id slots plus slot 0 for the root. Adding a view requires a new table
        // entry, a larger count, a field and a cast.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includedViews, viewsWithIds));
    }
    private RoomDialogUserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts fix each view's type at construction. If a view in the layout has another
        // type, for example a follow_button that is not an ImageView, construction throws
        // ClassCastException.
        this.actionLayout = (android.widget.FrameLayout) bindings[1];
        this.avatarImage = (android.widget.ImageView) bindings[2];
        this.chatButton = (android.widget.TextView) bindings[3];
        this.contributeText = (android.widget.TextView) bindings[4];
        this.flagImage = (android.widget.ImageView) bindings[5];
        // The view at slot 6 must be an SVGAImageView, a class from the svgaplayer library rather
        // than a platform widget.
        this.followAnimView = (com.opensource.svgaplayer.SVGAImageView) bindings[6];
        this.followButton = (android.widget.ImageView) bindings[7];
        this.giftButton = (android.widget.TextView) bindings[8];
        this.greetButton = (android.widget.ImageView) bindings[9];
        this.hostBadge = (android.widget.ImageView) bindings[10];
        this.kickButton = (android.widget.TextView) bindings[11];
        this.levelImage = (android.widget.ImageView) bindings[12];
        this.mentionButton = (android.widget.TextView) bindings[13];
        this.moreButton = (android.widget.TextView) bindings[14];
        this.muteButton = (android.widget.TextView) bindings[15];
        this.muteLayout = (android.widget.FrameLayout) bindings[16];
        this.nameText = (android.widget.TextView) bindings[17];
        this.seatButton = (android.widget.TextView) bindings[18];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 1 and schedules the first rebind, which only
        // clears the flag again.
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
        // No observable fields are registered, because super was given 0, so every change
        // notification is reported as unhandled.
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
