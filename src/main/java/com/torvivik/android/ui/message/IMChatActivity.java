/*
 * Runs the one-to-one chat screen for the conversation whose id and partner arrive as intent
 * extras. It wires the input bar, the message list, gift panels and guides, then sends text,
 * voice, pictures, private pictures and gifts through GiftManager and GiftSender. The input-bar
 * actions for text, voice, gifts, camera, gallery and calls first call showSubscriptionIfNotVip,
 * which sends non-VIP users to the subscription page instead. Incoming messages and status changes
 * arrive through listeners registered with IMManager at the end of onCreate and removed in
 * onDestroy, while EventBus delivers purchase, user-info, countdown and user updates. onCreate
 * must run initViews before the setup methods, because they all use the views it looks up.
 */
package com.torvivik.android.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.BatchMessageListener;
import com.cloud.im.CommandListener;
import com.cloud.im.IMManager;
import com.cloud.im.IMSApplication;
import com.cloud.im.MessageBuilder;
import com.cloud.im.data.cache.ImUserManager;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.http.model.IMOnlineBean;
import com.cloud.im.http.service.IMApiService;
import com.cloud.im.listener.CommandHandler;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.CmdType;
import com.cloud.im.model.message.GiftScene;
import com.cloud.im.model.newmsg.AnswerItem;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.GuideExtension;
import com.cloud.im.model.newmsg.ImageExtensionData;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.model.newmsg.LikeExtension;
import com.cloud.im.model.newmsg.MediaCallExtension;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.model.newmsg.MsgProfileEntity;
import com.cloud.im.model.newmsg.MsgResourceEntity;
import com.cloud.im.model.newmsg.QuestionExtension;
import com.cloud.im.res.FinishAwareActivity;
import com.cloud.im.res.translate.Translator;
import com.cloud.im.ui.image.IMImagePagerActivity;
import com.cloud.im.ui.image.IMImagePreviewActivity;
import com.cloud.im.ui.voice.IMVoiceRecorderView;
import com.cloud.im.ui.voice.VoicePlayer;
import com.cloud.im.ui.widget.IMGuideLayout;
import com.cloud.im.ui.widget.input.GiftPanelCallback;
import com.cloud.im.ui.widget.input.IMInputView;
import com.cloud.im.ui.widget.input.IMInputView.IMInputType;
import com.cloud.im.ui.widget.input.InputActions;
import com.cloud.im.ui.widget.input.InputCallback;
import com.cloud.im.ui.widget.input.ItemActionListener;
import com.cloud.im.ui.widget.message.IMMessageList;
import com.cloud.im.user.IMUser;
import com.cloud.im.user.stat.Triple;
import com.cloud.im.util.ClickUtils;
import com.cloud.im.utils.EffectFiles;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;
import com.cloud.im.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.GiftSender;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.audio.dialog.QuickReplyDialog;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.details.ReportDetailsActivity;
import com.torvivik.android.ui.details.dialog.PullBlackDialog;
import com.torvivik.android.ui.details.dialog.ReportDialog;
import com.torvivik.android.ui.dialog.BonusRulesDialog;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.limited2.CountdownEvent;
import com.torvivik.android.ui.limited.helper.LimitedGemsHelper;
import com.torvivik.android.ui.message.giftdialog.MessageImageDialog;
import com.torvivik.android.ui.message.giftdialog.PricePromptDialog;
import com.torvivik.android.ui.message.gift.GiftInfoDialog;
import com.torvivik.android.ui.message.gift.GiftTypeDialog;
import com.torvivik.android.ui.notification.NotificationHelper;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.subscription.PurchaseEvent;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.LocaleUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RoomRouter;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.UpdateUtils;
import com.torvivik.android.util.transform.CircleAvatarTransform;
import com.torvivik.android.widget.AnchorTaskView;
import com.torvivik.android.widget.DeepLinkRouter;
import com.torvivik.android.widget.LimitedTimeView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The intent flags set in createIntent bring an existing instance to the front, so onNewIntent,
 * not onCreate, then switches the conversation on the same screen.
 */
public class IMChatActivity extends FinishAwareActivity {
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick; the
     * two values only need to differ from each other.
     */
    private static final int REQUEST_IMAGE_FROM_CAMERA = 1000;
    private static final int REQUEST_IMAGE_FROM_GALLERY = 1001;

    IMMessageList messageList;
    private IMInputView inputView;
    private TextView nameView;
    private ImageView avatarView;
    private ImageView onlineStatusView;
    /**
     * Kept so the gift-request button can dismiss whichever guide is on screen;
     * showPrivatePicGuide and showGiftGuide store them once they are shown.
     */
    private IMGuideLayout privatePicGuide;
    private IMGuideLayout giftGuide;
    private ImageView giftOverlayView;

    /**
     * Partner's id, read from the "convId" extra. A value of 0 is treated as missing and finishes
     * the activity in both onCreate and onNewIntent. The same id is passed to the profile, report
     * and call screens.
     */
    private long conversationId;
    private IMUser targetUser;
    /**
     * Holds the gift-list request so that both its success and error handlers can dispose it once
     * they finish.
     */
    private io.reactivex.disposables.Disposable requestDisposable;
    private BatchMessageListener messageListener;
    private CommandListener commandListener;
    /**
     * Camera output target created in takePhoto. The capture intent writes the photo to this Uri,
     * so onActivityResult reads this field rather than the returned Intent.
     */
    private Uri cameraImageUri;
    /**
     * Local copy of the user's diamond count. It is reloaded from DevicePrefs at setup and on
     * EVENT_USER_INFO_UPDATED, and it is lowered locally after a successful unlock or purchase, so
     * the input bar shows the new balance at once.
     */
    private int giftBalance = DevicePrefs.getInstance().getUserInfo().getDiamonds();
    private ImageView giftRequestButton;
    private ImageView topRightIcon;
    private LimitedTimeView limitedTimeView;
    private AnchorTaskView anchorTaskView;
    /**
     * Running counts for anchorTaskView: first counts sent images, second counts sent voice
     * messages and third counts received messages. The listeners update them only while this field
     * is non-null.
     */
    private Triple progressStats;
    /**
     * Targets handed to progressStats.check in notifyProgress, together with the counts.
     */
    private int requiredImageCount;
    private int requiredVoiceCount;
    private int requiredResponseCount;

    /**
     * Called after each increment of progressStats, so that the Triple can compare the three
     * counts with the three targets.
     */
    private void notifyProgress() {
        progressStats.check(requiredImageCount, requiredVoiceCount, requiredResponseCount);
    }

    /**
     * Closes any of the three gift panels when the user taps outside them. VIP users get the
     * ordinary text bar back, and the others get the bar blocked through setBlock(RECV). Any other
     * input type is left untouched, so a tap on the list does not disturb plain typing.
     */
    private void resetGiftInputType() {
        if (inputView.getInputType() == IMInputView.IMInputType.GIFT || inputView.getInputType() == IMInputView.IMInputType.GIFT_REQUEST || inputView.getInputType() == IMInputView.IMInputType.GIFT_ANCHOR) {
            if (isVip()) {
                inputView.setInputType(IMInputView.IMInputType.COMMON);
            } else {
                inputView.setBlock(ChatDirection.RECV);
            }
        }
    }

