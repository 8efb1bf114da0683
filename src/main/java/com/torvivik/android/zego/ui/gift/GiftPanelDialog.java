/*
 * Shows the gift panel for a chat partner and sends whichever gift the user picks. onViewCreated
 * reads the partner, scene and request flag from the arguments and starts fetching the gift list
 * in the background. It then sets the panel's balance, mode, header and guide from DevicePrefs. A
 * selection goes to sendGift, which builds a GiftSender and reacts to its result with a toast, a
 * user-info refresh event and, when no effect file exists locally, a GiftAnimationDialog.
 * requestDisposable ties the list request to the dialog's lifetime.
 */
package com.torvivik.android.zego.ui.gift;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.model.message.GiftScene;
import com.cloud.im.ui.widget.input.GiftPanelCallback;
import com.cloud.im.ui.widget.input.IMInputView;
import com.cloud.im.user.IMUser;
import com.cloud.im.utils.EffectFiles;
import com.cloud.im.util.ListUtils;
import com.cloud.im.utils.FileHashes;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.net.filter.BaseResponseFilter;
import com.torvivik.android.binding.DialogGiftBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.helper.GiftSender;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.UUID;

public class GiftPanelDialog extends BaseBindingDialog<DialogGiftBinding> {

    private IMUser imUser;

    /**
     * Copied from the uid of imUser; stays 0 when the "im_user" argument is absent.
     */
    private long userIdLong;

    /**
     * Kept so that both response handlers and onDismiss can dispose the list request.
     */
    private Disposable requestDisposable;

    private int giftBalance;

    /**
     * Passed to GiftSender and checked after a successful send; ANCHOR_SEND_GIFT skips the
     * user-info refresh event.
     */
    private GiftScene giftScene;

    /**
     * When true, the panel uses GIFT_REQUEST mode instead of the role-based mode.
     */
    private boolean isRequest;

    private void loadGiftList() {
        // Each call sends a fresh UUID and the current time. The result arrives on the main
        // thread, after initGiftPanel has already run.
        requestDisposable = ApiClient.getApi()
                .requestGiftAllList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (BaseResponseFilter.isValid(response)) {
                        // The list is handed over together with this dialog's child fragment
                        // manager; an invalid response leaves the list unset.
                        binding.inputView.setGiftList(getChildFragmentManager(), response.getData().getGiftList());
                    }
                    RxUtils.disposeSafely(requestDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(requestDisposable);
                });
    }


    private void initGiftPanel() {
        binding.inputView.setGiftCallback(new GiftPanelCallback() {
            @Override
            public void onGiftSelected(int position, IMGiftBean gift, int balance) {
                // Sending starts first. The analytics event records the gift id for every
                // selection, whatever the outcome of the send.
                sendGift(gift);

                HashMap<String, String> params = new HashMap<>();
                params.put("giftItemId", String.valueOf(gift.getId()));
                MobclickAgent.onEvent(SocialApplication.getInstance(), "chat_message_gift", params);
            }

            @Override
            public void onViewClicked(View view) {

            }

            @Override
            public void onClose() {
                // Marks the guide as seen, then re-reads the preference so that the panel's guide
                // flag matches what DevicePrefs now reports.
                DevicePrefs.getInstance().setGiftGuideShowed(true);
                binding.inputView.setGuide(!DevicePrefs.getInstance().shouldShowGiftGuide());
            }
        });
        // The balance is shown only when user info is present; otherwise the panel keeps its
        // default.
        if (ListUtils.isNotNull(DevicePrefs.getInstance().getUserInfo())) {
            giftBalance = DevicePrefs.getInstance().getUserInfo().getBalance();
            binding.inputView.setGiftBalance(giftBalance);
        }
        if (isRequest) {
            binding.inputView.setInputType(IMInputView.IMInputType.GIFT_REQUEST);
        } else {
            // Role 5 selects GIFT_ANCHOR; any other role gets GIFT_UN_RECHARGE.
            binding.inputView.setInputType(DevicePrefs.getInstance().getUserInfo().getRole() ==
                    5 ? IMInputView.IMInputType.GIFT_ANCHOR : IMInputView.IMInputType.GIFT_UN_RECHARGE);
        }
        // imUser must have been supplied in the arguments, because it is read here directly.
        binding.inputView.updateGiftHeader(imUser.getAvatar(), imUser.getNickname());
        binding.inputView.setGuide(!DevicePrefs.getInstance().shouldShowGiftGuide());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops a list request that is still in flight when the panel closes.
        RxUtils.disposeSafely(requestDisposable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imUser = (IMUser) bundle.getSerializable("im_user");
            if (imUser != null) {
                userIdLong = imUser.getUid();
            }
            // The deprecated newInstance stores neither "scene" nor "request", so these read the
            // Bundle defaults 0 and false.
            giftScene = GiftScene.valueOf(bundle.getInt("scene"));
            isRequest = bundle.getBoolean("request");
        }
        // Only starts the request; the panel is configured synchronously right after it.
        loadGiftList();
        initGiftPanel();
    }

    public GiftPanelDialog showPanel() {
        showDialog(host);
        return this;
    }

    @Deprecated
    public static GiftPanelDialog newInstance(FragmentManager host, IMUser imUser) {
        GiftPanelDialog dialog = new GiftPanelDialog();
        dialog.setHost(host);
        Bundle bundle = new Bundle();
        bundle.putSerializable("im_user", imUser);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static GiftPanelDialog newInstance(FragmentManager host, IMUser imUser, boolean isRequest, int scene) {
        GiftPanelDialog dialog = new GiftPanelDialog();
        dialog.setHost(host);
        Bundle bundle = new Bundle();
        bundle.putSerializable("im_user", imUser);
        bundle.putBoolean("request", isRequest);
        bundle.putInt("scene", scene);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift;
    }

    private void sendGift(IMGiftBean giftBean) {
        // A null sender means nothing is sent, no listener is set and the dialog stays open.
        GiftSender sender = GiftSender.create(getHostActivity(), binding.inputView, null, userIdLong,
                imUser, giftBean, giftScene);
        if (sender != null) {
            sender.setListener(request -> {
                // true is reported with a "send failed" toast; false takes the success path.
                if (request) {
                    ToastUtils.makeText(SocialApplication.getInstance(), SocialApplication.getInstance().getString(R.string.send_failed),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (giftScene != GiftScene.ANCHOR_SEND_GIFT) {
                        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                    }
                    // The static image animation plays only when the gift has no effect, or when
                    // its effect file, named by hashing the effect value, is not in the effect
                    // directory.
                    if (ListUtils.isEmpty(giftBean.getEffect()) ||
                            !EffectFiles.exists(EffectFiles.getEffectDir() + FileHashes.toFileName(giftBean.getEffect()))) {
                        // Skips the animation if the host activity is gone or finishing, since the
                        // animation is shown on that activity's fragment manager.
                        if (getHostActivity() != null &&
                                !getHostActivity().isDestroyed() &&
                                !getHostActivity().isFinishing()) {
                            // Type 1000 makes GiftAnimationDialog show the in_chat tip.
                            GiftAnimationDialog.newInstance(getHostActivity().getSupportFragmentManager(), giftBean.getImage(),
                                    1000).showAnimated();
                        }
                    }
                }
                // Runs for both outcomes, so the panel closes after each send attempt that reports
                // back.
                dismiss();
            });
            sender.send();
        }
    }
}
