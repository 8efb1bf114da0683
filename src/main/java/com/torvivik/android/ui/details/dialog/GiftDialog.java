/*
 * Shows a gift panel for sending a gift to one chat user, who arrives as a serialized IMUser
 * argument. When the view is created, the dialog reads that user and starts a signed request for
 * the full gift list, which fills the panel on the main thread. It then sets up the panel with the
 * balance, the input type and the recipient's avatar and name. A picked gift goes to GiftSender;
 * on success the dialog posts a user-info event and may show a gift animation, and after either
 * outcome it dismisses itself. A gift-list request that is still pending is disposed when the
 * dialog is dismissed.
 */
package com.torvivik.android.ui.details.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.model.message.GiftScene;
import com.cloud.im.ui.widget.input.GiftPanelCallback;
import com.cloud.im.ui.widget.input.IMInputView;
import com.cloud.im.user.IMUser;
import com.cloud.im.utils.EffectFiles;
import com.cloud.im.utils.FileHashes;
import com.cloud.im.util.ListUtils;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.DialogGiftBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.helper.GiftSender;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.zego.ui.gift.GiftAnimationDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.UUID;

public class GiftDialog extends BaseBindingDialog<DialogGiftBinding> {

    /**
     * Recipient uid taken from imUser; it stays 0 when no user argument was supplied.
     */
    private long userId;
    private IMUser imUser;
    /**
     * Gift-list subscription, disposed when the request ends or when the dialog is dismissed.
     */
    private Disposable giftRequest;
    /**
     * Balance copied from the stored user info, set only when ListUtils.isValid accepts that info.
     */
    private int giftBalance;

    private void loadGiftList() {
        // Each call signs a fresh request with a random UUID and the current time, and the results
        // are observed on the main thread because they touch the view binding.
        giftRequest = ApiClient.getSignedService()
                .requestGiftAllList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                {
                    if (ObjectUtils.isNotNull(response)) {
                        binding.giftView.setGiftList(getChildFragmentManager(), response.getData().getGiftList());
                    }
                    RxUtils.disposeSafely(giftRequest);

                }, throwable ->
                {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(giftRequest);

                });
    }

    private void setupGiftPanel() {
        binding.giftView.setGiftCallback(new GiftPanelCallback() {
            @Override
            public void onGiftSelected(int index, IMGiftBean giftBean, int combinatoryCount) {
                // The gift is sent before the analytics event is logged, and the event records
                // only the gift id, so index and combinatoryCount go unused here.
                sendGift(giftBean);
                HashMap<String, String> map = new HashMap<>();
                map.put("giftItemId", String.valueOf(giftBean.getId()));
                MobclickAgent.onEvent(SocialApplication.getApp(), "chat_message_gift", map);
            }

            @Override
            public void onViewClicked(View view) {
                // Opens the payment screen with the application context and does not dismiss this
                // dialog.
                PayActivity.start(SocialApplication.getApp());
            }

            @Override
            public void onClose() {
            }
        });
        if (ListUtils.isValid(DevicePrefs.getInstance().getUserInfo())) {
            giftBalance = DevicePrefs.getInstance().getUserInfo().getBalance();
            binding.giftView.setGiftBalance(giftBalance);
        }
        // A user type of 5 selects GIFT_ANCHOR and every other type selects GIFT_UN_RECHARGE;
        // sendGift makes the same split for the gift scene.
        binding.giftView.setInputType(DevicePrefs.getInstance().getUserInfo().getUserType() == 5 ? IMInputView.IMInputType.GIFT_ANCHOR : IMInputView.IMInputType.GIFT_UN_RECHARGE);

        // Reads imUser, so onViewCreated must read the arguments before calling this method.
        binding.giftView.updateGiftHeader(imUser.getAvatar(), imUser.getNickname());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing here keeps a late gift-list response from running its callback after the
        // dialog has closed.
        RxUtils.disposeSafely(giftRequest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read before setupGiftPanel runs, because that method dereferences
        // imUser for the header.
        Bundle bundle = getArguments();
        if (bundle != null) {
            imUser = (IMUser) bundle.getSerializable("im_user");
            if (imUser != null) {
                userId = imUser.getUid();
            }
        }
        loadGiftList();
        setupGiftPanel();
    }

    public GiftDialog show() {
        // host is the FragmentManager stored by newInstance through setHost.
        showDialog(host);
        return this;
    }

    public static GiftDialog newInstance(FragmentManager host, IMUser imUser) {
        GiftDialog dialog = new GiftDialog();
        dialog.setHost(host);
        Bundle bundle = new Bundle();
        // The key must match the one read in onViewCreated, and storing the user in the arguments
        // lets it survive the fragment being recreated.
        bundle.putSerializable("im_user", imUser);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift;
    }

    private void sendGift(IMGiftBean giftMessage) {
        // The scene follows the same rule as the input type: user type 5 sends as ANCHOR_SEND_GIFT
        // and any other type as NORMAL. If create returns null, nothing is sent and the dialog
        // stays open.
        GiftSender giftSend = GiftSender.create(
                getHostActivity(),
                binding.giftView,
                null,
                userId,
                imUser,
                giftMessage,
                DevicePrefs.getInstance().getUserInfo().getUserType() == 5 ? GiftScene.ANCHOR_SEND_GIFT : GiftScene.NORMAL
        );
        if (giftSend != null) {

            // failed is true when the send did not succeed; the dialog is dismissed after either
            // outcome.
            giftSend.setListener(failed -> {
                if (failed) {
                    ToastUtils.makeText(SocialApplication.getApp(), SocialApplication.getApp().getString(R.string.gift_fail), 500).show();
                } else {
                    EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                    //没有特效或者本地没有保存过特效
                    if (ListUtils.isEmpty(giftMessage.getEffect()) || !EffectFiles.exists(EffectFiles.getEffectDir() + FileHashes.toFileName(giftMessage.getEffect()))) {
                        // The animation dialog attaches to the host activity's fragment manager,
                        // which cannot take a new fragment once the activity is finishing or
                        // destroyed.
                        if (getHostActivity() != null && !getHostActivity().isDestroyed() && !getHostActivity().isFinishing()) {
                            GiftAnimationDialog.newInstance(getHostActivity().getSupportFragmentManager(), giftMessage.getImage(), 1000)
                                    .showAnimated();
                        }
                    }
                }
                dismiss();
            });
            giftSend.send();

        }
    }
}
