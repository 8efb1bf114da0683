/*
 * Runs the signed-in home screen: a bottom bar of tab views drives a ViewPager whose fragment list
 * refreshTabs rebuilds from the configured tab mode, with five fragments for mode 2 and three
 * otherwise. It also connects the IM layer, registering call, notification, message, command,
 * live-message and unread-count listeners plus several broadcast receivers, and onDestroy removes
 * the same instances. Server calls chain from initPage: requestVersionInfo always ends in
 * loadBlockConfig, which rebuilds the tabs again. Popups share the lastPopupTime throttle, and any
 * popup raised while a splash banner is pending is queued in delayedInfos and replayed when that
 * banner returns result 2000. A Handler loop offers live-video invites while isInviteTimerDue
 * holds.
 */
package com.torvivik.android.ui.home.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.appsflyer.AppsFlyerLib;
import com.cloud.im.BatchMessageListener;
import com.cloud.im.cmd.CmdListener;
import com.cloud.im.IMLiveInviteListener;
import com.cloud.im.IMLiveMessageListener;
import com.cloud.im.IMManager;
import com.cloud.im.IMMediaCallListener;
import com.cloud.im.IMSdk;
import com.cloud.im.NotifyListener;
import com.cloud.im.UnreadCountListener;
import com.cloud.im.cmd.CmdListenerAdapter;
import com.cloud.im.callback.LiveInviteAdapter;
import com.cloud.im.callback.MediaCallAdapter;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.live.IMLiveMsgType;
import com.cloud.im.model.live.RoomMessageExtra;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallFinishInfo;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.mediacall.IMMediaCallPreparedInfo;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoInviteNotify;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.CmdType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.model.newmsg.VideoPreloadMessage;
import com.cloud.im.model.notify.NotifyBatch;
import com.cloud.im.model.notify.NotifyItem;
import com.cloud.im.model.notify.NotifyMessage;
import com.cloud.im.model.notify.PayNotify;
import com.cloud.im.helper.NotifyParser;
import com.cloud.im.receiver.NetStatusReceiver;
import com.cloud.im.data.cache.ChatSettings;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.LanguageUtils;
import com.cloud.im.util.IMLog;
import com.cloud.im.util.ListUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.ListPagerAdapter;
import com.torvivik.android.base.config.api.UrlConfig;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.HomeBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseInitializer;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.AnalyticsTracker;
import com.torvivik.android.helper.AnchorInviteHelper;
import com.torvivik.android.helper.DownloadHelper;
import com.torvivik.android.helper.LogUploader;
import com.torvivik.android.helper.NewUserVipPopup;
import com.torvivik.android.helper.PaymentConfigLoader;
import com.torvivik.android.helper.PushHelper;
import com.torvivik.android.live.LiveConfig;
import com.torvivik.android.live.LiveService;
import com.torvivik.android.live.overlay.LiveFloatingWindow;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.AccountResponse;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.model.response.OnlineUser;
import com.torvivik.android.model.response.RecommendUserInfo;
import com.torvivik.android.net.util.DelayCalculator;
import com.torvivik.android.ui.SplashBannerActivity;
import com.torvivik.android.ui.audio.AudioRoomActivity;
import com.torvivik.android.ui.audio.CallInfoHolder;
import com.torvivik.android.ui.audio.SubscriptionGate;
import com.torvivik.android.ui.audio.dialog.RoomUserDialog;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.floatview.FloatWindowManager;
import com.torvivik.android.ui.audio.player.GiftEffectSync;
import com.torvivik.android.ui.dialog.ActionDialog;
import com.torvivik.android.ui.dialog.CountdownMessageDialog;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.dialog.PermissionDialog;
import com.torvivik.android.ui.limited2.LimitedGemsActivity;
import com.torvivik.android.ui.limited.helper.LimitedGemsHelper;
import com.torvivik.android.ui.live.LiveFeedFragment;
import com.torvivik.android.ui.login.activity.LoginActivity;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.common.ConfigManager;
import com.torvivik.android.ui.common.LikeEvent;
import com.torvivik.android.ui.dialog2.FilterDialog;
import com.torvivik.android.ui.dialog2.LevelUpDialog;
import com.torvivik.android.ui.home.ChatTabFragment;
import com.torvivik.android.ui.home.HotFragment;
import com.torvivik.android.ui.home.LivingFragment;
import com.torvivik.android.ui.home.MeFragment;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.bean.TagListResponse;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.message.ChatMessageProvider;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.ui.message.gift.GlobalGiftView;
import com.torvivik.android.ui.message.invitedialog.LiveInviteDialog;
import com.torvivik.android.ui.notification.NotificationHelper;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.pay.PayActivity2;
import com.torvivik.android.ui.pay.PurchaseReporter;
import com.torvivik.android.ui.limited.InviteDialogFragment;
import com.torvivik.android.ui.register.activity.RegisterFirstNameActivity;
import com.torvivik.android.ui.register.activity.RegisterPhotosActivity;
import com.torvivik.android.ui.subscription.PurchaseEvent;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.wallets.WalletsActivity;
import com.torvivik.android.util.DateUtils;
import com.torvivik.android.util.DeviceSession;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.FileUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.VersionUtils;
import com.torvivik.android.util.cache.LocationVideoFile;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.util.lifecycle.ForegroundChecker;
import com.torvivik.android.widget.ConfirmDialog;
import com.torvivik.android.widget.DeepLinkRouter;
import com.torvivik.android.widget.SoundEffectPlayer;
import com.torvivik.android.zego.helper.StreamPreparer;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.zego.ui.LiveActivity;
import com.torvivik.android.zego.ui.VideoCallActivity;
import com.torvivik.android.zego.ui.VoiceCallActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.stats.core.StatsUser;
import lib.stats.core.report.event.StatsReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields are listener and receiver handles kept so that onDestroy can unregister the exact
 * instances registered earlier. The two public static flags let other screens read home state
 * without holding a reference to the activity.
 */
public class HomeActivity extends BaseActivity<HomeBinding> {
    /**
     * Registered in onCreate for headset plug broadcasts and unregistered in onDestroy only when
     * non-null.
     */
    private HeadsetReceiver headsetReceiver;

    /**
     * Kept so onPause can dismiss the auth tip dialog when it is still showing.
     */
    private ActionDialog tipDialog;

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    private long lastBackPressTime = 0;
    /**
     * Target of the latest CallEvent, built before prepareStream starts, so the asynchronous
     * success callback launches the call for this user.
     */
    FeedUserInfo matchInfo;

