/*
 * Holds typed references to thirty-nine views of a details screen. Among them are an image pager
 * with its indicator, avatar and level icons, like, say-hi, chat and call controls, post and tag
 * areas, audio and video record areas, message and tag lists, and several SVGAImageView views.
 * mapBindings traverses the root once into a forty-slot array, and the private constructor casts
 * slots 1 to 39 into the fields. Nothing is bound from data; the class only reports and clears a
 * pending-rebind flag, so all view updates are left to code that holds the fields.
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
 * Binding for layout/activity_details. Views are looked up once; no variables are bound.
 */
public class DetailsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 39 follow the alphabetical order of the id names, from audio_record_layout to
        // voice_layout. A new id must take the next free slot, be read in the constructor at that
        // index, and raise the count passed to mapBindings. Two ids given the same slot would
        // leave one view unreachable.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.audio_record_layout, 1);
        viewsWithIds.put(R.id.back, 2);
        viewsWithIds.put(R.id.badges, 3);
        viewsWithIds.put(R.id.call_audio, 4);
        viewsWithIds.put(R.id.call_video, 5);
        viewsWithIds.put(R.id.chat, 6);
        viewsWithIds.put(R.id.content_layout, 7);
        viewsWithIds.put(R.id.finger, 8);
        viewsWithIds.put(R.id.gift_layout, 9);
        viewsWithIds.put(R.id.indicator, 10);
        viewsWithIds.put(R.id.iv_avatar, 11);
        viewsWithIds.put(R.id.iv_level, 12);
        viewsWithIds.put(R.id.iv_like_icon, 13);
        viewsWithIds.put(R.id.iv_say_hi_icon, 14);
        viewsWithIds.put(R.id.iv_video_call_icon, 15);
        viewsWithIds.put(R.id.like_count, 16);
        viewsWithIds.put(R.id.live_status, 17);
        viewsWithIds.put(R.id.more, 18);
        viewsWithIds.put(R.id.native_ad_layout, 19);
        viewsWithIds.put(R.id.photo_pager, 20);
        viewsWithIds.put(R.id.post_content, 21);
        viewsWithIds.put(R.id.post_layout, 22);
        viewsWithIds.put(R.id.rcv_messages, 23);
        viewsWithIds.put(R.id.record_time, 24);
        viewsWithIds.put(R.id.running_city, 25);
        viewsWithIds.put(R.id.running_name, 26);
        viewsWithIds.put(R.id.running_status, 27);
        viewsWithIds.put(R.id.rv_tags, 28);
        viewsWithIds.put(R.id.say_hi_layout, 29);
        viewsWithIds.put(R.id.scroll_view, 30);
        viewsWithIds.put(R.id.svga_image, 31);
        viewsWithIds.put(R.id.tag_layout, 32);
        viewsWithIds.put(R.id.tv_tag, 33);
        viewsWithIds.put(R.id.v_play, 34);
        viewsWithIds.put(R.id.video_call_layout, 35);
        viewsWithIds.put(R.id.video_progressing, 36);
        viewsWithIds.put(R.id.video_record, 37);
        viewsWithIds.put(R.id.video_record_layout, 38);
        viewsWithIds.put(R.id.voice_layout, 39);
    }
    @NonNull
    public final android.widget.FrameLayout audioRecordLayout;
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView badges;
    /**
     * callAudio, chat, finger, more and videoProgressing are plain View fields, so anything beyond
     * View methods needs a further cast by the caller.
     */
    @NonNull
    public final android.view.View callAudio;
    /**
     * callVideo, liveStatus, svgaImage and vPlay share this type; the layout must declare each of
     * those ids as SVGAImageView or a subclass, or the constructor's cast fails.
     */
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView callVideo;
    @NonNull
    public final android.view.View chat;
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final android.view.View finger;
    @NonNull
    public final android.widget.FrameLayout giftLayout;
    @NonNull
    public final android.widget.LinearLayout indicator;
    @NonNull
    public final android.widget.ImageView ivAvatar;
    @NonNull
    public final android.widget.ImageView ivLevel;
    @NonNull
    public final android.widget.ImageView ivLikeIcon;
    @NonNull
    public final android.widget.ImageView ivSayHiIcon;
    @NonNull
    public final android.widget.ImageView ivVideoCallIcon;
    @NonNull
    public final android.widget.TextView likeCount;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView liveStatus;
    @NonNull
    public final android.view.View more;
    @NonNull
    public final android.widget.FrameLayout nativeAdLayout;
    /**
     * The pager is a ViewPager from androidx, not a ViewPager2, so callers attach a PagerAdapter
     * to it.
     */
    @NonNull
    public final androidx.viewpager.widget.ViewPager photoPager;
    @NonNull
    public final android.widget.TextView postContent;
    @NonNull
    public final android.widget.FrameLayout postLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rcvMessages;
    @NonNull
    public final android.widget.TextView recordTime;
    @NonNull
    public final android.widget.TextView runningCity;
    @NonNull
    public final android.widget.TextView runningName;
    @NonNull
    public final android.widget.TextView runningStatus;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTags;
    @NonNull
    public final android.widget.FrameLayout sayHiLayout;
    /**
     * The scroll container is a NestedScrollView, which works with nested scrolling children.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaImage;
    @NonNull
    public final android.widget.FrameLayout tagLayout;
    @NonNull
    public final android.widget.TextView tvTag;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView vPlay;
    /**
     * Cast to TextView, so the view with this id must be a TextView or a subclass even though
     * other layout fields here are frames.
     */
    @NonNull
    public final android.widget.TextView videoCallLayout;
    @NonNull
    public final android.view.View videoProgressing;
    /**
     * A platform VideoView; playback is left entirely to callers, since nothing here touches it
     * after the lookup.
     */
    @NonNull
    public final android.widget.VideoView videoRecord;
    @NonNull
    public final android.widget.FrameLayout videoRecordLayout;
    @NonNull
    public final android.widget.FrameLayout voiceLayout;

    public DetailsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 40 slots: thirty-nine ids plus the root in slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, includedViews, viewsWithIds));
    }
    private DetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each index must equal the slot that viewsWithIds gives the id; a wrong index puts a view
        // in the wrong field or throws ClassCastException while the binding is built.
        this.audioRecordLayout = (android.widget.FrameLayout) bindings[1];
        this.back = (android.widget.ImageView) bindings[2];
        this.badges = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.callAudio = (android.view.View) bindings[4];
        this.callVideo = (com.opensource.svgaplayer.SVGAImageView) bindings[5];
        this.chat = (android.view.View) bindings[6];
        this.contentLayout = (android.widget.FrameLayout) bindings[7];
        this.finger = (android.view.View) bindings[8];
        this.giftLayout = (android.widget.FrameLayout) bindings[9];
        this.indicator = (android.widget.LinearLayout) bindings[10];
        this.ivAvatar = (android.widget.ImageView) bindings[11];
        this.ivLevel = (android.widget.ImageView) bindings[12];
        this.ivLikeIcon = (android.widget.ImageView) bindings[13];
        this.ivSayHiIcon = (android.widget.ImageView) bindings[14];
        this.ivVideoCallIcon = (android.widget.ImageView) bindings[15];
        this.likeCount = (android.widget.TextView) bindings[16];
        this.liveStatus = (com.opensource.svgaplayer.SVGAImageView) bindings[17];
        this.more = (android.view.View) bindings[18];
        this.nativeAdLayout = (android.widget.FrameLayout) bindings[19];
        this.photoPager = (androidx.viewpager.widget.ViewPager) bindings[20];
        this.postContent = (android.widget.TextView) bindings[21];
        this.postLayout = (android.widget.FrameLayout) bindings[22];
        this.rcvMessages = (androidx.recyclerview.widget.RecyclerView) bindings[23];
        this.recordTime = (android.widget.TextView) bindings[24];
        this.runningCity = (android.widget.TextView) bindings[25];
        this.runningName = (android.widget.TextView) bindings[26];
        this.runningStatus = (android.widget.TextView) bindings[27];
        this.rvTags = (androidx.recyclerview.widget.RecyclerView) bindings[28];
        this.sayHiLayout = (android.widget.FrameLayout) bindings[29];
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[30];
        this.svgaImage = (com.opensource.svgaplayer.SVGAImageView) bindings[31];
        this.tagLayout = (android.widget.FrameLayout) bindings[32];
        this.tvTag = (android.widget.TextView) bindings[33];
        this.vPlay = (com.opensource.svgaplayer.SVGAImageView) bindings[34];
        this.videoCallLayout = (android.widget.TextView) bindings[35];
        this.videoProgressing = (android.view.View) bindings[36];
        this.videoRecord = (android.widget.VideoView) bindings[37];
        this.videoRecordLayout = (android.widget.FrameLayout) bindings[38];
        this.voiceLayout = (android.widget.FrameLayout) bindings[39];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so it can be retrieved from the view.
        setRootTag(root);
        // Runs after all thirty-nine fields are set, marking the binding pending and scheduling a
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks everything stale, since there are no bound expressions to
                // track separately.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is watched, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset; no field or view is read or changed.
            dirtyFlags = 0x0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
