/*
 * Wraps the inflated room screen root, exposing thirty-five id'd views and two nested bindings for
 * included layouts. The static tables tell mapBindings where each view id goes and which include
 * tags under the root produce child bindings, so one tree walk fills all thirty-eight slots. The
 * private constructor casts the slots, registers the two children as contained, then tags the root
 * and schedules a pass. From then on, invalidateAll, hasPendingBindings and executeBindings each
 * cover this binding's dirty flag and both children, so callers only deal with the parent.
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
 * Binding for layout/activity_audio_room. Views are looked up once; no variables are bound.
 */
public class AudioRoomBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // The size of 38 matches the count passed to mapBindings. Index 0 is the root, 1 to 35 are
        // id'd views, and 36 and 37 are the includes.
        includedViews = new ViewDataBinding.IncludedLayouts(38);
        // Index 0 says the two include tags sit directly in the root view. Each include's name,
        // slot and layout resource are matched by position across the three arrays, so
        // popup_room_call goes to slot 36 and include_native_music to slot 37.
        includedViews.setIncludes(0,
            new String[] {"popup_room_call", "include_native_music"},
            new int[] {36, 37},
            new int[] {R.layout.popup_room_call, R.layout.include_native_music});
        // Slots 1 to 35 follow the id names in alphabetical order and must not overlap the include
        // slots 36 and 37.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.chat_list_view, 1);
        viewsWithIds.put(R.id.emoji_panel, 2);
        viewsWithIds.put(R.id.game_container, 3);
        viewsWithIds.put(R.id.gift_common_container, 4);
        viewsWithIds.put(R.id.gift_global_container, 5);
        viewsWithIds.put(R.id.gift_panel, 6);
        viewsWithIds.put(R.id.input_view, 7);
        viewsWithIds.put(R.id.iv_close, 8);
        viewsWithIds.put(R.id.iv_contribution, 9);
        viewsWithIds.put(R.id.iv_follow, 10);
        viewsWithIds.put(R.id.iv_gift_icon, 11);
        viewsWithIds.put(R.id.iv_gift_record, 12);
        viewsWithIds.put(R.id.iv_owner_avatar, 13);
        viewsWithIds.put(R.id.iv_owner_seat, 14);
        viewsWithIds.put(R.id.iv_room_flag, 15);
        viewsWithIds.put(R.id.iv_settings, 16);
        viewsWithIds.put(R.id.online_more_view, 17);
        viewsWithIds.put(R.id.owner_seat_layout, 18);
        viewsWithIds.put(R.id.renew_layout, 19);
        viewsWithIds.put(R.id.root_layout, 20);
        viewsWithIds.put(R.id.rv_online_users, 21);
        viewsWithIds.put(R.id.rv_seats, 22);
        viewsWithIds.put(R.id.svga_follow, 23);
        viewsWithIds.put(R.id.svga_game_entry, 24);
        viewsWithIds.put(R.id.svga_gift, 25);
        viewsWithIds.put(R.id.svga_gift_anim, 26);
        viewsWithIds.put(R.id.svga_owner_emoji, 27);
        viewsWithIds.put(R.id.svga_owner_emoji_game, 28);
        viewsWithIds.put(R.id.svga_owner_talking, 29);
        viewsWithIds.put(R.id.svga_owner_talking_game, 30);
        viewsWithIds.put(R.id.top_info_layout, 31);
        viewsWithIds.put(R.id.tv_countdown, 32);
        viewsWithIds.put(R.id.tv_online_count, 33);
        viewsWithIds.put(R.id.tv_room_name, 34);
        viewsWithIds.put(R.id.tv_topic, 35);
    }
    @NonNull
    public final com.cloud.im.ui.widget.livemsg.IMLiveMsgList chatListView;
    @NonNull
    public final com.cloud.im.ui.widget.liveinput.IMLiveEmojiPanel emojiPanel;
    @NonNull
    public final android.widget.FrameLayout gameContainer;
    @NonNull
    public final android.widget.LinearLayout giftCommonContainer;
    @NonNull
    public final android.widget.LinearLayout giftGlobalContainer;
    @NonNull
    public final com.cloud.im.ui.widget.liveinput.IMLiveGiftPanel giftPanel;
    @NonNull
    public final com.cloud.im.ui.widget.liveinput.IMLiveInputView inputView;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivContribution;
    @NonNull
    public final android.widget.ImageView ivFollow;
    @NonNull
    public final android.widget.ImageView ivGiftIcon;
    @NonNull
    public final android.widget.ImageView ivGiftRecord;
    @NonNull
    public final android.widget.ImageView ivOwnerAvatar;
    @NonNull
    public final android.widget.ImageView ivOwnerSeat;
    @NonNull
    public final android.widget.ImageView ivRoomFlag;
    @NonNull
    public final android.widget.ImageView ivSettings;
    @NonNull
    public final android.widget.FrameLayout onlineMoreView;
    @NonNull
    public final android.widget.FrameLayout ownerSeatLayout;
    @NonNull
    public final android.widget.FrameLayout renewLayout;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOnlineUsers;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSeats;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaFollow;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaGameEntry;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaGift;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaGiftAnim;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaOwnerEmoji;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaOwnerEmojiGame;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaOwnerTalking;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaOwnerTalkingGame;
    @NonNull
    public final android.widget.FrameLayout topInfoLayout;
    @NonNull
    public final android.widget.TextView tvCountdown;
    @NonNull
    public final android.widget.TextView tvOnlineCount;
    @NonNull
    public final android.widget.TextView tvRoomName;
    @NonNull
    public final android.widget.TextView tvTopic;
    /**
     * Child binding for the popup_room_call include, read from slot 36. Its pending state and
     * execution are driven through this binding.
     */
    @NonNull
    public final PopupRoomCallBinding callLayout;
    /**
     * Child binding for the include_native_music include, read from slot 37 and handled the same
     * way as callLayout.
     */
    @NonNull
    public final IncludeNativeMusicBinding musicLayout;

    public AudioRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count has to equal the highest slot plus one. With 38, slot 37 is the last valid
        // index, so a new id or include needs this number and the IncludedLayouts size raised
        // together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, includedViews, viewsWithIds));
    }
    private AudioRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast relies on the id's view being of the declared widget type in the layout. A
        // mismatch throws ClassCastException during construction.
        this.chatListView = (com.cloud.im.ui.widget.livemsg.IMLiveMsgList) bindings[1];
        this.emojiPanel = (com.cloud.im.ui.widget.liveinput.IMLiveEmojiPanel) bindings[2];
        this.gameContainer = (android.widget.FrameLayout) bindings[3];
        this.giftCommonContainer = (android.widget.LinearLayout) bindings[4];
        this.giftGlobalContainer = (android.widget.LinearLayout) bindings[5];
        this.giftPanel = (com.cloud.im.ui.widget.liveinput.IMLiveGiftPanel) bindings[6];
        this.inputView = (com.cloud.im.ui.widget.liveinput.IMLiveInputView) bindings[7];
        this.ivClose = (android.widget.ImageView) bindings[8];
        this.ivContribution = (android.widget.ImageView) bindings[9];
        this.ivFollow = (android.widget.ImageView) bindings[10];
        this.ivGiftIcon = (android.widget.ImageView) bindings[11];
        this.ivGiftRecord = (android.widget.ImageView) bindings[12];
        this.ivOwnerAvatar = (android.widget.ImageView) bindings[13];
        this.ivOwnerSeat = (android.widget.ImageView) bindings[14];
        this.ivRoomFlag = (android.widget.ImageView) bindings[15];
        this.ivSettings = (android.widget.ImageView) bindings[16];
        this.onlineMoreView = (android.widget.FrameLayout) bindings[17];
        this.ownerSeatLayout = (android.widget.FrameLayout) bindings[18];
        this.renewLayout = (android.widget.FrameLayout) bindings[19];
        this.rootLayout = (android.widget.FrameLayout) bindings[20];
        this.rvOnlineUsers = (androidx.recyclerview.widget.RecyclerView) bindings[21];
        this.rvSeats = (androidx.recyclerview.widget.RecyclerView) bindings[22];
        this.svgaFollow = (com.opensource.svgaplayer.SVGAImageView) bindings[23];
        this.svgaGameEntry = (com.opensource.svgaplayer.SVGAImageView) bindings[24];
        this.svgaGift = (com.opensource.svgaplayer.SVGAImageView) bindings[25];
        this.svgaGiftAnim = (com.opensource.svgaplayer.SVGAImageView) bindings[26];
        this.svgaOwnerEmoji = (com.opensource.svgaplayer.SVGAImageView) bindings[27];
        this.svgaOwnerEmojiGame = (com.opensource.svgaplayer.SVGAImageView) bindings[28];
        this.svgaOwnerTalking = (com.opensource.svgaplayer.SVGAImageView) bindings[29];
        this.svgaOwnerTalkingGame = (com.opensource.svgaplayer.SVGAImageView) bindings[30];
        this.topInfoLayout = (android.widget.FrameLayout) bindings[31];
        this.tvCountdown = (android.widget.TextView) bindings[32];
        this.tvOnlineCount = (android.widget.TextView) bindings[33];
        this.tvRoomName = (android.widget.TextView) bindings[34];
        this.tvTopic = (android.widget.TextView) bindings[35];
        // The include slots hold bindings that mapBindings created, not views, so they are cast to
        // the child binding types.
        this.callLayout = (PopupRoomCallBinding) bindings[36];
        this.musicLayout = (IncludeNativeMusicBinding) bindings[37];
        // Registering the children makes this binding their container. A rebind requested by a
        // child then goes through this binding instead of being scheduled on its own.
        setContainedBinding(this.callLayout);
        setContainedBinding(this.musicLayout);
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just before, and the root now carries this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        // The children are marked dirty before the rebind is requested, so the one scheduled pass
        // finds work in all three bindings.
        callLayout.invalidateAll();
        musicLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked outside the lock, since each guards its own flag. Any dirty
        // child makes the whole tree report pending, which keeps the base class from skipping
        // executeBindings.
        if (callLayout.hasPendingBindings()) {
            return true;
        }
        if (musicLayout.hasPendingBindings()) {
            return true;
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
            // This binding's own flag is cleared first. It has nothing of its own to apply, so the
            // rest of the pass only runs the children.
            dirtyFlags = 0x0;
        }
        // executeBindingsOn runs each child's pending pass now, inside this pass, with callLayout
        // before musicLayout.
        executeBindingsOn(callLayout);
        executeBindingsOn(musicLayout);
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
