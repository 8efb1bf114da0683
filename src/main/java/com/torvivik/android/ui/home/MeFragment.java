/*
 * Renders the signed-in user's profile tab and sends its many entry taps to other screens. User
 * and live data are requested through the presenter and applied in the MeView callbacks
 * onUserInfoLoaded and onLiveInfoLoaded. These callbacks write into the shared MeInfo singleton
 * and DevicePrefs and post EventBus strings so other screens refresh. Banners and the message dot
 * are fetched straight from ApiClient. meInfo and voicePlayer are only set in initView, so the
 * click, event and playback paths that use them depend on it having run. A banner pager advances
 * on a four-second Rx interval, and two newbie guides chain from the live report entry to the
 * video record entry.
 */
package com.torvivik.android.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.IMManager;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.web.H5GameActivity;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.MeFragmentBinding;
import com.torvivik.android.helper.VipStatus;
import com.torvivik.android.beauty.BeautyManager;
import com.torvivik.android.manager.DeviceUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.AdBanner;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.model.response.LiveInfo;
import com.torvivik.android.model.response.LiveStatus;
import com.torvivik.android.ui.adsgetcoin.ADGetCoinActivity;
import com.torvivik.android.ui.adsgetcoin.NineLuckyPanelActivity;
import com.torvivik.android.ui.anchortask.AnchorTaskActivity;
import com.torvivik.android.ui.announcement.AnnouncementActivity;
import com.torvivik.android.ui.audio.AudioListActivity;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.me.activity.CoinDateActivity;
import com.torvivik.android.ui.me.activity.LivePricingActivity;
import com.torvivik.android.ui.me.activity.MeEditorActivity;
import com.torvivik.android.ui.me.activity.SettingActivity;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.me.record.RecordActivity;
import com.torvivik.android.ui.me.record.mannager.AudioPlayer;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.ui.order.OrderRecordsActivity;
import com.torvivik.android.ui.adapter.BannerPagerAdapter;
import com.torvivik.android.ui.profile.contract.BasePresenter;
import com.torvivik.android.ui.profile.contract.MeView;
import com.torvivik.android.ui.profile.presenter.MePresenter;
import com.torvivik.android.ui.register.activity.RegisterEmailActivity;
import com.torvivik.android.ui.register.activity.RegisterPhotosActivity;
import com.torvivik.android.ui.signin.DailySignInActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.wallets.WalletsActivity;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RecordAnimator;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.UrlLauncher;
import com.torvivik.android.video.FUVideoRecordActivity;
import com.torvivik.android.video.VideoPreviewActivity;
import com.torvivik.android.widget.DeepLinkRouter;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.zego.ui.FUBeautyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.autosize.internal.CustomAdapt;
import org.greenrobot.eventbus.EventBus;

public class MeFragment extends RxMvpFragment<MeFragmentBinding, BasePresenter, MeView> implements MeView, CustomAdapt {

    /**
     * Length of the voice intro, treated as milliseconds: toggleVoicePlayback divides it by 1000
     * to show whole seconds.
     */
    private int recordDuration;
    /**
     * True while playback counts as active. toggleVoicePlayback branches on it, and several
     * callers set it to true before calling toggle so that the call takes the stop branch.
     */
    private boolean recording = false;

    /**
     * Built in initView over the duration text and play icon. It starts when the player reports it
     * is prepared and stops on completion or on the stop branch.
     */
    private RecordAnimator voicePlayer;
    /**
     * Holds the banner request so its own callbacks can dispose it once an answer or error
     * arrives.
     */
    private Disposable requestDisposable;
    /**
     * Holds the message status request. Only its error path disposes it.
     */
    private Disposable messageStatusDisposable;
    /**
     * Time of the last call that isRecentlyCalled let through. It starts at 0, so the first check
     * always passes, because the current time minus 0 is far above any interval used here.
     */
    private long lastClickTime;
    /**
     * Holds the add-email request so bindEmail's callbacks can dispose it.
     */
    private Disposable userInfoDisposable;

    /**
     * Shared MeInfo singleton taken in initView. onUserInfoLoaded resets and refills it, and
     * bindEmail, handleClick and playback read from it.
     */
    private MeInfo meInfo;
    /**
     * Last live info payload for a type 5 user. The live report guide reads it to decide whether
     * the video record guide follows.
     */
    private LiveInfo liveInfo;
    /**
     * Level icon kept across loads. It is only replaced when the config level type is 2 or 3, so
     * any other type keeps the previous icon, or none on a first load.
     */
    private Drawable levelIcon;
    private String TAG = "MeFragment";
    /**
     * VIP status captured in initData before any reload, so onUserInfoLoaded can spot a change
     * from 0 to 1 and announce it once.
     */
    private int userLevel;
    /**
     * Set only by showVideoRecordGuide. The remove event and the guide's own click use it to
     * dismiss that guide.
     */
    private Controller guideController;

    /**
     * Replaced, not refilled, by loadBanners. Indicators, paging and the timer all read its size.
     */
    private List<AdBanner> banners = new ArrayList<>();
    private Disposable bannerTimerDisposable;
    private boolean autoScrolling;
    private BannerPagerAdapter bannerAdapter;
    /**
     * From the last onLiveInfoLoaded for a type 5 user. The send-video tap uses it to choose
     * between previewing an existing video and recording a new one.
     */
    private LiveStatus liveStatus;