    /**
     * Loads the full gift list for the gift panel and may replay a cached gift's effect when the
     * chat opens. Each signed request carries a fresh UUID and the current time.
     */
    private void initGiftData() {
        requestDisposable = ApiClient.getSignedService().requestGiftAllList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(giftAllList -> {
                    // Only a successful response fills the panel; a failed one leaves it empty and
                    // shows no message.
                    if (ObjectUtils.isSuccess(giftAllList)) {
                        inputView.setGiftList(getSupportFragmentManager(), giftAllList.getData().getGiftList());
                    }

                    // Disposed in both the success handler and the error handler, so the single
                    // response ends the subscription either way.
                    RxUtils.disposeSafely(requestDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(requestDisposable);
                });

        // getMessage(conversationId) gives one cached message for this conversation. When it is a
        // gift with effect files, the animation plays over the chat and isDynamicShowed is written
        // back to the cache.
        ChatMessage message = MessageCacheManager.getInstance().getMessage(conversationId);
        if (message != null && message.extensionData instanceof MsgGiftEntity) {
            MsgGiftEntity giftEntity = (MsgGiftEntity) message.extensionData;
            // A gift without effect files has no animation to play, so it is skipped.
            if (ListUtils.isNotEmpty(giftEntity.effect)) {
                IMGiftBean giftBean = IMGiftBean.fromMsgGift(giftEntity);
                showGiftAnimation(giftBean);
                giftEntity.isDynamicShowed = true;
                MessageCacheManager.getInstance().updateMessage(message);
            }
        }
    }

    /**
     * Connects the input bar to sending, VIP checks, typing state, question answers, the gift
     * panel and the guides. It relies on inputView and messageList having been found in initViews,
     * and on the user info held in DevicePrefs.
     */
    private void setupInputCallbacks() {
        inputView.setRecorderView((IMVoiceRecorderView) findViewById(R.id.recorderView));
        inputView.setVip(isVip());
        inputView.setUserType(DevicePrefs.getInstance().getUserInfo().getUserType());
        inputView.setInputCallback(new InputCallback() {
            @Override
            public void onSendText(String s) {
                // Empty input is ignored, and the text is trimmed only after the VIP check passes.
                if (ListUtils.isNotEmpty(s)) {
                    if (showSubscriptionIfNotVip()) {
                        return;
                    }
                    sendTextMessage(s.trim());
                }
            }

            @Override
            public void onVoiceRecordCancelled() {
                // Posts the same "FINISH_LIVE" string event that the camera and gallery actions
                // post. This activity's own onMessageEvent receives it and ignores it.
                org.greenrobot.eventbus.EventBus.getDefault().post("FINISH_LIVE");
            }

            @Override
            public void onInputFocusChanged(boolean keyboardShown) {//keyboard shown
                // Only the keyboard opening triggers this delayed scroll. The layout listener
                // further down also scrolls whenever the input bar's top edge moves.
                if (keyboardShown) {
                    new Handler().postDelayed(() -> messageList.scrollToBottom(), 200L);
                }
            }

            @Override
            public void onTextChanged(String s) {
                // Sent on every text change, so the typing state goes out once per change.
                GiftManager.getInstance().sendTypingState(conversationId);
            }

            @Override
            public void onVoiceRecorded(String path, int duration) {
                // A recording with no path, or with a zero or negative duration, is dropped before
                // the VIP check.
                if (!TextUtils.isEmpty(path) && duration > 0) {
                    if (showSubscriptionIfNotVip()) {
                        return;
                    }
                    sendVoiceMessage(path, duration);
                }
            }
        });
        inputView.setMenuCallback(new InputActions() {
            @Override
            public void onGiftClick() {
                // Returns early for non-VIP users once the subscription page is open. Otherwise
                // user type 5 gets the GIFT_ANCHOR panel and every other user type gets GIFT.
                if (showSubscriptionIfNotVip()) {
                    return;
                }
                //show send gift dialog
                inputView.setInputType(DevicePrefs.getInstance().getUserInfo().getUserType() == 5 ? IMInputType.GIFT_ANCHOR : IMInputType.GIFT);
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "chat_gift");
            }

            @Override
            public void onCameraClick() {
                if (showSubscriptionIfNotVip()) {
                    return;
                }

                // takePhoto asks for camera and storage permissions first, and the photo comes
                // back through onActivityResult with REQUEST_IMAGE_FROM_CAMERA.
                takePhoto();
                org.greenrobot.eventbus.EventBus.getDefault().post("FINISH_LIVE");
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "chat_camera");
            }

            @Override
            public void onPictureClick() {
                if (showSubscriptionIfNotVip()) {
                    return;
                }

                // The picked image comes back through onActivityResult with
                // REQUEST_IMAGE_FROM_GALLERY, and it is sent from there.
                pickImageFromGallery();
                org.greenrobot.eventbus.EventBus.getDefault().post("FINISH_LIVE");
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "chat_photo");
            }

            @Override
            public void onQuickMessageClick() {
                // Quick replies skip the VIP check here; showTextInputDialog sends the chosen text
                // only when targetUser is set.
                showTextInputDialog();
            }

            @Override
            public void onVoiceCallClick() {
                if (showSubscriptionIfNotVip()) {
                    return;
                }

                // startMediaCall only posts a CallEvent. The type-specific Firebase events below
                // are logged only for partners of user type 4 or 5.
                startMediaCall(IMMediaCallType.VOICE);
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "chat_call_voice");
                EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_audio", 1013, conversationId);
                if (targetUser != null) {
                    if (targetUser.getUserType() == 4) {
                        FirebaseTracker.getInstance().logEvent("AI_Audio_Call_click");
                    } else if (targetUser.getUserType() == 5) {
                        FirebaseTracker.getInstance().logEvent("Anchor_Audio_Call_click");
                    }
                }
            }

