/*
 * Runs a "heartbeat" matching screen. The start button spins a TigerView and flips three card
 * views, then up to three cards are filled from the room response and the user can call the person
 * on a card. The room response is cached in HeartBeatPrefs: fetchRoomIfNeeded asks the presenter
 * for new data when the cache is unusable, and showBeckoningStart stores the reply. While the page
 * is visible, the camera preview runs if permissions are granted, and a timer animates a random
 * people count every 8 seconds. Per-card ready flags decide when the tip layout hides.
 */
package com.torvivik.android.ui.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.binding.LayoutLivingBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.HeartBeatPrefs;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.BeckoningStartResponse;
import com.torvivik.android.model.response.HeartbeatResponse;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.contract.BeckoningStartPresenter;
import com.torvivik.android.ui.contract.BeckoningStartView;
import com.torvivik.android.ui.presenter.BeckoningPresenter;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.RandomUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.image.CircleCropTransform;
import com.torvivik.android.widget.HeartbeatCardView;
import com.torvivik.android.widget.textview.GradientTextSpan;
import com.torvivik.android.widget.tiger.TigerView;
import com.torvivik.android.zego.helper.ZegoPlayer;

import f.p.a.c.analytics.EventReporter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LivingFragment extends RxMvpFragment<LayoutLivingBinding, BeckoningStartPresenter, BeckoningStartView> implements BeckoningStartView {

    /**
     * The card fields hold the user data behind each card slot and are set by bindRoomInfo. A slot
     * left null makes clicks on that card do nothing.
     */
    private HeartbeatResponse firstCard;
    /**
     * Response taken when start was pressed. onSpinFinished binds this object rather than
     * re-reading HeartBeatPrefs.
     */
    private BeckoningStartResponse lastRoomInfo;
    private HeartbeatResponse secondCard;
    private HeartbeatResponse thirdCard;
    /**
     * A flag turns true when its card's flip animation ends, or when bindRoomInfo leaves the slot
     * unused. The tip hides only when all three are true.
     */
    private boolean firstCardReady;
    private boolean secondCardReady;
    private boolean thirdCardReady = true;
    /**
     * Holds the target of the last animateCount call, not the value on screen mid-animation, and
     * is used as the start of the next animation.
     */
    private int countValue = 0;// 当前显示的数字
    /**
     * Set on each visible transition and read by reportStayTime when the page hides.
     */
    private long stayStartTime;
    /**
     * Keeps the permission request to once per fragment instance, and only when DevicePrefs says
     * the permission dialog has not been shown.
     */
    private boolean permissionRequested = false;
    /**
     * Handle to the 8-second count timer. It is disposed before each restart and in onDestroyView.
     */
    private Disposable countdownDisposable;

    @Override
    protected void initView(View contentView) {
        refreshStartButton();
        bindCardClicks();

        // The circle-cropped avatar is what shows in place of the camera preview when permissions
        // are missing.
        Glide.with(SocialApplication.getApp())
                .load(DevicePrefs.getInstance().getUserInfo().getAvatar())
                .apply(new RequestOptions().transform(new CircleCropTransform())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.heart_beat_hold_icon))
                .into(binding.ivAvatar);

        binding.btnStart.setOnClickListener(v -> onStartClicked());
        // When a spin finishes, the saved room info is bound only if the user may still start, and
        // then the button label is refreshed.
        binding.tigerView.setOnGameListener(new TigerView.GameListener() {
            @Override
            public void onGameStart() {
                refreshStartButton();
            }

            @Override
            public void onSpinFinished() {
                if (canStartLiving()) {
                    bindRoomInfo(lastRoomInfo);
                    refreshStartButton();
                }
            }
        });

        // The first animation runs from the initial 0 up to a random count, so the label is filled
        // before the timer starts.
        int first = randomCount();
        animateCount(countValue, first);

        fetchRoomIfNeeded();

        SvgaLoader.loadSvgaFromAssets("live_white.svga", binding.svgaLive);
        // On large screens, a vertical bias of 1.0 pushes the tiger view to the bottom of its
        // constraints.
        if (ScreenUtils.isLargeScreen()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.tigerView.getLayoutParams();
            params.verticalBias = 1.0f;
            binding.tigerView.setLayoutParams(params);
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Restarting the stay clock and the timer here means each visible period is measured and
        // animated on its own.
        stayStartTime = System.currentTimeMillis();
        startCountdown();
        refreshStartButton();
        if (!permissionRequested && !DevicePrefs.getInstance().isShowPermissionDialog()) {
            permissionRequested = true;
            // 101 is the request code passed to requestRequiredPermissions.
            this.requestRequiredPermissions(101);
        }
        refreshHeartbeatView();
        EventReporter.getInstance().sendSimpleEvent("living_page_click");
        // Fetches again on each visible transition in case the cached room was used up while the
        // page was away.
        fetchRoomIfNeeded();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Uses the same permission check as refreshHeartbeatView, so the preview is stopped only
        // when it could have been started.
        if (hasPermissions()) {
            ZegoPlayer.getInstance().stopPreview();
        }
        reportStayTime();
    }

    @Override
    public void onMessageEvent(String s) {
        if (TextUtils.equals("HEART_BEAT_PERMISSION", s)) {
            refreshHeartbeatView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh while the page is not user-visible, so a hidden pager page does not
        // start the camera.
        if (getUserVisibleHint()) {
            refreshHeartbeatView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasPermissions()) {
            ZegoPlayer.getInstance().stopPreview();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so that timer ticks stop writing to binding.tvCount once the view
        // is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroyView();
    }

    private int randomCount() {
        return RandomUtils.randomInRange(600, 1200);
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    @Override
    protected BeckoningStartPresenter createPresenter() {
        return new BeckoningPresenter();
    }

    @Override
    public void showBeckoningStart(BaseResponse<BeckoningStartResponse> response) {
        // A null response leaves the cache as it was; otherwise whatever getData returns is
        // stored. The label is refreshed in both cases.
        if (response != null) {
            HeartBeatPrefs.getInstance().setHeartBeat(response.getData());
        }
        refreshStartButton();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_living;
    }

    /**
     * Loading, error and empty states have no UI on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Enlarges the digits of count inside the formatted sentence and applies a gradient to the
     * whole text. For count 845, textCount is "845", startIndex is the first position of "845" in
     * the text, and the 18dp span covers those three characters. This relies on the formatted
     * string containing the number's digits. Both gradient colors are the same.
     */
    private void showCount(int count) {
        String text = ResourceUtils.getFormattedString(R.string.text_heart_home_people_count, count);

        String textCount = String.valueOf(count);
        int startIndex = text.indexOf(textCount);
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        ssb.setSpan(sizeSpan, startIndex, startIndex + textCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        GradientTextSpan gradientSpan = new GradientTextSpan(Color.parseColor("#FFD050"), Color.parseColor("#FFD050"));
        ssb.setSpan(gradientSpan, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvCount.setText(ssb);
    }

    /**
     * With isTimeEnd false, only the tip and the three call buttons are hidden. With true, the
     * card views are also reset and a spinning tiger view is reset.
     */
    private void resetCards(boolean isTimeEnd) {
        if (isTimeEnd) {
            binding.heartbeatCardOne.reset();
            binding.heartbeatCardTwo.reset();
            binding.heartbeatCardThree.reset();
            if (binding.tigerView.isScrolling()) {
                binding.tigerView.reset();
            }
        }
        binding.layoutTip.setVisibility(View.INVISIBLE);
        hideAllCards();
    }

    /**
     * Only the label differs: "start" when canStartLiving is true, "unlock" otherwise. The button
     * stays enabled in both cases so that onStartClicked can send users without a start to the VIP
     * page.
     */
    private void refreshStartButton() {
        if (canStartLiving()) {
            binding.btnStart.setEnabled(true);
            binding.btnStart.setText(R.string.text_heartbeat_start);
        } else {
            binding.btnStart.setEnabled(true);
            binding.btnStart.setText(R.string.text_heartbeat_unlock);
        }

    }

    /**
     * VIP status 1 always allows a start. Otherwise a start is allowed when nothing is cached or
     * remainingTimes is at least 0. For example, 0 remaining gives true and -1 gives false.
     */
    private boolean canStartLiving() {
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            return true;
        } else {
            BeckoningStartResponse response = HeartBeatPrefs.getInstance().getHeartBeat();
            return response == null || response.getRemainingTimes() >= 0;
        }
    }

    private boolean allCardsReady() {
        return firstCardReady && secondCardReady && thirdCardReady;
    }

    /**
     * With permissions, the camera preview goes into previewView and hides the avatar. Without
     * them, the avatar shows instead.
     */
    private void refreshHeartbeatView() {
        if (hasPermissions()) {
            ZegoPlayer.getInstance().startPreview(binding.previewView);
            binding.ivAvatar.setVisibility(View.INVISIBLE);
            binding.previewView.setVisibility(View.VISIBLE);
        } else {
            binding.ivAvatar.setVisibility(View.VISIBLE);
            binding.previewView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only visits longer than 3000 ms are reported, and the event carries just its name, not the
     * duration.
     */
    private void reportStayTime() {
        if (System.currentTimeMillis() - stayStartTime > 3000) {
            // 停留超过3秒才上报
            EventReporter.getInstance().sendSimpleEvent("living_page_stay_time");
        }
    }

    /**
     * Each card gets its image and a listener. When the flip ends, the card's call button shows,
     * the card is marked ready and the tip is checked. A cancelled flip shows the call button but
     * leaves the ready flag unchanged, so the tip can stay. The call button and the card head both
     * route to the same card data.
     */
    private void bindCardClicks() {
        binding.heartbeatCardOne.setImageResource(R.drawable.living_card_1);
        binding.heartbeatCardOne.setOnHeartbeatCardViewListenerListener(new HeartbeatCardView.HeartbeatListener() {
            @Override
            public void onAnimationEnd() {
                binding.ivCallOne.setVisibility(View.VISIBLE);
                firstCardReady = true;
                hideTipIfReady();
            }

            @Override
            public void onAnimationCancel() {
                binding.ivCallOne.setVisibility(View.VISIBLE);
            }
        });

        binding.heartbeatCardTwo.setImageResource(R.drawable.living_card_2);
        binding.heartbeatCardTwo.setOnHeartbeatCardViewListenerListener(new HeartbeatCardView.HeartbeatListener() {
            @Override
            public void onAnimationEnd() {
                binding.ivCallTwo.setVisibility(View.VISIBLE);
                secondCardReady = true;
                hideTipIfReady();
            }

            @Override
            public void onAnimationCancel() {
                binding.ivCallTwo.setVisibility(View.VISIBLE);
            }
        });

        binding.heartbeatCardThree.setImageResource(R.drawable.living_card_3);
        binding.heartbeatCardThree.setOnHeartbeatCardViewListenerListener(new HeartbeatCardView.HeartbeatListener() {
            @Override
            public void onAnimationEnd() {
                binding.ivCallThree.setVisibility(View.VISIBLE);
                thirdCardReady = true;
                hideTipIfReady();
            }

            @Override
            public void onAnimationCancel() {
                binding.ivCallThree.setVisibility(View.VISIBLE);
            }
        });


        binding.ivCallOne.setOnClickListener((it) -> onCardClicked(firstCard));
        binding.ivCallTwo.setOnClickListener((it) -> onCardClicked(secondCard));
        binding.ivCallThree.setOnClickListener((it) -> onCardClicked(thirdCard));

        binding.heartbeatCardOne.setHeadClickListener((it) -> onCardClicked(firstCard));
        binding.heartbeatCardTwo.setHeadClickListener((it) -> onCardClicked(secondCard));
        binding.heartbeatCardThree.setHeadClickListener((it) -> onCardClicked(thirdCard));
    }

    private void hideTipIfReady() {
        if (allCardsReady()) {
            // 三张卡片都就绪后隐藏提示
            binding.layoutTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides only the three call buttons; the card views themselves stay on screen.
     */
    private void hideAllCards() {
        binding.ivCallOne.setVisibility(View.GONE);
        binding.ivCallTwo.setVisibility(View.GONE);
        binding.ivCallThree.setVisibility(View.GONE);
    }

    /**
     * Shown by bindRoomInfo when the room info has no usable cards.
     */
    private void showErrorToast() {
        Toast toast = ToastUtils.makeText(SocialApplication.getApp(), R.string.text_not_enough_sparks, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Order matters: the call buttons are hidden first, then the cache is saved into lastRoomInfo
     * before the spin, so onSpinFinished binds the same data handed to the tiger view. The button
     * stays disabled until bindRoomInfo enables it again.
     */
    private void onStartClicked() {
        EventReporter.getInstance().sendSimpleEvent("living_start_button_click");

        hideAllCards();
        if (canStartLiving()) {
            fetchRoomIfNeeded();
            lastRoomInfo = HeartBeatPrefs.getInstance().getHeartBeat();
            binding.tigerView.setBeckoningStartResponse(lastRoomInfo);
            binding.heartbeatCardOne.startFlip();
            binding.heartbeatCardTwo.startFlip();
            binding.heartbeatCardThree.startFlip();
            binding.tigerView.spin();

            binding.layoutTip.setVisibility(View.INVISIBLE);
            binding.btnStart.setEnabled(false);
        } else {
            // 无次数，引导去购买订阅
            openVipPage();
        }

    }

    /**
     * An empty slot passes null and is ignored. CallEvent.source is set before posting, so the
     * event's handler sees the "user_heart_beat" source. The event carries the card's user id, the
     * value 2 and a message built from the card.
     */
    private void onCardClicked(HeartbeatResponse heartbeatResponse) {
        if (heartbeatResponse == null) {
            return;
        }
        EventReporter.getInstance().sendSimpleEvent("living_video_call_click");

        EventTracker.getInstance().setVipSource("vip_heart_beat");
        EventTracker.getInstance().setGemsSource("gems_heart_beat");
        CallEvent.source = "user_heart_beat";
        EventBus.getDefault().post(new CallEvent(heartbeatResponse.getUserId(), 2,
                ImMessageFactory.fromHeartbeatResponse(heartbeatResponse)));
    }

    /**
     * Accepts room info only when it is non-null, not already shown and has at least one card,
     * then marks HeartBeatPrefs alive. All slots are cleared and marked ready, and the switch then
     * fills slots one to three and marks only those not ready. For example, with 2 cards the first
     * two flags become false while the third stays true, so the tip hides after both flips end. A
     * list longer than 3 matches no case, so every slot stays null and the tip stays hidden.
     */
    private void bindRoomInfo(BeckoningStartResponse roomInfo) {
        if (roomInfo != null && !roomInfo.isShow() && roomInfo.getHeartbeatResponses() != null && roomInfo.getHeartbeatResponses().size() > 0) {
            ArrayList<HeartbeatResponse> cardInfo = roomInfo.getHeartbeatResponses();
            HeartBeatPrefs.getInstance().markAlive();

            int countCards = cardInfo.size();

            firstCard = null;
            secondCard = null;
            thirdCard = null;

            firstCardReady = true;
            secondCardReady = true;
            thirdCardReady = true;

            switch (countCards) {
                case 1:
                    firstCardReady = false;
                    firstCard = cardInfo.get(0);
                    binding.heartbeatCardOne.setData(firstCard);
                    binding.layoutTip.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    firstCardReady = false;
                    secondCardReady = false;
                    firstCard = cardInfo.get(0);
                    secondCard = cardInfo.get(1);
                    binding.heartbeatCardOne.setData(firstCard);
                    binding.heartbeatCardTwo.setData(secondCard);
                    binding.layoutTip.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    firstCardReady = false;
                    secondCardReady = false;
                    thirdCardReady = false;

                    firstCard = cardInfo.get(0);
                    secondCard = cardInfo.get(1);
                    thirdCard = cardInfo.get(2);

                    binding.heartbeatCardOne.setData(firstCard);
                    binding.heartbeatCardTwo.setData(secondCard);
                    binding.heartbeatCardThree.setData(thirdCard);
                    binding.layoutTip.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            // Unusable data hides the tip and call buttons without resetting the cards, then shows
            // the not-enough-sparks toast.
            resetCards(false);

            showErrorToast();
        }

        // 无论如何，都要重新取一次数据，但是不需要取得太频繁
        binding.btnStart.setEnabled(true);
        // Because of the checks in fetchRoomIfNeeded, this call requests new data only when the
        // cache is unusable.
        fetchRoomIfNeeded();

    }

    /**
     * Requests new data when the cache is missing, already marked shown, has fewer than 0
     * remaining times, or has no cards. For example, an unshown response with 0 remaining and 3
     * cards triggers no request.
     */
    private void fetchRoomIfNeeded() {
        BeckoningStartResponse roomInfo = HeartBeatPrefs.getInstance().getHeartBeat();
        if (roomInfo == null ||
                roomInfo.isShow() ||
                roomInfo.getRemainingTimes() < 0 ||
                roomInfo.getHeartbeatResponses() == null ||
                roomInfo.getHeartbeatResponses().size() == 0
        ) {
            presenter.getData();
        }
    }

    private void openVipPage() {
        EventTracker.getInstance().setVipSource("vip_heart_beat");
        // Position 7 identifies this screen as the entry point to the subscription page.
        SubscriptionActivity.startWithPosition(SocialApplication.getApp(), 7);
    }

    /**
     * Any previous timer is disposed first, so at most one runs. An initial delay of 0 makes the
     * first tick immediate, followed by one tick every 8 seconds. Errors are swallowed.
     */
    private void startCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        countdownDisposable = Observable.interval(0, 8, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                            int next = randomCount();
                            animateCount(countValue, next);
                        },
                        throwable -> {
                        });
    }

    /**
     * The parameter shadows the field. The field is set to next as soon as the animation starts,
     * so a tick during the 400 ms animation starts from the old target. For example, 700 to 900
     * animates through 700–900 and sets countValue to 900 right away.
     */
    private void animateCount(int countValue, int next) {
        ValueAnimator animator = ValueAnimator.ofInt(countValue, next).setDuration(400);
        animator.addUpdateListener(animation -> {
            int count = (int) animation.getAnimatedValue();
            showCount(count);
        });
        animator.start();
        this.countValue = next;
    }
}
