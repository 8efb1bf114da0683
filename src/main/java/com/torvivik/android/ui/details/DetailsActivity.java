/*
 * Shows one user's profile screen. It reads the target user id and optional album, distance,
 * position and avatar from the launching intent, asks the presenter for the details, and fills the
 * screen in bindUser, which fans out to bindGiftList, bindPhotos and bindVideo. The details are
 * reloaded after a follow result, after a say-hi and when the block dialog is dismissed, so
 * bindUser runs many times. Flags such as photosLoaded, recommendScheduled and likeInProgress keep
 * those repeated binds from redoing one-time work or leaving taps blocked. A MoPub native ad is
 * requested at setup but rendered only once the profile has bound, and a static field carries a
 * loaded ad across instances. Leaving the screen may show an interstitial gated by a stored rate
 * and a daily count, while pause and resume save and restore the video preview position.
 */
package com.torvivik.android.ui.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.live.GiftManager;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MyFacebookAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.opensource.svgaplayer.SVGACallback;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.AdLogger;
import com.torvivik.android.ads.AdUnitIds;
import com.torvivik.android.ads.NativeEventTracker;
import com.torvivik.android.ads.NativeInterActivity;
import com.torvivik.android.ads.NativeLoadListener;
import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.DetailsBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.model.response.OnlineUser;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.MusicPlayer;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.helper.SayHiLimit;
import com.torvivik.android.ui.audio.AudioRoomActivity;
import com.torvivik.android.ui.audio.SubscriptionGate;
import com.torvivik.android.ui.audio.call.CallManager;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.common.SayHiEvent;
import com.torvivik.android.ui.common.LikeEvent;
import com.torvivik.android.ui.details.adapter.BadgeAdapter;
import com.torvivik.android.ui.details.adapter.MessageAdapter;
import com.torvivik.android.ui.details.adapter.PhotoPagerAdapter;
import com.torvivik.android.ui.details.adapter.TagGroupAdapter;
import com.torvivik.android.ui.details.contract.DetailsPresenter;
import com.torvivik.android.ui.details.contract.DetailsView;
import com.torvivik.android.ui.details.dialog.GiftDialog;
import com.torvivik.android.ui.details.dialog.PullBlackDialog;
import com.torvivik.android.ui.details.dialog.ReportDialog;
import com.torvivik.android.ui.details.presenter.DetailsPresenterImpl;
import com.torvivik.android.ui.giftfeed.GiftTabActivity;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.ui.message.invitedialog.LiveInviteDialog;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.RecordAnimator;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RouteUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.widget.CustomGridLayoutManager;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.zego.ui.LiveActivity;
import com.torvivik.android.zego.ui.VideoCallActivity;
import com.torvivik.android.zego.ui.VoiceCallActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailsActivity extends MvpFragment<DetailsBinding, DetailsPresenter, DetailsView> implements DetailsView, ViewPager.OnPageChangeListener {

    /**
     * Static, so one loaded ad outlives this activity and can be reused by the next profile
     * screen. It is filled when an ad arrives before the profile is bound or after finish,
     * rendered from bindGiftList, and cleared in finish only if this instance rendered an ad.
     */
    private static NativeAd cachedNativeAd;

    private long userId;
    /**
     * Position passed by the caller, defaulting to 0. It names the shared-element transition and
     * is carried in LikeEvent and SayHiEvent along with the user id.
     */
    private int position;
    private String transitionName;
    /**
     * Set in bindGiftList once the first response is bound; showNativeAd does nothing while it is
     * false.
     */
    private boolean profileLoaded;
    /**
     * Playback offset saved in onPause and sought back to in onResume.
     */
    private int videoPosition;
    private int fromType;
    private String avatar;
    /**
     * Set right after super.finish, so an ad that arrives later goes to the static cache instead
     * of into this screen.
     */
    private boolean finished;
    /**
     * True once showNativeAd has attached an ad here. finish then clears the shared cache, and
     * bindGiftList does not render the cache a second time.
     */
    private boolean adRendered;

    @Override
    protected DetailsPresenter createPresenter() {
        return new DetailsPresenterImpl();
    }

    /**
     * Derived from fromType in readIntentExtras: 1000 gives 1, 1001 gives 2, and anything else
     * stays 0. It is passed to follow and to sendSayHi.
     */
    private int source = 0;
    /**
     * True while the say-hi scale animation runs, set by its start and end callbacks, so taps
     * during the 700 ms animation are ignored.
     */
    private boolean sayHiInProgress;
    /**
     * Blocks repeat like taps until the request settles. bindUser clears it on every rebind, and
     * hideLoading clears it when a request fails.
     */
    private boolean likeInProgress;
    /**
     * Created in bindUser with the user id and blocked state. showPullBlackDialog falls back to a
     * bare instance if the menu is tapped before the profile loads.
     */
    private PullBlackDialog profileDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Any exception while reading extras is printed and the fields keep their defaults, so the
        // screen still asks for userId 0.
        try {
            Intent extra = getIntent();
            userId = extra.getLongExtra("USER_ID", 0L);
            position = extra.getIntExtra("USER_POSITION", 0);
            // -1 means no distance; bindUser appends a distance to the location only when the
            // value is above -1.
            distance = extra.getDoubleExtra("USER_DISTANCE", -1);
            // Applied to the photo pager in setupViews; the position makes it distinct, e.g.
            // position 3 gives "image_3".
            transitionName = "image_" + position;
            album = extra.getStringArrayExtra("USER_ALBUM");
            fromType = extra.getIntExtra("USER_FROM_TYPE", 0);
            avatar = extra.getStringExtra("AVATAR");

            // Only these two from-types map to a non-zero source; e.g. fromType 1001 sets source
            // 2, while fromType 7 leaves it 0.
            if (fromType == 1000) {
                source = 1;
            } else if (fromType == 1001) {
                source = 2;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Left empty; only a page selection moves the indicator.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo maps the pager position onto a photo index, e.g. page 5 with 3 photos selects
        // dot 2.
        int index = position % photoUrls.size();
        updateIndicator(index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Starts the screen through buildIntent, so position, album and distance take their defaults
     * (0, none and -1).
     */
    public static void startDetails(Context context, long userId, int fromType) {
        Intent intent = buildIntent(context, userId, fromType);
        context.startActivity(intent);

    }

    /**
     * Builds the pager from the album passed in the intent. Setting photosLoaded makes bindPhotos
     * skip the server photos on every later bind, so the caller's album stays on screen.
     */
    private void setPhotos(String[] photos) {

        photosLoaded = true;

        photoUrls = new ArrayList<>();
        photoUrls.addAll(Arrays.asList(photos));
        photoAdapter = new PhotoPagerAdapter(photoUrls);
        binding.photoPager.setAdapter(photoAdapter);
        // This activity receives page changes to move the indicator, and refreshIndicators then
        // draws one dot per photo with the first one selected.
        binding.photoPager.addOnPageChangeListener(this);

        binding.photoPager.setCurrentItem(0);
        refreshIndicators();
    }


    @Override
    protected void setupViews() {

        // The album is bound before loadDetails, so the pager has content for the shared-element
        // transition before the network answers.
        if (album != null && album.length > 0) {
            setPhotos(album);
        }
        binding.photoPager.setTransitionName(transitionName);
        setLightStatusBar(true);
        // The response arrives in showDetails, which binds the profile.
        presenter.loadDetails(userId);
        ObjectUtils.bindPagerScroll(binding.photoPager, binding.scrollView);
        binding.back.setOnClickListener(v -> onBackClick());

        binding.more.setOnClickListener(v -> showPullBlackDialog());
        binding.chat.setOnClickListener(v -> {
            RouteUtils.openChat(this, String.valueOf(userId));
        });

        // Created here because resetVoicePlayback uses it, and onPause resets playback even when
        // no voice was played.
        voiceRecordView = new RecordAnimator(binding.recordTime, binding.finger);
        // Requested early, but showNativeAd ignores the ad until profileLoaded is set, so an early
        // ad waits in the static cache.
        loadNativeAd();

        // The chat shortcut is visible only when the current user's type is 3.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 3) {
            binding.chat.setVisibility(View.VISIBLE);
        } else {
            binding.chat.setVisibility(View.GONE);
        }

        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int width = v.getChildAt(0).getMeasuredHeight();
            int height = v.getMeasuredHeight();
        });
    }

    /**
     * Asks the signed API for a user to recommend for targetId, sending a fresh random UUID and
     * the current time. The call runs on the io scheduler and its result is handled on the main
     * thread.
     */
    private void requestRecommend(String targetId) {
        requestDisposable = ApiClient.getSignedService()
                .inviteRecommend(UUID.randomUUID().toString(),
                        System.currentTimeMillis(),
                        targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onlineUserResponse -> {
                    // Only a successful response with non-null data opens the invite dialog;
                    // anything else is dropped silently.
                    if (ObjectUtils.isSuccess(onlineUserResponse)
                            && ObjectUtils.isNotNull(onlineUserResponse.getData())) {
                        showInviteDialog(onlineUserResponse.getData());
                    }

                    // The subscription is disposed in both the success and the error path, so a
                    // finished request is not held.
                    RxUtils.disposeSafely(requestDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(requestDisposable);
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * Set once the pager holds photos, either from setPhotos or from bindPhotos; later binds then
     * leave the photos untouched.
     */
    private boolean photosLoaded;

    @Override
    public void hideLoading() {
        // Reached only when a load, follow or unfollow failed, so the like tap is allowed again.
        likeInProgress = false;
        ToastUtils2.showToast(false, getString(R.string.find_user_offline), R.drawable.bg_toast_common);
    }

    @Override
    public void showEmpty() {
        // Shows the same offline toast as a failed load.
        ToastUtils2.showToast(false, getString(R.string.find_user_offline), R.drawable.bg_toast_common);
    }

    @Override
    public void showDetails(BaseResponse<DetailsInfo> baseResponse) {
        // Only status 200 binds the screen, and 2000 closes it with a toast. Any other status
        // leaves the screen as it is.
        if (baseResponse.getStatus() == 200) {
            bindUser(baseResponse.getData());
            // The fresh profile is also saved as an IM user in ImUserManager.
            IMUser imUser = ImMessageFactory.fromDetailsInfo(baseResponse.getData());
            ImUserManager.getInstance().saveUser(imUser);
            // When the caller passed an avatar that no longer matches, the new user is posted on
            // EventBus so subscribers get the current data. With no avatar extra, nothing is
            // posted.
            if (avatar != null && !avatar.equals(imUser.getAvatar())) {
                EventBus.getDefault().post(imUser);
            }
        } else if (baseResponse.getStatus() == 2000) {
            ToastUtils2.showToast(false, getString(R.string.banner_deleted), R.drawable.bg_toast_common);
            finish();
        }
    }

    @Override
    public void showFollowResult(BaseResponse<String> response) {
        // Reloads instead of flipping the icon locally. The reload runs bindUser again, which
        // recaptures the followed state and clears likeInProgress.
        presenter.loadDetails(userId);
    }

    @Override
    protected boolean useImmersive() {
        return true;
    }

    @Override
    public Context getActivityContext() {
        // Returns the context field held by the base class.
        return this.context;
    }

    /**
     * Backs the pager and receives the photo click listener in bindUser. It is replaced wholesale
     * by setPhotos or bindPhotos.
     */
    private PhotoPagerAdapter photoAdapter;
    /**
     * Source for the pager, the indicator dots and the array handed to the full-screen photo view.
     */
    private List<String> photoUrls;

    private String[] album;

    /**
     * Each launcher adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because
     * Android needs a new task to start an activity from such a context.
     */
    public static void openDetails(Context context, long userId, int position, int fromType) {
        Intent intent = new Intent(context, DetailsActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_POSITION", position);
        intent.putExtra("USER_FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Builds the intent without starting it, for callers that launch it themselves.
     */
    public static Intent buildIntent(Context context, long userId, int fromType) {
        Intent intent = new Intent(context, DetailsActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_FROM_TYPE", fromType);
        return intent;
    }

    /**
     * The distance is stored as a double and later shown in kilometres by bindUser.
     */
    public static void startWithDistance(Context context, long userId, int position,
                                         double distance, int fromType) {
        Intent intent = new Intent(context, DetailsActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_POSITION", position);
        intent.putExtra("USER_DISTANCE", distance);
        intent.putExtra("USER_FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    public static void startWithAlbumDistance(Context context, long userId, int position, double distance,
                                              ActivityOptionsCompat compat, String[] album, int fromType) {
        Intent intent = new Intent(context, DetailsActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_POSITION", position);
        intent.putExtra("USER_DISTANCE", distance);
        intent.putExtra("USER_ALBUM", album);
        intent.putExtra("USER_FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    public static void startWithTransition(Context context, long userId, int position, ActivityOptionsCompat compat, String[] album, int fromType) {
        Intent intent = new Intent(context, DetailsActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_POSITION", position);
        intent.putExtra("USER_ALBUM", album);
        intent.putExtra("USER_FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    public static void startWithAlbum(Context context, long userId, int position, String[] album, int fromType) {
        Intent intent = new Intent(context, DetailsActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_POSITION", position);
        intent.putExtra("USER_ALBUM", album);
        intent.putExtra("USER_FROM_TYPE", fromType);
        context.startActivity(intent);
    }

    /**
     * Passes the avatar the caller already shows, so showDetails can detect a changed avatar and
     * post the update. Position is not passed and defaults to 0.
     */
    public static void startWithAvatar(Context context, long userId, String avatar) {
        Intent intent = new Intent(context, DetailsActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("AVATAR", avatar);
        context.startActivity(intent);
    }

    /**
     * Fills every section from one response and installs all click handlers. Because it runs on
     * each reload, setOnClickListener replaces the earlier handlers, and the captured values such
     * as followed and isSayHi come from the latest response. bindGiftList runs first because it
     * sets profileLoaded and may render the cached ad.
     */
    private void bindUser(DetailsInfo userInfo) {
        bindGiftList(userInfo);
        bindPhotos(userInfo);
        bindVideo(userInfo);

        // With no badges, the gift area is hidden only when the viewed user has the same type as
        // the current user. The next check then forces it visible for one's own profile or for a
        // type 2 user, so a type 2 user with no badges ends up with it visible even if it was just
        // hidden.
        if (userInfo.getBadges() == null || userInfo.getBadges().isEmpty()) {
            if (userInfo.getUserType() == DevicePrefs.getInstance().getUserInfo().getUserType()) {
                binding.giftLayout.setVisibility(View.GONE);
            } else {
                binding.giftLayout.setVisibility(View.VISIBLE);
            }
        }

        if (userInfo.getUserId() == DevicePrefs.getInstance().getUserInfo().getUid() || userInfo.getUserType() == 2) {
            binding.giftLayout.setVisibility(View.VISIBLE);
        }

        binding.contentLayout.setVisibility(View.VISIBLE);
        // Built here with the blocked state. The reload on dismiss rebuilds it with fresh state.
        profileDialog = PullBlackDialog.newInstance(getSupportFragmentManager(), userInfo.getUserId(), userInfo.isBlocked());

        // Name and age are joined by the comma string resource.
        String nameAndAge = userInfo.getUserName() + ResourceUtils.getResources2().getString(R.string.comma) + userInfo.getAge();
        binding.runningName.setText(nameAndAge);
        if (userInfo.isOnline()) {
            ResourceUtils.setDrawableEndByLayout(binding.runningStatus, R.drawable.icon_online);
        } else {
            ResourceUtils.setDrawableEndByLayout(binding.runningStatus, R.drawable.icon_offline);
        }

        // The avatar is drawn with 4 dp rounded corners.
        Glide.with(binding.ivAvatar)
                .load(userInfo.getHeadPic())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp(4)))
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(binding.ivAvatar);

        String place = userInfo.getCountry();
        // A region resolved from the country code replaces the raw country name when it is
        // non-empty.
        String region = ResourceStringHelper.resolveRegion(userInfo.getCountryCode());
        if (!TextUtils.isEmpty(region)) {
            place = region;
        }

        // For example, place "X" and distance 2.5 give "X", then the comma resource, then "2.5km";
        // the default of -1 leaves only the place.
        String location = distance > -1
                ? place + ResourceUtils.getResources2().getString(R.string.comma) + distance + "km"
                : place;
        binding.runningCity.setText(location);

        // A feed-style copy of the user. It supplies the like and say-hi state below and is handed
        // to the gift dialog.
        FeedUserInfo user = new FeedUserInfo();
        user.setAge(userInfo.getAge());
        user.setRealPic(userInfo.getAvatar());
        user.setUserName(userInfo.getUserName());
        user.setUserId(userInfo.getUserId());
        user.setNationalFlag(userInfo.getHeadPic());
        user.setCountry(userInfo.getCountry());
        user.setLiked(userInfo.isLiked());
        user.setOnLine(userInfo.isOnline());
        user.setIsSayHi(userInfo.getIsSayHi());

        EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_view_profile",
                fromType, userInfo.getUserId());

        // The video and audio buttons post a CallEvent with type 2 for video or 1 for audio, and
        // code 10002. CallEvent.source is a static field, so it is assigned immediately before
        // each post.
        binding.callVideo.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "profile_video_call");
            EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_video",
                    1011, userInfo.getUserId());
            EventTracker.getInstance().trackVipEntry("vip_details_video");
            EventTracker.getInstance().trackGemsEntry("gems_details_video");
            EventTracker.getInstance().trackProfileEntry("profile");
            CallEvent.source = "_detail";
            CallEvent callEvent = new CallEvent(userInfo.getUserId(), 2, ImMessageFactory.fromDetailsInfo(userInfo), 10002);
            EventBus.getDefault().post(callEvent);
            if (userInfo.getUserType() == 4) {
                FirebaseTracker.getInstance().track("AI_Video_Call_click");
            } else if (userInfo.getUserType() == 5) {
                FirebaseTracker.getInstance().track("Anchor_Video_Call_click");
            }
        });
        binding.callAudio.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "profile_voice_call");
            EventTracker.getInstance().trackVoiceEntry("profile");
            EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_audio",
                    1011, userInfo.getUserId());
            CallEvent.source = "_detail";
            CallEvent callEvent = new CallEvent(userInfo.getUserId(), 1, ImMessageFactory.fromDetailsInfo(userInfo), 10002);
            EventBus.getDefault().post(callEvent);
            if (userInfo.getUserType() == 4) {
                FirebaseTracker.getInstance().track("AI_Audio_Call_click");
            } else if (userInfo.getUserType() == 5) {
                FirebaseTracker.getInstance().track("Anchor_Audio_Call_click");
            }
        });

        // Captured once per bind, so it stays fixed until the follow result triggers a reload and
        // a new bind.
        final boolean followed = user.isLiked();
        if (followed) {
            binding.ivLikeIcon.setImageResource(R.drawable.icon_liked);
        } else {
            binding.ivLikeIcon.setImageResource(R.drawable.icon_heart);
        }
        binding.likeCount.setText(String.valueOf(userInfo.getLikeCount()));
        likeInProgress = false;
        // One tap sends follow or unfollow and posts a LikeEvent whose boolean is the state before
        // the tap. updateLikeState then shows the empty heart for an unfollow or plays the like
        // animation for a follow.
        binding.ivLikeIcon.setOnClickListener(v -> {
            if (likeInProgress) return;
            likeInProgress = true;
            if (followed) {
                presenter.unfollow(userInfo.getUserId());
                EventBus.getDefault().post(new LikeEvent(position, true, userInfo.getUserId()));
            } else {
                EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_like",
                        1011, userInfo.getUserId());
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "profile_like");
                presenter.follow(userInfo.getUserId(), source);
                EventBus.getDefault().post(new LikeEvent(position, false, userInfo.getUserId()));
            }

            updateLikeState(followed);
        });

        // A value of 1 means a greeting was already sent, so the button opens chat instead of
        // sending again.
        final boolean isSayHi = user.getIsSayHi() == 1;

        if (isSayHi) {
            binding.ivSayHiIcon.setImageResource(R.drawable.icon_msg_blue);
        } else {
            binding.ivSayHiIcon.setImageResource(R.drawable.icon_msg);
        }


        binding.sayHiLayout.setOnClickListener(v -> {
            if (sayHiInProgress) return;

            if (isSayHi) {
                IMChatActivity.startChat(SocialApplication.getAppContext(), userInfo.getUserId(),
                        ImMessageFactory.fromDetailsInfo(userInfo));
            } else {
                // When the daily limit check fails, the tap does nothing.
                if (SayHiLimit.checkDailyLimit()) {
                    EventTracker.getInstance().track("sayhi");
                    FirebaseTracker.getInstance().track("sayhi");
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "profile_sayhi");
                    EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_say_hi",
                            1011, userInfo.getUserId());
                    GiftManager.getInstance()
                            .sendSayHi(userInfo.getUserId(), ImMessageFactory.fromDetailsInfo(userInfo), source);

                    SayHiEvent request =
                            new SayHiEvent(position, userInfo.getUserId(),
                                    ImMessageFactory.fromDetailsInfo(userInfo),
                                    fromType);
                    EventBus.getDefault().post(request);

                    // The animation sets sayHiInProgress, which blocks taps until it ends. The
                    // reload then rebinds the screen with the updated say-hi state.
                    playScaleAnimation();

                    presenter.loadDetails(userInfo.getUserId());
                }
            }

        });

        // photoAdapter is set by this point, because bindPhotos runs at the top of bindUser
        // whenever setPhotos has not already filled the pager.
        photoAdapter.setClickListener(position -> {
            if (photoUrls != null) {
                String[] array = new String[photoUrls.size()];
                for (int index = 0; index < photoUrls.size(); index++)
                    array[index] = photoUrls.get(index);

                // The pager's transition name is changed to "image" to match the name given to
                // makeSceneTransitionAnimation.
                binding.photoPager.setTransitionName("image");

                DetailsPhotosActivity.start(this, array, position,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                binding.photoPager, "image"));
            }
        });

        // hide or show detail modules
        if (TextUtils.isEmpty(userInfo.getVoiceUrl())) {
            binding.voiceLayout.setVisibility(View.GONE);
        } else {
            binding.voiceLayout.setVisibility(View.VISIBLE);
            // The record time stays hidden until playback is prepared.
            binding.recordTime.setVisibility(View.GONE);
            binding.voiceLayout.setOnClickListener(v -> {
                playRecord(userInfo.getVoiceUrl());
            });

        }

        String signature = userInfo.getSignature();

        // Type 5 users never show the signature section; other users show it only when it is
        // non-empty.
        if (userInfo.getUserType() == 5) {
            binding.postLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(signature)) {
                binding.postLayout.setVisibility(View.VISIBLE);
                binding.postContent.setText(signature);
            } else {
                binding.postLayout.setVisibility(View.GONE);
            }
        }

        DetailsInfo.TagInfo tag = userInfo.getTagInfo();
        if (tag != null) {
            binding.tagLayout.setVisibility(View.VISIBLE);
            // The tag text is looked up by the key "tag_" plus its id (e.g. id 12 gives "tag_12").
            // It falls back to the server name when no localized string exists.
            String key = "tag_" + tag.getId();
            String localizedTag = ScreenUtils.getLocalizedTag(key);
            String tagStr = TextUtils.isEmpty(localizedTag) ? tag.getName() : localizedTag;
            binding.tvTag.setText(tagStr);
        } else {
            binding.tagLayout.setVisibility(View.GONE);
        }

        // There are three cases. One's own profile hides calls, more and like; a type 2 user hides
        // calls and more but keeps like; anyone else shows everything and logs a profile view.
        // ivLevel is made visible only when the current user's vipStatus is 1 and is never hidden
        // here.
        if (userInfo.getUserId() == DevicePrefs.getInstance().getUserInfo().getUid()) {
            binding.ivVideoCallIcon.setVisibility(View.INVISIBLE);
            binding.more.setVisibility(View.INVISIBLE);
            binding.ivLikeIcon.setVisibility(View.INVISIBLE);
            binding.likeCount.setVisibility(View.INVISIBLE);
        } else if (userInfo.getUserType() == 2) {
            binding.ivVideoCallIcon.setVisibility(View.INVISIBLE);
            binding.more.setVisibility(View.INVISIBLE);
            binding.ivLikeIcon.setVisibility(View.VISIBLE);
            binding.likeCount.setVisibility(View.VISIBLE);
        } else {
            binding.ivVideoCallIcon.setVisibility(View.VISIBLE);
            binding.more.setVisibility(View.VISIBLE);
            binding.ivLikeIcon.setVisibility(View.VISIBLE);
            binding.likeCount.setVisibility(View.VISIBLE);
            if(DevicePrefs.getInstance().getUserInfo().getVipStatus()==1){
                binding.ivLevel.setVisibility(View.VISIBLE);
            }
            EventTracker.getInstance().track("view_profile");
            FirebaseTracker.getInstance().track("view_profile");
        }

        binding.ivLevel.setOnClickListener(v -> showGiftDialog(user));

        // A positive room id marks the user as being in a live room.
        boolean inLiveRoom = userInfo.getLiveRoomId() > 0;
        if (inLiveRoom) {
            binding.liveStatus.setVisibility(View.VISIBLE);
            SvgaLoader.loadSvgaFromAssets("details_live.svga", binding.liveStatus);
            binding.liveStatus.setOnClickListener(v -> {
                // SubscriptionGate can stop the jump. Otherwise an active floating call is hung up
                // and the float hidden before the room opens.
                if (!SubscriptionGate.isAllowed(this)) {
                    return;
                }
                if (AudioFloatManager.getInstance().isShowing()) {
                    CallManager.hangUp(AudioFloatManager.getInstance().getActiveUsers());
                }

                AudioFloatManager.getInstance().setVisible(false);
                AudioRoomActivity.startRoomActivity(DetailsActivity.this, userInfo.getLiveRoomId(),
                        userInfo.getLiveRoomType());
            });
        } else {
            binding.liveStatus.setVisibility(View.INVISIBLE);
        }

        playGreetingSvga();
    }

    private void playGreetingSvga() {
        // Plays an SVGA asset on the video call button on each bind.
        SvgaLoader.loadSvgaFromAssets("video_2.svga", binding.callVideo);
    }

    private void playScaleAnimation() {
        // The scale goes from 1.0 to 0, then 1.3, then back to 1.0 over 700 ms. The icon turns
        // blue only while the scale is below 0.1, so the swap happens while the view is nearly
        // invisible.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0f, 1.3f, 1.0f);
        animator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            binding.sayHiLayout.setScaleX(animatedValue);
            binding.sayHiLayout.setScaleY(animatedValue);
            if (animatedValue < 0.1f) {
                binding.ivSayHiIcon.setImageResource(R.drawable.icon_msg_blue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sayHiInProgress = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                sayHiInProgress = true;
            }
        });
        animator.setDuration(700);
        animator.start();
    }

    /**
     * liked is the state before the tap. When true (an unfollow), it just shows the empty heart.
     * When false, it plays like.svga once and shows the liked icon in onFinished.
     */
    private void updateLikeState(boolean liked) {
        if (liked) {
            binding.ivLikeIcon.setImageResource(R.drawable.icon_heart);
        } else {
            binding.ivLikeIcon.setVisibility(View.INVISIBLE);
            binding.svgaImage.setVisibility(View.VISIBLE);
            SvgaLoader.loadSvgaFromAssets("like.svga", binding.svgaImage);
            binding.svgaImage.setLoops(1);

            binding.svgaImage.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    binding.svgaImage.setVisibility(View.INVISIBLE);
                    binding.ivLikeIcon.setVisibility(View.VISIBLE);
                    binding.ivLikeIcon.setImageResource(R.drawable.icon_liked);
                }

                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onRepeat() {

                }
            });

        }
    }

    private void loadNativeAd() {

        // Nothing is requested when ads are disabled or the current user is premium.
        boolean adsBindingDetailDisabled = AdHelper.isAdsDisabled();
        if (adsBindingDetailDisabled) {
            return;
        }

        // if is an AD-free subscriber
        if (isPremiumUser()) return;

        // A cached ad is reused instead of requesting a new one. showNativeAd skips it if the
        // profile is not bound yet, and bindGiftList renders it later.
        if (cachedNativeAd != null) {
            showNativeAd(cachedNativeAd);
            return;
        }

        MoPubNative moPubNative = new MoPubNative(this, AdUnitIds.reservedUnitId3,
                new NativeLoadListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                super.onNativeFail(errorCode);
                AdLogger.log("MoPub Native detail onNativeFail error: " + errorCode.toString());
            }

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                super.onNativeLoad(nativeAd);
                AdLogger.log("MoPub native detail onNativeLoad");

                // After finish, or before the profile is bound, the loaded ad is kept in the
                // static cache rather than rendered now.
                if (!finished && profileLoaded) {
                    showNativeAd(nativeAd);
                } else {
                    cachedNativeAd = nativeAd;
                }

            }
        });

        MoPubStaticNativeAdRenderer moPubAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.item_mopub_ad_profile)
                        .mainImageId(R.id.native_ad_main_image)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .callToActionId(R.id.native_ad_attach_view)
                        .privacyInformationIconImageId(R.id.native_privacy_info_icon_image)
                        .build());

        // Both flags come from stored prefs. The ad is whole-clickable when the stored value is 1,
        // and a media view is chosen when a random draw from 0 to 100 is below the stored rate;
        // e.g. rate 40 with a draw of 25 gives a media view.
        boolean wholeClickable = DevicePrefs.getInstance().getAdNativeProfileBottomWholeClickable() == 1L;
        boolean useMediaView = RandomUtil.randomInRange(0, 100) < DevicePrefs.getInstance().getAdNativeProfileBottomRate();

        // The last argument is a callback that clears the given view's click listener and requests
        // a fresh ad.
        MyFacebookAdRenderer facebookAdRenderer = new MyFacebookAdRenderer(
                new MyFacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_facebook_ad_profile)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .mediaViewId(R.id.native_ad_main_image)
                        .adIconViewId(R.id.native_ad_icon_image)
                        .adChoicesRelativeLayoutId(R.id.native_ad_choices_layout)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_attach_view)
                        .build(), wholeClickable, useMediaView, view -> {
                            view.setOnClickListener(null);
                            loadNativeAd();
        });
        GooglePlayServicesAdRenderer googlePlayAdRenderer = new GooglePlayServicesAdRenderer(
                new MediaViewBinder.Builder(R.layout.item_admob_ad_profile)
                        .mediaLayoutId(R.id.native_ad_media_layout)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .callToActionId(R.id.native_ad_attach_view)
                        .privacyInformationIconImageId(R.id.native_privacy_info_icon_image)
                        .build());

        // Three renderers are registered, and MoPub renders each returned ad with a registered
        // renderer that supports its type.
        moPubNative.registerAdRenderer(moPubAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        moPubNative.registerAdRenderer(googlePlayAdRenderer);

        // Asks for title, text, icon, main image and call-to-action text, and sends no location.
        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets =
                EnumSet.of(RequestParameters.NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE, RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        final RequestParameters requestParameters = new RequestParameters.Builder()
                .location(null)
                .keywords(AdHelper.keywords)
                .userDataKeywords("")
                .desiredAssets(desiredAssets)
                .build();
        moPubNative.makeRequest(requestParameters);
    }

    /**
     * Rebuilds the dots. The selected dot gets WRAP_CONTENT, the others are 4 dp squares, and each
     * has a 4 dp right margin; e.g. 4 photos with current item 6 select dot 2.
     */
    private void refreshIndicators() {
        binding.indicator.removeAllViews();
        int count = photoUrls.size();
        int position = binding.photoPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            int size = ScreenUtils.dp(4);
            dot.setBackgroundResource(R.drawable.indicator_white_2);
            LinearLayout.LayoutParams params;
            int actualPosition = position % count;
            if (actualPosition == i) {
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(size, size);
            }
            params.rightMargin = size;
            binding.indicator.addView(dot, params);
            dot.setSelected(actualPosition == i);
        }
    }

    /**
     * Resizes the existing dots in place instead of recreating them, and does nothing when there
     * are none.
     */
    private void updateIndicator(int position) {
        int count = binding.indicator.getChildCount();
        if (count <= 0) return;
        for (int i = 0; i < count; i++) {
            View dot = binding.indicator.getChildAt(i);
            int size = ScreenUtils.dp(4);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            if (position == i) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = size;
                params.height = size;
            }
            dot.setLayoutParams(params);
            dot.setSelected(position == i);
        }
    }

    /**
     * Runs only when no album was bound earlier. Server photos fill the pager, or the avatar alone
     * if the list is null or empty, so the pager gets at least one entry.
     */
    private void bindPhotos(DetailsInfo userInfo) {
        if (photosLoaded) return;

        String[] albums = userInfo.getPhotos();
        photoUrls = new ArrayList<>();
        if (albums != null && albums.length > 0) {
            photoUrls.addAll(Arrays.asList(albums));
        } else {
            photoUrls.add(userInfo.getAvatar());
        }
        photoAdapter = new PhotoPagerAdapter(photoUrls);
        binding.photoPager.setAdapter(photoAdapter);
        binding.photoPager.addOnPageChangeListener(this);

        binding.photoPager.setCurrentItem(0);
        refreshIndicators();
    }

    /**
     * Works as a toggle on the shared MusicPlayer. A tap while playing stops and resets the UI;
     * otherwise the voice URL is prepared asynchronously and starts once ready.
     */
    private void playRecord(String recordUrl) {
        try {
            android.media.MediaPlayer recordPlayer = MusicPlayer.getInstance().getPlayer();
            if (recordPlayer == null) {
                return;
            }

            if (recordPlayer.isPlaying()) {
                recordPlayer.reset();
                resetVoicePlayback();
                return;
            }
            // MediaPlayer accepts setDataSource only in its idle state, which reset restores.
            recordPlayer.reset();

            recordPlayer.setDataSource(recordUrl);
            recordPlayer.prepareAsync();

            recordPlayer.setOnPreparedListener(mediaPlayer -> {
                int length = mediaPlayer.getDuration();
                if (length == 0) return;
                // Only the seconds within the minute are shown; e.g. 75,000 ms gives 75 % 60 = 15
                // and "15''". A zero duration returns without starting.
                int second = length / 1000 % 60;
                String time = second + "''";
                voiceRecordView.start();
                binding.recordTime.setText(time);
                binding.vPlay.setVisibility(View.VISIBLE);
                SvgaLoader.loadSvgaFromAssets("record_play.svga", binding.vPlay);
                binding.finger.setVisibility(View.INVISIBLE);
                mediaPlayer.start();
            });
            recordPlayer.setOnCompletionListener(mediaPlayer -> {
                resetVoicePlayback();
            });
            // Returning false makes MediaPlayer call the completion listener next, so the UI reset
            // runs a second time.
            recordPlayer.setOnErrorListener((mediaPlayer, i, i1) -> {
                resetVoicePlayback();
                return false;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the idle voice UI; it is also called from onPause even when nothing is playing.
     */
    private void resetVoicePlayback() {
        binding.recordTime.setVisibility(View.GONE);
        binding.vPlay.stopAnimation();
        binding.vPlay.setVisibility(View.INVISIBLE);
        binding.finger.setVisibility(View.VISIBLE);
        voiceRecordView.stop();
    }

    private RecordAnimator voiceRecordView;
    /**
     * -1 when the caller passed no distance.
     */
    private double distance;
    /**
     * Holds the recommend request and is disposed when that request ends.
     */
    private Disposable requestDisposable;

    /**
     * Opens a gift dialog for the user copy built in bindUser.
     */
    private void showGiftDialog(FeedUserInfo user) {
        if (user != null) {
            GiftDialog.newInstance(getSupportFragmentManager(), ImMessageFactory.fromFeedUserInfo(user)).show();
        }
    }

    /**
     * Dismissal reloads the details, so a block change shows up in the rebuilt dialog and in the
     * rest of the screen.
     */
    private void showPullBlackDialog() {
        if (profileDialog == null) {
            profileDialog = PullBlackDialog.newInstance(getSupportFragmentManager());
        }
        profileDialog.setClickListener(v -> {
            // dismissAllowingStateLoss is tried first; if it throws, plain dismiss is attempted
            // and any failure is only printed. The report dialog opens in every case.
            try {
                profileDialog.dismissAllowingStateLoss();
            } catch (Exception ex) {
                try {
                    profileDialog.dismiss();
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
            }
            openReport();
        });
        profileDialog.setOnDismissListener(dialog -> presenter.loadDetails(userId));
        profileDialog.show();
    }

    /**
     * The report dialog leads to the full report screen for the same userId.
     */
    private void openReport() {
        ReportDialog dialog = ReportDialog.newInstance(getSupportFragmentManager(), userId);
        dialog.setClickListener(v -> {
            ReportDetailsActivity.start(this, userId);
            dialog.dismissAllowingStateLoss();
        });
        dialog.configure();
    }

    /**
     * The dialog is shown over whatever activity is on top, which may not be this one. Nothing is
     * shown when there is no top activity or when it is a room, call or live screen.
     */
    private void showInviteDialog(OnlineUser onlineUser) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity instanceof AudioRoomActivity || activity instanceof VoiceCallActivity
                || activity instanceof VideoCallActivity || activity instanceof LiveActivity) {
            return;
        }

        LiveInviteDialog inviteDialog = LiveInviteDialog.newInstance(((AppCompatActivity) activity).getSupportFragmentManager(),
                onlineUser);
        inviteDialog.show();
        // Confirm starts a video call (type 2, code 10005) with its own CallEvent.source.
        inviteDialog.setConfirmListener(v -> {
            inviteDialog.dismiss();
            CallEvent.source = "user_detail_invite";
            CallEvent callEvent = new CallEvent(onlineUser.getUserId(), 2,
                    ImMessageFactory.fromOnlineUser(onlineUser), 10005);
            EventBus.getDefault().post(callEvent);
        });
        // HomeActivity.isInviteShowing is a static flag, raised while this dialog is up and
        // cleared when it is dismissed.
        inviteDialog.setOnDismissListener(dialog -> HomeActivity.isInviteShowing = false);

        HomeActivity.isInviteShowing = true;
        MobclickAgent.onEvent(DetailsActivity.this, "invite_view");
        EventTracker2.getInstance().reportAction("invite_view");

        // The video preview is paused and hidden while the invite is shown.
        if (binding.videoRecordLayout.getVisibility() == View.VISIBLE) {
            binding.videoRecord.pause();
            binding.videoRecordLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Before closing, a non-premium user may get an interstitial; super.finish is reached on every
     * path.
     */
    @Override
    public void finish() {
        if (AdHelper.isAdsDisabled()) {
            super.finish();
            return;
        }
        if (!isPremiumUser()) {
            MobclickAgent.onEvent(this, "inter_profile_finish");
            // show an interstitial when leaving the profile, limited by rate and daily count
            boolean isToShowAd = false;
            // An ad is chosen only while today's count is at most the limit and the random draw is
            // below the rate. For example, rate 30, today 2, limit 5 and a draw of 12 choose an
            // ad, while a draw of 45 does not; today equal to the limit still passes.
            int random = RandomUtil.randomInRange(0, 100);
            long rate = DevicePrefs.getInstance().getAdInterUserDetailRate();
            long today = DevicePrefs.getInstance().getAdInterUserDetailToday();
            long limit = DevicePrefs.getInstance().getAdInterUserDetailLimit();
            if (today <= limit && random < rate) {
                isToShowAd = true;
            }
            LogUtils.debug("ad user detail", "adInterUserDetailRate = " + rate);
            LogUtils.debug("ad user detail", "adInterUserDetailToday = " + today);
            LogUtils.debug("ad user detail", "adInterUserDetailLimit = " + limit);
            LogUtils.debug("ad user detail", "random = " + random);
            LogUtils.debug("ad user detail", "isToShowAd = " + isToShowAd);
            if (isToShowAd) {
                MobclickAgent.onEvent(this, "inter_profile_show");
                // Type 1 uses the AdHelper interstitial placement, and any other type opens
                // NativeInterActivity. The daily count goes up only when an ad is actually shown.
                if (DevicePrefs.getInstance().getAdInterType() == 1L) {
                    if (AdHelper.getInstance(this).isInterstitialReady("PLACEMENT_INTER_USER_DETAIL")) {
                        // After dismissal the placement is loaded again, so a later exit can show
                        // it.
                        AdHelper.getInstance(this).registerCallback("PLACEMENT_INTER_USER_DETAIL", new AdHelper.AdCallback() {
                            @Override
                            public void onDismissed(boolean value) {
                                AdHelper.getInstance(DetailsActivity.this).loadInterstitial("PLACEMENT_INTER_USER_DETAIL");
                            }

                            public void onOpen(boolean value) {}
                        });
                        AdHelper.getInstance(this).showInterstitial("PLACEMENT_INTER_USER_DETAIL");
                        DevicePrefs.getInstance().increaseAdInterUserDetailToday();
                        MobclickAgent.onEvent(this, "inter_profile_show_success");
                    } else {
                        // When the placement is not ready, a load is started and nothing is shown
                        // on this exit.
                        AdHelper.getInstance(this).loadInterstitial("PLACEMENT_INTER_USER_DETAIL");
                        MobclickAgent.onEvent(this, "inter_profile_show_failed");
                    }
                } else {
                    NativeInterActivity.start(this);
                    DevicePrefs.getInstance().increaseAdInterUserDetailToday();
                    MobclickAgent.onEvent(this, "inter_profile_show_success");
                }
            }
        }
        super.finish();
        // Set after super.finish, so any ad that arrives later is cached instead of rendered.
        finished = true;
        // Clears the shared cache only if this screen rendered an ad; an unused cached ad carries
        // over to the next profile.
        if (adRendered) {
            cachedNativeAd = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback stops when the screen leaves the foreground.
        MusicPlayer.getInstance().reset();
        resetVoicePlayback();
        // The position is saved before pausing, so onResume can restart the video there.
        videoPosition = binding.videoRecord.getCurrentPosition();
        binding.videoRecord.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs even when no video URL was set.
        binding.videoRecord.seekTo(videoPosition);
        binding.videoRecord.start();
    }

    /**
     * Moves the pager by offset and wraps to the first page past the end; e.g. with 3 photos,
     * current 2 and offset 1, the result 3 becomes 0.
     */
    public void scrollByOffset(int offset) {
        if (photoAdapter == null) return;
        if (photoUrls.size() <= 0) return;

        int pos = binding.photoPager.getCurrentItem() + offset;
        if (pos >= photoAdapter.getCount()) {
            pos = 0;
        }
        binding.photoPager.setCurrentItem(pos);
    }

    private boolean isPremiumUser() {
        // Returns false when the stored user info is reported empty, so that case counts as
        // non-premium.
        if (ListUtils.isEmpty(DevicePrefs.getInstance().getUserInfo())) return false;
        return DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1;
    }

    private void showNativeAd(NativeAd nativeAd) {

        // Without a bound profile the ad is not rendered; a cached ad is picked up later by
        // bindGiftList.
        if (!profileLoaded) return;;

        binding.nativeAdLayout.removeAllViews();

        // construct the AD view
        AdapterHelper adapterHelper = new AdapterHelper(DetailsActivity.this, 0, 3);
        View moPubAdView = adapterHelper.getAdView(null, binding.nativeAdLayout, nativeAd, new ViewBinder.Builder(0).build());
        binding.nativeAdLayout.removeAllViews();
        binding.nativeAdLayout.addView(moPubAdView);

        binding.nativeAdLayout.setVisibility(View.VISIBLE);

        // prepare registers the layout for impression and click tracking, and renderAdView fills
        // the ad's assets into it.
        nativeAd.prepare(binding.nativeAdLayout);
        nativeAd.renderAdView(binding.nativeAdLayout);

        nativeAd.setMoPubNativeEventListener(new NativeEventTracker() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                AdLogger.logEvent("MoPub native detail onClick");

                // A click requests another ad; if a cached ad exists, loadNativeAd renders that
                // one again instead.
                loadNativeAd();
            }

            @Override
            public void onImpression(View view) {
                super.onImpression(view);
                AdLogger.logEvent("MoPub native detail onImpression");
            }
        });

        adRendered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clean handler
        handler.removeCallbacksAndMessages(null);

        // Releases the shared MusicPlayer; the handler was cleared just above, so a pending
        // recommend request no longer runs.
        MusicPlayer.getInstance().release();

        // Posts plain String events, which reach EventBus subscribers of String, to announce that
        // this screen is closing.
        EventBus.getDefault().post("EVENT_FINISH_DETAIL");

        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        EventBus.getDefault().post("SHOW_ANCHOR_DIALOG");
    }

    /**
     * Page offsets arrive as PositionEvent over EventBus.
     */
    @Subscribe
    public void onEvent(PositionEvent positionEvent) {
        scrollByOffset(positionEvent.getPosition());
    }

    /**
     * Binds tags and badges, the gift tap and the type 5 message section, and marks the profile as
     * loaded so a cached ad can render.
     */
    private void bindGiftList(DetailsInfo userDetails) {
        ArrayList<DetailsInfo.Tag> tagList = userDetails.getTags();
        // The tag list is bound only when it is non-empty; otherwise the RecyclerView keeps its
        // earlier state.
        if(tagList != null && tagList.size() > 0) {
            BaseQuickAdapter tagAdapter = new TagGroupAdapter();
            tagAdapter.bindToRecyclerView(binding.rvTags);
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
            binding.rvTags.setLayoutManager(layoutManager);
            tagAdapter.setNewData(tagList);
        }

        ArrayList<DetailsInfo.Badge> badges = userDetails.getBadges();
        if(badges != null && badges.size() > 0) {
            BaseQuickAdapter adapter = new BadgeAdapter();
            adapter.bindToRecyclerView(binding.badges);
            // Badges are laid out in a five-column grid.
            CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(getApplicationContext(), 5);
            binding.badges.setLayoutManager(mLayoutManager);
            adapter.setNewData(badges);
        } else {
            // With no badges, one's own profile or a type 2 user gets a fixed set of five built-in
            // badges, while anyone else has the badge list hidden.
            if (userDetails.getUserId() == DevicePrefs.getInstance().getUserInfo().getUid() || userDetails.getUserType() == 2) {
                ArrayList<DetailsInfo.Badge> badges2 = new ArrayList<>();

                DetailsInfo.Badge badge = new DetailsInfo.Badge("19", 1, "https://cdn.example/b6ec943260c64b49b0b4482cbf3b47c0.png");
                badges2.add(badge);

                badge = new DetailsInfo.Badge("39", 2, "https://cdn.example/afe50348ce144fe5963292d54f8c0b62.png");
                badges2.add(badge);

                badge = new DetailsInfo.Badge("99", 3, "https://cdn.example/11b19cca4677448882b06024fa8e97cf.png");
                badges2.add(badge);

                badge = new DetailsInfo.Badge("499", 4, "https://cdn.example/bcad5f6a081b4f68a7c0882adb4aac76.png");
                badges2.add(badge);

                badge = new DetailsInfo.Badge("69", 6, "https://cdn.example/3e2dd8196b8f402d9c5ff44945b56d54.png");
                badges2.add(badge);

                BaseQuickAdapter adapter = new BadgeAdapter();
                adapter.bindToRecyclerView(binding.badges);
                CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(getApplicationContext(), 5);
                binding.badges.setLayoutManager(mLayoutManager);
                adapter.setNewData(badges2);
            } else {
                binding.badges.setVisibility(View.GONE);
            }

        }


        binding.giftLayout.setOnClickListener(v -> {
            // Without a network connection the gift screen is not opened and a toast is shown
            // instead.
            if (!NetworkUtils.isNetworkAvailable(getActivityContext())) {
                ToastUtils2.showToast(1000);
                return;
            }

            GiftTabActivity.start(this, userDetails);
        });


        // Set before rendering so that showNativeAd passes its check; adRendered stops a second
        // render on later binds.
        profileLoaded = true;
        if (cachedNativeAd != null && !adRendered && !finished) {
            showNativeAd(cachedNativeAd);
            adRendered = true;
        }

        // For type 5 users the call button shows the rate formatted with vipPrice, and the message
        // section stays visible only when messages exist.
        if (userDetails.getUserType() == 5){
            binding.videoCallLayout.setText(String.format(getString(R.string.video_call_rate), userDetails.getVipPrice()));
            binding.audioRecordLayout.setVisibility(View.VISIBLE);
            if (userDetails.getMessages() != null && userDetails.getMessages().size() > 0){
                BaseQuickAdapter messageAdapter = new MessageAdapter();
                messageAdapter.bindToRecyclerView(binding.rcvMessages);
                // Flexbox wraps the messages into rows, and vertical scrolling is switched off so
                // the list lays out inside the scroll view.
                FlexboxLayoutManager mLayoutManager = new FlexboxLayoutManager(SocialApplication.getAppContext(), FlexDirection.ROW, FlexWrap.WRAP){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                binding.rcvMessages.setLayoutManager(mLayoutManager);
                messageAdapter.setNewData(userDetails.getMessages());
            }else {
                binding.audioRecordLayout.setVisibility(View.GONE);
            }

        }else {
            binding.audioRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One's own profile returns before both the video setup and the recommend scheduling.
     */
    private void bindVideo(DetailsInfo details) {
        if (DevicePrefs.getInstance().getUserInfo().getUid() == details.getUserId()) return;

        if (ObjectUtils.isNotEmpty(details.getVideoUrl())) {
            LogUtils.info("video record", "uid: " + userId + " url: " + details.getVideoUrl());
            binding.videoRecordLayout.setVisibility(View.VISIBLE);
            // The URL goes through the app's proxy server before it is handed to the VideoView.
            String url = SocialApplication.getProxyServer().getProxyUrl(details.getVideoUrl());
            Uri videoUri = Uri.parse(url);
            binding.videoRecord.setVideoURI(videoUri);
            binding.videoRecord.start();
            // The prepared listener hides the progress view and loops the preview.
            binding.videoRecord.setOnPreparedListener(mediaPlayer -> {
                // End loading animation
                LogUtils.info("video record", "detail prepared");
                EventTracker.getInstance().track("hot_video_load_succ");
                binding.videoProgressing.setVisibility(View.GONE);
                mediaPlayer.setLooping(true);
            });
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not call its completion listener.
            binding.videoRecord.setOnErrorListener((mediaPlayer, i, i1) -> {
                binding.videoRecord.stopPlayback();
                return true;
            });

            // Tapping the preview starts a video call with code 10002 and its own source.
            binding.videoRecordLayout.setOnClickListener(v -> {
                EventTracker.getInstance().track("hot_video_pop_call");
                EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_video", 1011, details.getUserId());
                CallEvent.source = "user_detail_video";
                CallEvent callEvent = new CallEvent(details.getUserId(), 2,
                        ImMessageFactory.fromDetailsInfo(details), 10002);
                EventBus.getDefault().post(callEvent);
            });

            EventTracker.getInstance().track("hot_video_load");


        } else {
            binding.videoRecordLayout.setVisibility(View.GONE);
            LogUtils.info("video record", "uid: " + userId + " url is null");
        }

        // For a type 5 user, a recommend request is scheduled once per activity, 5 * 1000 = 5000
        // ms after the first bind. It is sent only if isVideoCallAllowed holds when the delay
        // ends.
        if (details.getUserType() == 5 && !recommendScheduled) {
            recommendScheduled = true;
            handler.postDelayed(() -> {
                if (isVideoCallAllowed()) {
                    requestRecommend(String.valueOf(details.getUserId()));
                }
            }, 5 * 1000);
        }
    }

    private ValueAnimator animator;
    /**
     * Keeps the delayed recommend request to one per activity across rebinds.
     */
    private boolean recommendScheduled;

    // whether a live video invite may be requested for the current user
    private boolean isVideoCallAllowed() {
        // All three conditions must hold: the current user's type is not 5, the invite switch is 1
        // and the show mode is 2.
        long inviteSwitch = DevicePrefs.getInstance().getLiveVideoInviteSwitch();
        return DevicePrefs.getInstance().getUserInfo().getUserType() != 5
                && inviteSwitch == 1 && DevicePrefs.getInstance().getConfigInfo().getShowMode() == 2;
    }

    /**
     * Left empty, so this callback changes nothing on screen.
     */
    @Override
    public void showError() {}

}