            @Override
            public void onVideoCallClick() {
                if (showSubscriptionIfNotVip()) {
                    return;
                }
                startMediaCall(IMMediaCallType.VIDEO);
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "chat_call_video");
                EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_call_video", 1013, conversationId);
                if (targetUser != null) {
                    if (targetUser.getUserType() == 4) {
                        FirebaseTracker.getInstance().logEvent("AI_Video_Call_click");
                    } else if (targetUser.getUserType() == 5) {
                        FirebaseTracker.getInstance().logEvent("Anchor_Video_Call_click");
                    }
                }
            }
        });
        // Runs when the blocked input bar is tapped. It shows toast code 1001, tracks the action
        // and opens the subscription page at position 0, whereas showSubscriptionIfNotVip uses
        // position 1.
        inputView.setBlockCallback(() -> {
            ToastUtils2.showToast(1001);
            EventTracker.getInstance().trackAction("vip_im_message_auto");
            SubscriptionActivity.startWithPosition(this, 0);
            FirebaseTracker.getInstance().logEvent("vip_buy_chat_reply");
            f.p.a.c.analytics.EventReporter.getInstance().sendSimpleEvent("vip_buy_chat_reply");
        });

        inputView.setAnswerCallback(new ItemActionListener() {
            // This flag lives in this one listener object, so only the first answer tapped in this
            // activity is reported. It is set as soon as the request is issued, so later taps do
            // nothing, whether the request is still pending or has failed.
            boolean answered = false;

            @Override
            public void onAction(ChatMessage message, String questionId, AnswerItem answerItem) {
                if (!answered) {
                    // The input bar leaves question mode before the reply goes out: COMMON for VIP
                    // users and blocked for the others, the same choice resetGiftInputType makes.
                    if (isVip()) {
                        inputView.setInputType(IMInputType.COMMON);
                    } else {
                        inputView.setBlock(ChatDirection.RECV);
                    }
                    IMApiService.getInstance()
                            .requestQuestionReport(message.convId, questionId, answerItem.answerId, answerItem.scriptMessageId, new IMHttpCallback<Object>() {
                                @Override
                                public void onSuccess(IMHttpEntity<Object> entity) {
                                    // Only a success on a QuestionExtension message sends the
                                    // chosen answer text as an ordinary chat message and persists
                                    // isAnswered in the cache.
                                    if (message.extensionData instanceof QuestionExtension) {
                                        //send message
                                        sendTextMessage(answerItem.text);
                                        QuestionExtension questionExtension = (QuestionExtension) message.extensionData;
                                        questionExtension.isAnswered = true;
                                        //mark answered
                                        MessageCacheManager.getInstance().updateMessage(message);
                                    }
                                }

                                @Override
                                public void onFailed(int code, String msg, String detail) {

                                }
                            });

                    answered = true;
                }
            }
        });

        inputView.setGiftCallback(new GiftPanelCallback() {
            @Override
            public void onClose() {
                // dismiss guide
                DevicePrefs.getInstance().setGiftGuideShowed(true);
                // The flag is written first, so that shouldShowGiftGuide already reflects the
                // closed panel when it is read back for setGuide.
                inputView.setGuide(!DevicePrefs.getInstance().shouldShowGiftGuide());
            }

            @Override
            public void onGiftSelected(int position, IMGiftBean imGiftBean, int count) {
                // Position and count are not used; sendGift sends one gift with the scene chosen
                // by user type.
                sendGift(imGiftBean);
                HashMap<String, String> param = new HashMap<>();
                param.put("giftItemId", String.valueOf(imGiftBean.getId()));
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "chat_message_gift", param);
            }

            @Override
            public void onViewClicked(View view) {
                // Any click the gift panel reports here opens the gem purchase page.
                EventTracker.getInstance().trackClick("gems_im_gift");
                PayActivity.start(IMChatActivity.this);
            }
        });

        inputView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Scrolls only when the bar's top edge has moved, for example when the keyboard or a
            // panel changes its height. Other layout changes leave the list where it is.
            if (top != oldTop) {
                messageList.scrollToBottom();
            }
        });

        // Copies the current diamond count into the input bar. The field initializer read it
        // before user info was checked.
        if (ListUtils.isNotNull(DevicePrefs.getInstance().getUserInfo())) {
            giftBalance = DevicePrefs.getInstance().getUserInfo().getDiamonds();
            inputView.setGiftBalance(giftBalance);
        }
        // For user type 5, one guide is shown: the private picture guide until it has been
        // dismissed once, and the gift guide after that. The private guide's dismiss listener
        // chains to the gift guide by itself.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
            if (!DevicePrefs.getInstance().isPrivatePicGuideShowed()) {
                showPrivatePicGuide(inputView.findViewById(R.id.im_user_input_chat_menu_priv_pic));
            } else {
                showGiftGuide(inputView.findViewById(R.id.im_user_input_chat_menu_gift));
            }
        }
    }

    /**
     * Routes taps on message items, by their action string, to profiles, resends, gift dialogs,
     * image viewers, unlocks, translation, calls, links and voice playback.
     */
    private void setupMessageCallbacks() {
        // Hands the list the conversation, the partner, the input bar and the current VIP state.
        // onNewIntent repeats this through refreshChatHeader(true).
        messageList.setup(conversationId, targetUser, inputView, isVip());
        messageList.setItemClickCallback((view, action, message, position) -> {
            switch (action) {
                // Received messages open the partner's profile, and sent ones open the user's own
                // profile.
                case "ACTION_CLICK_HEAD":
                    //to user information
                    if (message.direction == ChatDirection.RECV) {
                        DetailsActivity.startWithAvatar(IMChatActivity.this, conversationId, targetUser.getAvatar());
                        EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_view_profile", 1014, conversationId);
                    } else {
                        DetailsActivity.startWithAvatar(IMChatActivity.this, DevicePrefs.getInstance().getUserInfo().getUid(), DevicePrefs.getInstance().getUserInfo().getAvatar());
                    }
                    break;
                case "ACTION_CLICK_STATUS":
                    // Only a failed message the user sent reacts to this tap. Image, voice and
                    // private picture messages are only switched back to SENDING and redrawn here,
                    // while every other type is resent through IMManager.
                    if (message.direction == ChatDirection.SEND) {
                        if (message.status == ChatStatus.SEND_FAIL) {
                            if (message.msgType == ChatType.IMAGE || message.msgType == ChatType.VOICE || message.msgType == ChatType.PRIVACY_PIC) {
                                message.status = ChatStatus.SENDING;
                                messageList.refreshItem(position);
                            } else {
                                IMManager.getInstance().resendMessage(message, targetUser);
                            }
                        }
                    }
                    break;
                case "ACTION_CLICK_GIFT":
                    // Shows the gift's image and diamond price; items whose extension is not a
                    // gift are ignored.
                    if (message.extensionData instanceof MsgGiftEntity) {
                        MsgGiftEntity entity = (MsgGiftEntity) message.extensionData;
                        GiftInfoDialog.newInstance(getSupportFragmentManager(), entity.image, entity.diamond).show();
                    }
                    break;
                case "ACTION_CLICK_GIFT_REQUEST_SEND":
                    if (message.extensionData instanceof ImageExtensionData) {
                        sendGift(IMGiftBean.fromMsgGiftRequest((ImageExtensionData) message.extensionData));
                    }
                    break;
                case "ACTION_CLICK_GIFT_REQUEST":
                    if (message.extensionData instanceof ImageExtensionData) {
                        ImageExtensionData extensionData = (ImageExtensionData) message.extensionData;
                        // preview is 0 when the user made the gift request and 1 when the partner
                        // did. Only in the second case does confirming send the requested gift;
                        // otherwise confirming just closes the dialog.
                        int preview = message.direction == ChatDirection.SEND ? 0 : 1;
                        GiftTypeDialog dialog = GiftTypeDialog.newInstance(getSupportFragmentManager(), extensionData.image, extensionData.diamond, preview);
                        dialog.show();
                        dialog.setConfirmListener(v -> {
                            if (preview == 1) {
                                dialog.dismiss();
                                sendGift(IMGiftBean.fromMsgGiftRequest(extensionData));
                            } else {
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
                case "ACTION_CLICK_UPDATE":
                    // Opens the update link stored in DevicePrefs.
                    UpdateUtils.openUpdate(this, DevicePrefs.getInstance().getUpdateLink());
                    break;
                case "ACTION_CLICK_LIKE":
                    if (message.extensionData instanceof LikeExtension) {
                        LikeExtension likeExtension = ((LikeExtension) message.extensionData);
                        // Opens the profile of the uin carried by the like, passing -1 as the
                        // third argument.
                        DetailsActivity.startDetails(IMChatActivity.this, likeExtension.uin, -1);
                    }
                    break;
                case "ACTION_CLICK_VIEW_PROFILE":
                    if (message.extensionData instanceof MsgProfileEntity) {
                    }
                    break;
                case "ACTION_CLICK_IMAGE":
                    ExtensionData data = message.extensionData;
                    // Opens the pager over every cached picture in this conversation, starting at
                    // the tapped one. A null fileId becomes "" so the equals call never throws,
                    // and the loop keeps the last match, falling back to 0 when nothing matches.
                    // Example: file ids [a, b, c] and a tap on b give pos 1.
                    if (data instanceof MsgPictureEntity) {
                        String fid = ((MsgPictureEntity) data).fileId;
                        if (fid == null) {
                            fid = "";
                        }
                        List<MsgPictureEntity> messages = MessageCacheManager.getInstance().getImageMessages(message.convId);
                        // The tapped view's measured width and height go to the pager as its
                        // ImageSize.
                        IMImagePagerActivity.ImageSize imageSize = new IMImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                        int pos = 0;
                        for (int i = 0; i < messages.size(); i++) {
                            MsgPictureEntity entity = messages.get(i);
                            if (fid.equals(entity.fileId)) {
                                pos = i;
                            }
                        }
                        IMImagePagerActivity.start(this, messages, pos, imageSize, message.direction);
                    }
                    break;
                case "ACTION_CLICK_PRIVACY_PIC":
                    ExtensionData extension = message.extensionData;
                    if (extension instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) extension;
                        // The sender always previews their own private picture. For a received one
                        // nothing opens until it has loaded; after that, status 0 goes to the
                        // unlock check, status 1 opens the preview and any other status shows the
                        // chat_resend toast.
                        if (message.direction == ChatDirection.SEND) {
                            IMImagePreviewActivity.start(this, imageMessage, new IMImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight()), message.direction);
                        } else {
                            if (imageMessage.hasLoaded) {
                                if (imageMessage.status == 0) {
                                    checkPrivatePicUnlock(imageMessage, position, message.msgId);
                                } else if (imageMessage.status == 1) {
                                    IMImagePreviewActivity.start(this, imageMessage, new IMImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight()), message.direction);
                                } else {
                                    ToastUtils2.showToast(false, getString(R.string.chat_resend), R.drawable.icon_search_verify);
                                }
                            } else {
                                ToastUtils.makeText(IMChatActivity.this, getString(R.string.private_image_loading), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case "ACTION_CLICK_TRANSLATE":
                    // tranlateState is set to 1 and redrawn before the request starts.
                    // IMTranslateCallback receives this activity, the message and its position.
                    message.tranlateState = 1;
                    messageList.refreshItem(position);
                    // The target language is the app's current locale tag, which is also logged
                    // and sent with the analytics event.
                    String language = LocaleUtils.getLanguageTag(SocialApplication.getAppContext());
                    LogUtils.log("translate", "language=" + language);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("language", language);
                    MobclickAgent.onEvent(this, "chat_translate", params);
                    EventTracker.getInstance().onEvent("chat_translate_client_try_times");
                    Translator.translate(language, message.getContent(), new IMTranslateCallback(this, message, position));
                    break;
                case "ACTION_CLICK_MEDIA_CALL":
                    ExtensionData extensionData = message.extensionData;
                    // The message is marked read even when its extension is not a
                    // MediaCallExtension and no call starts.
                    if (extensionData instanceof MediaCallExtension) {
                        startMediaCall(((MediaCallExtension) extensionData).type);
                    }
                    markMessageRead(message);
                    break;
                case "ACTION_CLICK_ANCHOR_CHECK":
                    ExtensionData resourceData = message.extensionData;
                    // Only resource messages open their link; the link is handed to DeepLinkRouter
                    // as it is.
                    if (resourceData instanceof MsgResourceEntity) {
                        //open link
                        DeepLinkRouter.openLink(this, ((MsgResourceEntity) resourceData).link);
                    }
                    break;
                case "ACTION_CLICK_GUIDE":
                    ExtensionData guideData = message.extensionData;
                    if (guideData instanceof GuideExtension) {
                        GuideExtension guideExtension = (GuideExtension) guideData;
                        // Only the two tracked links are logged, each with the guide's pushId
                        // appended. Every guide link is then opened, with true as the third
                        // argument.
                        switch (guideExtension.link) {
                            case "gaga://gaga.live/vip":
                                EventTracker.getInstance().trackAction("vip_im_guide_" + guideExtension.pushId);
                                break;
                            case "gaga://gaga.live/diamond":
                                EventTracker.getInstance().trackClick("gems_im_guide_" + guideExtension.pushId);
                                break;
                        }
                        DeepLinkRouter.openLink(this, guideExtension.link, true);
                    }
                    break;
                case "ACTION_CLICK_VOICE":
                    // Taps are ignored while a voice message is being recorded, and each other tap
                    // builds a new VoicePlayer bound to the item's status view. An unread received
                    // message also has its red dot hidden and is marked read in the list and in
                    // the cache, passing fromLocal false, unlike markMessageRead.
                    if (!IMInputView.recordingVoice) {
                        VoicePlayer player = new VoicePlayer(IMChatActivity.this, message, view.findViewById(R.id.im_message_item_voice_status));
                        player.startPlay();
                        if (message.direction == ChatDirection.RECV && message.status != ChatStatus.RECV_READED) {
                            //hide red dot
                            view.findViewById(R.id.im_message_item_voice_new).setVisibility(View.GONE);
                            messageList.onMessageStatusChanged(message.msgId, ChatStatus.RECV_READED, false);
                            MessageCacheManager.getInstance().updateStatus(message.msgId, -1L, ChatStatus.RECV_READED);
                        }
                    }
                    break;
                case "ACTION_CLICK_ITEM":
                    // A plain item tap also marks the message read, while ACTION_CLICK_ITEM_ABS
                    // only closes a gift panel.
                    markMessageRead(message);
                    resetGiftInputType();
                    break;
                case "ACTION_CLICK_ITEM_ABS":
                    resetGiftInputType();
                    break;
            }
        });

        // Gifts chosen from a panel inside the message list go through the same sendGift as gifts
        // chosen in the input bar.
        messageList.setGiftCallback(new GiftPanelCallback() {
            @Override
            public void onViewClicked(View view) {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onGiftSelected(int position, IMGiftBean imGiftBean, int count) {
                sendGift(imGiftBean);
            }
        });

        messageList.setItemLongClickCallback((view, action, message, position) -> {
            if ("ACTION_LONG_CLICK_CONTENT".equals(action)) {
                ExtensionData extensionData = message.extensionData;
                if (extensionData instanceof MediaCallExtension) {
                    // Long-pressing a call record opens that call's room through RoomRouter with
                    // false, then vibrates once as feedback.
                    RoomRouter.open(this, ((MediaCallExtension) extensionData).roomId, false);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // In the pattern, the first 200 is the wait before vibrating and the second
                    // 200 is the vibration length, both in milliseconds.
                    long pattern[] = {200, 200};
                    vibrator.vibrate(pattern, -1);//只振动一次，index设为-1
                }
            }
        });
    }

    /**
     * Looks up the header, the list, the input bar and the side views, attaches their click
     * handlers and fills in the header. It must run before setupInputCallbacks and
     * setupMessageCallbacks, which read these fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        avatarView = findViewById(R.id.im_chat_avatar);
        nameView = findViewById(R.id.im_chat_name);
        onlineStatusView = findViewById(R.id.im_chat_online);
        inputView = findViewById(R.id.im_chat_input);
        messageList = findViewById(R.id.im_chat_messages);
        limitedTimeView = findViewById(R.id.iv_limited_time);
        giftRequestButton = findViewById(R.id.iv_gift_request);
        topRightIcon = findViewById(R.id.iv_chat_top_right_dot);
        anchorTaskView = findViewById(R.id.anchor_task);
        giftOverlayView = findViewById(R.id.iv_gift_overlay);

        findViewById(R.id.im_chat_back).setOnClickListener(v -> finish());
        findViewById(R.id.im_chat_header).setOnClickListener(v -> {
            // onCreate has already finished the activity when targetUser is null, so this click
            // can read the avatar.
            DetailsActivity.startWithAvatar(this, conversationId, targetUser.getAvatar());
            EventTracker2.getInstance().reportListEvent("t_user_behavior", "e_view_profile", 1015, conversationId);
        });
        findViewById(R.id.im_chat_more_icon).setOnClickListener(v -> showReportOptions());
        // Taps on the blocking view or on the list close any open gift panel.
        findViewById(R.id.clickBlock).setOnClickListener(view -> resetGiftInputType());
        messageList.setOnClickListener(view -> resetGiftInputType());
        // RecyclerView consumes its own touches, so the list's click listener would not fire by
        // itself; on ACTION_UP, performClick is called by hand. Returning false leaves scrolling
        // and item taps to the RecyclerView.
        messageList.getRecyclerView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                messageList.performClick();
            }
            return false;
        });
        if (ListUtils.isNotNull(DevicePrefs.getInstance().getUserInfo())) {
            // Only user type 5 gets the gift-request button. It opens the GIFT_REQUEST panel and
            // dismisses whichever stored guide exists.
            if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                giftRequestButton.setVisibility(View.VISIBLE);
                giftRequestButton.setOnClickListener(v -> {
                    inputView.setInputType(IMInputType.GIFT_REQUEST);
                    if(privatePicGuide != null){
                        privatePicGuide.dismiss();
                    }
                    if(giftGuide != null){
                        giftGuide.dismiss();
                    }
                });
            }
        }
        // The banner and its analytics event appear only while LimitedGemsHelper reports that the
        // offer should show.
        if (LimitedGemsHelper.getInstance().shouldShow()) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "gems_offer_banner_top_show");
            limitedTimeView.setVisibility(View.VISIBLE);
            limitedTimeView.setType(1000);
        } else {
            limitedTimeView.setVisibility(View.GONE);
        }

        anchorTaskView.setOnClickListener(view -> {
            MobclickAgent.onEvent(this, "bonus_tasks_taskdetail_click");
            // The received-message count from DevicePrefs is inserted into
            // bonus_task_message_received before the dialog opens. Confirming only dismisses the
            // dialog, allowing state loss.
            BonusRulesDialog dialog = BonusRulesDialog.newInstance(getSupportFragmentManager(), String.format(Locale.ENGLISH, getString(R.string.bonus_task_message_received), String.valueOf(DevicePrefs.getInstance().getBonusTaskMessageReceive())), getString(R.string.bonus_task_details_message_received), getString(R.string.bonus_task_details_earn_total), getString(R.string.bonus_task_rules_get_it), true);
            dialog.show();
            dialog.setConfirmListener(view1 -> dialog.dismissAllowingStateLoss());
        });

        // false skips messageList.setup here, because setupMessageCallbacks does it later in
        // onCreate; onNewIntent passes true instead.
        refreshChatHeader(false);
    }

    /**
     * VIP means the user's vipStatus is 1, or the partner is of user type 2, which
     * refreshChatHeader also gives a layout without an input bar. With no user info, the result is
     * false. Example: a user with vipStatus 0 chatting with a type 2 partner still counts as VIP.
     */
    private boolean isVip() {
        if (ListUtils.isNull(DevicePrefs.getInstance().getUserInfo())) {
            return false;
        }
        return DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1 || (targetUser != null && targetUser.getUserType() == 2);
    }

    /**
     * Returns true after sending a non-VIP user to the subscription page at position 1, so callers
     * only need to return. VIP users get false and nothing is shown.
     */
    private boolean showSubscriptionIfNotVip() {
        if (!isVip()) {
            ToastUtils2.showToast(1001);
            SubscriptionActivity.startWithPosition(this, 1);
            return true;
        }
        return false;
    }

    private void pickImageFromGallery() {
        // Asks for both storage permissions; the picker starts only once they are granted, and a
        // denial does nothing.
        com.yanzhenjie.permission.runtime.PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(this).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        request.onGranted(permissions -> {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_IMAGE_FROM_GALLERY);
        });

        request.onDenied(permissions -> {
        });
        request.start();
    }

    private void showTextInputDialog() {
        // The chosen reply's content is trimmed and sent only when it is non-empty and a partner
        // is set. The dialog closes after any pick.
        QuickReplyDialog dialog = QuickReplyDialog.newInstance(getSupportFragmentManager());
        dialog.show();

        dialog.setListener((item, position) -> {
            if (ListUtils.isNotEmpty(item.content)) {
                if (targetUser != null) {
                    sendTextMessage(item.content.trim());
                }
            }

            dialog.dismiss();
        });
    }

    private void showReportOptions() {
        // The block dialog opens with the conversation's current block state from IMManager. Its
        // click closes it and opens the report dialog.
        PullBlackDialog pullBlackDialog = PullBlackDialog.newInstance(getSupportFragmentManager(), conversationId, IMManager.getInstance().getBlockState(conversationId));
        pullBlackDialog.setClickListener(view -> {
            pullBlackDialog.dismissAllowingStateLoss();
            openReportDetails();
        });

        pullBlackDialog.show();
    }

    private void openReportDetails() {
        // Opened only from the block dialog's click. Its own click starts ReportDetailsActivity
        // for this conversation before dismissing, and configure is called in place of show.
        ReportDialog reportDialog = ReportDialog.newInstance(getSupportFragmentManager(), conversationId);
        reportDialog.setClickListener(view -> {
            ReportDetailsActivity.start(IMChatActivity.this, conversationId);
            reportDialog.dismissAllowingStateLoss();
        });
        reportDialog.configure();
    }

    private void takePhoto() {
        // Asks for camera and both storage permissions. When they are granted, it creates the
        // output Uri, stores it in cameraImageUri and starts the capture for
        // REQUEST_IMAGE_FROM_CAMERA.
        com.yanzhenjie.permission.runtime.PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(IMChatActivity.this).runtime().permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        request.onGranted(permissions -> {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageUri = EffectFiles.createImageUri(IMChatActivity.this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, REQUEST_IMAGE_FROM_CAMERA);
        });
        request.onDenied(permissions -> {
            LogUtils.log("chat", "camera denied");

            if (!ClickUtils.isClickAllowed() || !ClickUtils.isWithinLimit()) {
                return;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraImageUri = EffectFiles.createImageUri(IMChatActivity.this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, REQUEST_IMAGE_FROM_CAMERA);
        });
        request.start();
    }

    // Take the base context's configuration, keeping only the requested uiMode
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // A null configuration is passed on unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context that
        // ContextWrappers.wrap returns.
        super.attachBaseContext(app.context.support.core.wrap.ContextWrappers.wrap(newBase));
    }

    @Override
    public void finish() {
        // Posts the user-info refresh and a ConversationEvent for this conversation before
        // closing, hides the keyboard and stops any voice message still playing. finish also runs
        // when onCreate rejects missing extras, before initViews, which is why inputView can be
        // null here.
        org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
        org.greenrobot.eventbus.EventBus.getDefault().post(new ConversationEvent(conversationId));
        if (inputView != null) {
            inputView.hideKeyboard();
        }

        if (VoicePlayer.current != null && VoicePlayer.playing) {
            VoicePlayer.current.stop();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for both request codes.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_IMAGE_FROM_CAMERA) {
                // The camera result carries no data, so the photo is read through cameraImageUri;
                // a null Uri returns early.
                if (cameraImageUri == null) {
                    return;
                }
                String takePath = EffectFiles.getPathFromUri(this, cameraImageUri);
                if (ListUtils.isNotEmpty(takePath)) {
                    LogUtils.log("chat", "select path = " + takePath);
                    sendMediaFile(takePath);
                }
            } else if (requestCode == REQUEST_IMAGE_FROM_GALLERY && data != null && data.getData() != null) {
                Uri uri = data.getData();
                String path = EffectFiles.getPathFromUri(this, uri);
                LogUtils.log("chat", "take path = " + path);
                if (ListUtils.isNotEmpty(path)) {
                    sendMediaFile(path);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before any early return, so the unregister in onDestroy has a
        // registration to pair with, even on the early-finish path.
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setContentView(R.layout.im_chat_activity);
        conversationId = getIntent().getLongExtra("convId", 0);
        targetUser = (IMUser) getIntent().getSerializableExtra("targetUser");
        // A missing partner or a zero id ends the screen before any view or listener is set up.
        if (conversationId == 0 || targetUser == null) {
            finish();
            return;
        }

        // Clears any notification for this conversation, since its messages are about to be on
        // screen.
        NotificationHelper.cancelNotification(conversationId);
        setImmersiveStatus(false);

        // The order matters: the views first, then the input wiring and gift data that use
        // inputView, then the list wiring that uses messageList and inputView.
        initViews();
        setupInputCallbacks();
        initGiftData();
        setupMessageCallbacks();

        // Only the first message of each batch is inspected, so the whole batch is judged by its
        // first entry.
        messageListener = new BatchMessageListener() {
            @Override
            public void onMessagesReceived(List<ChatMessage> messages) {
                if (ListUtils.isNotEmpty(messages)) {
                    ChatMessage message = messages.get(0);
                    // While progressStats is set, a batch whose first message came from the
                    // partner adds the whole batch size to the response count and returns, which
                    // skips the gift animation below. Example: third at 4 and a batch of 3 gives
                    // 7.
                    if (progressStats != null && message.direction == ChatDirection.RECV && message.fromId == conversationId) {
                        progressStats.third += messages.size();
                        anchorTaskView.setResponseProgress(progressStats.third);
                        notifyProgress();
                        return;
                    }
                    if (message.direction == ChatDirection.RECV && message.fromId == conversationId) {
                        if (message.msgType == ChatType.GIFT || message.msgType == ChatType.GIFT_GLOBAL) {
                            if (message.extensionData instanceof MsgGiftEntity) {
                                MsgGiftEntity entity = (MsgGiftEntity) message.extensionData;
                                // Gifts from live or media-call scenes are not replayed here.
                                // Gifts from other scenes that have effect files animate and are
                                // marked isDynamicShowed in the cache.
                                if (entity.scene != GiftScene.LIVE && entity.scene != GiftScene.MEDIA_CALL) {
                                    if (ListUtils.isNotEmpty(entity.effect)) {
                                        IMGiftBean giftBean = IMGiftBean.fromMsgGift(entity);
                                        showGiftAnimation(giftBean);
                                        entity.isDynamicShowed = true;
                                        MessageCacheManager.getInstance().updateMessage(message);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onMessageStatusChanged(String messageId, ChatStatus status, boolean fromLocal) {
                // Looks the message up in the list. A sent IMAGE or VOICE message from this user
                // counts once its status becomes RECV_UNREADED, adding 1 to first or to second
                // respectively.
                ChatMessage message = messageList.findMessageById(messageId);
                if (progressStats != null && message != null && message.direction == ChatDirection.SEND && message.fromId == IMManager.getInstance().getMyUid() && status == ChatStatus.RECV_UNREADED) {
                    if (message.msgType == ChatType.IMAGE) {
                        progressStats.first += 1;
                        anchorTaskView.setImageProgress(progressStats.first);
                        notifyProgress();
                    } else if (message.msgType == ChatType.VOICE) {
                        progressStats.second += 1;
                        anchorTaskView.setVoiceProgress(progressStats.second);
                        notifyProgress();
                    }
                }
            }
        };
        // Only INSUFFICIENT_BALANCE is handled: it shows toast code 1002 and opens the pay page
        // through startNoBalance.
        commandListener = new CommandHandler() {
            @Override
            public void onCommand(CmdType type, Object data) {
                if (type == CmdType.INSUFFICIENT_BALANCE) {
                    ToastUtils2.showToast(1002);
                    EventTracker.getInstance().trackClick("gems_anchor_gift");
                    PayActivity.startNoBalance(IMChatActivity.this, false);
                }
            }
        };
        // Registered last, after all views and callbacks exist, because both listeners touch
        // messageList and anchorTaskView.
        IMManager.getInstance().addMessageListener(messageListener);
        IMManager.getInstance().addCommandListener(commandListener);
    }

    @Override
    protected void onDestroy() {
        // Removes the same listener objects that onCreate added; the rest mirrors finish by
        // stopping any playing voice message.
        IMManager.getInstance().removeMessageListener(messageListener);
        IMManager.getInstance().removeCommandListener(commandListener);

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (VoicePlayer.current != null && VoicePlayer.playing) {
            VoicePlayer.current.stop();
        }
        // Posted after unregister, so this activity does not receive its own string event.
        org.greenrobot.eventbus.EventBus.getDefault().post("SHOW_ANCHOR_DIALOG");
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent e) {
        // A successful purchase restores the ordinary input bar and passes the recomputed VIP
        // state to the list.
        if (e.isSuccess()) {
            inputView.setInputType(IMInputType.COMMON);
            messageList.setVip(isVip());
        }
    }

    @Subscribe
    public void onLimitedGemsEvent(CountdownEvent event) {
        // Declared without a thread mode, so it runs on the posting thread, unlike the other
        // subscribers here, which run on the main thread. A remaining time of 0 or less refreshes
        // only the list item at position 1.
        if (event != null && event.getRemainingMillis() <= 0) {
            messageList.refreshItem(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Every String posted on EventBus reaches this method, including "FINISH_LIVE" and
        // "EVENT_ME_UPDATE_USER_INFO", which this activity posts itself while registered. Only
        // EVENT_USER_INFO_UPDATED is acted on.
        if ("EVENT_USER_INFO_UPDATED".equals(event)) {
            if (ListUtils.isNotNull(DevicePrefs.getInstance().getUserInfo())) {
                giftBalance = DevicePrefs.getInstance().getUserInfo().getDiamonds();
                inputView.setGiftBalance(giftBalance);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log("chat", "IMChatActivity onNewIntent");
        // setIntent makes later getIntent calls see the new extras; without it, they would keep
        // returning the first intent.
        setIntent(intent);
        conversationId = getIntent().getLongExtra("convId", 0);
        targetUser = (IMUser) getIntent().getSerializableExtra("targetUser");
        if (conversationId == 0 || targetUser == null) {
            finish();
            return;
        }
        // true re-runs messageList.setup for the new conversation. The callbacks and listeners
        // from onCreate stay attached and read the updated conversationId field.
        refreshChatHeader(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes IMManager and clears the launcher badge count each time the chat comes to the
        // front.
        IMManager.getInstance().resume();
        me.leolin.shortcutbadger.ShortcutBadger.removeCount(getApplicationContext());
    }


    /**
     * Skips everything when any IMGuideLayout is already showing. When shouldShowGiftGuide returns
     * true, it only calls setGuide(false) and returns; otherwise it switches to the COMMON bar,
     * hides the keyboard and builds the guide 200 ms later, anchored on the given view.
     */
    public void showGiftGuide(View view) {
        if (!IMGuideLayout.isShowing(IMChatActivity.this)) {
            if(DevicePrefs.getInstance().shouldShowGiftGuide()){
                inputView.setGuide(false);
                return;
            }
            inputView.setInputType(IMInputType.COMMON);
            inputView.hideKeyboard();
            inputView.postDelayed(() -> {
                IMGuideLayout guide = IMGuideLayout.create(IMChatActivity.this);
                guide.setBlockOutsideHighLight(false);
                guide.show(view, null, 0, 0);
                guide.setLayout(R.layout.im_chat_guide_gift, Gravity.TOP);
                guide.setCenterAlignViews(new int[]{R.id.button});
                // Taps on the highlighted button and content views go to an empty handler. The
                // highlight click listener below dismisses the guide and clicks the gift menu
                // button, which runs onGiftClick together with its VIP check.
                guide.setHighLightViews(new int[]{R.id.button, com.facebook.login.R.id.content}, v -> {
                    //nothing to do
                });

                guide.setOnHighLightClickListener(() -> {
                    guide.dismiss();
                    inputView.findViewById(R.id.im_user_input_chat_menu_gift).callOnClick();
                });
                inputView.setGuide(true);
                // Stored only once the delayed guide exists, so giftGuide is still null if the
                // gift-request button is pressed within those 200 ms.
                giftGuide = guide;
            }, 200);
        }
    }


    /**
     * Shown at once, unlike the gift guide. The local privatePicGuide hides the field of the same
     * name until the last line copies it into the field.
     */
    public void showPrivatePicGuide(View view) {
        if (!IMGuideLayout.isShowing(IMChatActivity.this)) {
            IMGuideLayout privatePicGuide = IMGuideLayout.create(IMChatActivity.this);
            privatePicGuide.setBlockOutsideHighLight(false);
            privatePicGuide.show(view, null, 0, 0);
            privatePicGuide.setLayout(R.layout.im_chat_guide_private_pic, Gravity.TOP);
            privatePicGuide.setCenterAlignViews(new int[]{R.id.button});
            // Tapping iv_ignore dismisses the guide; taps on the button and content views do
            // nothing in this handler.
            privatePicGuide.setHighLightViews(new int[]{R.id.button, com.facebook.login.R.id.content, R.id.iv_ignore}, v -> {
                if (v.getId() == R.id.iv_ignore) {
                    privatePicGuide.dismiss();
                }
            });
            privatePicGuide.setOnLayoutInflatedListener(view1 -> {
                // The fee shown defaults to 50 and is replaced by the configured private picture
                // price when config exists. With a price of 80, the hint is formatted with 80.
                int fee = 50;
                ConfigData configData = DevicePrefs.getInstance().getConfigInfo();
                if (ListUtils.isNotNull(configData)) {
                    fee = configData.getPrivatePicPrice();
                }
                TextView content = view1.findViewById(com.facebook.login.R.id.content);
                content.setText(String.format(getString(R.string.chat_anchor_private_guide_hint), fee));
            });
            privatePicGuide.setOnHighLightClickListener(() -> {
                privatePicGuide.dismiss();
                inputView.findViewById(R.id.im_user_input_chat_menu_priv_pic).callOnClick();
            });
            // Every way the guide ends, whether by ignore, by a highlight tap or by the timeout
            // below, marks it shown and then tries the gift guide.
            privatePicGuide.setOnDismissListener(() -> {
                DevicePrefs.getInstance().setPrivatePicGuideShowed(true);
                showGiftGuide(inputView.findViewById(R.id.im_user_input_chat_menu_gift));
            });
            // Closes the guide after 3000 ms even if the user has not touched it.
            inputView.postDelayed(() -> {
                privatePicGuide.dismiss();
            }, 3000);
            this.privatePicGuide = privatePicGuide;
        }
    }

    /**
     * Sets the translucent flag first. On Lollipop and later it clears that flag again and draws
     * the bar backgrounds itself, with a white status bar and a black navigation bar, laying
     * content out behind them.
     */
    private void setImmersiveStatus(boolean statusBarDark) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.setNavigationBarColor(Color.BLACK);
        }
        // false sets the LIGHT_STATUS_BAR bit, so the icons draw dark on the white bar; true
        // clears only that bit. The other visibility flags are kept in both cases.
        int oldUi = getWindow().getDecorView().getSystemUiVisibility();
        int newUi = oldUi;
        if (statusBarDark) {
            newUi = newUi & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            newUi = newUi | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUi);
    }

    /**
     * Saves the partner in ImUserManager, clears its notification, fills in the avatar and name,
     * sets the online dot and switches between the normal layout and the type 2 layout. With
     * refreshMsg true, it also re-sets up the message list.
     */
    private void refreshChatHeader(boolean refreshMsg) {
        if (targetUser != null) {
            ImUserManager.getInstance().saveUser(targetUser);
            NotificationHelper.cancelNotification(conversationId);
            Glide.with(this)
                    .load(targetUser.getAvatar())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.gif_avatar_default).transform(new CircleAvatarTransform()))
                    .into(avatarView);
            nameView.setText(targetUser.getNickname());
            inputView.updateGiftHeader(targetUser.getAvatar(), targetUser.getNickname());
        }
        // A partner of user type 4 or 2, or no partner at all, is shown online without asking.
        // Other partners are queried, and a failed query leaves the dot as it was.
        if (targetUser == null || targetUser.getUserType() == 4 ||
                (targetUser != null && targetUser.getUserType() == 2)) {
            onlineStatusView.setSelected(true);
        } else {
            IMApiService.getInstance().requestIsOnline(conversationId, new IMHttpCallback<IMOnlineBean>() {
                @Override
                public void onSuccess(IMHttpEntity<IMOnlineBean> entity) {
                    onlineStatusView.setSelected(entity.bean != null && entity.bean.isIsOnline());
                }

                @Override
                public void onFailed(int code, String msg, String detail) {
                    //ignore
                }
            });
        }
        if (refreshMsg) {
            messageList.setup(conversationId, targetUser, inputView, isVip());
        }

        // Type 2 partners get no input bar, gift-request button or top-right icon, and the list
        // gains 20 dp of bottom padding in place of the bar. Other partners restore the bar and
        // zero padding, and the button shows for user type 5.
        if (targetUser != null && targetUser.getUserType() == 2) {
            giftRequestButton.setVisibility(View.GONE);
            topRightIcon.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
            messageList.getRecyclerView().setPadding(0, 0, 0, (int) ScreenUtils.dpToPx(20.0F));
        } else {
            if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
                giftRequestButton.setVisibility(View.VISIBLE);
            }
            inputView.setVisibility(View.VISIBLE);
            messageList.getRecyclerView().setPadding(0, 0, 0, 0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IMUser user) {
        if (ListUtils.isNotNull(user)) {
            // Null users are ignored; any other IMUser posted on EventBus is handed to the list.
            messageList.setUserInfo(user);
        }
    }

    public void sendMediaFile(String path) {
        // Files over 10485760 bytes (10 × 1024 × 1024) are refused with a toast, and a busy
        // GiftManager drops the file without a message.
        if (EffectFiles.getFileSize(path) > 10485760L) {
            ToastUtils.makeText(IMSApplication.getContext(), "Max 10M", Toast.LENGTH_SHORT).show();
            return;
        }
        if (GiftManager.getInstance().isBusy()) {
            return;
        }
        // Anchors choose between a private picture and a normal one. The defaults 100, 50 and
        // 15000 are replaced by config values when config is present. "width" takes the private
        // picture limit and "height" takes the price shown in the dialog, which the picture carries.
        if (ListUtils.isNotNull(DevicePrefs.getInstance().getUserInfo()) && DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {
            int width = 100;
            int height = 50;
            int duration = 15000;
            ConfigData configData = DevicePrefs.getInstance().getConfigInfo();
            if (ListUtils.isNotNull(configData)) {
                width = configData.getPrivatePicLimit();
            }
            if (ListUtils.isNotNull(configData)) {
                height = configData.getPrivatePicPrice();
            }
            if (ListUtils.isNotNull(configData)) {
                duration = configData.getPrivatePicDuration();
            }
            // This first message only feeds the dialog's preview; each button builds a fresh
            // message when pressed.
            MessageBuilder builder = MessageBuilder.create(conversationId);
            builder.setPrivatePic(path, height, duration);
            ChatMessage chatMessage = builder.build();
            MessageImageDialog dialog = MessageImageDialog.newInstance(this.getSupportFragmentManager(), chatMessage, height);
            dialog.show();
            // Copies the lambdas below can capture, since height and duration are reassigned above.
            int finalDuration = duration;
            int finalPrice = height;
            // The first button sends a private picture with the shown price and duration, and the
            // second sends the file as an ordinary picture. Example: a config price of 80 and a
            // duration of 20000 make the first button call setPrivatePic(path, 80, 20000).
            dialog.setFirstListener(view1 -> {
                dialog.dismiss();
                GiftManager giftManager = GiftManager.getInstance();
                MessageBuilder builder1 = MessageBuilder.create(conversationId);
                builder1.setPrivatePic(path, finalPrice, finalDuration);
                giftManager.sendMessage(builder1.build(), targetUser, false);
            });
            dialog.setSecondListener(view1 -> {
                dialog.dismiss();
                GiftManager giftManager = GiftManager.getInstance();
                MessageBuilder builder1 = MessageBuilder.create(conversationId);
                builder1.setPicture(path);
                giftManager.sendMessage(builder1.build(), targetUser, false);
            });
        } else {
            // Users other than type 5 always send an ordinary picture, with no dialog.
            GiftManager giftManager = GiftManager.getInstance();
            MessageBuilder builder = MessageBuilder.create(conversationId);
            builder.setPicture(path);
            giftManager.sendMessage(builder.build(), targetUser, false);
        }
    }

    /**
     * VIP users get a dialog naming the amount. Confirming re-reads the balance, then either calls
     * translateBuy or sends them to the pay page. Non-VIP users get a dialog whose confirm opens
     * subscription position 1.
     */
    public void showGiftPurchaseDialog(int amount) {
        if (isVip()) {

            MessageDialog message = MessageDialog.newInstance(this.getSupportFragmentManager(), true, false,
                    getString(R.string.message_gem_title), String.format(getString(R.string.gift_purchase_hint), amount), getString(R.string.message_gem_purchase), getString(R.string.message_gem_unlock));
            message.show();
            message.setCancelListener(view -> {
                message.dismiss();
            });
            message.setOkListener(view -> {
                //unlock
                message.dismiss();
                if (ListUtils.isNotNull(DevicePrefs.getInstance().getUserInfo())) {
                    giftBalance = DevicePrefs.getInstance().getUserInfo().getDiamonds();
                    inputView.setGiftBalance(giftBalance);
                }
                // Example: a balance of 120 and an amount of 50 pass the check, and a successful
                // response whose data is true lowers the local balance to 70. A false data value
                // or an error shows toast code 1002 and leaves the balance as it was.
                if (giftBalance >= amount) {
                    ApiClient.getSignedService().translateBuy(UUID.randomUUID().toString(), System.currentTimeMillis())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(booleanBaseResponse -> {
                                if (ObjectUtils.isSuccess(booleanBaseResponse) && booleanBaseResponse.getData()) {
                                    giftBalance -= amount;
                                    inputView.setGiftBalance(giftBalance);
                                    ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(R.string.gift_balance_lack), R.drawable.icon_select);
                                } else {
                                    ToastUtils2.showToast(1002);
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                ToastUtils2.showToast(1002);
                            });
                } else {
                    ToastUtils2.showToast(1002);
                    PayActivity.start(IMChatActivity.this);
                }
            });
        } else {
            MessageDialog message = MessageDialog.newInstance(this.getSupportFragmentManager(), true, false,
                    getString(R.string.message_gem_title), getString(R.string.gift_balance_lack_nopay_hint), getString(R.string.message_gem_go_pay), getString(R.string.message_gem_unlock));
            message.show();
            message.setCancelListener(view -> {
                message.dismiss();
            });
            message.setOkListener(view -> {
                message.dismiss();
                ToastUtils2.showToast(1001);
                SubscriptionActivity.startWithPosition(this, 1);
            });
        }
    }

    public void sendVoiceMessage(String path, int duration) {
        // Dropped without a message while GiftManager is busy. Otherwise the message is built for
        // this conversation and sent with false as the third argument, as pictures are.
        if (GiftManager.getInstance().isBusy()) {
            return;
        }
        GiftManager giftManager = GiftManager.getInstance();
        MessageBuilder builder = MessageBuilder.create(conversationId);
        builder.setVoice(path, duration);
        giftManager.sendMessage(builder.build(), targetUser, false);
    }

    /**
     * Checks that run before unlockPrivatePic: VIP status first, then the local balance against
     * the price. Example: a balance of 30 and a price of 50 open the pay page; a balance of 60
     * unlocks, through a PricePromptDialog confirmation when isUnlockPrivacyPicDialog is true.
     * Non-VIP users go to subscription position 1.
     */
    public void checkPrivatePicUnlock(ImageMessage imageMessage, int position, String msgId) {
        if (isVip()) {
            if (giftBalance >= imageMessage.diamond) {
                //show message
                if (DevicePrefs.getInstance().isUnlockPrivacyPicDialog()) {
                    PricePromptDialog dialog = PricePromptDialog.newInstance(this.getSupportFragmentManager(), imageMessage.diamond);
                    dialog.bindListener();
                    dialog.setConfirmListener(view -> {
                        dialog.dismiss();
                        unlockPrivatePic(imageMessage, position, msgId);
                    });
                } else {
                    unlockPrivatePic(imageMessage, position, msgId);
                }
            } else {
                ToastUtils2.showToast(1002);
                EventTracker.getInstance().trackClick("gems_anchor_photos");
                PayActivity.start(IMChatActivity.this);
            }
        } else {
            ToastUtils2.showToast(1001);
            SubscriptionActivity.startWithPosition(IMChatActivity.this, 1);
        }
    }

    public void sendTextMessage(String text) {
        // Dropped without a message while GiftManager is busy. Text uses the two-argument
        // sendMessage, unlike voice and pictures.
        if (GiftManager.getInstance().isBusy()) {
            return;
        }
        GiftManager giftManager = GiftManager.getInstance();
        MessageBuilder builder = MessageBuilder.create(conversationId);
        builder.setText(text);
        giftManager.sendMessage(builder.build(), targetUser);
    }

    private void showGiftAnimation(IMGiftBean giftBean) {
        // Plays the effect over giftOverlayView, the same view GiftSender is given when sending.
        GiftSender.playAnimation(this, giftOverlayView, giftBean);
    }

    public static void startChat(Context context, long convId, @NonNull IMUser targetUser) {
        LogUtils.log("chat", "start IMChatActivity");
        // Builds the intent through createIntent, so the same flags apply to every start.
        context.startActivity(createIntent(context, convId, targetUser));
    }

    private void markMessageRead(ChatMessage message) {
        // Only a received message not yet RECV_READED changes, so read or sent messages cause no
        // extra cache writes. The list is told with fromLocal true.
        if (message.direction == ChatDirection.RECV && message.status != ChatStatus.RECV_READED) {
            messageList.onMessageStatusChanged(message.msgId, ChatStatus.RECV_READED, true);
            MessageCacheManager.getInstance().updateStatus(message.msgId, -1L, ChatStatus.RECV_READED);
        }
    }

    /**
     * Tracks the call, sets the static CallEvent.source to "_chat" and posts a CallEvent; this
     * class does not start the call itself. VIDEO is tracked as both show and funnel, and
     * LIVE_VIDEO only as funnel.
     */
    public void startMediaCall(IMMediaCallType type) {
        if (type == IMMediaCallType.VIDEO) {
            EventTracker.getInstance().trackShow("botchat");
        }
        if (type == IMMediaCallType.VIDEO || type == IMMediaCallType.LIVE_VIDEO) {
            EventTracker.getInstance().trackFunnel("botchat");
        }
        EventTracker.getInstance().trackAction("vip_im_video");
        EventTracker.getInstance().trackClick("gems_im_video");
        CallEvent.source = "_chat";
        org.greenrobot.eventbus.EventBus.getDefault().post(new CallEvent(conversationId, type.value(), targetUser, 10003));
    }

    public void sendGift(IMGiftBean gift) {
        // User type 5 sends with ANCHOR_SEND_GIFT, and every other user type sends with NORMAL.
        GiftScene giftScene = GiftScene.NORMAL;
        if(DevicePrefs.getInstance().getUserInfo().getUserType() == 5){
            giftScene = GiftScene.ANCHOR_SEND_GIFT;
        }
        sendGiftWithScene(gift, giftScene);
    }

    public void sendGiftWithScene(IMGiftBean gift, GiftScene giftScene) {
        // GiftSender.create may return null; in that case nothing is sent and this method shows no
        // message.
        GiftSender gifSender = GiftSender.create(this, inputView, giftOverlayView, conversationId, targetUser, gift, giftScene);
        if (gifSender != null) {
            gifSender.send();
        }
    }

    /**
     * Asks the server to unlock the file for this conversation and message. A failed response or
     * an error shows toast code 1002 and changes nothing locally.
     */
    public void unlockPrivatePic(ImageMessage imageMessage, int position, String msgId) {
        ApiClient.getSignedService().unlockPic(UUID.randomUUID().toString(), System.currentTimeMillis(),
                conversationId, imageMessage.fileId, msgId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!ObjectUtils.isSuccess(response)) {
                        ToastUtils2.showToast(1002);
                        return;
                    }
                    // On a successful response the picture becomes status 1 with the unlock time, the
                    // item is redrawn, and the price is taken off the local balance.
                    imageMessage.status = 1;
                    imageMessage.unlockedTimestamp = System.currentTimeMillis();
                    messageList.refreshItem(position);
                    // Example: a balance of 200 and a 50-diamond picture leave a balance of 150.
                    giftBalance -= imageMessage.diamond;
                    inputView.setGiftBalance(giftBalance);

                    Map<String, Object> param = new HashMap<>();
                    param.put("item_name", "private_photo");
                    param.put("virtual_currency_name", "gem");
                    param.put("value", String.valueOf(imageMessage.diamond));
                    // Logs the spend with the picture's price as a string value.
                    FirebaseTracker.getInstance().logEvent("spend_virtual_currency", param);

                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils2.showToast(1002);
                });
    }

    public static Intent createIntent(Context context, long convId, @NonNull IMUser targetUser) {
        Intent intent = new Intent(context, IMChatActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing chat screen to the top and
        // delivers the intent to onNewIntent instead of creating another instance. A non-Activity
        // context also needs NEW_TASK to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("convId", convId);
        // The IMUser goes in as a Serializable extra, and onCreate and onNewIntent read it back
        // with getSerializableExtra.
        intent.putExtra("targetUser", targetUser);
        return intent;
    }
}
