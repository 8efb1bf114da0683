/*
 * Holds typed references to fifty views of its layout, mostly frames, text views and images, plus
 * a pager, a linear container, an SVGA player view and one plain view, all found in one walk of
 * the root's tree. The public constructor has mapBindings fill a 51-slot array. The private one
 * then casts each slot into a field by index, stores the binding on the root and marks it dirty.
 * No data is bound, so a rebind pass only clears dirtyFlags, which hasPendingBindings reads under
 * the same lock.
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
 * Binding for layout/fragment_me. Views are looked up once; no variables are bound.
 */
public class MeFragmentBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot numbers, not id names, decide which field receives each view. about_me_layout is
        // slot 1 and tv_ad_livereport slot 50, and the constructor reads slots 1 to 50 in the same
        // order.
        viewsWithIds.put(R.id.about_me_layout, 1);
        viewsWithIds.put(R.id.add_email_wrapper, 2);
        viewsWithIds.put(R.id.me_anchor_task, 3);
        viewsWithIds.put(R.id.me_announcement, 4);
        // Ids and field names differ here. avatar_wrapper goes to slot 5, which the constructor
        // casts to ImageView and stores in avatarImage, so that id must sit on an ImageView in the
        // layout.
        viewsWithIds.put(R.id.avatar_wrapper, 5);
        viewsWithIds.put(R.id.banner_indicator_layout, 6);
        viewsWithIds.put(R.id.banner_layout, 7);
        // banner_pager in slot 8 becomes the ScrollerViewpager field. The same id in the banner
        // layout's own binding uses slot 1, which is fine because each class keeps a separate map.
        viewsWithIds.put(R.id.banner_pager, 8);
        viewsWithIds.put(R.id.me_beauty, 9);
        viewsWithIds.put(R.id.cover_image, 10);
        viewsWithIds.put(R.id.follower_count_text, 11);
        viewsWithIds.put(R.id.me_get_free_gem, 12);
        viewsWithIds.put(R.id.game_banner_layout, 13);
        viewsWithIds.put(R.id.hidden_entry_layout, 14);
        viewsWithIds.put(R.id.hidden_item_layout, 15);
        viewsWithIds.put(R.id.host_center_layout, 16);
        viewsWithIds.put(R.id.host_entry_layout, 17);
        viewsWithIds.put(R.id.host_level_image, 18);
        viewsWithIds.put(R.id.level_text, 19);
        viewsWithIds.put(R.id.like_count_text, 20);
        viewsWithIds.put(R.id.live_price_layout, 21);
        viewsWithIds.put(R.id.live_price_text, 22);
        viewsWithIds.put(R.id.me_live_report, 23);
        viewsWithIds.put(R.id.tv_me_lucky, 24);
        viewsWithIds.put(R.id.message_dot, 25);
        viewsWithIds.put(R.id.nickname_text, 26);
        viewsWithIds.put(R.id.me_order_records, 27);
        viewsWithIds.put(R.id.me_preview, 28);
        viewsWithIds.put(R.id.me_send_video, 29);
        viewsWithIds.put(R.id.me_setting, 30);
        // Every key here must be distinct. SparseIntArray.put replaces the value for a repeated
        // id, and the earlier slot would then never be filled.
        viewsWithIds.put(R.id.underline_tip_text, 31);
        viewsWithIds.put(R.id.me_upload_photos, 32);
        viewsWithIds.put(R.id.user_id_text, 33);
        viewsWithIds.put(R.id.video_record_layout, 34);
        viewsWithIds.put(R.id.video_record_state_image, 35);
        viewsWithIds.put(R.id.vip_badge, 36);
        viewsWithIds.put(R.id.vip_card_layout, 37);
        viewsWithIds.put(R.id.me_vip_center, 38);
        viewsWithIds.put(R.id.vip_status_text, 39);
        viewsWithIds.put(R.id.voice_duration_text, 40);
        viewsWithIds.put(R.id.voice_loading, 41);
        viewsWithIds.put(R.id.voice_play_anim, 42);
        viewsWithIds.put(R.id.voice_play_icon, 43);
        viewsWithIds.put(R.id.wallet_balance_text, 44);
        viewsWithIds.put(R.id.me_gem_center, 45);
        viewsWithIds.put(R.id.voice_container, 46);
        viewsWithIds.put(R.id.voice_recording, 47);
        viewsWithIds.put(R.id.me_daily_signin, 48);
        viewsWithIds.put(R.id.me_audio_intro_preview, 49);
        // The last slot, 50, fixes the mapBindings size at 51. Adding an id means using slot 51
        // and raising that size to 52, or the array store goes out of bounds.
        viewsWithIds.put(R.id.tv_ad_livereport, 50);
    }
    @NonNull
    public final android.widget.FrameLayout aboutMeLayout;
    @NonNull
    public final android.widget.FrameLayout addEmailLayout;
    @NonNull
    public final android.widget.FrameLayout anchorTaskLayout;
    @NonNull
    public final android.widget.FrameLayout announcementLayout;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.widget.LinearLayout bannerIndicatorLayout;
    @NonNull
    public final android.widget.FrameLayout bannerLayout;
    @NonNull
    public final com.torvivik.android.ui.me.view.ScrollerViewpager bannerPager;
    @NonNull
    public final android.widget.FrameLayout beautyLayout;
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    public final android.widget.TextView followerCountText;
    @NonNull
    public final android.widget.FrameLayout freeGemLayout;
    @NonNull
    public final android.widget.FrameLayout gameBannerLayout;
    @NonNull
    public final android.widget.FrameLayout hiddenEntryLayout;
    @NonNull
    public final android.widget.FrameLayout hiddenItemLayout;
    @NonNull
    public final android.widget.FrameLayout hostCenterLayout;
    @NonNull
    public final android.widget.FrameLayout hostEntryLayout;
    @NonNull
    public final android.widget.ImageView hostLevelImage;
    @NonNull
    public final android.widget.TextView levelText;
    @NonNull
    public final android.widget.TextView likeCountText;
    @NonNull
    public final android.widget.FrameLayout livePriceLayout;
    @NonNull
    public final android.widget.TextView livePriceText;
    /**
     * This field is filled from slot 23, the me_live_report view, despite the different name.
     */
    @NonNull
    public final android.widget.FrameLayout liveReportLayout;
    @NonNull
    public final android.widget.FrameLayout luckyPanelLayout;
    @NonNull
    public final android.widget.ImageView messageDot;
    @NonNull
    public final android.widget.TextView nicknameText;
    @NonNull
    public final android.widget.FrameLayout orderRecordsLayout;
    @NonNull
    public final android.widget.TextView previewButton;
    @NonNull
    public final android.widget.TextView sendVideoButton;
    @NonNull
    public final android.widget.TextView settingButton;
    @NonNull
    public final android.widget.TextView underlineTipText;
    @NonNull
    public final android.widget.FrameLayout uploadPhotosLayout;
    @NonNull
    public final android.widget.TextView userIdText;
    @NonNull
    public final android.widget.FrameLayout videoRecordLayout;
    @NonNull
    public final android.widget.ImageView videoRecordStateImage;
    @NonNull
    public final android.widget.ImageView vipBadge;
    @NonNull
    public final android.widget.FrameLayout vipCardLayout;
    @NonNull
    public final android.widget.FrameLayout vipCenterLayout;
    @NonNull
    public final android.widget.TextView vipStatusText;
    @NonNull
    public final android.widget.TextView voiceDurationText;
    @NonNull
    public final android.view.View voiceLoading;
    /**
     * This is the same SVGA player class the feed item and invite bindings expose. Its cast from
     * slot 42 needs the layout to use that class or a subclass.
     */
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView voicePlayAnim;
    @NonNull
    public final android.widget.ImageView voicePlayIcon;
    @NonNull
    public final android.widget.TextView walletBalanceText;
    @NonNull
    public final android.widget.FrameLayout gemCenterLayout;
    @NonNull
    public final android.widget.FrameLayout voiceContainer;
    @NonNull
    public final android.widget.TextView voiceRecordButton;
    @NonNull
    public final android.widget.FrameLayout dailySignInLayout;
    @NonNull
    public final android.widget.FrameLayout audioIntroPreviewLayout;
    @NonNull
    public final android.widget.TextView adLiveReportText;

    public MeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once and places each view whose id is in viewsWithIds
        // at its slot. An id missing from the layout leaves a null there, which then lands in a
        // @NonNull field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 51, includedViews, viewsWithIds));
    }
    private MeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered, matching onFieldChange, which returns false for
        // any input.
        super(bindingComponent, root, 0);
        this.aboutMeLayout = (android.widget.FrameLayout) bindings[1];
        this.addEmailLayout = (android.widget.FrameLayout) bindings[2];
        this.anchorTaskLayout = (android.widget.FrameLayout) bindings[3];
        this.announcementLayout = (android.widget.FrameLayout) bindings[4];
        // The cast from slot 5 runs on every construction, so a view class mismatch surfaces as a
        // ClassCastException as soon as the binding is built.
        this.avatarImage = (android.widget.ImageView) bindings[5];
        // bannerIndicatorLayout is the only LinearLayout here, so a frame in the layout under
        // banner_indicator_layout would fail this cast.
        this.bannerIndicatorLayout = (android.widget.LinearLayout) bindings[6];
        this.bannerLayout = (android.widget.FrameLayout) bindings[7];
        this.bannerPager = (com.torvivik.android.ui.me.view.ScrollerViewpager) bindings[8];
        this.beautyLayout = (android.widget.FrameLayout) bindings[9];
        this.coverImage = (android.widget.ImageView) bindings[10];
        this.followerCountText = (android.widget.TextView) bindings[11];
        this.freeGemLayout = (android.widget.FrameLayout) bindings[12];
        this.gameBannerLayout = (android.widget.FrameLayout) bindings[13];
        this.hiddenEntryLayout = (android.widget.FrameLayout) bindings[14];
        this.hiddenItemLayout = (android.widget.FrameLayout) bindings[15];
        this.hostCenterLayout = (android.widget.FrameLayout) bindings[16];
        this.hostEntryLayout = (android.widget.FrameLayout) bindings[17];
        this.hostLevelImage = (android.widget.ImageView) bindings[18];
        this.levelText = (android.widget.TextView) bindings[19];
        this.likeCountText = (android.widget.TextView) bindings[20];
        this.livePriceLayout = (android.widget.FrameLayout) bindings[21];
        this.livePriceText = (android.widget.TextView) bindings[22];
        this.liveReportLayout = (android.widget.FrameLayout) bindings[23];
        this.luckyPanelLayout = (android.widget.FrameLayout) bindings[24];
        this.messageDot = (android.widget.ImageView) bindings[25];
        this.nicknameText = (android.widget.TextView) bindings[26];
        this.orderRecordsLayout = (android.widget.FrameLayout) bindings[27];
        this.previewButton = (android.widget.TextView) bindings[28];
        this.sendVideoButton = (android.widget.TextView) bindings[29];
        this.settingButton = (android.widget.TextView) bindings[30];
        this.underlineTipText = (android.widget.TextView) bindings[31];
        this.uploadPhotosLayout = (android.widget.FrameLayout) bindings[32];
        this.userIdText = (android.widget.TextView) bindings[33];
        this.videoRecordLayout = (android.widget.FrameLayout) bindings[34];
        this.videoRecordStateImage = (android.widget.ImageView) bindings[35];
        this.vipBadge = (android.widget.ImageView) bindings[36];
        this.vipCardLayout = (android.widget.FrameLayout) bindings[37];
        this.vipCenterLayout = (android.widget.FrameLayout) bindings[38];
        this.vipStatusText = (android.widget.TextView) bindings[39];
        this.voiceDurationText = (android.widget.TextView) bindings[40];
        // This is cast to plain View, so slot 41 only needs to hold a view of any class.
        this.voiceLoading = (android.view.View) bindings[41];
        this.voicePlayAnim = (com.opensource.svgaplayer.SVGAImageView) bindings[42];
        this.voicePlayIcon = (android.widget.ImageView) bindings[43];
        this.walletBalanceText = (android.widget.TextView) bindings[44];
        this.gemCenterLayout = (android.widget.FrameLayout) bindings[45];
        this.voiceContainer = (android.widget.FrameLayout) bindings[46];
        this.voiceRecordButton = (android.widget.TextView) bindings[47];
        this.dailySignInLayout = (android.widget.FrameLayout) bindings[48];
        this.audioIntroPreviewLayout = (android.widget.FrameLayout) bindings[49];
        this.adLiveReportText = (android.widget.TextView) bindings[50];
        ((View) bindings[0]).setTag(null);
        // setRootTag stores the binding on the root view, so DataBindingUtil.getBinding(root)
        // returns it later.
        setRootTag(root);
        // This runs after all fifty fields are assigned, so the scheduled pass never sees a
        // half-built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The field starts at all ones and this call narrows it to 1;
                // either way it is nonzero and so pending.
                dirtyFlags = 0x1L;
        }
        // requestRebind schedules a pass through the base class that ends in executeBindings,
        // which clears the flag again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; the answer becomes false only after executeBindings
            // writes 0.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are declared, so any value passed in is refused, and false tells the
        // caller it was not stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written during a pass. The lock pairs with invalidateAll, so a set and this
        // clear do not interleave.
        synchronized(this) {
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
