/*
 * Message tab screen that joins the conversation list with a VIP active-user grid, quick and fast
 * match entry points, a rank entry, a notification-permission nudge, a one-time guide, a native ad
 * slot and rewarded-video prompts. Most sections show or hide according to the user's vipStatus
 * and userType and the configured matchMode, all read from DevicePrefs at the moment of use. Ads
 * are loaded once AdHelper is initialized; a failed native load or a failed video load is flagged
 * and retried the next time onUserVisible runs. The rewarded-video loop runs from
 * requestVideoStatus to showVideoAdPrompt, then through the ad's dismissal to requestVideoReward,
 * which may start the prompt again.
 */
package com.torvivik.android.ui.message;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.app.hubert.guide.model.HighLight;
import com.cloud.im.IMManager;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;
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
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.AdLogger;
import com.torvivik.android.ads.AdUnitIds;
import com.torvivik.android.ads.NativeEventTracker;
import com.torvivik.android.ads.NativeLoadListener;
import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.binding.FragmentMessageBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.AdLimitResponse;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.IMAnchorResponse;
import com.torvivik.android.net.response.VideoRewardResponse;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.activity.CurrentActivityTracker;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.factmatch.FactMatchActivity;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.message.adapter.ActiveUserAdapter;
import com.torvivik.android.ui.message.contract.ActiveUserListPresenter;
import com.torvivik.android.ui.message.contract.ActiveUserListView;
import com.torvivik.android.ui.message.dialog.AwardDialog;
import com.torvivik.android.ui.message.followpresenter.AnchorListPresenter;
import com.torvivik.android.ui.rank.RankActivity;
import com.torvivik.android.widget.CustomGridLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends RxMvpFragment<FragmentMessageBinding, ActiveUserListPresenter, ActiveUserListView> implements ActiveUserListView {

    /**
     * Spins the active-user refresh icon; rebuilt on every refresh tap and stopped from
     * showLoading.
     */
    private ValueAnimator rotateAnimator;
    /**
     * Pulsing wave behind the fast-match button, started and stopped through setFastMatchVisible.
     */
    private ValueAnimator pulseAnimator;
    /**
     * Created on the first non-empty showList and reused after that, so the grid is wired up only
     * once.
     */
    private ActiveUserAdapter adapter;
    /**
     * Set by the video-status and reward responses; a video that loads after this turns false
     * shows no prompt.
     */
    private boolean videoAvailable;
    /**
     * Set when the native ad request fails, so onUserVisible tries again; cleared on a successful
     * load.
     */
    private boolean nativeAdFailed;
    /**
     * Set when a rewarded video fails to load, so onUserVisible asks for the video status again.
     */
    private boolean videoAdPending;
    /**
     * Becomes true once the quick-call guide is shown, and from then on showVipPopup does nothing
     * but hide the notify bar.
     */
    private boolean guideShown;
    /**
     * Last notification dialog from showVipPopup, kept so the guide can dismiss it when it
     * appears.
     */
    private MessageDialog dialog;

    /**
     * Attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Context getSafeContext() {
        return activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void lazyLoad() {
        // The active-user list is fetched only for users with vipStatus 1 and userType 1; everyone
        // else never sees the grid, because showList is never reached.
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1
                && DevicePrefs.getInstance().getUserInfo().getUserType() == 1) {
            presenter.refresh();
        }
    }

    @Override
    protected ActiveUserListPresenter createPresenter() {
        return new AnchorListPresenter();
    }

    @Override
    public void showList(BaseResponse<ArrayList<IMAnchorResponse>> result) {
        // A null response, null data or empty data leaves the layout as it is, so the grid stays
        // hidden until the first non-empty result arrives.
        if (null == result) return;
        ArrayList<IMAnchorResponse> data = result.getData();
        if (data == null || data.size() <= 0) return;
        binding.activeUserLayout.getRoot().setVisibility(View.VISIBLE);
        if (null == adapter) {
            adapter = new ActiveUserAdapter();
            // Five columns per row; the adapter binds itself to the recycler, so this set-up must
            // not run twice.
            binding.activeUserLayout.activeUserRecycler.setLayoutManager(new CustomGridLayoutManager(SocialApplication.getAppContext(), 5));
            adapter.bindToRecyclerView(binding.activeUserLayout.activeUserRecycler);
        }
        adapter.setNewData(data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View view) {
        // On the first tap the explanation dialog is shown and the flag is stored at once, so
        // every later tap opens matching directly, whether or not the dialog was confirmed.
        binding.quickCallButton.setOnClickListener(v -> {
            EventBus.getDefault().post("FINISH_LIVE");
            if (!DevicePrefs.getInstance().isShowQuickCall()) {
                MessageDialog dialog = MessageDialog.newInstance(getChildFragmentManager(), true, true, getString(R.string.title_quick_call),
                        getString(R.string.content_quick_call), getString(R.string.btn_ok), getString(R.string.btn_cancel));
                dialog.show();
                MobclickAgent.onEvent(activity, "match_popup_show");
                dialog.setCancelListener(new MatchPopupCancelListener(this, dialog));
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FactMatchActivity.start(activity, false);
                        MobclickAgent.onEvent(activity, "match_popup_continue");
                        dialog.dismiss();
                    }
                });
                DevicePrefs.getInstance().setShowQuickCall(true);
            } else {
                FactMatchActivity.start(activity, false);
            }
        });

        // While a row's swipe menu is open, a row tap only closes that menu; pinning also closes
        // it, and deleting leaves it as it is.
        binding.conversationListView.setItemClickCallback((v, action, item, videoDuration) -> {
            switch (action) {
                case "ACTION_CLICK_ITEM": {
                    if (!handleBackPress()) {
                        IMUser user = ImUserManager.getInstance().getUser(item.userId);
                        if (user != null) {
                            IMChatActivity.startChat(getActivity(), item.userId, user);
                        } else {
                            LogUtils.d("chat", "invalid user(user is null)");
                        }
                    }
                    break;
                }
                case "ACTION_CLICK_TOP": {
                    handleBackPress();
                    // Toggles the pin flag on the item first, then asks the list to move it; when
                    // pinning, the outer scroll view goes back to the top.
                    if (item.isTop) {
                        item.isTop = false;
                        binding.conversationListView.cancelTop(item);
                    } else {
                        item.isTop = true;
                        binding.conversationListView.setTop(item);
                        binding.scrollView.scrollTo(0, 0);
                    }
                    break;
                }
                case "ACTION_CLICK_DELETE": {
                    binding.conversationListView.deleteConversation(item);
                    break;
                }
                case "ACTION_CLICK_VIDEO": {
                    onVideoButtonClick();
                    break;
                }

                default:
                    break;
            }
        });

        // Each listener returns handleBackPress(), so a touch on the header or content is consumed
        // only when it closed an open swipe menu, and otherwise goes on as usual.
        binding.headerLayout.setOnTouchListener((v, event) -> handleBackPress());
        binding.contentLayout.setOnTouchListener((v, event) -> handleBackPress());
        if (getActivity() != null) {
            // Ads need AdHelper to be ready: they load now if it is, or else from a callback
            // registered under this class's simple name.
            if (AdHelper.getInstance(getActivity()).isInitialized()) {
                loadNativeAd();
                requestVideoStatus();
            } else {
                AdHelper.getInstance(getActivity()).registerInitListener(MessageFragment.class.getSimpleName(), () -> {
                    loadNativeAd();
                    requestVideoStatus();
                });
            }
        }

        lazyLoad();

        // Starts the icon spin before refreshing; showLoading stops it again one second after
        // loading begins.
        binding.activeUserLayout.refreshButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "active_user_refresh");
            startRotateAnimation();
            presenter.refresh();
        });

        // The rank entry appears for VIP users of userType 1 when matchMode is 2, and for userType
        // 3 in any mode.
        if ((canShowAds() && DevicePrefs.getInstance().getConfigInfo().getMatchMode() == 2 && (DevicePrefs.getInstance().getUserInfo().getUserType() == 1)) || DevicePrefs.getInstance().getUserInfo().getUserType() == 3) {
            binding.rankEntry.setVisibility(View.VISIBLE);
            binding.rankEntry.setOnClickListener(v -> {
                // The user type is read again at click time; the VIP rank event is logged only for
                // users who are neither type 5 nor type 3 and have vipStatus 1.
                if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "rank_im_vj");
                } else if (DevicePrefs.getInstance().getUserInfo().getUserType() != 5 && DevicePrefs.getInstance().getUserInfo().getUserType() != 3 && canShowAds()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "rank_im_vip");
                }
                RankActivity.start(getActivity());
            });
        } else {
            binding.rankEntry.setVisibility(View.GONE);
        }

        // The configured display count is turned into a string and used as the format pattern
        // itself, so the text is just that number.
        binding.countText.setText(String.format(Locale.ENGLISH, String.valueOf(DevicePrefs.getInstance().getConfigInfo().getDisplayCount())));
        binding.fastMatchButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(activity, "chat_usermatch_click");
            MobclickAgent.onEvent(activity, "user_match_fast_match_click");
            EventTracker.getInstance().logEvent("user_match_fast_match_click");
            // The same first-time dialog scheme as the quick-call button, with its own flag,
            // except that matching is started with true here.
            if (!DevicePrefs.getInstance().isShowFastCall()) {
                MobclickAgent.onEvent(activity, "chat_usermatch_popup_show");
                MessageDialog dialog = MessageDialog.newInstance(getChildFragmentManager(),
                        true, true, getString(R.string.title_fast_call),
                        getString(R.string.content_fast_call), getString(R.string.btn_bottom_fast_call),
                        getString(R.string.btn_cancel));
                dialog.show();
                dialog.setCancelListener(v1 -> {
                    MobclickAgent.onEvent(activity, "chat_usermatch_popup_cancel");
                    dialog.dismiss();
                });

                dialog.setOkListener(v1 -> {
                    FactMatchActivity.start(activity, true);
                    MobclickAgent.onEvent(activity, "chat_usermatch_popup_continue");
                    dialog.dismiss();
                });
                DevicePrefs.getInstance().setShowFastCall(true);
            } else {
                FactMatchActivity.start(activity, true);
            }
        });
    }

    /**
     * The previous animator's listeners are removed and it is cancelled first, so repeated taps
     * never leave two animators rotating the same icon.
     */
    private void startRotateAnimation() {
        if (null != rotateAnimator) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
        }
        // With REVERSE repeat, the icon turns 0 to 360 degrees in one second, then back to 0 in
        // the next, until it is cancelled.
        rotateAnimator = ValueAnimator.ofFloat(0, 360);
        rotateAnimator.addUpdateListener(animator -> {
            float rotateValue = (float) animator.getAnimatedValue();
            binding.activeUserLayout.refreshIcon.setRotation(rotateValue);
        });
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Each cycle of one second grows the wave by 10% in width and 30% in height while it fades
     * from half opacity to invisible, then starts again.
     */
    private void startPulseAnimation() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5f, 0f);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.fastMatchWave, scaleX, scaleY, alpha).setDuration(1000);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setDuration(1000);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.start();
    }

    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        stopPulseAnimation();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The fast-match button needs vipStatus 1, a userType other than 5, matchMode 2 and a
        // stored show flag of 1; any other combination hides it and stops its pulse.
        if (canShowAds() && DevicePrefs.getInstance().getUserInfo().getUserType() != 5 && DevicePrefs.getInstance().getConfigInfo().getMatchMode() == 2) {
            if (DevicePrefs.getInstance().getShowFactmatchBtn() == 1) {
                setFastMatchVisible(true);
            } else {
                setFastMatchVisible(false);
            }
        } else {
            setFastMatchVisible(false);
        }
        // Quick call is offered only to userType 5 when matchMode is 2.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5 && DevicePrefs.getInstance().getConfigInfo().getMatchMode() == 2) {
            binding.quickCallButton.setVisibility(View.VISIBLE);
        } else {
            binding.quickCallButton.setVisibility(View.GONE);
        }
        // Retries whatever failed earlier: a native ad request or a rewarded-video load.
        if (nativeAdFailed) {
            loadNativeAd();
        }
        if (videoAdPending) {
            requestVideoStatus();
        }
    }

    /**
     * Returns true only when it closed an open swipe menu, which lets touch and back handlers
     * consume that event.
     */
    public boolean handleBackPress() {
        if (binding != null && binding.conversationListView != null && binding.conversationListView.isSwipeMenuOpen()) {
            binding.conversationListView.closeSwipeMenu();
            return true;
        }
        return false;
    }

    public void collapseDrawer() {
        if (binding != null && binding.conversationListView != null) {
            binding.conversationListView.collapse();
        }
    }

    /**
     * The award dialog goes to the foreground activity's fragment manager when that activity is an
     * AppCompatActivity, so it can show even when another screen is on top; otherwise this
     * fragment's manager is used.
     */
    private void showPopupDialog(int silverCoin, int todayOnline) {
        Activity currentActivity = CurrentActivityTracker.getInstance().getCurrentActivity();
        AwardDialog dialog = AwardDialog.newInstance(currentActivity instanceof AppCompatActivity ?
                ((AppCompatActivity) currentActivity).getSupportFragmentManager() : getFragmentManager(), silverCoin, todayOnline);
        dialog.show();
        dialog.setConfirmListener(v -> dialog.dismiss());
    }

    public void showVipPopup() {
        // With notifications already enabled, or once the guide has been shown, the bar is hidden
        // and neither the dialog nor the bar is offered.
        if (NetworkUtils.isNotificationEnabled(getActivity()) || guideShown) {
            binding.notifyBar.setVisibility(View.GONE);
            return;
        }
        // The dialog appears only when the unread count is strictly above the configured
        // threshold, and not again after the user closed it, until the flag is reset.
        if (DevicePrefs.getInstance().isNotifyDialog() && IMManager.getInstance().getUnreadCount() > DevicePrefs.getInstance().getShowNotifyDialogUnreadCount()) {
            dialog = MessageDialog.newInstance(getChildFragmentManager(), true, false, getString(R.string.title_notify_vip),
                    getString(R.string.content_notify_vip), getString(R.string.btn_ok), getString(R.string.btn_notify_vip));
            dialog.show();
            dialog.setCancelListener(v -> {
                DevicePrefs.getInstance().setNotifyDialog(false);
                dialog.dismiss();
            });
            // Confirming hides the bar, clears the dialog flag and then opens the system
            // notification settings.
            dialog.setOkListener(v -> {
                binding.notifyBar.setVisibility(View.GONE);
                DevicePrefs.getInstance().setNotifyDialog(false);
                dialog.dismiss();
                NetworkUtils.openNotificationSettings(getActivity());
            });
        }

        // 24 * 3 * 3600 * 1000 is 259,200,000 ms, or 72 hours. The bar comes back only when more
        // than three days have passed since the stored notify time.
        if (System.currentTimeMillis() - DevicePrefs.getInstance().getNotifyTime() > 24 * 3 * 3600 * 1000) {
            binding.notifyBar.setVisibility(View.VISIBLE);
            binding.notifyBar.setOnClickListener(v -> {
                NetworkUtils.openNotificationSettings(getActivity());
                binding.notifyBar.setVisibility(View.GONE);
            });
            // Only the close button stores the time and so starts the next 72-hour wait; tapping
            // the bar opens settings without storing it.
            binding.notifyCloseButton.setOnClickListener(v -> {
                binding.notifyBar.setVisibility(View.GONE);
                DevicePrefs.getInstance().setKeyNotifyTime(System.currentTimeMillis());
            });
        }
    }

    public void resumeList() {
        if (binding != null && binding.conversationListView != null)
            binding.conversationListView.resume();
    }

    @Subscribe
    public void onIMConversationEvent(ConversationEvent event) {
        // Ids of zero or less are ignored.
        if (binding.conversationListView != null && event.conversationId > 0) {
            binding.conversationListView.refreshConversation(event.conversationId);
        }
    }

    @Override
    public void onMessageEvent(String msg) {
        // Only the quick-call guide event is handled here; every other message goes to the base
        // class.
        switch (msg) {
            case "EVENT_GUIDE_QUICK_CALL":
                showGuide();
                break;
            default:
                super.onMessageEvent(msg);
                break;
        }
    }

    private void showGuide() {
        // The guide targets the quick-call button, so it is skipped when the view is gone or that
        // button is hidden, for example for users who are not type 5.
        if (viewDestroyed || binding == null || binding.quickCallButton.getVisibility() != View.VISIBLE) {
            return;
        }
        com.app.hubert.guide.core.Builder builder = com.app.hubert.guide.NewbieGuide.with(this);
        builder.setLabel("quick_call");
        // setShowCounts(1) with alwaysShow(true) asks the library to show this labelled guide
        // every time it is requested, not only the first time.
        builder.setShowCounts(1);
        builder.alwaysShow(true);
        com.app.hubert.guide.model.GuidePage guidePage = com.app.hubert.guide.model.GuidePage.newInstance();
        // Highlights the button as a rounded rectangle with radius 5 and 10 dp padding, and
        // attaches no relative guide view.
        guidePage.addHighLight(binding.quickCallButton, HighLight.Shape.ROUND_RECTANGLE, 5, ScreenUtils.dp2px(10),
                (com.app.hubert.guide.model.RelativeGuide) null);
        guidePage.setLayoutRes(R.layout.layout_guide_live_report, new int[0]);
        builder.addGuidePage(guidePage);
        builder.setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {

            @Override
            public void onShowed(com.app.hubert.guide.core.Controller controller) {
                // Flags the guide as shown, which stops later VIP popups, and closes a
                // notification dialog already on screen so the two do not overlap.
                guideShown = true;
                if (dialog != null && dialog.isDialogShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                // When this guide is removed, the host HomeActivity is asked to show the next
                // guide in the chain.
                FragmentActivity activity = getActivity();
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).handleGuideEvent("EVENT_GUIDE_LIVE_REPORT");
                }
            }
        });
        builder.show();
    }

    private void bindNativeAd(NativeAd nativeAd) {
        // The ad slot belongs to the conversation list view, so without it there is nowhere to
        // draw and the ad is dropped.
        if (activity == null || binding == null || binding.conversationListView.getAdLayout() == null) {
            return;
        }
        // The adapter helper builds the ad view inside the list's ad layout; the placeholder view
        // binder with layout 0 is passed only because getAdView takes one.
        AdapterHelper helper = new AdapterHelper(activity, 0, 3);
        View adView = helper.getAdView(null, binding.conversationListView.getAdLayout(), nativeAd, (new ViewBinder.Builder(0)).build());
        binding.conversationListView.setAdView(adView);
        // The ad is prepared and rendered on the same container that was just given the new view.
        nativeAd.prepare(binding.conversationListView.getAdLayout());
        nativeAd.renderAdView(binding.conversationListView.getAdLayout());
        nativeAd.setMoPubNativeEventListener(new NativeEventTracker() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                AdLogger.logEvent("MoPub native conv onClick");
                // A clicked ad is replaced by requesting a fresh one right away.
                loadNativeAd();
            }

            @Override
            public void onImpression(View view) {
                super.onImpression(view);
                AdLogger.logEvent("MoPub native conv onImpression");
            }
        });
    }


    private void showVideoAdPrompt() {
        // A callback is registered under the unit key before the load starts, so the load result
        // is delivered to it.
        AdHelper.AdCallback cb = new AdHelper.AdCallback() {
            @Override
            public void onLoadResult(boolean success) {
                // The prompt is dropped if loading failed, the view is gone, the server has since
                // ruled out more videos, or the fragment is detached.
                if (!success || binding == null || !videoAvailable || getContext() == null) {
                    return;
                }
                // Shows the list's video hint and a four-second top prompt whose tap takes the
                // same path as the list's video button.
                binding.conversationListView.setVideoHintHidden(false);
                View customView = ToastUtils2.showTopPrompt(true, getString(R.string.title_receive_coin_prompt),
                        getString(R.string.btn_receive_coin_prompt), R.drawable.ic_m_coin, 4000,
                        v -> onVideoButtonClick());
                // The prompt's own views are restyled only if they exist in the returned view.
                if (customView != null) {
                    TextView tvPrompt = customView.findViewById(R.id.content);
                    ImageView arrow = customView.findViewById(R.id.arrow);
                    ImageView close = customView.findViewById(R.id.close_view_container);
                    if (tvPrompt != null) {
                        tvPrompt.setTextColor(Color.parseColor("#2476FF"));
                    }
                    if (arrow != null) {
                        int padding = ScreenUtils.dp2px(10);
                        arrow.setPadding(padding, padding, padding, padding);
                    }
                    if (close != null) {
                        close.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onDismissed(boolean hasReward) {
                // A reward is requested on every dismissal; hasReward is not checked.
                requestVideoReward();
            }

            @Override
            public void onLoadFailed() {
                // Marks the video as pending so the status is requested again on the next visible
                // pass.
                videoAdPending = true;
            }
        };
        AdHelper.getInstance(activity).registerCallback("UNIT_ID_VIDEO_2", cb);
        AdHelper.getInstance(activity).loadRewardedVideo("UNIT_ID_VIDEO_2");
    }

    /**
     * True only when user info exists and vipStatus is 1.
     */
    private boolean canShowAds() {
        if (ListUtils.isEmpty(DevicePrefs.getInstance().getUserInfo())) {
            return false;
        }
        return DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1;
    }

    private void loadNativeAd() {
        // Nothing is requested when ads are disabled, the home page is not visible, the fragment
        // has no activity, or canShowAds() is true, which means users with vipStatus 1 get no
        // native ad.
        if (AdHelper.isAdsDisabled() || !HomeActivity.isPageVisible || activity == null || canShowAds()) {
            return;
        }
        MoPubNative moPubNative = new MoPubNative(activity, AdUnitIds.reservedUnitId1, new NativeLoadListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                super.onNativeFail(errorCode);
                AdLogger.log("MoPub Native conv onNativeFail error: " + errorCode.toString());
                // This flag is the only retry path: onUserVisible checks it and calls this method
                // again.
                nativeAdFailed = true;
            }

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                super.onNativeLoad(nativeAd);
                AdLogger.log("MoPub native conv onNativeLoad");
                bindNativeAd(nativeAd);
                nativeAdFailed = false;
            }
        });
        ViewBinder viewBinder =
                new ViewBinder.Builder(R.layout.conversation_native_ad)
                        .mainImageId(R.id.ad_main_image)
                        .iconImageId(R.id.icon)
                        .titleId(R.id.ad_title)
                        .textId(R.id.summary)
                        .callToActionId(R.id.ad_choose_button)
                        .privacyInformationIconImageId(R.id.ad_privacy_icon)
                        .build();
        MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(viewBinder);
        // Two remote settings tune the Facebook layout: a value of 1 makes the whole ad clickable,
        // and the rate sets roughly what percent of loads show the AdChoices icon (with rate 30,
        // about 30 of every 100).
        boolean adClickableWhole = DevicePrefs.getInstance().getAdNativeImWholeClickable() == 1L;
        boolean showAdChoiceIcon = RandomUtil.randomInRange(0, 100) < DevicePrefs.getInstance().getAdNativeImRate();
        MyFacebookAdRenderer facebookNativeRenderer = new MyFacebookAdRenderer(
                new MyFacebookAdRenderer.FacebookViewBinder.Builder(R.layout.conversation_native_ad_facebook)
                        .titleId(R.id.ad_title)
                        .textId(R.id.summary)
                        .mediaViewId(R.id.ad_main_image)
                        .adIconViewId(R.id.icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choose_container)
                        .advertiserNameId(R.id.ad_title)
                        .callToActionId(R.id.ad_choose_button)
                        .build(), adClickableWhole, showAdChoiceIcon, view -> {
            view.setOnClickListener(null);
            loadNativeAd();
        }
        );
        GooglePlayServicesAdRenderer googleAdRenderer =
                new GooglePlayServicesAdRenderer(
                        new MediaViewBinder.Builder(R.layout.conversation_native_ad_gp_banner)
                                .mediaLayoutId(R.id.banner_image)
                                .iconImageId(R.id.icon)
                                .titleId(R.id.ad_title)
                                .textId(R.id.summary)
                                .callToActionId(R.id.ad_choose_button)
                                .privacyInformationIconImageId(R.id.ad_privacy_icon)
                                .build());
        // One renderer is registered per layout, static, Facebook and Google, so the ad from
        // whichever network fills can be drawn in the conversation layout.
        moPubNative.registerAdRenderer(renderer);
        moPubNative.registerAdRenderer(facebookNativeRenderer);
        moPubNative.registerAdRenderer(googleAdRenderer);
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .location(null)
                .keywords(AdHelper.keywords)
                .userDataKeywords("")
                .desiredAssets(desiredAssets)
                .build();
        // Local extras ask for the ad in the native banner format.
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("native_banner", true);
        moPubNative.setLocalExtras(localExtras);
        moPubNative.makeRequest(requestParameters);
    }

    private void requestVideoStatus() {
        // Returns early for userType 5, when the home page is hidden, or when there is no
        // activity.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5
                || !HomeActivity.isPageVisible || activity == null) {
            return;
        }
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1 && DevicePrefs.getInstance().getVipShowImRv() != 1) {
            //VIP无im激励广告
            return;
        }
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1 && DevicePrefs.getInstance().getConfigInfo().getMatchMode() == 1) {
            return;
        }
        if (AdHelper.getInstance(activity).isRewardedVideoReady("UNIT_ID_VIDEO_2")) {
            //已经缓存了im视频广告
            return;
        }
        // A new random UUID and the current time go with each request; the response is handled on
        // the main thread, and errors are only printed.
        ApiClient.getSignedService()
                .videoStatus(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataResponse -> {
                    if (dataResponse == null || dataResponse.getData() == null) {
                        return;
                    }
                    AdLimitResponse item = dataResponse.getData();
                    // Videos are allowed only when the server enables them and the play count is
                    // below the limit: with 2 plays and a limit of 3 the prompt loads; with 3 of 3
                    // it does not.
                    videoAvailable = item.getEnableAd() == 1 && item.getPlayCount() < item.getWatchLimit();
                    if (videoAvailable) {
                        showVideoAdPrompt();
                    }
                }, Throwable::printStackTrace);
    }

    private void requestVideoReward() {
        ApiClient.getSignedService()
                .videoReward(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataResponse -> {
                    if (dataResponse == null || dataResponse.getData() == null) {
                        return;
                    }
                    VideoRewardResponse item = dataResponse.getData();
                    // The award dialog is shown for each reward response; after that, either the
                    // next video is loaded or the flag is cleared, so no further prompt appears.
                    showPopupDialog(item.getSilverCoin(), item.getTodayOnline());
                    if (item.getCanWatchMore() == 1) {
                        showVideoAdPrompt();
                    } else {
                        videoAvailable = false;
                    }
                }, Throwable::printStackTrace);
    }

    private void onVideoButtonClick() {
        if (activity == null || binding == null) {
            return;
        }
        // Both branches hide the video hint. When no video is cached, the status is requested
        // again, which may load one, and a loading toast is shown.
        boolean ready = AdHelper.getInstance(activity).isRewardedVideoReady("UNIT_ID_VIDEO_2");
        if (ready) {
            AdHelper.getInstance(activity).showRewardedVideo("UNIT_ID_VIDEO_2");
            binding.conversationListView.setVideoHintHidden(true);
        } else {
            binding.conversationListView.setVideoHintHidden(true);
            requestVideoStatus();
            ToastUtils.makeText(SocialApplication.getInstance(), R.string.vpn_loading, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        // The spinner is stopped one second after loading starts, so a refresh always spins for at
        // least about a second.
        binding.activeUserLayout.refreshButton.postDelayed(() -> {
            if (null != rotateAnimator) {
                rotateAnimator.removeAllUpdateListeners();
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
        }, 1000);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    /**
     * Lets the host activity drive the same visibility handling used by the base fragment's own
     * callbacks.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * The wave and the button are shown or hidden together; each time they become visible, the
     * pulse restarts and a show event is logged to both trackers.
     */
    private void setFastMatchVisible(boolean visible) {
        binding.fastMatchWave.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.fastMatchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            startPulseAnimation();
            MobclickAgent.onEvent(activity, "user_chat_fastmatch_show");
            EventTracker.getInstance().logEvent("user_chat_fastmatch_show");
        } else {
            stopPulseAnimation();
        }
    }

}
