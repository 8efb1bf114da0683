/*
 * Runs a quick-match waiting screen. It asks the server for a partner, keeps a pulse, an SVGA and
 * a cycling ellipsis animating meanwhile, and then either starts a call or gives up. The VIP flag
 * read in initPage picks the anchor request or the user request for the whole life of the screen.
 * An empty or failed reply starts a five-second poller that sends the request again whenever none
 * is in flight, and the poller ends the match at its twelfth count. On success the partner's
 * avatar appears after 1.5 seconds and a CallEvent is posted 2 seconds after that. Leaving the
 * screen finishes it, and onDestroy releases the handler callbacks and both subscriptions.
 */
package com.torvivik.android.ui.factmatch;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.FactMatchBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.me.bean.AnchorMatchInfo;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.UsageRecorder;

import io.reactivex.Observable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class FactMatchActivity extends BaseActivity<FactMatchBinding> {

    /**
     * Chooses user matching when true and anchor matching when false. Set once in initPage from
     * the "isVIP" extra, defaulting to false.
     */
    private boolean isVip;


    /**
     * Bound to the looper of the thread that builds the activity. It carries the ellipsis runnable
     * and the delayed success steps, and onDestroy drops all of them.
     */
    private Handler handler = new Handler();

    /**
     * The current match request. Every result or error handler disposes it, and the poller sends a
     * new request only when this is null or disposed, so requests never overlap.
     */
    private io.reactivex.disposables.Disposable matchSubscription;

    /**
     * Null means no poller is running. Both request methods start one only when this is null,
     * which keeps it to a single poller.
     */
    private io.reactivex.disposables.Disposable pollSubscription;


    // 匹配中提示文字末尾的省略号循环动画
    private Runnable dotsRunnable = new Runnable() {

        // Counts frames. tick % 4 selects zero to three dots.
        private int tick;

        @Override
        public void run() {
            String dots;
            // Example: tick 5 gives mod 1 and a single dot. Four 500 ms frames make a two-second
            // cycle.
            int mod = tick % 4;
            if (mod == 0) {
                dots = "";
            } else if (mod == 1) {
                dots = ".";
            } else if (mod == 2) {
                dots = "..";
            } else {
                dots = "...";
            }
            String str = context.getString(R.string.fact_match_tip_match, dots);
            binding.matchTipText.setText(str);
            // Re-posts itself every 500 ms until onDestroy removes all handler callbacks.
            handler.postDelayed(this, 500);
            tick += 1;
        }
    };

    /**
     * Passes vip as the "isVIP" extra that initPage reads. NEW_TASK is added when the context is
     * not an Activity, because starting an activity from such a context requires it.
     */
    public static void start(Context context, boolean vip) {
        Intent intent = new Intent(context, FactMatchActivity.class);
        intent.putExtra("isVIP", vip);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Puts no "isVIP" extra on the intent, so initPage falls back to false and anchor matching.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, FactMatchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fact_match;
    }

    @Override
    protected void initExtras() {

    }


    private ValueAnimator scaleAnimator;

    @Override
    protected void initPage() {
        isVip = getIntent().getBooleanExtra("isVIP", false);
        if (!isVip) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_page_show");
            EventTracker.getInstance().track("match_page_show");
        } else {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "user_match_page_show");
            EventTracker.getInstance().track("user_match_page_show");
        }
        initStatusBar();
        // Scales the pulse view from 1 up to 1.3 and back to 1 in each 750 ms run, repeated
        // forever at constant speed.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.3f, 1f);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                binding.pulseView.setScaleX(value);
                binding.pulseView.setScaleY(value);
            }
        });

        SvgaLoader.loadSvgaFromAssets("fast_match.svga", binding.matchSvga);
        binding.matchSvga.setLoops(-1);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.setDuration(750);
        //匀速动画
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.start();

        // A manual cancel passes false, which selects the cancel-click events and the plain cancel
        // toast in exitMatch.
        binding.cancelButton.setOnClickListener(v -> {
            MobclickAgent.onEvent(FactMatchActivity.this, "chat_usermatch_match_cancel");
            exitMatch(false);
        });
        startDotsAnimation();
        // The first request is sent at once; later ones come only from the poller.
        if (!isVip) {
            requestFastMatch();
        } else {
            requestUserFastMatch();
        }
    }

    private void startDotsAnimation() {
        handler.post(dotsRunnable);
    }


    /**
     * Disposes and clears only a poller that is still active. A reference that is already disposed
     * is left non-null.
     */
    private void cancelPolling() {
        if (pollSubscription != null && !pollSubscription.isDisposed()) {
            pollSubscription.dispose();
            pollSubscription = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the ellipsis loop and any pending success steps, so no CallEvent is posted after
        // the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        // The animator is cancelled and released only while it is running.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
            scaleAnimator.removeAllListeners();
            scaleAnimator = null;
        }
        RxUtils.disposeSafely(matchSubscription);
        cancelPolling();
    }

    /**
     * Leaving the screen in any way ends the match; the onDestroy that follows disposes the
     * request and the poller.
     */
    @Override
    public void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Each call sends a fresh UUID and the current time. A 200 status with data stops polling and
     * shows the match. Any other valid reply starts the poller if none exists. A reply that
     * ObjectUtils.isValid rejects starts nothing here.
     */
    private void requestFastMatch() {
        matchSubscription = ApiClient.getSignedService()
                .fastMatch(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isValid(response)) {
                        if (response.getStatus() == 200 && response.getData() != null) {
                            cancelPolling();
                            showAnchorMatchSuccess(response);

                        } else {
                            if (pollSubscription == null) {
                                startPolling();
                            }
                        }
                    }
                    // Disposing after every result marks the request as finished, so the poller's
                    // next tick can send another.
                    RxUtils.disposeSafely(matchSubscription);
                }, throwable -> {
                    if (pollSubscription == null) {
                        startPolling();
                    }
                    RxUtils.disposeSafely(matchSubscription);
                });
    }

    /**
     * Mirrors requestFastMatch for user matching, and also logs success or failure events for each
     * valid reply.
     */
    private void requestUserFastMatch() {
        matchSubscription = ApiClient.getSignedService().userFastMatch(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isValid(response)) {
                        if (response.getStatus() == 200 && response.getData() != null) {
                            cancelPolling();
                            MobclickAgent.onEvent(this,"chat_usermatch_match_succ");
                            showUserMatchSuccess(response);
                        } else {
                            MobclickAgent.onEvent(this,"chat_usermatch_match_fail");
                            if (pollSubscription == null) {
                                startPolling();
                            }
                        }
                    }
                    RxUtils.disposeSafely(matchSubscription);
                }, throwable -> {
                    if (pollSubscription == null) {
                        startPolling();
                    }
                    RxUtils.disposeSafely(matchSubscription);
                });
    }

    private void startPolling() {
        // The first tick comes at 5 s and counts from 0, so count 12 arrives at about 65 s and
        // ends the match as a timeout. Ticks that find a request still in flight send nothing.
        pollSubscription = Observable.interval(5L, 5L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // Logged on every tick, including the one that times out.
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "chat_usermatch_match_request_times");
                    if (count >= 12) {
                        cancelPolling();
                        //时间大于1分钟后取消匹配
                        exitMatch(true);
                    } else if (matchSubscription == null || matchSubscription.isDisposed()) {
                        if (!isVip) {
                            requestFastMatch();
                        } else {
                            requestUserFastMatch();
                        }
                    }
                }, Throwable::printStackTrace);
    }

    // 匹配超时或取消，结束匹配
    private void exitMatch(boolean isTimeOut) {
        // The fail event is logged for both timeouts and manual cancels. This method does not stop
        // the poller itself: the timeout path cancels it before calling, and a manual cancel
        // relies on finish leading to onDestroy.
        if (!isVip) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_fail");
            EventTracker.getInstance().track("match_fail");
        } else {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "user_match_fail");
            EventTracker.getInstance().track("user_match_fail");
        }
        RxUtils.disposeSafely(matchSubscription);
        if (isTimeOut) {
            if (!isVip) {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_cancel");
                EventTracker.getInstance().track("match_cancel");
            } else {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "user_match_cancel");
                EventTracker.getInstance().track("user_match_cancel");
            }
            ToastUtils2.show(false, ResourceUtils.getResources2().getString(R.string.fact_match_tip_cancel_success), R.drawable.puperl_cancel);
        } else {
            if (!isVip) {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_cancel_click");
                EventTracker.getInstance().track("match_cancel_click");
            } else {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "user_match_cancel_click");
                EventTracker.getInstance().track("user_match_cancel_click");
            }
            ToastUtils2.show(false, ResourceUtils.getResources2().getString(R.string.fact_match_tip_cancel), R.drawable.puperl_start);
        }
        finish();
    }


    /**
     * After 1.5 s it hides the pulse and loads the anchor's avatar. After 2 s more, about 3.5 s in
     * total, it posts a CallEvent with the anchor id and type 2.
     */
    private void showAnchorMatchSuccess(BaseResponse<AnchorMatchInfo> response) {
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_success");
        handler.postDelayed(() -> {
            AnchorMatchInfo data = response.getData();
            binding.pulseView.setVisibility(View.INVISIBLE);
            // Skips the Glide load once the activity is finishing or destroyed. Glide rejects
            // requests tied to a destroyed activity.
            if (!isDestroyed() && !isFinishing()) {
                Glide.with(binding.avatarImage).load(data.getAvatar()).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .optionalFitCenter()
                        .placeholder(R.drawable.avatar_default)
                ).into(binding.avatarImage);
            }
            handler.postDelayed(() -> {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "match_success_call");
                // The static source is set right before posting, so whoever handles the event sees
                // this screen's origin.
                CallEvent.source = "anchor_fast_match";
                org.greenrobot.eventbus.EventBus.getDefault().post(new CallEvent(data.getAnchorId(), 2, ImMessageFactory.fromAnchorMatchInfo(data)));
            }, 2000);
        }, 1500);
    }


    /**
     * Same timing as showAnchorMatchSuccess, but for a matched user. It also records
     * "gems_fast_match" before posting the call.
     */
    private void showUserMatchSuccess(BaseResponse<UserInfo> response) {
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "user_match_success");
        handler.postDelayed(() -> {
            UserInfo data = response.getData();
            binding.pulseView.setVisibility(View.INVISIBLE);
            if (!isDestroyed() && !isFinishing()) {
                Glide.with(binding.avatarImage).load(response.getData().getAvatar()).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .optionalFitCenter()
                        .placeholder(R.drawable.avatar_default)
                ).into(binding.avatarImage);
            }
            handler.postDelayed(() -> {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "user_match_success_call");
                UsageRecorder.getInstance().record("gems_fast_match");
                CallEvent.source = "user_fast_match";
                org.greenrobot.eventbus.EventBus.getDefault().post(new CallEvent(data.getUserId(), 2, ImMessageFactory.fromUserBean(data)));
            }, 2000);
        }, 1500);
    }


    @Override
    public void onRetry() {

    }
}
