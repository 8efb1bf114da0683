/*
 * Sends a gift from the current user to a target user and plays the gift's visual and sound
 * effect. A caller builds an instance through create, may attach a GiftListener, then calls send.
 * send takes one of four paths: a gift request throttled by a device-wide interval, a signed
 * server send when the user's vipType is 5, a local diamond deduction for users passing
 * isVipOrGuest, or a jump to the subscription screen. The diamond balance, the last request time
 * and the effect-playing flag are static, so every instance shares them. diamondBalance stays 0
 * until setDiamondBalance is called, so priced gifts go to the pay screen until then.
 */
package com.torvivik.android.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.message.GiftScene;
import com.cloud.im.res.core.AnimationLoader;
import com.cloud.im.res.core.SoundPlayer;
import com.cloud.im.res.download.EffectDownloader;
import com.cloud.im.ui.widget.input.IMInputView;
import com.cloud.im.user.IMUser;
import com.cloud.im.utils.EffectFiles;
import com.cloud.im.utils.FileHashes;
import com.cloud.im.util.ListUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.message.gift.GiftCheckDialog;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.toast.ToastDelayer;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GiftSender {
    /**
     * Time of the last accepted gift request in milliseconds; it is static, so the throttle in
     * send applies across all instances.
     */
    private static long lastGiftTime;
    /**
     * True while an effect animation is on screen; playAnimation starts no other animation until a
     * callback clears it, though sounds still play.
     */
    private static boolean effectPlaying;
    private GiftListener listener;
    /**
     * Cached diamond balance shared by all instances; setDiamondBalance sets it and deductAndSend
     * lowers it, and it can drop below zero.
     */
    private static int diamondBalance;
    private FragmentActivity fragmentActivity;
    private IMUser target;
    private IMGiftBean gift;
    private IMInputView inputView;
    private long userId;
    private GiftScene scene;
    /**
     * Blocks repeat signed sends while a server call is pending; every response and error path
     * resets it.
     */
    private boolean sending;
    private ImageView effectView;


    private GiftSender(FragmentActivity fragmentActivity, @NonNull IMInputView inputView,
                       ImageView effectView, long userId,
                       IMUser target, IMGiftBean gift, GiftScene scene) {
        this.fragmentActivity = fragmentActivity;
        this.inputView = inputView;
        this.effectView = effectView;
        this.userId = userId;
        this.target = target;
        this.gift = gift;
        this.scene = scene;
    }

    /**
     * Spends diamonds locally: records the gift through GiftManager, tells the listener with
     * request=false, plays the effect, then subtracts cost times count from the shared balance.
     * For example, a balance of 100 with a 30-diamond gift sent 3 times leaves 10, which is shown
     * in the input view; a result below zero posts the user-info update event instead.
     */
    private void deductAndSend() {
        // Nothing is charged or shown while GiftManager reports busy, including when this runs
        // later from the confirm dialog.
        if (GiftManager.getInstance().isBusy()) return;
        // A count of zero or below is treated as one gift.
        gift.num = gift.num <= 0 ? 1 : gift.num;
        GiftManager.getInstance().deductGift(userId, target, gift, scene, gift.num);
        if (listener != null) listener.onGiftSent(false);
        showEffect();
        //更新钻石
        diamondBalance -= (gift.getDiamond() * gift.num);
        if (diamondBalance >= 0) {
            if (inputView != null) inputView.setGiftBalance(diamondBalance);
        } else {
            EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
        }

        //BI打点
        Map<String, Object> params = new HashMap<>();
        // Logs the amount spent, price times count, as a Firebase spend_virtual_currency event.
        params.put(FirebaseAnalytics.Param.ITEM_NAME, "gift");
        params.put(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "gem");
        params.put(FirebaseAnalytics.Param.VALUE, String.valueOf(gift.getDiamond() * gift.num));
        FirebaseTracker.getInstance().logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, params);
    }

    private void showEffect() {
        playAnimation(fragmentActivity, effectView, gift);
    }

    /**
     * Returns null when the activity, gift, target or scene is null, so callers must null-check
     * before send; a null effectView makes playAnimation draw over the content view instead.
     */
    @Nullable
    public static GiftSender create(FragmentActivity fragmentActivity, IMInputView inputView,
                                    ImageView effectView, long userId,
                                    IMUser target, IMGiftBean gift, GiftScene scene) {
        if (fragmentActivity == null || gift == null || target == null || scene == null) return null;
        return new GiftSender(fragmentActivity, inputView, effectView, userId, target, gift, scene);
    }

    public void send() {

        // The request path applies when the input view is in GIFT_REQUEST mode or the scene is
        // REQUEST; it asks the target for the gift and spends nothing locally.
        if ((inputView != null && inputView.getInputType() == IMInputView.IMInputType.GIFT_REQUEST) || scene == GiftScene.REQUEST) {
            if (GiftManager.getInstance().isBusy()) {
                return;
            }
            // Allows one request per configured interval across all senders; with a 5000 ms
            // interval, a second tap 3000 ms after the first only shows a toast through
            // ToastDelayer.
            if (System.currentTimeMillis() - lastGiftTime > DevicePrefs.getInstance().getRequestGiftInterval()) {
                gift.num = gift.num <= 0 ? 1 : gift.num;
                GiftManager.getInstance().requestGift(userId, target, gift, GiftScene.REQUEST);
                // The time is stamped only after a request goes out, so rejected taps do not
                // extend the wait.
                lastGiftTime = System.currentTimeMillis();
                if (listener != null) listener.onGiftSent(true);
            } else {
                ToastDelayer.getInstance().showFor(ToastUtils.makeToast(SocialApplication.getContext(),
                        SocialApplication.getContext().getString(2131821827), Toast.LENGTH_SHORT), 1000);
            }
        } else {
            // Users with vipType 5 send through the signed API first; the gift is recorded and
            // animated locally only after a response status of 200.
            if (DevicePrefs.getInstance().getUserInfo().getVipType() == 5) {
                if (sending) return;
                sending = true;
                // Each call carries a fresh UUID and timestamp along with the sender uid, target
                // userId, gift id and scene value.
                ApiClient.getSignedService().sendGift(
                        UUID.randomUUID().toString(),
                        System.currentTimeMillis(),
                        DevicePrefs.getInstance().getUserInfo().getUid(),
                        userId,
                        gift.getId(),
                        scene.value(),
                        0
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(baseResponse -> {
                            if (200 == baseResponse.getStatus()) {
                                // If GiftManager became busy while the call was pending, the
                                // successful response is dropped without recording or showing the
                                // gift.
                                if (GiftManager.getInstance().isBusy()) {
                                    sending = false;
                                    return;
                                }
                                gift.num = gift.num <= 0 ? 1 : gift.num;
                                GiftManager.getInstance().recordGift(userId, target, gift, scene, gift.num);
                                if (listener != null) listener.onGiftSent(false);
                                showEffect();
                                if (inputView != null) {
                                    // The usage count and the panel's page and position are
                                    // updated only when an input view exists.
                                    gift.setUsed(gift.getUsed() + gift.num);//更新礼物使用次数
                                    inputView.setPageNum(gift.page, gift.pos);
                                }
                            } else if (40020 == baseResponse.getStatus()) {
                                // Status 40020 shows a short toast; any other non-200 status only
                                // clears the sending flag below.
                                ToastUtils.makeToast(SocialApplication.getContext(), SocialApplication.getApplication().getString(2131820751), Toast.LENGTH_SHORT).show();
                            }
                            sending = false;
                        }, throwable -> {
                            throwable.printStackTrace();
                            sending = false;
                        });
            } else if (isVipOrGuest(target)) {//会员、游客
                // For users passing isVipOrGuest, the count is first cut to what the balance
                // affords. A balance of 100, a price of 30 and a count of 5 give 100/30 = 3. A
                // balance of 20 gives 0, which becomes 1; the check below then fails and opens the
                // pay screen. A price of 0 skips the cut.
                if (gift.getDiamond() > 0 && gift.getDiamond() * gift.num > diamondBalance)
                    gift.num = diamondBalance / gift.getDiamond();
                gift.num = gift.num > 0 ? gift.num : 1;
                if (diamondBalance >= gift.getDiamond() * gift.num) {
                    // When the confirmation preference is on and the activity is alive,
                    // deductAndSend runs only from the dialog's confirm button, with the gift
                    // image and total cost shown; otherwise it runs at once.
                    if (DevicePrefs.getInstance().isGiftDialog() && isActivityAlive(fragmentActivity)) {
                        GiftCheckDialog checkDialog = GiftCheckDialog.newInstance(fragmentActivity.getSupportFragmentManager(),
                                gift.getImage(), gift.getDiamond() * gift.num);
                        checkDialog.show();
                        checkDialog.setConfirmListener((View.OnClickListener) view -> {
                            deductAndSend();
                            checkDialog.dismiss();
                        });
                    } else {
                        deductAndSend();
                    }
                } else {//钻石不足
                    // Not enough diamonds: an event is reported and the pay screen opens.
                    ToastUtils2.reportEvent(1002);
                    PayActivity.startNoBalance(fragmentActivity, false);
                }
            } else {//非会员
                // All remaining users report an event, are tracked, and are sent to the
                // subscription screen at position 1.
                ToastUtils2.reportEvent(1001);
                EventTracker.getInstance().trackEvent("vip_im_gift");
                SubscriptionActivity.startWithPosition(fragmentActivity, 1);
            }
        }
    }

    /**
     * An activity counts as alive only when it is non-null, not destroyed and not finishing; this
     * is checked before showing dialogs or touching views.
     */
    private static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * True when the stored user info has profileStatus 1 or the target's userType is 2; false when
     * ListUtils reports the user info empty.
     */
    private boolean isVipOrGuest(IMUser target) {
        if (ListUtils.isEmpty(DevicePrefs.getInstance().getUserInfo())) {
            return false;
        }
        return DevicePrefs.getInstance().getUserInfo().getProfileStatus() == 1
                || (target != null && (target.getUserType() == 2));//游客
    }

    public static void setDiamondBalance(int diamondBalance) {
        GiftSender.diamondBalance = diamondBalance;
    }

    /**
     * Plays a gift's effect from the local effect cache. A missing file starts a download, and the
     * animation runs only if the file exists at the second check. With no usable effectView, a
     * full-size ImageView is added to the activity's content FrameLayout and removed when the
     * animation completes.
     */
    public static void playAnimation(FragmentActivity fragmentActivity, ImageView effectView, IMGiftBean gift) {
        if (ListUtils.isEmpty(fragmentActivity)) return;
        if (ListUtils.isEmpty(gift)) return;
        if (ListUtils.isEmpty(gift.getEffect())) return;

        if (!isActivityAlive(fragmentActivity)) return;

        // The cache path combines the effect directory with a file name that FileHashes derives
        // from the effect value, so the same effect maps to the same path.
        String path = EffectFiles.getEffectDir() + FileHashes.toFileName(gift.getEffect());
        if (!EffectFiles.exists(path)) {
            EffectDownloader.getInstance().download(gift.getEffect(), gift.getEffectMd5(), null);
        }

        // Only one animation plays at a time across all senders; a gift that arrives while one is
        // playing gets its sound but no animation.
        if (!effectPlaying && EffectFiles.exists(path)) {
            if (ListUtils.isValid(effectView)) {
                effectPlaying = true;
                effectView.setVisibility(View.VISIBLE);
                AnimationLoader.play(fragmentActivity, effectView, EffectFiles.getEffectPath(path),
                        new AnimationLoader.Callback() {
                            @Override
                            public void onCompleted() {
                                // The view is hidden only while the activity is alive, but the
                                // flag is cleared either way so later effects are not blocked.
                                if (isActivityAlive(fragmentActivity)) effectView.setVisibility(View.GONE);
                                effectPlaying = false;
                            }

                            @Override
                            public void onError() {
                                // On error the view is left as it is and only the flag is cleared.
                                effectPlaying = false;
                            }
                        });
            } else {
                effectPlaying = true;
                View root = fragmentActivity.findViewById(android.R.id.content);
                if (root instanceof FrameLayout) {
                    FrameLayout decorView = (FrameLayout) root;
                    ImageView imageView = new ImageView(fragmentActivity);
                    decorView.addView(imageView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    AnimationLoader.play(fragmentActivity, imageView, EffectFiles.getEffectPath(path),
                            new AnimationLoader.Callback() {
                                @Override
                                public void onCompleted() {
                                    if (isActivityAlive(fragmentActivity)) decorView.removeView(imageView);
                                    effectPlaying = false;
                                }

                                @Override
                                public void onError() {
                                    effectPlaying = false;
                                }
                            });
                }
            }
        }

        // Sound plays apart from the animation, including when the animation was skipped.
        if (EffectFiles.hasSound(path)) {
            SoundPlayer.getInstance().play(EffectFiles.getSoundPath(path));
        }
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    /**
     * onGiftSent receives true for a gift request and false for a gift actually sent.
     */
    public interface GiftListener {

        void onGiftSent(boolean request);
    }
}