    /**
     * Each guide's own onShowed timer removes it through these handles after 4 s; removing the
     * party guide starts the live guide.
     */
    private Controller liveGuideController, partyGuideController;
    private Disposable inviteRecommendDisposable;
    /**
     * Cancelled before a new slide begins, so two animations never write translationX to the
     * indicator at the same time.
     */
    private ValueAnimator indicatorAnimator;
    /**
     * Tab view that was last marked selected, used as the start point of the indicator slide;
     * while it is null the indicator jumps without animating.
     */
    private View selectedTabView = null;
    /**
     * Cleared on the first call to showRewardPopup, so the update popup is considered at most once
     * per activity instance, even if the throttle then blocks it.
     */
    private boolean firstPopupPending = true;
    /**
     * Written only by refreshTabs from its isReturnFromVideoChat argument; showGuideIfNeeded does
     * nothing while this is false.
     */
    public static boolean isPageVisible;
    private IMLiveInviteListener liveInviteListener;
    /**
     * Uptime of the last throttled popup, shared by the update popup (3000 ms gap), the auth tip
     * (4000 ms) and the guide check in refreshTabs (5000 ms), so showing one delays the others.
     */
    private long lastPopupTime;
    private IMMediaCallListener mediaCallListener;
    /**
     * True from the moment a LiveInviteDialog is shown until its dismiss listener runs; the invite
     * loop skips new recommend requests while it is set.
     */
    public static boolean isInviteShowing;
    private BatchMessageListener messageListener;
    private CmdListener cmdListener;
    private NotifyListener notifyListener;
    /**
     * Last computeTabMode result; a non-start refreshTabs rebuilds the pager only when a fresh
     * computation differs from it.
     */
    private int tabLayoutMode;
    private IMLiveMessageListener liveMsgListener;
    private UnreadCountListener unreadCountListener;
    private BroadcastReceiver clickReceiver, netStatusReceiver;
    private String homeTip = "";
    private ListPagerAdapter pagerAdapter;
    /**
     * Held so the subscriptions can be disposed, most of them in their own callbacks and the rest
     * in onDestroy.
     */
    private Disposable countryListDisposable, openAppDisposable, pendingDisposable, auditDisposable, versionDisposable;
    private MessageDialog popupDialog;
    private FilterDialog ratingDialog;
    /**
     * Filled from the launch intent in onCreate; while non-empty, SplashBannerActivity is open and
     * the gem popups defer themselves until onActivityResult clears it.
     */
    private String splashBanner = "";
    /**
     * A set, so repeated deferrals of the same popup are recorded once and replayed once.
     */
    private HashSet<DelayedInfo> delayedInfos = new HashSet<>();
    /**
     * Pager content; the index of each fragment equals the tag that refreshTabs puts on the
     * matching bottom-bar view.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initIntentArgs() {

    }

    /**
     * Returns the chatting state of the first ChatTabFragment found; the touch overlay returns
     * this value from onTouch, so the overlay consumes touches while it is true.
     */
    private boolean isMainFragmentBusy() {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ChatTabFragment) {
                    return ((ChatTabFragment) fragment).isChatFragmentChatting();
                }
            }
        }
        return false;
    }

    /**
     * Pager index and tab tag of the selected tab; refreshTabs overwrites it on every rebuild, and
     * updateTabSelection applies it.
     */
    private int selectedTab = 0;

    /**
     * Offers gems to VIP users of type 1. With 0 gems PayActivity opens at once; with at least 1
     * gem but fewer than the configured gem limit, either PayActivity2 or a confirm dialog is
     * shown; at or above the limit nothing beyond the new-user VIP popup happens. Example: limit
     * 20 and 5 gems gives the dialog path, 25 gems gives nothing.
     */
    private void showInsufficientGemsDialog() {
        // While the splash banner is up, the request is recorded and replayed from
        // onActivityResult with code 2000.
        if (hasSplashBanner()) {
            delayedInfos.add(DelayedInfo.DailySign);
            return;
        }
        NewUserVipPopup.getInstance().showIfEligible();
        final UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
        if (userInfo.getUserType() == 1 && userInfo.getVipStatus() == 1) {
            if (userInfo.getGems() == 0) {
                PayActivity.start(this);
            } else if (userInfo.getGems() >= 1 && userInfo.getGems() < DevicePrefs.getInstance().getConfigInfo().getGemLimit()) {
                // Style 1 opens PayActivity2 directly; any other stored value falls through to the
                // in-app dialog.
                long dialogStyle = DevicePrefs.getInstance().getVipBuyGemsDialogStyle();
                if (dialogStyle == 1) {
                    PayActivity2.start(this);
                } else {
                    final MessageDialog dialog = MessageDialog.newInstance(getSupportFragmentManager(), true, true, ResourceUtils.getString(R.string.enough_gems_tips), ResourceUtils.getString(R.string.to_buy_vip), getString(R.string.ok), getString(R.string.yyl_later), true);
                    dialog.setOkListener(button -> {
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("action", "buy"); //点击操作，buy(点击购买去到购买页面)、close（关闭弹窗） 关闭弹窗两个地方都要上报
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "insufficient_popup_action", map2);
                        // Stores 6 as the last gem click position before PayActivity opens from
                        // this dialog.
                        DevicePrefs.getInstance().setKeyLastClickGemsPosition(6);
                        dialog.dismiss();
                        PayActivity.start(this);
                    });
                    dialog.setCancelListener(button -> {
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("action", "close"); //点击操作，buy(点击购买去到购买页面)、close（关闭弹窗） 关闭弹窗两个地方都要上报
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "insufficient_popup_action", map2);
                        dialog.dismiss();
                    });
                    dialog.setCloseListener(button -> {
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("action", "close"); //点击操作，buy(点击购买去到购买页面)、close（关闭弹窗） 关闭弹窗两个地方都要上报
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "insufficient_popup_action", map2);
                        dialog.dismiss();
                    });
                    // The show event is logged only after showNow returns, once the dialog is
                    // actually on screen.
                    dialog.showNow();
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "insufficient_popup_show");
                }
            }
        }
    }

    /**
     * Shows the limited-gems offer when the helper allows it: sets the floating entry for the
     * current page, starts the helper's timer and opens LimitedGemsActivity only if the timer
     * reports running afterwards.
     */
    private void showLimitedGemsOffer() {
        if (hasSplashBanner()) {
            delayedInfos.add(DelayedInfo.LimitedGems);
            return;
        }
        if (LimitedGemsHelper.getInstance().shouldShow()) {
            // On page 0 the floating entry's visibility is left as it was; on other pages it is
            // hidden behind the chat and living fragments and shown behind the rest.
            if (currentPage > 0) {
                Fragment fragment = fragments.get(currentPage);
                if (fragment instanceof ChatTabFragment || fragment instanceof LivingFragment) {
                    binding.floatingEntry.setVisibility(View.GONE);
                } else {
                    binding.floatingEntry.setVisibility(View.VISIBLE);
                }
            }
            LimitedGemsHelper.getInstance().startTimer();
            if (LimitedGemsHelper.getInstance().isTimerRunning()) {
                // Started with the application context rather than this activity.
                LimitedGemsActivity.start(SocialApplication.getAppContext());
            }
        }
    }

    /**
     * Deletes cached preload videos whose stored timestamp is older than the limit. Example: a
     * file saved 40 minutes ago gives 2400000 ms, above 1800000, and is deleted; one saved 10
     * minutes ago is kept.
     */
    private void removeExpiredCache() {
        ArrayList<LocationVideoFile> locationVideoFileArrayList = DevicePrefs.getInstance().getLocationVideoFiles();
        if (locationVideoFileArrayList == null || locationVideoFileArrayList.size() == 0) {
            return;
        }
        for (int i = 0; i < locationVideoFileArrayList.size(); i++) {
            LocationVideoFile video = locationVideoFileArrayList.get(i);
            String path = video.getPath();
            long time = video.getTimestamp();
            // cached preload videos expire after 30 minutes
            if (!TextUtils.isEmpty(path) &&
                    (System.currentTimeMillis() - time > 1800000L)) {
                // Each delete sits in its own try, so one failing file does not stop the rest of
                // the loop.
                try {
                    FileUtils.deleteFile(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Written by onPageSelected and read by showLimitedGemsOffer to pick the floating entry's
     * visibility.
     */
    private int currentPage;

    private void clearSplashBanner() {
        splashBanner = "";
    }

    /**
     * getStringExtra can return null; TextUtils.isEmpty treats null as empty, so a missing extra
     * means no banner.
     */
    private boolean hasSplashBanner() {
        return !TextUtils.isEmpty(splashBanner);
    }

    /**
     * Handles the rating dialog's extra button: a selected index of 5 or more leads to the store
     * prompt, a lower one shows a notice toast; both paths dismiss the rating dialog.
     */
    private void showRatingPrompt() {
        // Set before branching, so any answer marks the rate dialog as shown.
        DevicePrefs.getInstance().setShowRateDialog(true);
        if (ratingDialog.getSelectedIndex() >= 5) {
            ratingDialog.dismiss();
            final MessageDialog dialog = MessageDialog.newInstance(getSupportFragmentManager(), true, true, getString(R.string.yyl_rating_title), getString(R.string.yyl_share_title), getString(R.string.yyl_share_go), getString(R.string.yyl_share_no));
            dialog.showNow();
            dialog.setCancelListener(button -> dialog.dismiss());
            dialog.setOkListener(button -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Tries the store app first through a market URI restricted to the store
                    // package; if nothing resolves, it tries the web details page; if that does
                    // not resolve either, nothing starts.
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    intent.setPackage("com.android.vending");
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                } catch (ActivityNotFoundException anf) {
                    anf.printStackTrace();
                    LogUtils.warn("GoogleMarket Intent not found");
                }
                dialog.dismiss();
            });
        } else {
            ToastUtils2.showNotice(false, getString(R.string.yyl_rating_title), R.drawable.toast_alert);
            ratingDialog.dismiss();
        }
    }

    /**
     * True when an IMChatActivity is on top, otherwise the chat tab state of the first
     * ChatTabFragment; the message listener uses it to skip the in-app message toast.
     */
    public boolean isChatOrMatchActive() {
        if (ActivityStack.getInstance().getTopActivity() instanceof IMChatActivity) {
            return true;
        }

        // With an empty fragment list, and no chat screen on top, this reports false.
        if (fragments == null || fragments.size() <= 0) return false;
        for (Fragment f : fragments) {
            if (f instanceof ChatTabFragment) {
                return ((ChatTabFragment) f).isChatTabSelected();
            }
        }
        return false;
    }

    /**
     * Logs the stored user into the IM manager and creates every IM listener and the
     * notification-click receiver; all of them are removed or unregistered in onDestroy.
     */
    private void initImListeners() {
        IMSdk.Builder builder = IMSdk.builder();
        builder.setUrl(UrlConfig.getBaseUrl());
        builder.setProvider(ChatMessageProvider.getInstance());

        // The IM user comes from the stored profile plus the stored token, so both must already be
        // saved when this runs.
        final IMUser imUser = ImMessageFactory.fromUserBean(DevicePrefs.getInstance().getUserInfo());
        imUser.setToken(DevicePrefs.getInstance().getToken());
        IMManager.getInstance().login(imUser, null, null);

        // From Android 7.0, CONNECTIVITY_ACTION reaches an app only through a receiver registered
        // at runtime, which is why this one is registered here on N and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netStatusReceiver = new NetStatusReceiver();
            registerReceiver(netStatusReceiver, netFilter);
        }

        mediaCallListener = new MediaCallAdapter() {
            @Override
            public void onPrepared(IMMediaCallPreparedInfo info) {
                IMLog.info("media home", "onPrepared");
            }

            // An incoming call opens the call screen through showCallConnect while the app is in
            // the foreground, and becomes a system notification otherwise.
            @Override
            public void onComingIn(IMMediaCallConnectInfo info) {
                IMLog.info("media home", "onComingIn");
                if (ForegroundChecker.isForeground()) {
                    showCallConnect(info);
                } else {
                    NotificationHelper.showCallNotice(HomeActivity.this, info);
                }
            }

            @Override
            public void onFinished(IMMediaCallFinishInfo info) {
                // A cancel from either side while an audio room is on top is forwarded to that
                // room through a CallInfoHolder flagged true.
                if (info.msgType == IMMediaCallMsgType.CANCEL || info.msgType == IMMediaCallMsgType.CANCEL_BY) {
                    Activity topActivity = ActivityStack.getInstance().getTopActivity();
                    if (topActivity instanceof AudioRoomActivity) {
                        EventBus.getDefault().post(new CallInfoHolder(true));
                    }
                }
            }

            @Override
            public void onError(IMMediaCallErrorInfo info) {

            }
        };

        liveInviteListener = new LiveInviteAdapter() {
            @Override
            public void onInvited(IMLiveVideoInviteNotify notify) {
                IMLog.info("live video", "onInvited");
            }
        };
        // Turns server notification batches into system notifications, purchase tracking and
        // background call notices.
        notifyListener = new NotifyListener() {
            @Override
            public void onNotifyItems(NotifyBatch notifyBatch, List<NotifyItem> items) {
                // The batch is reported once with false; the batch notifyId is then copied onto
                // each item, so tapping an item can report it again with true.
                if (ListUtils.isNotEmpty(items)) {
                    PushHelper.getInstance().reportPush(notifyBatch.notifyId, false);
                    for (NotifyItem item : items) {
                        item.notifyId = notifyBatch.notifyId;
                        NotificationHelper.showNotification(HomeActivity.this, item);
                    }
                }
            }

            @Override
            public void onNotifyCleared(NotifyBatch notifyBatch, List<NotifyItem> items) {

            }

            // Chat messages delivered with a notification batch raise a system notice only while
            // the app is in the background.
            @Override
            public void onChatMessages(NotifyBatch notifyBatch, List<ChatMessage> messages) {
                if (!ForegroundChecker.isForeground()) {
                    NotificationHelper.showChatNotice(HomeActivity.this, messages);
                }
            }

            @Override
            public void onPayNotify(NotifyBatch notifyBatch, List<PayNotify> payNotifies) {
                if (ListUtils.isNotEmpty(payNotifies)) {
                    EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                    // Only the last pay notice of the batch is tracked here. Example: a batch of
                    // three orders sends af_purchase and reportPurchase for the third only;
                    // requestPayNotify walks the full pending list.
                    PayNotify info = payNotifies.get(payNotifies.size() - 1);
                    Map<String, Object> map = new HashMap<>();
                    map.put("af_type", info.getType());
                    map.put("af_channel", info.getChannel());
                    map.put("af_revenue", info.amount);
                    map.put("af_currency", info.productCurrency);
                    map.put("af_content_id", info.productId);
                    map.put("af_order_id", info.orderId);
                    // The af_purchase event is sent only when the client-control setting equals 1;
                    // the VIP and GEM counters below are sent regardless.
                    if (DevicePrefs.getInstance().getAfEventClientControl() == 1) {
                        EventTracker.getInstance().trackEvent("af_purchase", map);
                    }
                    if (info.getType().equals("VIP")) {
                        AnalyticsTracker.getInstance().trackVipPurchase();
                    }
                    if (info.getType().equals("GEM")) {
                        AnalyticsTracker.getInstance().trackGemsPurchase();
                    }
                    // reportPurchase skips order IDs it has already recorded, so a notice seen
                    // again here and in requestPayNotify is logged once.
                    reportPurchase(info);
                    IMLog.info("af", "pay info = " + info.toString());
                    IMLog.info("af", "pay info = " + map.toString());
                }
            }

            // Call invites in a batch notify only while backgrounded and outside a live room, and
            // only the latest invite is shown.
            @Override
            public void onCallInvites(NotifyBatch notifyBatch, List<IMMediaCallConnectInfo> invites) {
                if (!ForegroundChecker.isForeground() &&
                        ListUtils.isNotEmpty(invites)) {
                    if (!IMSdk.socketClient.isInLiveRoom(false)) {
                        IMMediaCallConnectInfo invite = invites.get(invites.size() - 1);
                        NotificationHelper.showCallNotice(HomeActivity.this, invite);
                    }
                }
            }
        };
        // Raises sound, toast or system notice for incoming chat messages and tracks sent ones
        // through status changes.
        messageListener = new BatchMessageListener() {
            @Override
            public void onMessagesReceived(List<ChatMessage> msgList) {
                // In the background the whole list goes to a system notice, without the foreground
                // filters below.
                if (!ForegroundChecker.isForeground()) {
                    NotificationHelper.showChatNotice(HomeActivity.this, msgList);
                } else {
                    if (ListUtils.isNotEmpty(msgList)) {
                        // In the foreground the last message of the batch decides the early exits
                        // that follow.
                        ChatMessage chatMessage = msgList.get(msgList.size() - 1);
                        // Messages flagged offline produce no sound and no toast.
                        if (chatMessage.offline) {
                            return;
                        }
                        // Gift messages stay silent while the user is inside a live room.
                        if (chatMessage.msgType == ChatType.GIFT
                                || chatMessage.msgType == ChatType.GIFT_GLOBAL
                                || chatMessage.msgType == ChatType.GIFT_REQUEST) {
                            if (IMSdk.socketClient.isInLiveRoom(false)) {
                                return;
                            }
                        }
                        // Gifts whose entity is marked global end here, before any sound or toast.
                        if (chatMessage.msgType == ChatType.GIFT
                                || chatMessage.msgType == ChatType.GIFT_GLOBAL) {
                            ExtensionData extensionData = chatMessage.extensionData;
                            if (extensionData instanceof MsgGiftEntity) {
                                MsgGiftEntity gift = (MsgGiftEntity) extensionData;
                                if (gift.isGlobal) {
                                    return;
                                }
                            }
                        }
                        // Looks for the first received message that is not a call cancel, decline
                        // or end; sent messages and those call-control messages alone leave
                        // showNotice false.
                        boolean showNotice = false;
                        for (ChatMessage info : msgList) {
                            if (!ListUtils.isNotNull(info)) {
                                continue;
                            }
                            if (info.direction == ChatDirection.RECV) {
                                ChatType type = info.msgType;
                                if (type == ChatType.MEDIA_CALL_CANCEL
                                        || type == ChatType.MEDIA_CALL_DECLINE
                                        || type == ChatType.MEDIA_CALL_END) {
                                    continue;
                                }

                                showNotice = true;
                                break;
                            }
                        }
                        if (showNotice) {
                            soundPlayer.playSound(1);
                        }
                        // The sound has already played at this point; only the toast is skipped
                        // when a chat screen or the chat tab is active.
                        if (!showNotice || isChatOrMatchActive()) {
                            return;
                        }

                        final ChatMessage info = msgList.get(msgList.size() - 1);
                        // Example: with 1 unread the toast reads the content alone; with 3 unread
                        // it reads "[3] " followed by the content. Locale.ENGLISH keeps the count
                        // in ASCII digits.
                        int unreadCount = ChatSettings.getInstance().getUnreadCount(info.convId);
                        String msg = unreadCount <= 1
                                ? String.format(Locale.ENGLISH, "%s", info.content)
                                : String.format(Locale.ENGLISH, "[%d] %s", unreadCount, info.content);
                        // Tapping the toast opens the conversation of the last message in the
                        // batch.
                        ToastUtils2.showNotice(true, info.fromNick, msg, info.avater, v ->
                                IMChatActivity.startChat(HomeActivity.this, info.convId, IMUser.fromNewMsg(info))
                        );
                    }
                }
            }

            @Override
            public void onMessageStatusChanged(String convId, ChatStatus status, boolean isFromCmd) {
                // On RECV_UNREADED, the message is looked up by the ID passed in; a sent message
                // other than the three call-control types plays sound 0.
                if (status == ChatStatus.RECV_UNREADED) {
                    final ChatMessage info = GiftManager.getInstance().getMessageById(convId);
                    if (ListUtils.isNotNull(info) && info.direction == ChatDirection.SEND) {
                        ChatType type = info.msgType;
                        if (type != ChatType.MEDIA_CALL_CANCEL
                                && type != ChatType.MEDIA_CALL_DECLINE
                                && type != ChatType.MEDIA_CALL_END) {
                            soundPlayer.playSound(0);
                        }
                    }
                    // Each sent SAY_HI counted here raises the stored daily say-hi frequency by
                    // one.
                    if (ListUtils.isNotNull(info)) {
                        if (info.direction == ChatDirection.SEND) {
                            if (info.msgType == ChatType.SAY_HI) {
                                DevicePrefs.getInstance().increaseSayHiFrequencyToday();
                            }
                        }
                    }
                }
            }
        };
        // Handles server commands for video preloads and live gift display.
        cmdListener = new CmdListenerAdapter() {
            @Override
            public void onVideoPreload(VideoPreloadMessage msg) {
                if (msg != null) {
                    IMLog.info("cmd", "video preload:" + msg.url);
                    String fileName = String.valueOf(msg.userId);
                    String url = msg.url;
                    // The analytics events fire whenever userId and url are both non-empty, even
                    // when the file already exists and no download starts.
                    if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url)) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "call_video_msg");
                        FirebaseTracker.getInstance().logEvent("call_video_msg");
                        // A new preload is recorded with the current time before its download
                        // begins, so removeExpiredCache can delete it 30 minutes later.
                        if (!FileUtils.fileExists(fileName)) {
                            String downloadPath = FileUtils.getFilePath(fileName);
                            LocationVideoFile locationVideoFile = new LocationVideoFile();
                            locationVideoFile.setPath(downloadPath);
                            locationVideoFile.setTimestamp(System.currentTimeMillis());
                            DevicePrefs.getInstance().addLocationVideoFile(locationVideoFile);
                            DownloadHelper.getInstance().startDownload(url, downloadPath);
                        }
                    }
                }
            }

            @Override
            public void onCommand(CmdType type, Object o) {

            }

            // A gift is animated only when it is live (not offline) and the app is in the
            // foreground.
            @Override
            public void onGiftReceived(ChatMessage message, MsgGiftEntity giftExtension) {
                if (!message.offline && ForegroundChecker.isForeground()) {
                    GlobalGiftView.showGift(message);
                }
            }
        };
        // Reacts only to room-entry invites that carry a RoomMessageExtra with non-null roomInfo.
        liveMsgListener = imLiveMessage -> {
            if (imLiveMessage.msgType == IMLiveMsgType.LIVE_INVITE_ENTER_ROOM) {
                final Activity activity = ActivityStack.getInstance().getTopActivity();

                if (imLiveMessage.extData instanceof RoomMessageExtra) {
                    final RoomMessageExtra extra = (RoomMessageExtra) imLiveMessage.extData;
                    if (extra.roomInfo == null) {
                        return;
                    }
                    if (activity instanceof AudioRoomActivity) {
                        // Inside an audio room, an invite for the room already open is ignored;
                        // one for another room shows the user dialog.
                        if (extra.roomInfo.roomId != AudioRoomActivity.currentRoomId) {
                            RoomUserDialog dialog = RoomUserDialog.newInstance(((AppCompatActivity) activity).getSupportFragmentManager(), imLiveMessage);
                            dialog.showNow();
                            dialog.setClickListener(v -> {
                                dialog.dismiss();
                                // Entry into the room is allowed only after the subscription gate
                                // approves it.
                                if (SubscriptionGate.isAllowed(activity)) {
                                    AudioRoomActivity.startRoomActivity(activity, extra.roomInfo.roomId, extra.roomInfo.roomType);
                                }
                            });
                        }
                    } else {
                        // No invite dialog appears over a voice or video call screen; any other
                        // non-null top activity gets one.
                        if (activity instanceof VoiceCallActivity || activity instanceof VideoCallActivity) {
                            return;
                        }
                        if (activity != null) {
                            RoomUserDialog dialog = RoomUserDialog.newInstance(((AppCompatActivity) activity).getSupportFragmentManager(), imLiveMessage);
                            dialog.showNow();
                            dialog.setClickListener(v -> {
                                dialog.dismiss();
                                if (SubscriptionGate.isAllowed(activity)) {
                                    AudioRoomActivity.startRoomActivity(activity, extra.roomInfo.roomId, extra.roomInfo.roomType);
                                }
                            });

                        }
                    }
                }

            }

        };
        // Registered together here and removed together in onDestroy, using the same field
        // references.
        IMManager.getInstance().addMediaCallListener(mediaCallListener);
        IMManager.getInstance().addLiveInviteListener(liveInviteListener);
        IMManager.getInstance().addNotifyListener(notifyListener);
        IMManager.getInstance().addMessageListener(messageListener);
        IMManager.getInstance().addCmdListener(cmdListener);
        IMManager.getInstance().addLiveMsgListener(liveMsgListener);

        // The badge is set from the current count before the listener is added, so it is correct
        // before the first count change arrives.
        binding.tabChat.setBadgeVisible(IMManager.getInstance().getUnreadCount() > 0);
        unreadCountListener = count -> binding.tabChat.setBadgeVisible(count > 0);
        IMManager.getInstance().addUnreadCountListener(unreadCountListener);

        // Receives notification taps; RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        IntentFilter filter = new IntentFilter("com.gaga.live.CLICK_NOTIFICATION");
        clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = null;
                Serializable data = null;
                // A failure reading the extras leaves action or data null; a null action returns,
                // and a wrong data type fails the instanceof checks below.
                try {
                    action = intent.getStringExtra("action");
                    data = intent.getSerializableExtra("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (action == null) {
                    return;
                }

                switch (action) {
                    // A tapped call notification opens the call screen and cancels the
                    // notification keyed by the caller's ID.
                    case "media_call":
                        if (data instanceof IMMediaCallConnectInfo) {
                            IMMediaCallConnectInfo info = (IMMediaCallConnectInfo) data;
                            showCallConnect(info);
                            NotificationHelper.cancelNotification(info.fromUin);
                        }
                        break;

                    // A tapped message notification opens that conversation and cancels the
                    // notification keyed by its conversation ID.
                    case "message":
                        if (data instanceof ChatMessage) {
                            ChatMessage chatMessage = (ChatMessage) data;
                            IMChatActivity.startChat(HomeActivity.this, chatMessage.convId, IMUser.fromNewMsg(chatMessage));
                            NotificationHelper.cancelNotification(chatMessage.convId);
                        }
                        break;

                    // A tapped system notice opens its link and reports the push as clicked with
                    // true.
                    case "sys_message":
                        if (data instanceof NotifyItem) {
                            NotifyItem notifyItem = (NotifyItem) data;
                            DeepLinkRouter.openLink(HomeActivity.this, notifyItem.jumpLink);
                            PushHelper.getInstance().reportPush(notifyItem.notifyId, true);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Self-rescheduling invite loop: each message checks isInviteTimerDue, requests a
     * recommendation unless an invite is showing, and posts the next message. The calculator
     * result is multiplied by 1000, so it is used as seconds. Once the check fails, nothing is
     * posted and the loop stops until onCreate or an invite dismissal starts it again.
     */
    @SuppressLint("HandlerLeak")
    private Handler inviteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: with limit 3 and 3 invites already counted today the check fails, so no
            // request and no new message follow.
            if (isInviteTimerDue()) {
                if (!isInviteShowing) {
                    requestInviteRecommend();
                }
                int min = (int) DevicePrefs.getInstance().getLiveVideoInviteIntervalMin();
                int max = (int) DevicePrefs.getInstance().getLiveVideoInviteIntervalMax();
                inviteHandler.sendEmptyMessageDelayed(0, DelayCalculator.calculate(min, max) * 1000);
            }
        }
    };

    /**
     * Loads three sound resources; the listeners above call playSound on this player.
     */
    private void initSoundPlayer() {
        soundPlayer = new SoundEffectPlayer();
        int[] sounds = new int[]{R.raw.new_notification, R.raw.message, R.raw.new_badge};
        soundPlayer.loadSounds(this, sounds);
    }

    /**
     * Shows the auth-status tip; OK routes by current auth status: 10 opens photo upload, 12 opens
     * the name step when gender is "1" and photo upload otherwise, and any other status just
     * closes the dialog.
     */
    private void showHomeTipDialog(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // The cancel control is hidden only for user type 6 whose auth status is 11; every other
        // combination shows it.
        boolean showCancel = DevicePrefs.getInstance().getUserInfo().getUserType() != 6 ||
                DevicePrefs.getInstance().getUserInfo().getAuthStatus() != 11;

        tipDialog = ActionDialog.newInstance(getSupportFragmentManager(), false, true, "", tip, getString(R.string.got_it), "", false, false, showCancel);
        tipDialog.showNow();
        tipDialog.setOkListener(v -> {
            int status = DevicePrefs.getInstance().getUserInfo().getAuthStatus();
            switch (status) {
                case 10:
                    RegisterPhotosActivity.start(HomeActivity.this, 2);
                    break;

                case 12:
                    if ("1".equals(DevicePrefs.getInstance().getUserInfo().getGender())) {
                        RegisterFirstNameActivity.start(HomeActivity.this, 1);
                    } else {
                        RegisterPhotosActivity.start(HomeActivity.this, 2);
                    }
                    break;

                default:
                    break;
            }
            tipDialog.dismiss();
        });
    }

    /**
     * Returns 3 only for a VIP whose user type is neither 5 nor 3 when the configured tab mode is
     * 2; every other case returns 0. Example: VIP type 1 with tab mode 2 gives 3, the same user
     * with tab mode 1 gives 0.
     */
    private int computeTabMode() {
        int type = DevicePrefs.getInstance().getUserInfo().getUserType();
        if (type == 5 || type == 3) {
            return 0;
        }
        int vipStatus = DevicePrefs.getInstance().getUserInfo().getVipStatus();
        if (vipStatus != 1) {
            return 0;
        }
        int tabMode = DevicePrefs.getInstance().getConfigInfo().getTabMode();
        switch (tabMode) {
            case 1:
                return 0;
            case 2:
                return 3;

            default:
                return 0;
        }
    }

    /**
     * Fullscreen status bar is on only while the home tab is selected, as updateTabSelection
     * passes that comparison.
     */
    private void setNavVisible(boolean showNav) {
        if (showNav) {
            setStatusBarFullscreen(true);
        } else {
            setStatusBarFullscreen(false);
        }
    }

    /**
     * All four must hold: user type is not 5, the invite switch is 1, today's count is below the
     * daily limit, and the tab mode is 2.
     */
    private boolean isInviteTimerDue() {
        long switchSetting = DevicePrefs.getInstance().getLiveVideoInviteSwitch();
        long todayCount = DevicePrefs.getInstance().getLiveVideoInviteToday();
        long todayLimit = DevicePrefs.getInstance().getLiveVideoInviteLimit();

        return DevicePrefs.getInstance().getUserInfo().getUserType() != 5 &&
                switchSetting == 1 &&
                todayCount < todayLimit && DevicePrefs.getInstance().getConfigInfo().getTabMode() == 2;
    }

    private DynamicBroadcastReceiver dynamicReceiver;
    private InviteDialogFragment recommendWindow;
    private SoundEffectPlayer soundPlayer;

    /**
     * Registers the inner dynamic receiver for one action; onDestroy unregisters it without a null
     * check, relying on this registration having run.
     */
    private void registerDynamicReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.testand.DynamicBroadcast");
        dynamicReceiver = new DynamicBroadcastReceiver();
        registerReceiver(dynamicReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Stores the audit image list on status 200 and disposes its own subscription on both success
     * and error.
     */
    private void requestAuditList() {
        auditDisposable = ApiClient.getSignedService().requestAuditIMGlist(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(response) && response.getStatus() == 200) {
                        MeInfo.getInstance().setAuditList(response.getData());
                    }
                    RxUtils.disposeSafely(auditDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(auditDisposable);
                });
    }

    /**
     * Fetches block config, then rebuilds the tabs as a start page; success passes true, so the
     * guide can show, and error passes false, so it cannot.
     */
    private void loadBlockConfig() {
        ConfigManager.getInstance().fetchConfig(new ConfigManager.Callback() {
            @Override
            public void onSuccess(ConfigData config) {
                // Rebuilding with isStartPage true replaces all fragments even if the tab mode did
                // not change.
                refreshTabs(true, true);
                if (config.getLogUploadSwitch() == 1) {
                    IMLog.debug("log", "开始上传日志...");
                    LogUploader.getInstance().uploadLogs();
                }
                reportFirebaseMap(config.getUserProperties());
            }

            @Override
            public void onError() {
                refreshTabs(true, false);
                MobclickAgent.onEvent(HomeActivity.this, "block_config_failed");
            }
        });
    }

    /**
     * Fetches one invite recommendation and shows the invite dialog when data is present; the
     * subscription disposes itself on both paths.
     */
    private void requestInviteRecommend() {
        inviteRecommendDisposable = ApiClient.getSignedService().inviteRecommend(UUID.randomUUID().toString(), System.currentTimeMillis(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(response) && ObjectUtils.isNotNull(response.getData())) {
                        showInviteDialog(response.getData());
                    }
                    RxUtils.disposeSafely(inviteRecommendDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(inviteRecommendDisposable);
                });
    }

    /**
     * Reports app open; status 10007 shows a countdown dialog whose buttons both open
     * LoginActivity in a new task. The AppsFlyer customer user ID is set on every successful
     * response, whatever its status.
     */
    private void requestOpenApp() {
        openAppDisposable = ApiClient.getSignedService().openApp(DevicePrefs.getInstance().getUserInfo().getUserId(), UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() == 10007) {
                        // At 10000 gems or more the dialog uses the VIP title and false for its
                        // fourth flag; below that it uses the welcome title and true. Example:
                        // 12000 gems takes the VIP branch.
                        if (response.getData().getGemsAmount() >= 10000) {
                            CountdownMessageDialog dialog = CountdownMessageDialog.newInstance(getSupportFragmentManager(), true, true, false, response.getData().getCountdownMillis(),
                                    getString(R.string.become_a_vip),
                                    String.format(getString(R.string.gems_amount), String.valueOf(response.getData().getGemsAmount())) + String.format(getString(R.string.only_need), getString(R.string.yylite)),
                                    getString(R.string.yyl_share_go), "", true);
                            dialog.setOkListener(v -> {
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.dismiss();
                            });
                            dialog.setCloseListener(v -> {
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.dismiss();
                            });
                            dialog.showDialog();
                        } else {
                            CountdownMessageDialog dialog = CountdownMessageDialog.newInstance(getSupportFragmentManager(), true, true, true, response.getData().getCountdownMillis(), getString(R.string.welcome_to_yyl),
                                    String.format(getString(R.string.gems_amount), String.valueOf(response.getData().getGemsAmount())) + String.format(getString(R.string.only_need), getString(R.string.yylite)),
                                    getString(R.string.yyl_share_go), "", true);
                            dialog.setOkListener(v -> {
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.dismiss();
                            });
                            dialog.setCloseListener(v -> {
                                startActivity(new Intent(HomeActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                dialog.dismiss();
                            });
                            dialog.showDialog();
                        }
                    }
                    AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId()));
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(openAppDisposable);
                });
    }

    /**
     * Replays every pending pay notice from the server through reportPurchase, which skips order
     * IDs already recorded.
     */
    private void requestPayNotify() {
        ApiClient.getSignedService().getPayNotify(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        for (PayNotify info : response.getData()) {
                            reportPurchase(info);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Sets the stats user from the stored profile, when one exists, then starts the stats
     * reporter.
     */
    private void reportUserProperties() {
        final UserInfo info = DevicePrefs.getInstance().getUserInfo();
        if (info != null) {
            StatsUser.getInstance().setNickname(info.getNickname());
            StatsUser.getInstance().setUserId(info.getUserId());
        }
        // An empty language code is replaced with "en" before it is passed to the reporter.
        StatsReporter.getInstance().init(
                DevicePrefs.getInstance().getInstallId(),
                AppsFlyerLib.getInstance().getAppsFlyerUID(SocialApplication.getAppContext()),
                LanguageUtils.getLanguageCode().isEmpty() ? "en" : LanguageUtils.getLanguageCode(),
                "Yiyo Lite",
                ScreenUtils.getVersionCode(SocialApplication.getAppContext()),
                "29.0.2",
                "com.torvivik.android",
                "official",
                DevicePrefs.getInstance().getStatusValue(),
                DevicePrefs.getInstance().getMediaSource()
        );
    }

    /**
     * Sets Firebase VIP properties only for user type 1; users of other types get no property
     * change here.
     */
    private void reportVipProperties() {
        final UserInfo info = DevicePrefs.getInstance().getUserInfo();
        if (info != null && info.getUserType() == 1) {
            if (info.getVipStatus() == 1) {
                FirebaseAnalytics.getInstance(SocialApplication.getAppContext()).setUserProperty("user_vip", "1");
                // Example: a VIP with 150 gems gets user_vip_gems_100 = "1", one with 99 gets "0".
                if (info.getGems() >= 100) {
                    FirebaseAnalytics.getInstance(SocialApplication.getAppContext()).setUserProperty("user_vip_gems_100", "1");
                } else {
                    FirebaseAnalytics.getInstance(SocialApplication.getAppContext()).setUserProperty("user_vip_gems_100", "0");
                }
            } else {
                FirebaseAnalytics.getInstance(SocialApplication.getAppContext()).setUserProperty("user_vip", "0");
            }
        }
    }

    /**
     * Tab index laid out as full-screen home; refreshTabs sets it to 1 in tab mode 2 and to -1
     * otherwise, where it never matches a tab.
     */
    private int homeTabIndex;
    /**
     * Marks the bottom-bar view whose tag equals selectedTab, slides the indicator to it, adjusts
     * the pager's bottom constraint and bar color, then switches the pager page.
     */
    private void updateTabSelection() {
        if (binding == null) return;
        for (int i = 0; i < binding.bottomBar.getChildCount(); i++) {
            View tabView = binding.bottomBar.getChildAt(i);
            Object tag = tabView.getTag();
            // Children with no tag keep -1, which never equals a valid selectedTab, so they are
            // always unselected.
            int pos = -1;
            if (tag != null) {
                pos = (int) tag;
            }

            if (pos == selectedTab) {
                tabView.setSelected(true);
                // Called with the previously selected view before the field is overwritten, so the
                // slide starts from the old tab.
                animateTabIndicator(selectedTabView, tabView);
                selectedTabView = tabView;
            } else {
                tabView.setSelected(false);
            }
        }

        ConstraintLayout.LayoutParams pagerLp = (ConstraintLayout.LayoutParams) binding.viewPager.getLayoutParams();
        // On the home tab the pager reaches the bar's bottom and sits under the bar, whose color
        // is black or transparent by the stored home state; other tabs end the pager above the bar
        // and paint it gray.
        if (selectedTab == homeTabIndex) {
            pagerLp.bottomToBottom = R.id.bottomBar;
            pagerLp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            int color = DevicePrefs.getInstance().isHomeState() ? ResourceUtils.getColor(R.color.colorBlack) : Color.TRANSPARENT;
            binding.bottomBar.setBackgroundColor(color);
        } else {
            pagerLp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            pagerLp.bottomToTop = R.id.bottomBar;
            binding.bottomBar.setBackgroundColor(ResourceUtils.getColor(R.color.gray_2c2c2e));
        }

        // The pager stays on screen while its constraint flips: bottomToBottom and bottomToTop are
        // swapped so only one of the two is set.
        setNavVisible(selectedTab == homeTabIndex);
        binding.viewPager.setLayoutParams(pagerLp);
        // false switches the page without a smooth scroll.
        binding.viewPager.setCurrentItem(selectedTab, false);
    }

    /**
     * Shows a one-time highlight on the living tab, removes it after 4 s and then starts the live
     * guide from onRemoved.
     */
    private void showPartyGuide() {
        Builder guideBuilder = NewbieGuide.with(this);
        guideBuilder.setLabel("party_guide");
        guideBuilder.setShowCounts(1);
        guideBuilder.alwaysShow(true);
        GuidePage highLight = GuidePage.newInstance();
        highLight.addHighLight(binding.tabLiving.getAnchor(), HighLight.Shape.CIRCLE, 33);
        highLight.setLayoutRes(R.layout.party_guide_item, new int[0]);
        guideBuilder.addGuidePage(highLight);
        guideBuilder.setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                // The removal runs on a Handler made on the main thread, using the controller
                // stored after show returns.
                new Handler().postDelayed(() -> partyGuideController.remove(), 4000L);
            }

            @Override
            public void onRemoved(Controller controller) {
                showLiveGuide();
            }
        });
        partyGuideController = guideBuilder.show();
    }

    /**
     * Shows the one-time live-tab highlight; on removal it stores the shown flag and may continue
     * to the host recommendation.
     */
    private void showLiveGuide() {
        Builder guideBuilder = NewbieGuide.with(this);
        guideBuilder.setLabel("live_guide");
        guideBuilder.setShowCounts(1);
        guideBuilder.alwaysShow(true);
        GuidePage highLight = GuidePage.newInstance();
        highLight.addHighLight(binding.tabLive.getAnchor(), HighLight.Shape.CIRCLE, 33);
        highLight.setLayoutRes(R.layout.live_guide_item, new int[0]);
        guideBuilder.addGuidePage(highLight);
        guideBuilder.setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                new Handler().postDelayed(() -> liveGuideController.remove(), 4000L);
            }

            @Override
            public void onRemoved(Controller controller) {
                DevicePrefs.getInstance().setKeyShowGuidHomeLive(true);
                // Continues only when the only-one-home flag is set and the user is type 1, or
                // when the user is type 3; every other case returns.
                if (!DevicePrefs.getInstance().isStartAppOnlyOneHome() || DevicePrefs.getInstance().getUserInfo().getUserType() != 1) {
                    if (DevicePrefs.getInstance().getUserInfo().getUserType() != 3){
                        return;
                    }
                }
                showHostRecommend();
            }
        });
        liveGuideController = guideBuilder.show();
    }

    /**
     * OK logs out of IM, clears the stored token and user, and opens login with a cleared task, so
     * no home screen remains behind it.
     */
    private void showLogoutDialog() {
        ConfirmDialog dialog = ConfirmDialog.show(getSupportFragmentManager(), false, true, getString(R.string.exit_desc), getString(R.string.log_out), getString(R.string.exit_cancel), getString(R.string.discard_changes));
        dialog.showNow();
        dialog.setOkListener(button -> {
            IMManager.getInstance().logout();
            DevicePrefs.getInstance().setToken(null);
            DevicePrefs.getInstance().setUserInfo(null);
            startActivity(new Intent(HomeActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            dialog.dismiss();
        });
    }

    /**
     * Requires the page-visible flag, both living and live tabs visible, tab mode 2, and the
     * home-live guide not yet marked as shown.
     */
    private void showGuideIfNeeded() {
        if (isPageVisible) {
            if (binding.tabLiving.getVisibility() == View.VISIBLE && binding.tabLive.getVisibility() == View.VISIBLE && DevicePrefs.getInstance().getConfigInfo().getTabMode() == 2) {
                if (!DevicePrefs.getInstance().isShowGuidHomeLive()) {
                    showPartyGuide();
                }
            }
        }
    }

    /**
     * Runs the screen setup in order: receivers and tabs, then IM login and listeners, push token,
     * notification intent, sounds, and the server calls.
     */
    @Override
    protected void initPage() {
        // Re-enables the update dialog for this launch; cancelling the dialog or pausing while
        // popupDialog shows turns it off again.
        DevicePrefs.getInstance().setKeyShowUpdateDialog(true);
        // refreshTabs overwrites selectedTab and checks startType again itself, so this early
        // assignment is superseded by that check.
        if (getIntent().getIntExtra("startType", 0) == 1) {
            selectedTab = 1;
        }
        // The overlay consumes touches while the chat fragment reports it is chatting.
        binding.touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isMainFragmentBusy();
            }
        });
        registerDynamicReceiver();
        // Builds the first tab layout with the page-visible flag false; loadBlockConfig later
        // rebuilds it with true on success.
        refreshTabs(true, false);
        // Listeners are created before initSoundPlayer below, which fills the player they use on
        // callbacks.
        initImListeners();
        initCommonViews();
        LogUtils.debug("keyUserInfo : ", DevicePrefs.getInstance().getUserInfo().toString());
        fetchPushToken();
        handleNotifyIntent();
        initSoundPlayer();
        PaymentConfigLoader.getInstance().loadAll();
        binding.floatingEntry.setType(1001);
        requestOpenApp();
        Map<String, Object> params = new HashMap<>();
        params.put("af_user_type", DevicePrefs.getInstance().getStatusValue());
        EventTracker.getInstance().trackEvent("launch_home_page", params);

        // Its result, success or failure, triggers loadBlockConfig, which rebuilds the tabs a
        // second time.
        requestVersionInfo();

        PushHelper.getInstance().bindToken();

        requestPayNotify();
    }

    /**
     * Shows the app update popup once per instance, and only if 3000 ms have passed since the last
     * throttled popup. Type 1 uses its own dialog flags and only opens the link; other types show
     * only while the update dialog flag allows it, and cancel turns that flag off.
     */
    private void showRewardPopup(TagListResponse.UserInfo content) {
        if (firstPopupPending) {
            firstPopupPending = false;
            if (content.getType() == 1) {
                long now = SystemClock.uptimeMillis();
                // Example: a previous popup 2500 ms ago fails the check, and because
                // firstPopupPending is already cleared, no update popup appears for this instance.
                if ((now - lastPopupTime) > 3000) {
                    lastPopupTime = now;
                    final MessageDialog dialog = MessageDialog.newInstance(getSupportFragmentManager(), false, true, getString(R.string.update_title), content.getContent(), getString(R.string.update_ok), getString(R.string.yyl_share_no));
                    dialog.showNow();
                    // OK opens the link and leaves this type's dialog in place.
                    dialog.setOkListener(button -> VersionUtils.openLink(HomeActivity.this, content.getUrl()));
                }
            } else {
                long now = SystemClock.uptimeMillis();
                if ((now - lastPopupTime) > 3000) {
                    lastPopupTime = now;
                    if (DevicePrefs.getInstance().isShowUpdateDialog()) {
                        final MessageDialog dialog = MessageDialog.newInstance(getSupportFragmentManager(), true, false, getString(R.string.update_title), content.getContent(), getString(R.string.update_ok), getString(R.string.yyl_share_no));
                        dialog.showNow();
                        dialog.setOkListener(button -> {
                            VersionUtils.openLink(HomeActivity.this, content.getUrl());
                            dialog.dismiss();
                        });
                        dialog.setCancelListener(button -> {
                            dialog.dismiss();
                            DevicePrefs.getInstance().setKeyShowUpdateDialog(false);
                        });
                    }
                }
            }
        }
    }

    /**
     * Saves the country list only when the response has at least one entry; called on every resume
     * and after each successful purchase.
     */
    private void requestCountryList() {
        countryListDisposable = ApiClient.getSignedService().getCountryList(
                UUID.randomUUID().toString(),
                System.currentTimeMillis()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ArrayList data = response.getData();
                    if(data != null && data.size() > 0)
                    {
                        DevicePrefs.getInstance().setCountryList(data);
                    }
                }, throwable -> RxUtils.disposeSafely(countryListDisposable));
    }

    /**
     * Stores reward tags on status 200 and shows the update popup when the server's version
     * compares above the installed version name.
     */
    private void requestVersionInfo() {
        versionDisposable = ApiClient.getSignedService().versionInfo(DevicePrefs.getInstance().getUserInfo().getUserId(),
                String.valueOf(ScreenUtils.getVersionCode(this)), UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getStatus() == 200) {
                        List<TagListResponse.RewardItem> tagList = response.getData().getRewards();
                        DevicePrefs.getInstance().setTagsList(tagList);
                        // Example: server "2.1.0" against local "2.0.5" compares above zero and
                        // the popup shows; equal versions do not.
                        if (response.getData().getUserInfo().getVersion() != null
                                && VersionUtils.compareVersion(response.getData().getUserInfo().getVersion(), VersionUtils.getVersionName(this)) > 0) {
                            showRewardPopup(response.getData().getUserInfo());
                        }
                    } else if (response.getStatus() == 10002) {
                        response.getStatus();
                    }
                        // Runs for every successful response, whatever its status; the error path
                        // calls it too.
                        loadBlockConfig();
                }, throwable -> {
                    loadBlockConfig();
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(versionDisposable);
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Handles three request codes: 99 after the overlay permission screen, 2000 when the splash
     * banner closes, and 101, which forwards a permission event.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With the overlay permission granted, the audio float is enabled and opened; without it,
        // the float is disabled and restored.
        if (requestCode == 99) {
            if (FloatWindowManager.getInstance().hasFloatPermission(HomeActivity.this)) {
                LogUtils.debug("float -->", "成功");
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_close_keep_right_succ");
                AudioFloatManager.getInstance().setEnabled(true);
                FloatWindowManager.getInstance().openFloat((Context) HomeActivity.this);
            } else {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_close_keep_right_fail");
                LogUtils.debug("float -->", "失败");
                AudioFloatManager.getInstance().setEnabled(false);
                FloatWindowManager.getInstance().restore();
            }
        } else if (requestCode == 2000) {
            // Clearing the banner first lets the replayed popups pass their own splash check
            // instead of deferring again.
            clearSplashBanner();
            if (delayedInfos.contains(DelayedInfo.DailySign)) {
                showInsufficientGemsDialog();
            }
            if (delayedInfos.contains(DelayedInfo.LimitedGems)) {
                showLimitedGemsOffer();
            }
        }
        // Checked separately from the chain above, so it runs after whichever branch matched.
        if (requestCode == 101) {
            EventBus.getDefault().post("HEART_BEAT_PERMISSION");
        }
    }

    /**
     * Shows interstitials to non-VIP users unless ads are disabled, launches the splash banner,
     * handles the rating prompt, starts the invite loop, registers the headset receiver and
     * reports user properties.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdHelper.getInstance(this).attachContext(this);
        FirebaseInitializer.getInstance().init();
        DevicePrefs.getInstance().resetDailyStatsIfNewDay();
        // Non-VIP users get the VIP interstitial, plus the profile interstitial when its switch
        // equals 1.
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1 && !AdHelper.isAdsDisabled()) {
            AdHelper.getInstance(this).showInterstitial("PLACEMENT_INTER_VIP");
            if (DevicePrefs.getInstance().getAdProfileOutTypeSwitch() == 1) {
                AdHelper.getInstance(this).showInterstitial("PLACEMENT_INTER_USER_DETAIL");
            }
        }
        if (getIntent() != null) {
            splashBanner = getIntent().getStringExtra("splashBanner");
        }
        // Result code 2000 brings control back to onActivityResult, which releases the deferred
        // popups.
        if (hasSplashBanner()) {
            startActivityForResult(new Intent(this, SplashBannerActivity.class), 2000);
        }
        LogUtils.debug("show star :", "rate : " + DevicePrefs.getInstance().getKeyShowRate() + "--- rate vip --- " + DevicePrefs.getInstance().getKeyShowRateVip() + "--Boolean --" + DevicePrefs.getInstance().isShowRateVipBoolean());
        // Shows the rating dialog when either rate flag equals 1 and the VIP rate dialog has not
        // been shown, then sets both flags to 2. Otherwise the counter grows by one each launch.
        // Example: a counter at 0 becomes 1, so the next launch sees 1 and shows the dialog.
        if (DevicePrefs.getInstance().getKeyShowRate() == 1 || DevicePrefs.getInstance().getKeyShowRateVip() == 1) {
            if (!DevicePrefs.getInstance().isShowRateVipBoolean()) {
                ratingDialog = FilterDialog.newInstance(getSupportFragmentManager());
                ratingDialog.showNow();
                ratingDialog.setExtraClickListener(v -> showRatingPrompt());
                if (DevicePrefs.getInstance().getKeyShowRateVip() == 1) {
                    DevicePrefs.getInstance().setKeyShowRateVipBoolean(true);
                }
            }
            // Setting 2 moves both flags past the value that triggers, so later launches go
            // through the counter branch instead.
            DevicePrefs.getInstance().setKeyShowRate(2);
            DevicePrefs.getInstance().setKeyShowRateVip(2);
        } else {
            int showRateCount = DevicePrefs.getInstance().getKeyShowRate();
            DevicePrefs.getInstance().setKeyShowRate(showRateCount + 1);
        }
        boolean notifyEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        LogUtils.info("notification is true", Boolean.valueOf(notifyEnabled));
        if (notifyEnabled) {
            MobclickAgent.onEvent(HomeActivity.this, "notification_on");
        } else {
            MobclickAgent.onEvent(HomeActivity.this, "notification_off");
        }
        removeExpiredCache();
        // A float state of 1 restores the float window once; setting it to 2 stops a second
        // restore.
        if (SocialApplication.floatState == 1) {
            FloatWindowManager.getInstance().restore();
            SocialApplication.floatState = 2;
        }
        GiftEffectSync.getInstance().syncGiftEffects();
        // The first invite uses the first-delay range; every later cycle uses the interval range
        // read in the handler.
        int min = (int) DevicePrefs.getInstance().getLiveVideoInviteFirstMin();
        int max = (int) DevicePrefs.getInstance().getLiveVideoInviteFirstMax();
        if (isInviteTimerDue()) {
            inviteHandler.sendEmptyMessageDelayed(0, DelayCalculator.calculate(min, max) * 1000);
        }
        IntentFilter filter = new IntentFilter();
        headsetReceiver = new HeadsetReceiver();
        // Only ACTION_HEADSET_PLUG is in this filter, so only the plug branch of HeadsetReceiver
        // runs from this registration.
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);

        // The gem offer runs here only after all three guide steps are marked done; otherwise the
        // HOT_GUIDE_FINISH event triggers it.
        if (DevicePrefs.getInstance().isGuideHorizontal() && DevicePrefs.getInstance().isGuideVertical() && DevicePrefs.getInstance().isGuideClick()) {
            showInsufficientGemsDialog();
        }

        // Shows the permission dialog when any of the four runtime permissions or the overlay
        // permission is missing.
        if (DevicePrefs.getInstance().isShowPermissionDialog()) {
            if (!AndPermission.hasPermissions(HomeActivity.this, "android.permission.RECORD_AUDIO", "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    || !FloatWindowManager.getInstance().hasFloatPermission(HomeActivity.this)) {
                PermissionDialog.newInstance(getSupportFragmentManager()).showDialog();
            }
        }

        // && binds tighter than ||: the condition is ((type not 5 and VIP and home-live guide
        // shown) or girl guide shown) and ((only-one-home and type 1) or type 3).
        if ((DevicePrefs.getInstance().getUserInfo().getUserType() != 5 &&
                DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1 &&
                DevicePrefs.getInstance().isShowGuidHomeLive() ||
                DevicePrefs.getInstance().isShowGuidHomeGirl())
                && (DevicePrefs.getInstance().isStartAppOnlyOneHome() && DevicePrefs.getInstance().getUserInfo().getUserType() == 1
                || DevicePrefs.getInstance().getUserInfo().getUserType() == 3)) {
            showHostRecommend();
        }
        reportUserProperties();
        reportVipProperties();
    }

    /**
     * Disposes stored subscriptions, removes every IM listener registered in initImListeners,
     * stops the invite loop and unregisters receivers before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        RxUtils.disposeSafely(countryListDisposable);
        RxUtils.disposeSafely(openAppDisposable);
        RxUtils.disposeSafely(pendingDisposable);
        RxUtils.disposeSafely(versionDisposable);
        IMManager.getInstance().removeMediaCallListener(mediaCallListener);
        IMManager.getInstance().removeLiveInviteListener(liveInviteListener);
        IMManager.getInstance().removeNotifyListener(notifyListener);
        IMManager.getInstance().removeMessageListener(messageListener);
        IMManager.getInstance().removeCmdListener(cmdListener);
        IMManager.getInstance().removeLiveMsgListener(liveMsgListener);
        IMManager.getInstance().removeUnreadCountListener(unreadCountListener);
        // Clears every pending invite message so the loop cannot fire after this point.
        inviteHandler.removeCallbacksAndMessages(null);
        if (clickReceiver != null) {
            unregisterReceiver(clickReceiver);
        }
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
        }
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        // All three sound streams are stopped before the player is released.
        if (soundPlayer != null) {
            soundPlayer.stopSound(0);
            soundPlayer.stopSound(1);
            soundPlayer.stopSound(2);
            soundPlayer.release();
        }
        if (recommendWindow != null && recommendWindow.isDialogShowing()) {
            recommendWindow.dismissAllowingStateLoss();
        }
        // Unconditional because registerDynamicReceiver always runs in initPage.
        unregisterReceiver(dynamicReceiver);
        super.onDestroy();
    }

    /**
     * On a successful subscription purchase, reports it unless SubscriptionActivity is on top,
     * then refreshes the country list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        if (event.isSuccess()) {
            if (!(ActivityStack.getInstance().getTopActivity() instanceof SubscriptionActivity)) {
                com.torvivik.android.ui.subscription.PurchaseReporter.reportPurchase(event.getPurchase());
            }
            requestCountryList();
        }
    }

    /**
     * Starts an outgoing call for a CallEvent: non-VIP users of type other than 5 are sent to
     * subscription unless the non-VIP calling page setting is 1, any floating live view is closed,
     * and the stream is prepared before the call screen opens.
     */
    @Subscribe
    public void onIMCallEvent(CallEvent event) {
        if (DevicePrefs.getInstance().getUserInfo().getUserType() != 5) {
            if (!(DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) && DevicePrefs.getInstance().getNoneVipShowCallingPage() != 1) {
                ToastUtils2.showNoticeType(1001);
                SubscriptionActivity.start(this);
                return;
            }
        }
        // A suspended live float is hidden, FINISH_LIVE is posted and all streams stop before the
        // new call begins.
        if (LiveFloatingWindow.getInstance().isSuspended()) {
            LiveFloatingWindow.getInstance().hide();
            EventBus.getDefault().post("FINISH_LIVE");
            ZGBaseHelper.getInstance().stopAll();
        }
        if (event != null) {
            final FeedUserInfo info = new FeedUserInfo();
            info.setUserId(event.getTargetUser().getUid());
            info.setUserName(event.getTargetUser().getNickname());
            info.setRealPic(event.getTargetUser().getAvatar());
            // An empty age string maps to 0 instead of being parsed.
            info.setAge(!TextUtils.isEmpty(event.getTargetUser().getAge()) ? Integer.valueOf(event.getTargetUser().getAge()) : 0);
            info.setCountry(event.getTargetUser().getCountry());
            info.setNationalFlag(event.getTargetUser().getCountryIcon());
            info.setType(event.getTargetUser().getUserType());
            matchInfo = info;
            ZGBaseHelper.getInstance().stopAll();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_property", AnalyticsTracker.getInstance().getUserTier());
            map.put("source", AnalyticsTracker.getInstance().getEntrySource(event.getStatus()));
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_request", map);
            // Clears the gift target before the call begins.
            GiftManager.getInstance().setTargetId(0L);
            GiftManager.getInstance().setTargetUser(null);
            // The call screen opens from the prepare callback, using the account flags it returns
            // together with matchInfo.
            StreamPreparer.getInstance().prepareStream(new StreamPreparer.PrepareCallback() {
                @Override
                public void onSuccess(AccountResponse response) {
                    // Video (type 2): live enabled with live calling opens the live call, live
                    // enabled without it sends the user to pay; without live, a user of type other
                    // than 5 who cannot call gets the call page only if non-VIP or the VIP calling
                    // page setting is 1.
                    if (event.getType() == 2) {  // 视频呼叫
                        if (response.isEnableLive()) {
                            if (response.isEnableLiveCall()) {
                                LiveActivity.launchCallForAccount(HomeActivity.this, matchInfo, response.isEnableLiveCall(), response, event.getStatus());
                            } else {
                                ToastUtils2.showNoticeType(1002);
                                PayActivity.start(HomeActivity.this);
                                if (event.getStatus() == 10005) {
                                    MobclickAgent.onEvent(HomeActivity.this, "invite_accept_pay");
                                }
                            }
                        } else if (!response.isEnableCall() && DevicePrefs.getInstance().getUserInfo().getUserType() != 5) {
                            // Example: a VIP with the VIP calling page setting at 0 and no call
                            // right gets the notice and PayActivity.
                            if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1 || DevicePrefs.getInstance().getVipShowCallingPage() == 1) {
                                LiveActivity.launchCallForAccount(HomeActivity.this, matchInfo, false, response, event.getStatus());
                            } else {
                                ToastUtils2.showNoticeType(1002);
                                PayActivity.start(HomeActivity.this);
                            }
                        } else {
                            // Users allowed to call, or of type 5, always reach the call screen
                            // here with live calling off.
                            LiveActivity.launchCallForAccount(HomeActivity.this, matchInfo, false, response, event.getStatus());
                        }
                        // 上报打点事件
                        EventTracker.getInstance().trackEvent("call_video");
                        FirebaseTracker.getInstance().logEvent("call_video");
                        // The live-feed join event is logged only when the entry source for this
                        // status is "live".
                        String entrySource = AnalyticsTracker.getInstance().getEntrySource(event.getStatus());
                        if ("live".equals(entrySource)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("country", event.getTargetUser().getCountry());
                            MobclickAgent.onEvent(HomeActivity.this, "live_feed_join_success", params);
                        }
                    } else if (event.getType() == 1) {  // 语音呼叫
                        // Voice (type 1) goes to PayActivity only for a VIP of type other than 5
                        // without call right and with the VIP calling page setting not 1; everyone
                        // else starts the voice call.
                        if (!response.isEnableCall() && DevicePrefs.getInstance().getUserInfo().getUserType() != 5
                                && DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1
                                && DevicePrefs.getInstance().getVipShowCallingPage() != 1) {
                            ToastUtils2.showNoticeType(1002);
                            PayActivity.start(HomeActivity.this);
                        } else {
                            VoiceCallActivity.start(HomeActivity.this, matchInfo, false, 0L);
                            // 上报打点事件
                            EventTracker.getInstance().trackEvent("call_voice");
                            FirebaseTracker.getInstance().logEvent("call_voice");
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    ToastUtils2.showNotice(false, getString(R.string.get_up_failed), R.drawable.toast_error);
                }
            }, event.getTargetUser().getUid(), event.getTargetUser().getMatchId(), event.getTargetUser().getRecommendId(), DeviceSession.getInstance().getSessionId());
        }
    }

    /**
     * Back press within 2000 ms of the previous one finishes and ends the process; otherwise it
     * shows the hint toast and records the time. The key is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the
            // toast twice.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(getString(R.string.yyl_try_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles an unhandled like: logs it, shows the like toast when there is no match, and plays
     * sound 2.
     */
    @Subscribe
    public void onLikeEvent(LikeEvent event) {
        if (event != null && !event.isHandled()) {
            // 上报打点事件
            EventTracker.getInstance().trackEvent("like");
            FirebaseTracker.getInstance().logEvent("like");
            if (!event.isMatched()) {
                ToastUtils2.showNotice(true, ResourceUtils.getResources().getString(R.string.like_dialog_title),
                        ResourceUtils.getResources().getString(R.string.like_dialog_content), R.drawable.icon_liked);
            }
            soundPlayer.playSound(2);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Switches to the chat or me tab, then reposts the same string so listeners can act after the
     * switch; nothing happens when the tab is hidden.
     */
    public void handleGuideEvent(String message) {
        switch (message) {
            case "EVENT_GUIDE_QUICK_CALL":
                if (binding.tabChat.getVisibility() == View.VISIBLE) {
                    onTabClick(binding.tabChat);
                    EventBus.getDefault().post("EVENT_GUIDE_QUICK_CALL");
                }
                break;

            case "EVENT_GUIDE_LIVE_REPORT":
                if (binding.tabMe.getVisibility() == View.VISIBLE) {
                    onTabClick(binding.tabMe);
                    EventBus.getDefault().post("EVENT_GUIDE_LIVE_REPORT");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pausing while popupDialog shows turns the update dialog flag off; an open tip dialog is
     * dismissed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(popupDialog != null && popupDialog.isDialogShowing())
        {
            DevicePrefs.getInstance().setKeyShowUpdateDialog(false);
        }
        if(tipDialog != null && tipDialog.isDialogShowing())
        {
            tipDialog.dismiss();
        }
    }

    /**
     * Each resume refreshes the country list and reapplies the tab selection and layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestCountryList();
        updateTabSelection();
    }

    /**
     * Routes by the "type" extra: like and chat select chat subpages 1 and 0, me_audio selects the
     * last tab and posts SHOW_ME_AUDIO, live selects tab 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String type = intent.getStringExtra("type");
            if (TextUtils.equals("like", type)) {
                selectFragmentTab(1);
            }
            if (TextUtils.equals("chat", type)) {
                selectFragmentTab(0);
            }
            if (TextUtils.equals("me_audio", type)) {
                // The last fragment is the me tab in both layouts built by refreshTabs.
                if (fragments != null && fragments.size() > 0) {
                    selectedTab = fragments.size() - 1;
                    updateTabSelection();
                }
                EventBus.getDefault().post("SHOW_ME_AUDIO");
            }
            if (TextUtils.equals("live", type)) {
                selectedTab = 0;
                updateTabSelection();
            }
        }
    }

    /**
     * Selects the chat tab by the tag on the chat view, then asks every ChatTabFragment in the
     * list to open the given subpage.
     */
    public void selectFragmentTab(int position) {
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f instanceof ChatTabFragment) {
                    // With no tag on the chat view, neither the tab nor the subpage changes.
                    Object tag = binding.tabChat.getTag();
                    if (tag != null) {
                        selectedTab = (int) tag;
                        updateTabSelection();
                        ((ChatTabFragment) f).goToPage(position);
                    }
                }
            }
        }
    }

    /**
     * Reports a pay purchase unless PayActivity or WalletsActivity is on top; a null purchase is
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.torvivik.android.ui.pay.PurchaseEvent event) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (!(activity instanceof PayActivity) && !(activity instanceof WalletsActivity)) {
            Purchase purchase = event.getPurchase();
            if (purchase != null) {
                PurchaseReporter.reportPurchase(purchase);
            }
        }
    }

    /**
     * Dispatches string events on equality; an unknown string does nothing.
     */
    @Override
    @Subscribe
    public void onMessageEvent(String event) {
        if (event.equals("EVENT_NO_ME_DOT")) {
            binding.tabMe.setBadgeVisible(false);
        } else if (event.equals("EVENT_YES_ME_DOT")) {
            binding.tabMe.setBadgeVisible(true);
        } else if (event.equals("EVENT_SHOW_ONE_LINE_DIALOG")) {
            // A second logout request within 2000 ms is ignored.
            if (!ObjectUtils.isWithinMillis(2000L)) {
                showLogoutDialog();
            }
        } else if (event.equals("EVENT_FULL_HOME")) {
            // These two set the bar color directly, without touching the selection or layout
            // state.
            binding.bottomBar.setBackgroundColor(Color.TRANSPARENT);
        } else if (event.equals("EVENT_DEFAULT_HOME")) {
            binding.bottomBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorBlack));
        } else if (event.equals("EVENT_HIDE_NAVIGATION")) {
            setBottomBarVisible(false);
        } else if (event.equals("EVENT_SHOW_NAVIGATION")) {
            setBottomBarVisible(true);
        } else if (event.equals("EVENT_UPDATE_HOME_BOTTOM_BTN")) {
            // Refreshes the audit list, then shows the auth tip for type 6 users; every other user
            // gets a tab re-check and the notify-dialog flag set.
            requestAuditList();
            if (DevicePrefs.getInstance().getUserInfo().getUserType() == 6) {
                switch (DevicePrefs.getInstance().getUserInfo().getAuthStatus()) {
                    case 10:
                        homeTip = getString(R.string.home_auth_status_dialog_10);
                        break;
                    case 11:
                        homeTip = getString(R.string.home_auth_status_dialog_11);
                        break;
                    case 12: {
                        // The cached tip key ends with the user's gender; when the cache is empty
                        // the built-in string is used.
                        String tip = ScreenUtils.getCachedString("host_authentication_notice_" + DevicePrefs.getInstance().getUserInfo().getGender());
                        homeTip = TextUtils.isEmpty(tip) ? getString(R.string.yyl_not_approve_tips) : tip;
                        break;
                    }
                    default:
                        break;
                }

                // The tip shows only if 4000 ms have passed since the last throttled popup.
                long now = SystemClock.uptimeMillis();
                if ((now - lastPopupTime) > 4000) {
                    lastPopupTime = now;
                    showHomeTipDialog(homeTip);
                }
            } else {
                // refreshTabs(false, true) rebuilds only when the computed tab mode changed, and
                // sets the page-visible flag so the guide may show.
                DevicePrefs.getInstance().setNotifyDialog(true);
                refreshTabs(false, true);
            }
            if (LiveConfig.isEnabled()) {
                LiveService.getInstance().refreshStatus();
            }
        } else if (event.equals("EVENT_UPDATE_CONFIG")) {
            // Runs the limited-gems check, then for type 5 users may show the level dialog.
            showLimitedGemsOffer();
            if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                ConfigData configData = DevicePrefs.getInstance().getConfigInfo();
                if (configData.getPopupType() == 1 || configData.getPopupType() == -1) {
                    // The level dialog needs popup type 1 or -1 and a stored show time within 7
                    // days.
                    if (DateUtils.isWithinDays(DevicePrefs.getInstance().getKeyShowLevelDialogTime(), 7)) {
                        LevelUpDialog.newInstance(getSupportFragmentManager(), configData.getPopupType(), configData.getPopupText()).showDialog();
                    }
                }
            }
        } else if (event.equals("HOT_GUIDE_FINISH")) {
            showInsufficientGemsDialog();
        } else if (event.equals("SHOW_ANCHOR_DIALOG")) {
            // Host recommendation is offered only to user types 1 and 3.
            if (DevicePrefs.getInstance().getUserInfo().getUserType() == 1 ||
                    DevicePrefs.getInstance().getUserInfo().getUserType() == 3) {
                showHostRecommend();
            }
        }
    }

    /**
     * Shows the host recommendation window unless one is already showing; it needs at least two
     * users and shows the first two.
     */
    private void showHostRecommend() {
        if (recommendWindow != null && recommendWindow.isDialogShowing()) return;
        AnchorInviteHelper.getInstance().requestInvite(new AnchorInviteHelper.InviteCallback() {
            @Override
            public void onSuccess(ArrayList<RecommendUserInfo> userInfos) {
                if (userInfos.size() >= 2) {
                    List<RecommendUserInfo> recentList = userInfos.subList(0, 2);
                    // subList is a view of the source list, so the two entries are copied into a
                    // new ArrayList for the dialog.
                    ArrayList<RecommendUserInfo> data = new ArrayList<>();
                    data.addAll(recentList);
                    recommendWindow = InviteDialogFragment.newInstance(getSupportFragmentManager(), data);
                    recommendWindow.showNow();
                    MobclickAgent.onEvent(HomeActivity.this, "host_recommened_window_show");
                    EventTracker.getInstance().trackEvent("host_recommened_window_show");
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Slides the bar down by its own height to hide it and back to 0 to show it; a bar not yet
     * measured has height 0 and does not move.
     */
    private void setBottomBarVisible(boolean show) {
        int offset = show ? 0 : binding.bottomBar.getHeight();
        binding.bottomBar.animate().translationY(offset).setInterpolator(new LinearInterpolator());
    }

    /**
     * The tag is the pager index set in refreshTabs.
     */
    private void onTabClick(View v) {
        selectedTab = (int) v.getTag();
        updateTabSelection();
    }

    /**
     * Clears the task so the new home screen is the only activity left.
     */
    public static void startHome(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    /**
     * A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; startType 1
     * selects tab 1 on first build.
     */
    public static Intent createStartIntent(Context context, int startType) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("startType", startType);
        return intent;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP delivers the type to an existing home screen through onNewIntent
     * instead of creating a new one.
     */
    public static Intent createTypeIntent(Context context, String type) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Static, so it keeps no reference to the activity. Routes audio to the speaker when a headset
     * goes away and off it when one connects.
     */
    public static class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The Bluetooth headset profile state is read from the default adapter rather than
                // from the intent extras.
                int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (BluetoothProfile.STATE_DISCONNECTED == state) {
                    ZGBaseHelper.getInstance().setSpeakerEnabled(true);
                }

                if (BluetoothProfile.STATE_CONNECTED == state) {
                    ZGBaseHelper.getInstance().setSpeakerEnabled(false);
                }

            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A plug state of 0 (unplugged) turns the speaker on, 1 (plugged) turns it off;
                // any other value, or no state extra, changes nothing.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        ZGBaseHelper.getInstance().setSpeakerEnabled(true);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        ZGBaseHelper.getInstance().setSpeakerEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Inner class because it opens the float window on this activity instance.
     */
    public class DynamicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first action is in the registered filter, so the second comparison matches
            // only if that action reaches this receiver some other way.
            if (TextUtils.equals(intent.getAction(), "com.tencent.testand.DynamicBroadcast") || TextUtils.equals(intent.getAction(), "com.tencent.testand.StaticBroadcast")) {
                ToastUtils.makeText(context, intent.getStringExtra("key"), Toast.LENGTH_LONG).show();
                Log.i(DynamicBroadcastReceiver.class.getSimpleName(), "onReceive: ");
                FloatWindowManager startFloat = FloatWindowManager.getInstance();
                startFloat.showFloat(HomeActivity.this);
                startFloat.attachFloat(HomeActivity.this);
            }

        }
    }

    /**
     * Logs each purchase order once to Firebase, with extra events for VIP, GEM and time-limited
     * items, then asks the server to delete the pending notice.
     */
    private void reportPurchase(PayNotify info) {
        if (info == null){ return; }
        // Order IDs already recorded are skipped, which keeps the two callers from logging the
        // same order twice.
        if (DevicePrefs.getInstance().isPayNotifyContained(info.orderId)) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", info.getType());
        map.put("channel", info.getChannel());
        map.put("value", info.amount);
        map.put("currency", info.productCurrency);
        map.put("content_id", info.productId);
        map.put("order_id", info.orderId);
        FirebaseTracker.getInstance().logEvent("purchase", map);
        if (info.getType().equals("VIP")) {
            FirebaseTracker.getInstance().logEvent("purchase_success_type_vip", map);
        }
        if (info.getType().equals("GEM")) {
            FirebaseTracker.getInstance().logEvent("purchase_success_type_gems", map);
        }
        // A time-limited order (timeLimit 1) also sends an activity event whose type is
        // GEM_ACTIVITY.
        if (info.timeLimit == 1) {
            Map<String, Object> activityMap = new HashMap<>();
            activityMap.put("type", "GEM_ACTIVITY");
            activityMap.put("channel", info.getChannel());
            activityMap.put("value", info.amount);
            activityMap.put("currency", info.productCurrency);
            activityMap.put("content_id", info.productId);
            activityMap.put("order_id", info.orderId);
            FirebaseTracker.getInstance().logEvent("purchase_success_type_activity", activityMap);
        }
        // Recorded before the delete request, so even if that request fails and the notice comes
        // back, it is not logged again.
        DevicePrefs.getInstance().addPayNotify(info.orderId);
        ApiClient.getSignedService().deletePayNotify(info.orderId, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Moves the indicator under the chosen tab, hiding it for the living tab and sliding it over
     * 200 ms from the previous tab otherwise.
     */
    private void animateTabIndicator(final View prevView, final View currentView) {
        if (binding == null || currentView == null) return;
        // Posting waits for layout, so getLeft and getWidth hold measured values.
        binding.indicator.post(() -> {
            // Centers the indicator under the tab. Example: tab left 200, width 100, indicator
            // width 40 gives 200 + 50 - 20 = 230.
            final int toX = currentView.getLeft() + (currentView.getWidth() / 2) - (binding.indicator.getWidth() / 2);
            final int fromX = prevView != null ? prevView.getLeft() + (prevView.getWidth() / 2) - (binding.indicator.getWidth() / 2) : -1;
            // For the living tab the indicator and its base are hidden, but translationX is still
            // set, so the next slide starts from the right place.
            if (currentView == binding.tabLiving) {
                binding.indicator.setTranslationX(toX);
                binding.indicator.setVisibility(View.INVISIBLE);
                binding.indicatorBase.setVisibility(View.INVISIBLE);
            } else {
                binding.indicator.setVisibility(View.VISIBLE);
                binding.indicatorBase.setVisibility(View.VISIBLE);
                // fromX is -1 when there is no previous view, which jumps straight to the target
                // instead of animating.
                if (fromX >= 0) {
                    if (indicatorAnimator != null) {
                        indicatorAnimator.cancel();
                    }
                    indicatorAnimator = ValueAnimator.ofInt(fromX, toX);
                    indicatorAnimator.addUpdateListener(animation -> {
                        int x = (int) animation.getAnimatedValue();
                        binding.indicator.setTranslationX(x);
                    });
                    indicatorAnimator.setInterpolator(new LinearInterpolator());
                    indicatorAnimator.setDuration(200);
                    indicatorAnimator.start();

                } else {
                    binding.indicator.setTranslationX(toX);
                }
            }
        });

    }

    /**
     * Copies server user properties into Firebase, skipping entries with an empty value.
     */
    private void reportFirebaseMap(Map<String, String> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) return;

        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) continue;
            FirebaseAnalytics.getInstance(SocialApplication.getAppContext()).setUserProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Popups deferred while the splash banner is showing.
     */
    private enum DelayedInfo {
        DailySign, LimitedGems
    }

    /**
     * Requests a push token on devices with mobile services support; the token is only logged
     * here.
     */
    private void fetchPushToken() {
        if (!ScreenUtils.isHmsSupported()) {
            return;
        }
        // 需要在子线程中调用
        new Thread() {
            @Override
            public void run() {
                try {
                    // 从agconnect-services.json文件中读取appId
                    String appId = AGConnectServicesConfig.fromContext(HomeActivity.this).getString("client/app_id");
                    // The app ID is read from the services config file before the blocking token
                    // call.
                    String token = HmsInstanceId.getInstance(HomeActivity.this).getToken(appId, "HCM");
                    if(!TextUtils.isEmpty(token)) {
                        LogUtils.info(tag, "getToken succeeded.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error(tag, "getToken failed.", e);
                }
            }
        }.start();
    }

    /**
     * Acts on a notification payload passed as the content extra: opens the latest chat, the
     * latest call and the latest system notice link, each when its list is non-empty.
     */
    private void handleNotifyIntent() {
        String message = getIntent().getStringExtra("content");
        // A missing content extra produces no action.
        if (ListUtils.isNotEmpty(message)) {
            IMLog.info("notify", "content: " + message);
            final NotifyMessage notifyMessage = NotifyParser.parse(message);
            if (ListUtils.isNotNull(notifyMessage)) {
                if (ListUtils.isNotEmpty(notifyMessage.chatMessages)) {
                    ChatMessage latest = notifyMessage.chatMessages.get(notifyMessage.chatMessages.size() - 1);
                    IMChatActivity.startChat(HomeActivity.this, latest.convId, IMUser.fromNewMsg(latest));
                }
                if (ListUtils.isNotEmpty(notifyMessage.callInfos)) {
                    IMMediaCallConnectInfo lastInvite = notifyMessage.callInfos.get(notifyMessage.callInfos.size() - 1);
                    showCallConnect(lastInvite);
                }
                if (ListUtils.isNotEmpty(notifyMessage.notifyItems)) {
                    if (ListUtils.isNotEmpty(notifyMessage.notifyItems)) {
                        NotifyItem notifyItem = notifyMessage.notifyItems.get(notifyMessage.notifyItems.size() - 1);
                        DeepLinkRouter.openLink(HomeActivity.this, notifyItem.jumpLink);
                        PushHelper.getInstance().reportPush(notifyItem.notifyId, true);
                    }
                }
                ListUtils.isNotEmpty(notifyMessage.extraItems);
            }
        }
    }

    /**
     * Opens an incoming call unless the user is in a live room; inside an audio room the call is
     * handed to the room through the event bus instead.
     */
    private void showCallConnect(IMMediaCallConnectInfo info) {
        if (IMSdk.socketClient.isInLiveRoom(false)) {
            return;
        }
        FeedUserInfo userInfo = new FeedUserInfo();
        userInfo.setRoomId(info.roomId);
        userInfo.setUserId(info.fromUin);
        userInfo.setUserName(info.fromNickname);
        userInfo.setRealPic(info.avatar);
        // An empty age string maps to 0.
        userInfo.setAge(!TextUtils.isEmpty(info.age) ? Integer.valueOf(info.age) : 0);
        userInfo.setCountry(info.country);
        userInfo.setNationalFlag(info.countryIcon);
        // With no activity on top, the call screen still opens from this activity.
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            if (activity instanceof AudioRoomActivity) {
                Log.e(tag, "onCallEvent: ");
                EventBus.getDefault().post(new CallInfoHolder(info, userInfo));
            } else {
                launchCallActivity(info, userInfo);
            }
        } else {
            launchCallActivity(info, userInfo);
        }
    }

    /**
     * Ends any live view, stops streams unless the float window is active, logs the event, then
     * opens video or voice by media type.
     */
    private void launchCallActivity(IMMediaCallConnectInfo info, FeedUserInfo userInfo) {
        EventBus.getDefault().post("FINISH_LIVE");
        if (!FloatWindowManager.getInstance().isFloating()) {
            ZGBaseHelper.getInstance().stopAll();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_property", AnalyticsTracker.getInstance().getUserTier());
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_received", map);
        // A media type that is neither video nor voice opens nothing after the event is logged.
        if (info.mediaType == IMMediaCallType.VIDEO) {
            LiveActivity.launchCall(HomeActivity.this, userInfo, false, true, info.duration);
        }
        if (info.mediaType == IMMediaCallType.VOICE) {
            VoiceCallActivity.start(HomeActivity.this, userInfo, true, info.duration);
        }
    }

    /**
     * Rebuilds tabs and pager; a start page always rebuilds, while a later call first runs the
     * throttled guide check and rebuilds only when computeTabMode changed. Example: a user whose
     * mode was 0 who becomes VIP with tab mode 2 gets 3, which triggers a rebuild.
     */
    private void refreshTabs(boolean isStartPage, boolean isReturnFromVideoChat) {
        // The second argument sets the page-visible flag before the guide check below reads it.
        isPageVisible = isReturnFromVideoChat;
        if (isStartPage) {
            tabLayoutMode = computeTabMode();
        } else {
            // The guide check runs only for VIP users of type other than 5, and at most once every
            // 5000 ms.
            if (DevicePrefs.getInstance().getUserInfo().getUserType() != 5 &&
                    DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
                long now = SystemClock.uptimeMillis();
                if ((now - lastPopupTime) > 5000) {
                    lastPopupTime = now;
                    showGuideIfNeeded();
                }
            }
            int mode = computeTabMode();
            if (tabLayoutMode != mode) {
                tabLayoutMode = mode;
            } else {
                return;
            }
        }

        // Fragments are recreated and a new adapter is attached, so pages built earlier are
        // replaced.
        fragments.clear();
        // The layout depends on the config tab mode, not on the computed mode, which only decides
        // whether to rebuild.
        int tabMode = DevicePrefs.getInstance().getConfigInfo().getTabMode();
        int pagerSize;
        if(tabMode == 2)
        {
            binding.tabLiving.setVisibility(View.VISIBLE);
            binding.tabLive.setVisibility(View.VISIBLE);
            // VIP users open on tab 2, the live feed; others open on tab 0.
            selectedTab = DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1 ? 2 : 0;
            // Index 1, the living tab, is laid out as full-screen home.
            homeTabIndex = 1;
            fragments.add(new HotFragment());
            fragments.add(new LivingFragment());
            fragments.add(new LiveFeedFragment());
            fragments.add(new ChatTabFragment());
            fragments.add(new MeFragment());
            binding.tabHome.setTag(0);
            binding.tabLiving.setTag(1);
            binding.tabLive.setTag(2);
            binding.tabChat.setTag(3);
            binding.tabMe.setTag(4);
            // An offscreen limit of 4 keeps all five pages alive.
            pagerSize = 4;
        }
        else
        {
            binding.tabLiving.setVisibility(View.GONE);
            binding.tabLive.setVisibility(View.GONE);
            selectedTab = 0;
            // -1 never matches a tab, so in this layout no tab gets the full-screen home layout.
            homeTabIndex = -1;
            fragments.add(new HotFragment());
            fragments.add(new ChatTabFragment());
            fragments.add(new MeFragment());
            binding.tabHome.setTag(0);
            binding.tabChat.setTag(1);
            binding.tabMe.setTag(2);
            // Limit 3 for three pages keeps them all alive.
            pagerSize = 3;
        }
        // On the first build, startType 1 overrides the default and selects tab 1.
        if (isStartPage && getIntent().getIntExtra("startType", 0) == 1) {
            selectedTab = 1;
        }

        // The adapter reads the same fragments list that onPageSelected indexes into.
        pagerAdapter = new ListPagerAdapter(getSupportFragmentManager(), fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOffscreenPageLimit(pagerSize);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resumes the chat fragment on selection, then sets the floating offer entry for
                // the new page, hiding it on the edge page and behind the chat and living
                // fragments.
                Fragment currentFragment = fragments.get(position);
                if (currentFragment instanceof ChatTabFragment) {
                    ((ChatTabFragment) currentFragment).onRealResume();
                }
                // Without an active offer the entry is hidden on every page.
                if (LimitedGemsHelper.getInstance().shouldShow()) {
                    // RTL mirrors the rule: the last position is the hidden edge. Example: in RTL
                    // with five pages, position 4 hides it; in LTR, position 0 hides it.
                    if (ScreenUtils.isRtl()) {
                        if (position < fragments.size() - 1) {
                            if (currentFragment instanceof ChatTabFragment || currentFragment instanceof LivingFragment) {
                                binding.floatingEntry.setVisibility(View.INVISIBLE);
                            } else {
                                binding.floatingEntry.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.floatingEntry.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (position > 0) {
                            if (currentFragment instanceof ChatTabFragment || currentFragment instanceof LivingFragment) {
                                binding.floatingEntry.setVisibility(View.INVISIBLE);
                            } else {
                                binding.floatingEntry.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.floatingEntry.setVisibility(View.INVISIBLE);
                        }
                    }
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "gems_offer_banner_bottom_show");
                } else {
                    binding.floatingEntry.setVisibility(View.INVISIBLE);
                }
                // Stored for showLimitedGemsOffer.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Every bar child gets the same handler, which reads the child's tag as the page index.
        for (int i = 0; i < binding.bottomBar.getChildCount(); i++) {
            View view = binding.bottomBar.getChildAt(i);
            view.setOnClickListener(v -> onTabClick(v));
        }
        updateTabSelection();
    }

    /**
     * Shows a live-video invite over the top activity, except room, call and live screens; showing
     * it counts toward today's limit and pauses the invite loop until dismissal.
     */
    private void showInviteDialog(OnlineUser userInfo) {
        final Activity activity = ActivityStack.getInstance().getTopActivity();

        if (activity != null) {
            if (activity instanceof AudioRoomActivity || activity instanceof VoiceCallActivity
                    || activity instanceof VideoCallActivity || activity instanceof LiveActivity) {
                return;
            }
            LiveInviteDialog dialog = LiveInviteDialog.newInstance(((AppCompatActivity) activity).getSupportFragmentManager(), userInfo);
            dialog.showNow();
            // Accepting posts a video CallEvent with status 10005, which onIMCallEvent in this
            // class turns into a call.
            dialog.setConfirmListener(v -> {
                dialog.dismiss();
                CallEvent.source = "user_home_invite";
                EventBus.getDefault().post(new CallEvent(userInfo.getUserId(), 2, ImMessageFactory.fromOnlineUser(userInfo), 10005));
                MobclickAgent.onEvent(HomeActivity.this, "invite_accept_click");
            });
            // Dismissal clears the showing flag and schedules the next cycle with the interval
            // range.
            dialog.setOnDismissListener(dismissDialog -> {
                isInviteShowing = false;
                int min = (int) DevicePrefs.getInstance().getLiveVideoInviteIntervalMin();
                int max = (int) DevicePrefs.getInstance().getLiveVideoInviteIntervalMax();
                inviteHandler.sendEmptyMessageDelayed(0, DelayCalculator.calculate(min, max) * 1000);
            });
            // Set before any new message can fire, so the handler will not request another invite
            // over this one.
            isInviteShowing = true;
            // Removes queued invite messages so only the reschedule from dismissal continues the
            // loop.
            inviteHandler.removeCallbacksAndMessages(null);
            DevicePrefs.getInstance().increaseLiveVideoInviteToday();
            // 主动邀请的打点事件
            MobclickAgent.onEvent(HomeActivity.this, "invite_view");
            EventTracker2.getInstance().reportAction("invite_view");
        }

    }
}