    /**
     * Sends the email stored in meInfo with a random UUID and the current time. It reports the
     * result as a success or failure toast. meInfo's email is never null after onUserInfoLoaded,
     * which stores an empty string when the server has none.
     */
    private void bindEmail() {
        userInfoDisposable = ApiClient.getSignedService()
                .addEmail(meInfo.getEmail(),
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // Only a body status of exactly 200 counts as success. Any other status shows
                    // the failure toast.
                    if (response.getStatus() == 200) {
                        ToastUtils2.show(false, getString(R.string.add_email_success), R.drawable.toast_right_icon);
                    } else {
                        ToastUtils2.show(false, getString(R.string.add_email_fail), R.drawable.toast_warn_icon);
                    }
                    // Disposing inside the callback ends the one-shot subscription once the answer
                    // has been shown.
                    RxUtils.disposeSafely(userInfoDisposable);
                }, error -> {
                    error.printStackTrace();
                    RxUtils.disposeSafely(userInfoDisposable);
                });
    }

    /**
     * Rebuilds the adapter on every call, then decides visibility and paging. Example: with one
     * banner the area is shown, swiping is disabled, the dots are hidden and the timer still
     * starts, but scrollToNextBanner ignores ticks while there are fewer than two items.
     */
    private void refreshBanners() {
        initBannerAdapter();
        // An empty list hides the whole banner area, and no new timer is started here.
        if (banners.size() <= 0) {
            binding.bannerLayout.setVisibility(View.GONE);
        } else {
            binding.bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter.setItems(getSafeContext(), banners);
            // Dots are rebuilt after the items are set, so their count matches the new list.
            updateBannerIndicators();
            if (null == banners || banners.size() < 2) {
                binding.bannerPager.setScroll(false);
                binding.bannerIndicatorLayout.setVisibility(View.GONE);
            } else {
                binding.bannerIndicatorLayout.setVisibility(View.VISIBLE);
                binding.bannerPager.setScroll(true);
            }
            // startBannerTimer cancels any earlier interval first, so repeated refreshes leave one
            // timer running.
            startBannerTimer();
        }
    }

    /**
     * Creates one dot per banner. The dot matching the pager's current position uses WRAP_CONTENT,
     * so the selector background decides its size, and the others are fixed 4 dp squares with a 4
     * dp right margin. Example: current item 7 with 3 banners selects dot 7 % 3 = 1.
     */
    private void updateBannerIndicators() {
        binding.bannerIndicatorLayout.removeAllViews();
        int bannerSize = banners.size();
        // Read after initBannerAdapter has moved the pager to its large starting item. The modulo
        // below maps that item back into the banner range.
        int offset = binding.bannerPager.getCurrentItem();
        for (int i = 0; i < bannerSize; i++) {
            ImageView point = new ImageView(getSafeContext());
            int size = ScreenUtils.dp2px(4);
            point.setBackgroundResource(R.drawable.banner_item_selector_bg);
            int target = offset % bannerSize;
            LinearLayout.LayoutParams params;
            if (target == i) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(size, size);
            }
            params.rightMargin = size;
            binding.bannerIndicatorLayout.addView(point, params);
            // Selection state lets the selector background draw the active dot differently.
            point.setSelected(target == i);
        }
    }

    /**
     * Requests the banner list with 6 as the first argument plus a random UUID and timestamp. A
     * valid response replaces the list and redraws the banner area. An error is only logged, and
     * the area keeps its previous state.
     */
    private void loadBanners() {
        requestDisposable = ApiClient.getSignedService()
                .bannerList(6, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isValid(response)) {
                        // The old list is emptied, then the field is pointed at the response's
                        // list, so later reads of banners see only the new data.
                        banners.clear();
                        banners = response.getData();
                        refreshBanners();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                }, error -> {
                    error.printStackTrace();
                    RxUtils.disposeSafely(requestDisposable);
                });

    }

    /**
     * Compares the server's message version with the announcement id saved on the device. Example:
     * version 5 against saved 4 shows the dot and posts EVENT_YES_ME_DOT, while 4 against 4 hides
     * it and posts EVENT_NO_ME_DOT.
     */
    private void loadMessageStatus() {
        messageStatusDisposable = ApiClient.getSignedService()
                .messageStatus(DevicePrefs.getInstance().getUserInfo().getUserType(),
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The comparison is strictly greater, so an equal version counts as already
                    // read.
                    if (response.getData().getMessageVersion() > DevicePrefs.getInstance().getAnnouncementId()) {
                        binding.messageDot.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post("EVENT_YES_ME_DOT");
                    } else {
                        binding.messageDot.setVisibility(View.GONE);
                        EventBus.getDefault().post("EVENT_NO_ME_DOT");
                    }
                }, error -> {
                    error.printStackTrace();
                    RxUtils.disposeSafely(messageStatusDisposable);
                });
    }

    /**
     * Delegates to the presenter. onLiveInfoLoaded is the view callback that applies the live
     * data.
     */
    private void loadLiveInfo() {
        presenter.loadLiveInfo();
    }

    /**
     * Toggles the voice intro. The start branch shows the loading spinner, shows the duration and
     * asks the shared AudioPlayer to play meInfo's voice URL. The prepared callback then starts
     * the animator, hides the spinner and shows the SVGA animation. The stop branch restores the
     * idle icon and stops the player. When playback completes, the listener forces the stop
     * branch, so the UI always returns to idle.
     */
    private void toggleVoicePlayback() {
        if (!recording) {
            binding.voicePlayAnim.setVisibility(View.INVISIBLE);
            binding.voicePlayIcon.setVisibility(View.INVISIBLE);
            binding.voiceLoading.setVisibility(View.VISIBLE);
            recordDuration = AudioPlayer.getAudioDuration(meInfo.getVoiceUrl());
            // Integer division drops the fraction. Durations of 29 seconds or more are shown one
            // second higher: 29500 ms shows 30'', while 12800 ms shows 12''.
            if (recordDuration / 1000 >= 29) {
                binding.voiceDurationText.setText(String.format("%s''", recordDuration / 1000 + 1));
            } else {
                binding.voiceDurationText.setText(String.format("%s''", recordDuration / 1000));
            }
            // Set before playback starts, so a later toggle stops it. handleClick ignores taps on
            // the voice container while the spinner is visible, so that button cannot stop
            // playback during preparation.
            recording = true;
            AudioPlayer.getInstance().play(meInfo.getVoiceUrl(), new AudioPlayer.PlaybackListener() {
                @Override
                public void onStart() {
                    LogUtils.log("onStart ", "onStart");
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onComplete() {
                    // Stopping the animator and forcing recording to true makes the recursive
                    // toggle take the stop branch and reset the views instead of replaying.
                    voicePlayer.stop();
                    recording = true;
                    toggleVoicePlayback();
                }
            }, () -> {
                LogUtils.log("onStart ", "PreparedPlay");
                voicePlayer.start();
                binding.voiceLoading.setVisibility(View.GONE);
                binding.voicePlayAnim.setVisibility(View.VISIBLE);
                binding.voicePlayIcon.setVisibility(View.INVISIBLE);
                binding.voiceDurationText.setVisibility(View.VISIBLE);
                SvgaLoader.loadSvgaFromAssets("record_play.svga", binding.voicePlayAnim);
            });
        } else {
            voicePlayer.stop();
            binding.voiceDurationText.setVisibility(View.GONE);
            binding.voicePlayAnim.stopAnimation();
            binding.voicePlayAnim.setVisibility(View.GONE);
            binding.voicePlayIcon.setVisibility(View.VISIBLE);
            recording = false;
            AudioPlayer.getInstance().stop();
        }
    }

    /**
     * Stops the shared player and the banner interval so neither keeps running after this
     * fragment's view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioPlayer.getInstance().stop();
        cancelBannerTimer();
    }

    /**
     * Reacts to plain string events from EventBus. Strings not listed here are ignored.
     * SHOW_ME_AUDIO repeats the voice-recording tap: it opens the recorder and forces any current
     * playback to stop.
     */
    @Override
    public void onMessageEvent(String event) {
        if ("EVENT_ME_UPDATE_USER_INFO".equals(event)) {
            loadLiveInfo();
            loadBanners();
        } else if ("EVENT_SHOW_AUTH_DIALOG".equals(event)) {
            // This event only reloads the user info.
            presenter.loadUserInfo();
        } else if ("EVENT_GUIDE_LIVE_REPORT".equals(event)) {
            showLiveReportGuide();
        } else if ("EVENT_GUIDE_VIDEO_ME_REMOVE_GUIDE".equals(event)) {
            // The controller exists only after the video record guide has been shown.
            if (null != guideController) {
                guideController.remove();
            }
        } else if ("EVENT_ME_USERNAME_ADD_EAMIL".equals(event)) {
            bindEmail();
        } else if ("SHOW_ME_AUDIO".equals(event)) {
            EventBus.getDefault().post("FINISH_LIVE");
            MobclickAgent.onEvent(activity, "me_voice_record");
            startActivity(new Intent(getSafeContext(), RecordActivity.class));
            // Forces the stop branch so the intro stops and resets while the recorder is open.
            recording = true;
            toggleVoicePlayback();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Every resume tries a reload, but lazyLoad throttles it to one per two seconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.log(TAG, "Me-onStart");
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    /**
     * Captures the VIP status before any reload. onUserInfoLoaded compares against it to detect an
     * upgrade.
     */
    @Override
    protected void initData() {
        super.initData();
        userLevel = DevicePrefs.getInstance().getUserInfo().getVipStatus();
        LogUtils.log("initData", "Me-initData");
    }

    /**
     * Reloads live and user info unless an accepted call happened within the last 2000 ms.
     * Example: an accepted load at t = 0 makes a call at 1500 ms skip, and a call at 2100 ms loads
     * again.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (!isRecentlyCalled(2000)) {
            loadLiveInfo();
            presenter.loadUserInfo();
        }
    }

    /**
     * A refresh only updates the unread message dot. Profile data reloads through lazyLoad.
     */
    @Override
    public void onRefresh() {
        loadMessageStatus();
    }

    /**
     * Dispatches taps by view id. Ids without a case fall through the switch and do nothing. Many
     * cases post FINISH_LIVE before opening another screen.
     */
    @SuppressLint("NonConstantResourceId")
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.me_gem_center:
                MobclickAgent.onEvent(activity, "me_item_gem");
                // The wallet opens only for VIP status 1 or user type 5. Example: status 0 and
                // type 1 go to the subscription screen with source vip_me_wallet, while type 5
                // opens the wallet whatever the status.
                if (meInfo.getVipStatus() != 1 && DevicePrefs.getInstance().getUserInfo().getUserType() != 5) {
                        EventTracker.getInstance().setVipSource("vip_me_wallet");
                        SubscriptionActivity.start(activity);
                } else {
                    WalletsActivity.start(activity);
                }
                break;
            case R.id.me_vip_center:
                MobclickAgent.onEvent(activity, "me_item_vip");
                // Users who already have VIP status 1 only get a toast. Everyone else is sent to
                // the subscription screen with source vip_me_banner.
                if (meInfo.getVipStatus() == 1) {
                    ToastUtils2.show(false, getString(R.string.person_vip), R.drawable.toast_right_icon);
                } else {
                    EventTracker.getInstance().setVipSource("vip_me_banner");
                    SubscriptionActivity.start(activity);
                }
                break;
            case R.id.me_setting:
                EventBus.getDefault().post("FINISH_LIVE");
                SettingActivity.start(activity);
                break;
            case R.id.me_announcement:
                AnnouncementActivity.start(activity);
                break;
            case R.id.me_order_records:
                OrderRecordsActivity.start(activity);
                break;
            case R.id.tv_me_lucky:
                EventBus.getDefault().post("FINISH_LIVE");
                startActivity(new Intent(getSafeContext(), NineLuckyPanelActivity.class));
                break;
            case R.id.avatar_wrapper:
                startActivity(new Intent(getSafeContext(), MeEditorActivity.class));
                MobclickAgent.onEvent(activity, "");
                break;
            case R.id.me_preview:
                MobclickAgent.onEvent(activity, "me_preview");
                // Opens the details screen for the user id stored in meInfo by onUserInfoLoaded,
                // with 1 as the last argument.
                DetailsActivity.startDetails(getSafeContext(), meInfo.getUserId(), 1);
                break;
            case R.id.me_upload_photos:
                EventBus.getDefault().post("FINISH_LIVE");
                MobclickAgent.onEvent(activity, "me_photo_edit");
                RegisterPhotosActivity.start(getSafeContext(), 1);
                break;
            case R.id.voice_container:
                MobclickAgent.onEvent(activity, "me_voice_play");
                // Taps are ignored while the loading spinner shows, so a pending preparation is
                // not interrupted.
                if (binding.voiceLoading.getVisibility() != View.VISIBLE) {
                    toggleVoicePlayback();
                }
                break;
            case R.id.voice_recording:
                EventBus.getDefault().post("FINISH_LIVE");
                MobclickAgent.onEvent(activity, "me_voice_record");
                startActivity(new Intent(getSafeContext(), RecordActivity.class));
                // Forces the stop branch so any playing intro stops while the recorder opens.
                recording = true;
                toggleVoicePlayback();
                break;
            case R.id.me_get_free_gem:
                MobclickAgent.onEvent(activity, "free_gem");
                ADGetCoinActivity.start(activity);
                break;
            case R.id.me_daily_signin:
                DailySignInActivity.start(getSafeContext());
                break;
            case R.id.me_audio_intro_preview:
                AudioListActivity.start(SocialApplication.getInstance());
                break;
            case R.id.add_email_wrapper:
                RegisterEmailActivity.start(getSafeContext(), 2);
                break;
            case R.id.me_live_report:
                EventBus.getDefault().post("FINISH_LIVE");
                CoinDateActivity.start(activity);
                MobclickAgent.onEvent(SocialApplication.getInstance(), "me_livereport_click");
                break;
            case R.id.me_anchor_task:
                AnchorTaskActivity.start(SocialApplication.getInstance());
                break;
            case R.id.tv_ad_livereport:
                EventBus.getDefault().post("FINISH_LIVE");
                UrlLauncher.WebLinkOpener.getInstance().open(activity, "https://m.me/example");
                break;
            case R.id.me_beauty:
                EventBus.getDefault().post("FINISH_LIVE");
                int beautyStatus = BeautyManager.getInstance().getBeautyStatus();
                // Status 2 opens the beauty screen. Status 0 only shows the downloading toast. Any
                // other value shows the same toast and asks BeautyManager to query its status
                // again.
                if (beautyStatus == 2) {
                    startActivity(new Intent(getSafeContext(), FUBeautyActivity.class));
                } else if (beautyStatus == 0) {
                    ToastUtils.show(getString(R.string.beauty_downloading));
                } else {
                    ToastUtils.show(getString(R.string.beauty_downloading));
                    BeautyManager.getInstance().requestStatus();
                }
                break;
            case R.id.me_send_video:
                EventBus.getDefault().post("FINISH_LIVE");
                // Asks for camera and storage permissions. When they are granted, a non-zero
                // liveStatus state previews the existing video with that state, while no status or
                // state 0 opens the recorder and logs host_record_video. Denial does nothing.
                PermissionRequest permission = AndPermission.with(MeFragment.this).runtime()
                        .permission("android.permission.CAMERA",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE");
                permission.onGranted(permissions -> {
                    if (null != liveStatus && liveStatus.getState() != 0) {
                        VideoPreviewActivity.start(activity, liveStatus.getVideoUrl(), liveStatus.getState());

                    } else {
                        FUVideoRecordActivity.start(getContext());
                        EventTracker.getInstance().logEvent("host_record_video");
                    }
                });
                permission.onDenied(permissions -> {
                });
                permission.start();
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new MePresenter();
    }

    /**
     * Applies a user info response. A status other than 200 shows an error toast and returns,
     * leaving the previous UI. On success it updates IM, the header, DevicePrefs, meInfo, the VIP
     * card, host entries, the email prompt, the level text and the cover, and posts refresh events
     * to other screens.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onUserInfoLoaded(BaseResponse<UserInfo> response) {
        if (response.getStatus() == 200) {
            IMManager.getInstance().setCurrentUser(ImMessageFactory.fromUserBean(response.getData()));
            binding.followerCountText.setText(String.valueOf(response.getData().getFollowerCount()));
            binding.nicknameText.setText(response.getData().getNickname());
            // Locale.ENGLISH keeps the digits ASCII on any device locale, for example ID:12345.
            binding.userIdText.setText(String.format(Locale.ENGLISH, "ID:%d", response.getData().getUserId()));
            // The rate flag is set only for users with VIP status 1 whose type is neither 3 nor 5.
            if (response.getData().getUserType() != 3 && response.getData().getUserType() != 5 && response.getData().getVipStatus() == 1) {
                DevicePrefs.getInstance().setKeyShowRateVip(1);
            }
            if (!TextUtils.isEmpty(response.getData().getAvatar())) {
                // Uses the avatar currently shown as the placeholder, so the old image stays
                // visible until the new one loads. An empty avatar URL leaves the image untouched.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(binding.avatarImage.getDrawable())
                        .skipMemoryCache(false);
                Glide.with(this)
                        .load(response.getData().getAvatar())
                        .apply(options)
                        .into(binding.avatarImage);
            }

            // Saved before the events are posted and before the user-type checks further down.
            // Listeners, and those checks, therefore read the just-loaded data.
            DevicePrefs.getInstance().setUserInfo(response.getData());
            EventBus.getDefault().post("EVENT_USER_INFO_UPDATED");
            EventBus.getDefault().post("EVENT_UPDATE_AUDIO_ROOM_ICON");
            // Reset first so fields from an earlier load do not survive into this one.
            meInfo.reset();
            meInfo.setVoiceUrl(response.getData().getVoiceUrl());
            // A missing email is stored as an empty string, so bindEmail never sends null.
            if (TextUtils.isEmpty(response.getData().getEmail())) {
                meInfo.setEmail("");
            } else {
                meInfo.setEmail(response.getData().getEmail());
            }
            meInfo.setVipStatus(response.getData().getVipStatus());
            // VIP status 0 shows the basic card, 1 shows the premium card and host extras, and any
            // other value shows the plain VIP card.
            if (response.getData().getVipStatus() == 0) {
                binding.vipStatusText.setText(getString(R.string.basic));
                binding.vipBadge.setVisibility(View.GONE);
                binding.vipCardLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_activity_top_basic));
                binding.beautyLayout.setVisibility(View.GONE);
            } else if (response.getData().getVipStatus() == 1) {
                binding.vipStatusText.setText(getString(R.string.premium));
                binding.vipBadge.setVisibility(View.VISIBLE);
                binding.vipStatusText.setTextColor(getResources().getColor(R.color.btn_color_white));
                binding.vipCardLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_activity_top_premium));
                // Reads DevicePrefs, which now holds the just-loaded user info, so this is the
                // loaded user's type.
                if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                    binding.hostCenterLayout.setVisibility(View.GONE);
                    binding.liveReportLayout.setVisibility(View.VISIBLE);
                    binding.livePriceLayout.setVisibility(View.VISIBLE);
                    binding.hostLevelImage.setVisibility(View.VISIBLE);
                    int hostLevel = response.getData().getHostLevel();
                    // Host levels 0 to 5 each map to an image. Any other value keeps whatever
                    // image was set before.
                    if (hostLevel == 0) {
                        binding.hostLevelImage.setImageResource(R.drawable.vip_level_0);
                    } else if (hostLevel == 1) {
                        binding.hostLevelImage.setImageResource(R.drawable.vip_level_1);
                    } else if (hostLevel == 2) {
                        binding.hostLevelImage.setImageResource(R.drawable.vip_level_2);
                    } else if (hostLevel == 3) {
                        binding.hostLevelImage.setImageResource(R.drawable.vip_level_3);
                    } else if (hostLevel == 4) {
                        binding.hostLevelImage.setImageResource(R.drawable.vip_level_4);
                    } else if (hostLevel == 5) {
                        binding.hostLevelImage.setImageResource(R.drawable.vip_level_5);
                    }
                    // Listeners are reattached on every load. Each call replaces the previous one,
                    // so taps do not stack.
                    binding.hostLevelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewActivity.start(getSafeContext(), "https://sites.google.com/view/example/english");
                            MobclickAgent.onEvent(SocialApplication.getInstance(), "me_level_click");
                        }
                    });
                    binding.livePriceText.setText(String.valueOf(response.getData().getLivePrice()));
                    binding.livePriceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LivePricingActivity.start(getSafeContext());
                        }
                    });
                } else {
                    binding.hostCenterLayout.setVisibility(View.GONE);
                    binding.liveReportLayout.setVisibility(View.GONE);
                    binding.livePriceLayout.setVisibility(View.GONE);
                    binding.hostLevelImage.setVisibility(View.GONE);
                }

            } else {
                binding.vipStatusText.setText(getString(R.string.vip));
                binding.vipBadge.setVisibility(View.GONE);
                binding.vipStatusText.setTextColor(getResources().getColor(R.color.btn_title_color));
                binding.vipCardLayout.setBackground(getResources().getDrawable(R.drawable.subscribe_activity_top_basic));
                if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                    binding.hostCenterLayout.setVisibility(View.GONE);
                    binding.liveReportLayout.setVisibility(View.VISIBLE);
                    binding.beautyLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.hostCenterLayout.setVisibility(View.GONE);
                    binding.liveReportLayout.setVisibility(View.GONE);
                    binding.beautyLayout.setVisibility(View.GONE);
                }
            }
            // Overrides the beauty visibility chosen in the branches above. Only device support
            // decides the final state.
            binding.beautyLayout.setVisibility(DeviceUtils.isSupported() ? View.VISIBLE : View.GONE);
            if (response.getData().getLikeCount() == 0) {
                binding.likeCountText.setTextColor(getResources().getColor(R.color.btn_color_white));
            } else {
                binding.likeCountText.setTextColor(getResources().getColor(R.color.btn_color_white));
            }
            binding.likeCountText.setText(String.valueOf(response.getData().getLikeCount()));


            // The numeric id is stored as a string, the form DetailsActivity.startDetails receives
            // from the preview tap.
            meInfo.setUserId(response.getData().getUserId() + "");
            meInfo.setGender(response.getData().getGender());
            meInfo.setNickname(response.getData().getNickname());
            // Clearing before adding keeps repeated loads from piling up duplicate photos.
            meInfo.getPhotos().clear();
            meInfo.addPhotos(response.getData().getPhotos());

            meInfo.setTags(response.getData().getTags());
            meInfo.setAboutMe(response.getData().getAboutMe());

            if (TextUtils.isEmpty(response.getData().getAboutMe())) {
                binding.aboutMeLayout.setVisibility(View.GONE);
            } else {
                binding.aboutMeLayout.setVisibility(View.VISIBLE);
            }
            if (DevicePrefs.getInstance().getConfigInfo().getExtraEntrySwitch() == 1) {
                binding.hiddenItemLayout.setVisibility(View.GONE);
            } else {
                binding.hiddenItemLayout.setVisibility(View.GONE);
            }

            DevicePrefs.getInstance().setSplashHome(false);
            EventBus.getDefault().post("EVENT_ME_UPDATE_TAGS");
            EventBus.getDefault().post("EVENT_UPDATE_HOME_BOTTOM_BTN");
            // Runs after DevicePrefs was updated, so the balance shown is the one just loaded.
            updateWalletInfo();

            // Announces an upgrade once. Example: initData saw 0 and the server now says 1, so
            // EVENT_SUBSCRIPTION_SUCCESS is posted and userLevel becomes 1, and later loads with
            // status 1 post nothing.
            if (userLevel == 0 && response.getData().getVipStatus() == 1) {
                userLevel = 1;
                EventBus.getDefault().post("EVENT_SUBSCRIPTION_SUCCESS");
            }
        } else {
            ToastUtils2.show(false, getString(R.string.load_data_error), R.drawable.toast_warn_icon);
            return;
        }

        // The add-email prompt shows only when the device flag is 1 and the loaded user has no
        // email.
        if (DevicePrefs.getInstance().getMeAddEmailShow() == 1) {
            if (TextUtils.isEmpty(response.getData().getEmail())) {
                binding.addEmailLayout.setVisibility(View.VISIBLE);
            } else {
                binding.addEmailLayout.setVisibility(View.GONE);
            }
        } else {
            binding.addEmailLayout.setVisibility(View.GONE);
        }

        // The level value comes from the saved config info, not from this response.
        binding.levelText.setText(String.format(getString(R.string.demo21), String.valueOf(DevicePrefs.getInstance().getConfigInfo().getLevelValue())));
        if (DevicePrefs.getInstance().getConfigInfo().getLevelType() == 2) {
            levelIcon = ResourceUtils.getDrawable2(R.drawable.ic_user_level_two);
        } else if (DevicePrefs.getInstance().getConfigInfo().getLevelType() == 3) {
            levelIcon = ResourceUtils.getDrawable2(R.drawable.ic_user_level_three);
        }
        // 这一步必须要做,否则不会显示
        if (null != levelIcon) {
            levelIcon.setBounds(0, 0, levelIcon.getMinimumWidth(), levelIcon.getMinimumHeight());
            binding.levelText.setCompoundDrawables(null, null, levelIcon, null);
        }
        binding.levelText.setCompoundDrawablePadding(10);
        // Loads the cover with 4 dp rounded corners. Glide.with on the view ties the request to
        // that view.
        Glide.with(binding.coverImage).load(response.getData().getCover())
                .apply(RequestOptions
                        .bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(4)))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(binding.coverImage);
    }

    /**
     * Shows the live report highlight only while the view exists and that entry is visible. When
     * it is dismissed, the video record guide follows if the live info has no status or has status
     * state 0. Otherwise, including when no live info has loaded yet, it posts
     * EVENT_SHOW_LIVE_START and records that the guide was shown.
     */
    private void showLiveReportGuide() {
        if (!viewDestroyed && null != binding && binding.liveReportLayout.getVisibility() == View.VISIBLE) {
            Builder builder = NewbieGuide.with(this);
            builder.setLabel("live_report");
            // Label, show count 1 and alwaysShow together decide with the guide library whether
            // this page appears again.
            builder.setShowCounts(1);
            builder.alwaysShow(true);
            GuidePage hightLight = GuidePage.newInstance();
            hightLight.addHighLight(binding.liveReportLayout, HighLight.Shape.ROUND_RECTANGLE, 5, ScreenUtils.dp2px(5), new RelativeGuide(R.layout.layout_single_guide_text, Gravity.TOP, 0));
            builder.addGuidePage(hightLight);
            builder.setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {

                }

                @Override
                public void onRemoved(Controller controller) {
                    if (null != liveInfo && null != liveInfo.getLiveStatus() && liveInfo.getLiveStatus().getState() == 0) {
                        // The 50 ms post lets the first guide's removal finish before the next
                        // guide is attached.
                        binding.liveReportLayout.postDelayed(() -> {
                            showVideoRecordGuide();
                        }, 50);

                    } else {
                        if (null != liveInfo && liveInfo.getLiveStatus() == null) {
                            binding.liveReportLayout.postDelayed(() -> {
                                showVideoRecordGuide();
                            }, 50);
                        } else {
                            EventBus.getDefault().post("EVENT_SHOW_LIVE_START");
                            DevicePrefs.getInstance().setShowGuid(true);
                        }
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Highlights the video record entry and cannot be dismissed by tapping elsewhere. Tapping the
     * highlight requests camera and storage permissions, hands the results to the two listener
     * classes, and removes the guide. Removal from any path posts EVENT_SHOW_LIVE_START.
     */
    private void showVideoRecordGuide() {
        if (!viewDestroyed && null != binding && binding.videoRecordLayout.getVisibility() == View.VISIBLE) {
            HighlightOptions.Builder builder = new HighlightOptions.Builder();
            builder.setOnClickListener(view -> {
                PermissionRequest permission = AndPermission.with(activity).runtime()
                        .permission("android.permission.CAMERA",
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE");
                permission.onGranted(new VideoRecordPermissionListener(this));
                permission.onDenied(new SecondPermissionListener(this));
                permission.start();
                if (null != guideController) {
                    guideController.remove();
                }
            });
            HighlightOptions guide = builder.build();
            Builder builder1 = NewbieGuide.with(this);
            builder1.setLabel("video_record");
            builder1.setShowCounts(1);
            builder1.alwaysShow(true);
            GuidePage hightLight = GuidePage.newInstance();
            hightLight.addHighLightWithOptions(binding.videoRecordLayout, guide);
            // Adds a second highlight on the same view with a rounded-rectangle shape and no
            // relative text.
            hightLight.addHighLight((View) binding.videoRecordLayout, HighLight.Shape.ROUND_RECTANGLE, 5, ScreenUtils.dp2px(5), (RelativeGuide) null);
            hightLight.setEverywhereCancelable(false);
            // Uses view_guidepage_me as the overlay layout. The empty id array registers no
            // click-to-dismiss views in it.
            hightLight.setLayoutRes(R.layout.view_guidepage_me, new int[0]);
            hightLight.setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                @Override
                public void onLayoutInflated(View view, Controller controller) {

                }
            });
            builder1.addGuidePage(hightLight);
            builder1.setOnGuideChangedListener(new OnGuideChangedListener() {
                @Override
                public void onShowed(Controller controller) {

                }

                @Override
                public void onRemoved(Controller controller) {
                    EventBus.getDefault().post("EVENT_SHOW_LIVE_START");
                }
            });
            // Keeping the controller lets the highlight click and the remove event dismiss this
            // guide.
            guideController = builder1.show();
        }
    }

    /**
     * Emits every four seconds, after a first delay of four seconds, and delivers each tick on the
     * main thread so scrollToNextBanner can touch the pager.
     */
    private void startBannerTimer() {
        cancelBannerTimer();
        bannerTimerDisposable = io.reactivex.Observable.interval(4L, 4L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> scrollToNextBanner(), Throwable::printStackTrace);
    }

    /**
     * Disposes and clears the interval, so extra calls, such as the one at the start of
     * startBannerTimer, do nothing.
     */
    protected void cancelBannerTimer() {
        if (null != bannerTimerDisposable) {
            bannerTimerDisposable.dispose();
            bannerTimerDisposable = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            binding.bannerPager.setCurrentItem(binding.bannerPager.getCurrentItem() + 1);
            autoScrollHandler.sendEmptyMessageDelayed(0, 2000);
            autoScrolling = true;
        }
    };

    /**
     * Advances only when an adapter exists and there are at least two banners. The next index
     * wraps to 0 at the adapter's count. Example: current 4 with count 5 gives 0.
     */
    public void scrollToNextBanner() {
        if (null == bannerAdapter) return;
        if (banners.size() > 0 && banners.size() > 1) {
            int scrollToIndex = binding.bannerPager.getCurrentItem() + 1;
            if (scrollToIndex >= bannerAdapter.getCount()) {
                scrollToIndex = 0;
            }
            binding.bannerPager.setCurrentItem(scrollToIndex);
        }
    }

    /**
     * Only type 5 users see the video record entry and have liveStatus and liveInfo updated. Other
     * types hide the entry and keep the earlier fields. States 0 to 3 pick a status icon, and any
     * other state, or no status, leaves the icon as it was.
     */
    @Override
    public void onLiveInfoLoaded(BaseResponse<LiveInfo> response) {
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
            binding.videoRecordLayout.setVisibility(View.VISIBLE);
            liveStatus = response.getData().getLiveStatus();
            liveInfo = response.getData();
            if (null != liveStatus) {
                int state = liveStatus.getState();
                switch (state) {
                    case 0:
                        binding.videoRecordStateImage.setImageResource(R.drawable.btn_me_liverecord_sending);
                        break;
                    case 1:
                        binding.videoRecordStateImage.setImageResource(R.drawable.btn_me_liverecord_recording);
                        break;
                    case 2:
                        binding.videoRecordStateImage.setImageResource(R.drawable.btn_me_liverecord_review);
                        break;
                    case 3:
                        binding.videoRecordStateImage.setImageResource(R.drawable.btn_me_liverecord_pass);
                        break;
                }
            }
        } else {
            binding.videoRecordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Synchronized so two threads cannot both pass the check with the same stale timestamp. The
     * stored time moves only when a call is let through.
     */
    public synchronized boolean isRecentlyCalled(long intervalMs) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void showLoadError() {
        ToastUtils2.show(false, getString(R.string.network_unavailable), R.drawable.toast_error_icon);
    }

    /**
     * Each time the tab becomes visible it logs tab_me and refreshes the wallet and game entries
     * from saved data. No network request is made here.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if (DevicePrefs.getInstance().getUserInfo().getUserType() != 5 && DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            binding.underlineTipText.setVisibility(View.INVISIBLE);
        } else {
            binding.underlineTipText.setVisibility(View.INVISIBLE);
        }
        MobclickAgent.onEvent(SocialApplication.getInstance(), "tab_me");
        updateWalletInfo();
        updateGameBanner();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    /**
     * Wires the taps to handleClick. The anchor task entry gets a listener only when the daily
     * task switch is 1 and the user is type 1 with VIP status 1. meInfo and the animator are set
     * up before the first user info request and the banner load.
     */
    @Override
    protected void initView(View view) {
        binding.settingButton.setOnClickListener(this::handleClick);
        binding.vipCenterLayout.setOnClickListener(this::handleClick);
        binding.previewButton.setOnClickListener(this::handleClick);
        binding.bannerLayout.setOnClickListener(this::handleClick);
        binding.avatarImage.setOnClickListener(this::handleClick);
        binding.uploadPhotosLayout.setOnClickListener(this::handleClick);
        binding.hostCenterLayout.setOnClickListener(this::handleClick);
        binding.aboutMeLayout.setOnClickListener(this::handleClick);
        binding.announcementLayout.setOnClickListener(this::handleClick);
        binding.liveReportLayout.setOnClickListener(this::handleClick);
        binding.beautyLayout.setOnClickListener(this::handleClick);
        binding.orderRecordsLayout.setOnClickListener(this::handleClick);
        binding.underlineTipText.setOnClickListener(this::handleClick);
        binding.hiddenEntryLayout.setOnClickListener(this::handleClick);
        binding.freeGemLayout.setOnClickListener(this::handleClick);
        binding.sendVideoButton.setOnClickListener(this::handleClick);
        binding.addEmailLayout.setOnClickListener(this::handleClick);
        binding.luckyPanelLayout.setOnClickListener(this::handleClick);
        binding.hostEntryLayout.setOnClickListener(this::handleClick);
        binding.hiddenItemLayout.setOnClickListener(this::handleClick);
        binding.gemCenterLayout.setOnClickListener(this::handleClick);
        binding.voiceContainer.setOnClickListener(this::handleClick);
        binding.voiceRecordButton.setOnClickListener(this::handleClick);
        binding.dailySignInLayout.setOnClickListener(this::handleClick);
        binding.audioIntroPreviewLayout.setOnClickListener(this::handleClick);
        binding.adLiveReportText.setOnClickListener(this::handleClick);
        if (DevicePrefs.getInstance().getDailyTaskSwitch() == 1) {
            UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
            if (userInfo.getUserType() == 1 &&
                    userInfo.getVipStatus() == 1) {
                binding.anchorTaskLayout.setVisibility(View.GONE);
                binding.anchorTaskLayout.setOnClickListener(this::handleClick);
            } else {
                binding.anchorTaskLayout.setVisibility(View.GONE);
            }
        } else {
            binding.anchorTaskLayout.setVisibility(View.GONE);
        }
        // Must be set before any handler or callback reads meInfo.
        meInfo = MeInfo.getInstance();
        voicePlayer = new RecordAnimator(binding.voiceDurationText, binding.voicePlayIcon);
        // Underlines the tip text through its paint flags rather than through span markup.
        binding.underlineTipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.underlineTipText.getPaint().setAntiAlias(true);
        presenter.loadUserInfo();
        // Game switch value 1 hides the free gem entry. Any other value shows it.
        binding.freeGemLayout.setVisibility(DevicePrefs.getInstance().getConfigInfo().getGameSwitch() == 1 ? View.GONE : View.VISIBLE);
        binding.hiddenEntryLayout.setVisibility(DevicePrefs.getInstance().getConfigInfo().getGameSwitch() == 1 ? View.GONE : View.GONE);
        loadBanners();
    }

    /**
     * Resizes the existing dots to match updateBannerIndicators' rules without recreating them.
     * The index passed in is already reduced modulo the banner count by the page listener.
     */
    private void selectIndicator(int selIndex) {
        int childCount = binding.bannerIndicatorLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View indicator = binding.bannerIndicatorLayout.getChildAt(i);
            int indicatorSize = ScreenUtils.dp2px(4);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            if (selIndex == i) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = indicatorSize;
                lp.height = indicatorSize;
            }
            indicator.setLayoutParams(lp);
            indicator.setSelected(selIndex == i);
        }
    }

    /**
     * Reads the saved user info, so the wallet shows whatever onUserInfoLoaded last stored. The
     * host entry is shown only for type 5.
     */
    private void updateWalletInfo() {
        UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
        binding.walletBalanceText.setText(String.valueOf(userInfo.getBalance()));
        binding.hostEntryLayout.setVisibility(userInfo.getUserType() == 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * In both branches the lucky panel shows only when the game switch is 2, and the game banner
     * stays hidden. The profile-complete branch also logs a show event and sets the banner's
     * click, which captures the config read at this moment.
     */
    private void updateGameBanner() {
        if (VipStatus.isVipProfileComplete()) {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "game_banner_show");
            if (DevicePrefs.getInstance().getConfigInfo().getGameSwitch() == 2) {
                binding.luckyPanelLayout.setVisibility(View.VISIBLE);
                binding.gameBannerLayout.setVisibility(View.GONE);
            } else {
                binding.luckyPanelLayout.setVisibility(View.GONE);
                binding.gameBannerLayout.setVisibility(View.GONE);
            }
            ConfigData configData = DevicePrefs.getInstance().getConfigInfo();
            binding.gameBannerLayout.setOnClickListener(v -> {
                MobclickAgent.onEvent(SocialApplication.getInstance(), "game_banner_click");
                H5GameActivity.start(SocialApplication.getInstance(), configData.getGameUrl(), ResourceUtils.getString2(R.string.dialog_free_porn_title));
            });
        } else {
            if (DevicePrefs.getInstance().getConfigInfo().getGameSwitch() == 2) {
                binding.luckyPanelLayout.setVisibility(View.VISIBLE);
                binding.gameBannerLayout.setVisibility(View.GONE);
            } else {
                binding.luckyPanelLayout.setVisibility(View.GONE);
                binding.gameBannerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        // Design height in dp that AndroidAutoSize scales this screen against.
        return 667;
    }

    /**
     * Creates a fresh adapter and page listener on each banner refresh. A banner tap opens its URL
     * through DeepLinkRouter only when the network is connected, and otherwise shows a toast. Page
     * changes select dot position % banner count, for example page 10 with 4 banners selects dot
     * 2.
     */
    private void initBannerAdapter() {
        bannerAdapter = new BannerPagerAdapter();
        binding.bannerPager.setAdapter(bannerAdapter);
        // start far from both ends so the pager can scroll in either direction
        binding.bannerPager.setCurrentItem(1073741823);
        binding.bannerPager.setClipChildren(false);
        bannerAdapter.setOnItemClickListener((view, item, position) -> {
            if (!NetworkUtils.isConnected(activity)) {
                ToastUtils2.show(1000);
            } else {
                DeepLinkRouter.openLink(activity, item.getUrl());
            }
        });
        binding.bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float i1, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Guards the modulo, so an empty list never divides by zero.
                if (banners.size() > 0) {
                    selectIndicator(i % banners.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

}
