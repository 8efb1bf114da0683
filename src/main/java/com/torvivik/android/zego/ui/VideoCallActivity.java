/*
 * Runs one video call screen for both the caller and the callee, from ringing through the live
 * call to teardown. initData starts the alerts, shows the dialing or incoming layout and asks the
 * presenter for the peer's account. showAccount then decides through checkCallEnd whether the call
 * may go ahead, sets up an optional preview video and logs into the room named by callId. After
 * login the screen publishes its own stream under its user ID and plays the peer's stream under
 * the peer's ID; a successful play switches to the chat layout and starts the one-second timer. IM
 * events, EventBus messages, buttons and the timer can each end the call, and the ending paths
 * schedule finish() through showExitMessage.
 */
package com.torvivik.android.zego.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cloud.im.IMMediaCallListener;
import com.cloud.im.IMManager;
import com.cloud.im.cmd.CmdListener;
import com.cloud.im.callback.MediaCallAdapter;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.mediacall.IMMediaCallAcceptedInfo;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallError;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallFinishInfo;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.mediacall.IMMediaCallPermissionInfo;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.message.CmdType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.config.api.UrlConfig;
import com.torvivik.android.binding.VideoCallBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.live.StreamView;
import com.torvivik.android.live.api.AccountPresenter;
import com.torvivik.android.live.api.AccountView;
import com.torvivik.android.live.impl.AccountPresenterImpl;
import com.torvivik.android.model.response.AccountResponse;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.ui.audio.AudioRoomActivity;
import com.torvivik.android.ui.audio.call.CallManager;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.floatview.FloatWindowManager;
import com.torvivik.android.ui.common.CallEvent;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.FileUtils;
import com.torvivik.android.util.RandomUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.VersionUtils;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.widget.SoundEffectPlayer;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.zego.helper.ZegoAudioHelper;
import com.torvivik.android.zego.helper.ZegoLiveRoomHolder;
import com.torvivik.android.zego.helper.ZegoPlayManager;
import com.torvivik.android.zego.helper.ZegoPlayer;
import com.torvivik.android.zego.log.AppLogger;
import com.torvivik.android.zego.ui.gift.GiftAnimationDialog;
import com.torvivik.android.zego.ui.gift.GiftPanelDialog;
import com.torvivik.android.zego.ui.gift.TagPickerLauncher;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCallActivity extends MvpFragment<VideoCallBinding,AccountPresenter, AccountView> implements AccountView {
    /**
     * Formats the elapsed milliseconds held in callDate as minutes and seconds. onCreate pins it
     * to UTC so a zone offset never shifts the digits; for example, 75000 ms shows as 01:15.
     * startPlayback replaces it with a seconds-only pattern for the preview countdown.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Reused holder for the current callDuration, so the timer text and the end dialog in
     * onDestroy format the same value.
     */
    private Date callDate = new Date();
    private FeedUserInfo callUser;
    private long peerId;
    private String streamId;
    private long myUserId;
    private String callId;
    /**
     * Preview video URL taken from the account response. It is unset until showAccount runs, and
     * checkCallEnd uses its emptiness to decide whether a blocked user gets the preview instead of
     * a prompt.
     */
    private volatile String playUrl;
    private AccountResponse callDetail;
    /**
     * Random delay from RandomUtils, set in showAccount. It delays the caller's connect animation
     * and, plus 3000 ms, the subscription or pay prompt.
     */
    private volatile int timeoutMillis;
    private ValueAnimator pulseAnimator;
    /**
     * initAlerts fills every entry with 1000. Vibrator reads the array as alternating off and on
     * spans, and with repeat index 0 the phone waits one second, vibrates one second and loops
     * until cancel() is called.
     */
    private long[] vibrationPattern = new long[30];
    private volatile Vibrator vibrator;
    private volatile SoundEffectPlayer ringtonePlayer;
    private boolean isAcceptPending;
    /**
     * When true, connectingDotsRunnable shows the ringing text instead of the connecting text; the
     * delayed task in showAccount sets it.
     */
    private volatile boolean isRinging;
    /**
     * Set by startPlayback so callTimerRunnable counts the preview length down instead of counting
     * the call up.
     */
    private volatile boolean isReversedTimer;
    /**
     * Set in showActiveCallControls; after that, the publisher callback stops the ringtone instead
     * of looping it.
     */
    private volatile boolean isCallConnected;
    /**
     * Set by the reject button before its busy check, so a later acceptCall (for example, one
     * triggered by a pending accept in showAccount) returns at once.
     */
    private boolean isHangupRequested;
    /**
     * Set by the first timer tick; startPlayback and showActiveCallControls check it so a second
     * timer chain is never posted.
     */
    private volatile boolean isTimerStarted;
    /**
     * Set by stopRingtoneAndVibration; once true, the publisher callback no longer restarts the
     * looping ringtone on later state updates.
     */
    private boolean isPublishStopped;
    /**
     * Guards GiftManager.notifyConnected so the caller reports a successful publish only once,
     * even if the publish state is updated again.
     */
    private volatile boolean isPublishReported;
    /**
     * Guards GiftManager.notifyPlayStarted so the callee reports a successful play only once.
     */
    private volatile boolean isPlayReported;
    private boolean isMicEnabled = true;
    private boolean isPassiveCall;
    private int callDurationSeconds;
    private volatile long startTimeMillis;
    /**
     * Call length limit. It comes from the DURATION extra and is replaced by info.duration in
     * onConnected. Zero means no limit in callTimerRunnable, which compares it directly with
     * callDuration.
     */
    private long maxCallDuration;
    private IMMediaCallListener callListener;
    private CmdListener cmdListener;
    private MediaPlayer mediaPlayer;
    private StreamView localStream;
    private StreamView remoteStream;
    /**
     * Timer value in milliseconds. It counts up during a live call and counts down from the media
     * length during preview playback; the hangup, timer-end and finish() analytics read it.
     */
    private long callDuration;
    /**
     * Public static flag, true from onCreate until onDestroy; volatile so a read on another thread
     * sees the latest write.
     */
    public static volatile boolean isActive;
    /**
     * Created on the thread that builds the screen, so every posted runnable here runs on that
     * thread's looper; onDestroy removes all of them at once.
     */
    private Handler handler = new Handler();
    /**
     * Set when a call ends with a peer account of user type 5; onDestroy then opens the tag picker
     * on the top activity.
     */
    private boolean shouldShowEndDialog = false;
    /**
     * Grows by 3 dp on every frame of the first connect animation, so the dialing views slide up a
     * little more each frame.
     */
    private int translationOffset;
    /**
     * Last error from onPermission; callTimerRunnable reads it to end the call on MEDIA_CALL_END
     * or INSUFFICIENT_BALANCE.
     */
    public IMMediaCallError callError;
    /**
     * Animates the caller's status text every 500 ms and reposts itself until
     * showActiveCallControls removes it.
     */
    private Runnable connectingDotsRunnable = new Runnable() {
        private int dotCount;

        @Override
        public void run() {
            // dotCount modulo 4 picks zero to three dots, so the text cycles every two seconds;
            // for example, dotCount 5 gives ".".
            String dots = "";
            if (dotCount % 4 == 0) {
                dots = "";
            } else if (dotCount % 4 == 1) {
                dots = ".";
            } else if (dotCount % 4 == 2) {
                dots = "..";
            } else if (dotCount % 4 == 3) {
                dots = "...";
            }
            // The same dots go into the ringing text once showAccount's delayed task sets
            // isRinging, and into the connecting text before that.
            String content = isRinging ? context.getString(R.string.ringing_common,dots): context.getString(R.string.connecting_common,dots);
            binding.dialingLayout.dialingStatus.setText(content);
            handler.postDelayed(this, 500);
            dotCount++;
        }
    };
    /**
     * Callee's incoming-call text animation. It uses the same four-step dot cycle and is removed
     * by showAnsweredLayout or showActiveCallControls.
     */
    private Runnable incomingDotsRunnable = new Runnable() {
        private int dotCount;

        @Override
        public void run() {
            String dots = "";
            if (dotCount % 4 == 0) {
                dots = "";
            } else if (dotCount % 4 == 1) {
                dots = ".";
            } else if (dotCount % 4 == 2) {
                dots = "..";
            } else if (dotCount % 4 == 3) {
                dots = "...";
            }

            String content = context.getString(R.string.incoming_call, dots);
            binding.incomingLayout.incomingStatus.setText(content);
            handler.postDelayed(this, 500);
            dotCount++;
        }
    };

    /**
     * Writes the ringing text into the incoming layout after the callee taps accept before the
     * account has loaded. showAnsweredLayout starts it, and only the clear-all in onDestroy
     * removes it.
     */
    private Runnable dialingDotsRunnable = new Runnable() {
        private int dotCount;

        @Override
        public void run() {
            String dots = "";
            if (dotCount % 4 == 0) {
                dots = "";
            } else if (dotCount % 4 == 1) {
                dots = ".";
            } else if (dotCount % 4 == 2) {
                dots = "..";
            } else if (dotCount % 4 == 3) {
                dots = "...";
            }
            binding.incomingLayout.incomingStatus.setText(context.getString(R.string.ringing_common,dots));
            handler.postDelayed(this, 500);
            dotCount++;
        }
    };

    /**
     * One-second call timer. Each tick either ends the call or shows callDuration, steps it by one
     * second and reposts itself.
     */
    private Runnable callTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs the normal tick while there is no limit (maxCallDuration 0) or callDuration has
            // not passed the limit, and callError is not INSUFFICIENT_BALANCE. For example, with a
            // limit of 60000 a tick at 61000 falls to the ending branch.
            if ((maxCallDuration == 0||callDuration<=maxCallDuration) &&
                    (callError == null || callError != IMMediaCallError.INSUFFICIENT_BALANCE)) {
                // MEDIA_CALL_END from onPermission ends the call on the next tick. The extra true
                // argument sets this endCallWithDuration apart from the limit path, and the
                // runnable does not repost, so the timer stops.
                if (callError != null && callError == IMMediaCallError.MEDIA_CALL_END) {
                    exitWithCode(1004);
                    int finalDuration = (int) callDuration;
                    GiftManager.getInstance().endCallWithDuration(callUser.getUserId(), ImMessageFactory.fromFeedUserInfo(callUser),
                            callType(), finalDuration,
                            callId, true);
                    callDurationSeconds = finalDuration;
                    if (callDetail!=null&&callDetail.getUserType()==5){
                        shouldShowEndDialog = true;
                    }
                } else {
                    // Only a countdown can go negative. At 0 the tick still shows "0" and steps to
                    // -1000, and the following tick stops the chain here.
                    if (callDuration < 0) {
                        handler.removeCallbacks(callTimerRunnable);
                        return;
                    }
                    showTimerViews();
                    isTimerStarted = true;
                    // The Date is used only as a carrier for elapsed milliseconds, which
                    // timeFormat renders.
                    callDate.setTime(callDuration);
                    binding.chatLayout.callTimerText.setText(timeFormat.format(callDate));
                    if (isReversedTimer) {
                        callDuration -= 1000;
                    } else {
                        callDuration += 1000;
                    }
                    // Reposts before reporting, and the reported value is the one already stepped
                    // for the next tick.
                    handler.postDelayed(callTimerRunnable, 1000);
                    GiftManager.getInstance().reportDuration((int) callDuration);
                }
            } else {
                // Limit passed or balance ran out: shows exit code 1002, reports the final
                // duration and stops, because this branch does not repost.
                exitWithCode(1002);
                int finalDuration = (int) callDuration;
                GiftManager.getInstance().endCallWithDuration(callUser.getUserId(), ImMessageFactory.fromFeedUserInfo(callUser),
                        callType(), finalDuration,
                        callId);
                callDurationSeconds = finalDuration;
                if (callDetail!=null&&callDetail.getUserType()==5){
                    shouldShowEndDialog = true;
                }
            }
        }
    };
    /**
     * Kept as fields so handler.removeCallbacks can match the same Runnable object that
     * checkCallEnd posted.
     */
    private Runnable subscriptionRunnable = this::onSubscriptionNeeded;
    private Runnable payRunnable = this::onInsufficientBalance;

    /**
     * Wraps the local preview view and the remote view in StreamView objects keyed by the two user
     * IDs and hands them to the live-room holder. setupZegoCallbacks calls it after room login, so
     * the room instance already exists.
     */
    private void initStreams() {
        ArrayList<StreamView> streamList = new ArrayList<>();
        localStream = new StreamView(binding.localView, true, String.valueOf(myUserId));
        localStream.setLiveRoom(ZegoLiveRoomHolder.getInstance().getLiveRoom());
        remoteStream = new StreamView(binding.chatLayout.remoteView, false, String.valueOf(peerId));
        remoteStream.setLiveRoom(ZegoLiveRoomHolder.getInstance().getLiveRoom());
        streamList.add(localStream);
        streamList.add(remoteStream);
        ZegoLiveRoomHolder.getInstance().setItems(streamList);
        // The stream button only re-pairs the remote view with the local one; see
        // updateStreamPair.
        binding.chatLayout.streamButton.setOnClickListener(v -> {
            updateStreamPair();
        });
    }

    /**
     * Creates the IM call-event and command listeners and registers both with IMManager; onDestroy
     * removes the same two instances.
     */
    private void registerCallbacks() {
        // 监听 SDK 接单，拒单，结束等事件
        callListener = new MediaCallAdapter() {
            // Shared by onConnected and onPermission, so the remote stream starts playing only
            // once, whichever event arrives first.
            private boolean connected;

            @Override
            public void onConnected(IMMediaCallConnectInfo info) {
                // The server's limit replaces the one passed through the intent, even on a
                // repeated onConnected.
                maxCallDuration = info.duration;
                LogUtils.log("media chatting", "onConnected");
                if (!connected) {
                    connected = true;
                    playRemoteStream();
                }
            }

            @Override
            public void onAccepted(IMMediaCallAcceptedInfo callInfo) {
                LogUtils.log("media chatting", "onAccepted");
            }

            @Override
            public void onPermission(IMMediaCallPermissionInfo permissionInfo) {
                LogUtils.log("media chatting", "onPermission");
                callError = permissionInfo.error;
                // Only the caller treats a MEDIA_CALL_START permission as a connect. It
                // acknowledges to GiftManager and starts playback if onConnected has not already
                // done so.
                if (!isPassiveCall && !connected) {
                    if (callError != null && callError == IMMediaCallError.MEDIA_CALL_START) {
                        LogUtils.log("media chatting", "onConnected from permisssion");
                        GiftManager.getInstance().acknowledgeConnect();
                        connected = true;
                        playRemoteStream();
                    }
                }
            }

            @Override
            public void onFinished(IMMediaCallFinishInfo callInfo) {
                // Ignores finish events for another peer. When peerId is 0, because parseIntent
                // found no user, every finish event is handled.
                if (peerId > 0 && callInfo.userId != peerId) {
                    //不在一次会话里面
                    return;
                }
                LogUtils.log("media chatting", "onFinished");
                // Decline, cancel and other finish types each show their own toast, and each
                // finishes the screen 1.5 s later through showExitMessage.
                if (callInfo.msgType == IMMediaCallMsgType.DECLINE_BY) {
                    //会话被拒绝
                    ringtonePlayer.playSound(1);
                    showExitMessage(() -> finish(),ResourceUtils.getResources2().getString(R.string.rejected_call));
                } else if (callInfo.msgType == IMMediaCallMsgType.CANCEL || callInfo.msgType == IMMediaCallMsgType.CANCEL_BY) {
                    //会话被取消
                    ringtonePlayer.playSound(1);
                    showExitMessage(() -> finish(),ResourceUtils.getResources2().getString(R.string.cancel_call));
                } else {
                    // A normal END with a peer account of user type 5 also queues the tag picker
                    // in onDestroy.
                    if (callInfo.msgType == IMMediaCallMsgType.END&&callDetail!=null&&callDetail.getUserType()==5){
                        shouldShowEndDialog = true;
                    }
                    showExitMessage(() -> finish(),ResourceUtils.getResources2().getString(R.string.hangup_call_toast));
                }
                // Posted on every handled finish, so other screens refresh the user's info after
                // the call.
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
            }

            @Override
            public void onError(IMMediaCallErrorInfo callInfo) {
                LogUtils.log("media", "onError");
                // Busy and cancel errors get a specific toast; any other error finishes with the
                // generic hangup toast.
                if (callInfo.error == IMMediaCallError.OTHER_BUSY) {
                    //对方忙
                    ringtonePlayer.playSound(1);
                    showExitMessage(()->finish(),ResourceUtils.getResources2().getString(R.string.msg_busy));
                } else if (callInfo.error == IMMediaCallError.MEDIA_CALL_CANCEL) {
                    //对方取消通话
                    ringtonePlayer.playSound(1);
                    showExitMessage(()->finish(),ResourceUtils.getResources2().getString(R.string.cancel_call));
                } else {
                    finishAfterDelay(()->finish());
                }
            }
        };
        // Handles balance and gift commands; a sent gift arrives as a ChatMessage whose extension
        // data must be a MsgGiftEntity before its image is animated.
        cmdListener = new CmdListener() {
            @Override
            public void onCommand(CmdType cmdType, Object obj) {
                if (cmdType == CmdType.INSUFFICIENT_BALANCE) {
                    ToastUtils2.notifyResult(1002);
                } else if (cmdType == CmdType.GIFT_SENT_SUCCESS) {
                    if (obj instanceof ChatMessage) {
                        ExtensionData extensionData = ((ChatMessage) obj).extensionData;
                        if (extensionData instanceof MsgGiftEntity) {
                            MsgGiftEntity gift = (MsgGiftEntity) extensionData;
                            GiftAnimationDialog.newInstance(getSupportFragmentManager(), gift.image, 1000).showAnimated();
                        }
                    }
                }
            }

            @Override
            public void onGiftReceived(ChatMessage message, MsgGiftEntity gift) {
                // Received gifts are animated as well, with 1001 passed instead of the 1000 used
                // for sent gifts.
                GiftAnimationDialog.newInstance(getSupportFragmentManager(), gift.image, 1001).showAnimated();
            }
        };
        IMManager.getInstance().addListener(callListener);
        IMManager.getInstance().addListener(cmdListener);

    }

    private void loginRoom() {
        // The room ID is callId, which parseIntent takes from the user's room ID and showAccount
        // may overwrite for the caller.
        ZGBaseHelper.getInstance().loginRoom(callId, 1, (errorCode, streamList) -> {
            if (errorCode == 0) {
                //房间连接成功
                AppLogger.getInstance().info(ZegoPlayer.class, "登录房间成功, errorCode : %s", errorCode);
                // Publishing starts first, and setupZegoCallbacks then installs the player and
                // room callbacks and builds the stream views.
                startPublishing();
                setupZegoCallbacks();
            } else {
                // On failure the error code goes to analytics, the log and a toast; the screen
                // stays open and nothing retries the login.
                HashMap<String, String> params = new HashMap<>();
                params.put("error_code", String.valueOf(errorCode));
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "zego_loginroom_failed", params);
                AppLogger.getInstance().info(ZegoPlayer.class, "登录房间失败, errorCode : %s", errorCode);
                ToastUtils.makeText(this,"登录房间失败,code + " + errorCode,Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void setupZegoCallbacks() {
        // Reacts to pulling the peer's stream. Success records the stream ID and moves to the chat
        // layout; failure clears the stream ID.
        ZegoPlayManager.getInstance().setPlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int errorCode, String streamId) {
                if (errorCode == 0) {
                    // Only the callee reports the first successful play; the caller reports its
                    // own connect from the publisher callback instead.
                    if (isPassiveCall) {
                        if (!isPlayReported) {
                            GiftManager.getInstance().notifyPlayStarted(callUser.getUserId(), callId, callType());
                            isPlayReported = true;
                        }
                    }
                    // Stored so onStreamUpdated can recognize later add and remove events for this
                    // same stream.
                    VideoCallActivity.this.streamId = streamId;
                    // 拉流成功
                    LogUtils.log("media call", "拉流成功, streamID: " + streamId);
                    AppLogger.getInstance().info(ZegoPlayer.class, "拉流成功, streamID : %s", streamId);

                    updateStreamPair();
                    // UI state 10001 shows the chat layout with animated controls and starts the
                    // timer if it is not running.
                    switchUiState(10001);
                    ZegoAudioHelper.getInstance().setStreamState(1, VideoCallActivity.this.streamId);
                } else {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("error_code", String.valueOf(errorCode));
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "zego_play_failed", params);

                    // Cleared on failure, so onStreamUpdated matches nothing until a later play
                    // succeeds.
                    VideoCallActivity.this.streamId = null;
                    // 拉流失败
                    LogUtils.log("media call", "拉流失败, streamID: " + streamId + " errorCode: " + errorCode);
                    AppLogger.getInstance().info(ZegoPlayer.class, "拉流失败, streamID : %s, errorCode : %d", streamId, errorCode);
                }
            }

            @Override
            public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {

            }

            @Override
            public void onVideoSizeChangedTo(String s, int i, int i1) {

            }
        });
        /** 房间事件回调 */
        ZGBaseHelper.getInstance().setRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
                // Acts only on the stream recorded by onPlayStateUpdate. Before any play has
                // succeeded streamId is null and equals() never matches, so these events are
                // ignored.
                for (ZegoStreamInfo info : streamList) {
                    if (info.streamID.equals(streamId)) {
                        if (type == 2001) { // 流新增
                            AppLogger.getInstance().info(ZegoPlayer.class, "Added" + streamId);
                            ZegoPlayManager.getInstance().startPlaying(streamId, binding.chatLayout.remoteView);
                        } else if (type == 2002) { // 流删除
                            ZegoPlayManager.getInstance().stopPlaying(streamId);
                            AppLogger.getInstance().info(ZegoPlayer.class, "停止拉流");
                        }
                    }
                }
            }

            @Override
            public void onKickOut(int i, String s, String s1) {

            }

            @Override
            public void onDisconnect(int i, String s) {

            }

            @Override
            public void onReconnect(int errorCode, String roomID) {

            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {

            }

            @Override
            public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

            }

            @Override
            public void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID) {

            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onTokenWillExpired(String s, int i) {

            }

            @Override
            public void onNetworkQuality(String s, int i, int i1) {

            }
        });
        // Runs last, after both callbacks are in place.
        initStreams();
    }

    private void startPublishing() {
        // Shows the local camera preview, installs the publisher callback and room callback, binds
        // the mic toggle, then publishes under the user's own ID.
        ZegoPlayer.getInstance().setPreviewView(binding.localView);
        ZegoPlayer.getInstance().setPublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int state, String streamID, HashMap<String, Object> streamInfo) {
                // Every publish state update touches the alerts: once connected it silences them,
                // otherwise it loops the ringtone until stopRingtoneAndVibration has set
                // isPublishStopped.
                if (isCallConnected) {
                    stopRingtoneAndVibration();
                } else {
                    if (!isPublishStopped) {
                        ringtonePlayer.playSound(0, true);
                    }
                }
                if (state == 0) {
                    // 推流成功
                    LogUtils.log("media call", "推流成功, streamID: " + streamID);
                    AppLogger.getInstance().info(ZegoPlayer.class, "推流成功, streamID : %s", streamID);
                    // The caller first checks whether the account may place the call; if
                    // checkCallEnd returns true, the connect notice is never sent.
                    if (!isPassiveCall) {
                        if (shouldEndCall(callDetail)) {
                            return;
                        }

                        if (!isPublishReported) {
                            GiftManager.getInstance().notifyConnected(callUser.getUserId(),ImMessageFactory.fromFeedUserInfo(callUser), callId, callType(), CallEvent.source);
                            isPublishReported = true;
                        }

                    } else {
                        // The callee vibrates with the looping pattern unless the device
                        // preference is set. The null check also stops a restart after
                        // stopRingtoneAndVibration has cleared the vibrator.
                        if (!DevicePrefs.getInstance().isKeyVibrate() && vibrator != null) {
                            vibrator.vibrate(vibrationPattern, 0);
                        }
                    }
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("error_code", String.valueOf(state));
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "zego_push_failed", params);
                    // 推流失败
                    LogUtils.log("media call", "推流失败, streamID: " + streamID + " errorCode: " + state);
                    AppLogger.getInstance().info(ZegoPlayer.class, "推流失败, streamID : %s, errorCode : %d", streamID, state);
                    // Any failed state other than 10000105 starts the publish again, so a failing
                    // publish keeps retrying on each update.
                    if (state != 10000105)
                        publishLocalStream();

                }
            }

            @Override
            public void onJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

            }

            @Override
            public void onCaptureVideoFirstFrame() {

            }

            @Override
            public void onCaptureVideoSizeChangedTo(int i, int i1) {

            }

            @Override
            public void onCaptureAudioFirstFrame() {

            }
        });
        // The mic button flips the stored flag and passes the new state to the audio helper, so
        // repeated taps alternate on and off.
        binding.chatLayout.micButton.setOnClickListener(v -> {
            isMicEnabled = !isMicEnabled;
            ZegoAudioHelper.getInstance().setMicEnabled(isMicEnabled);
        });
        /** 房间事件回调 */
        ZGBaseHelper.getInstance().setRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onKickOut(int i, String s, String s1) {

            }

            @Override
            public void onDisconnect(int i, String roomID) {
                AppLogger.getInstance().info(ZegoPlayer.class, "房间与server断开连接", roomID);
            }

            @Override
            public void onReconnect(int i, String s) {

            }

            @Override
            public void onTempBroken(int i, String s) {

            }

            @Override
            public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onTokenWillExpired(String s, int i) {

            }

            @Override
            public void onNetworkQuality(String s, int i, int i1) {

            }
        });
        publishLocalStream();

    }

    /**
     * Prepares the ringtone sounds, fetches the system vibrator and builds the vibration pattern.
     * initData calls it first because later steps use ringtonePlayer.
     */
    private void initAlerts() {
        ringtonePlayer = new SoundEffectPlayer();
        ringtonePlayer.loadSounds(this, new int[]{R.raw.call_engaged_cut, R.raw.cold_call});
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Thirty equal spans of 1000 ms; see vibrationPattern.
        for (int i = 0; i < 30; i++) {
            vibrationPattern[i] = 1000;
        }
    }

    /**
     * Prepares a MediaPlayer for the preview video on the remote surface. showAccount calls it
     * only when a preview URL exists, so mediaPlayer stays null otherwise.
     */
    private void initMediaPlayer() {
        SurfaceHolder surfaceHolder = binding.remoteSurface.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface arrives asynchronously, and mediaPlayer is assigned right after this
                // listener is added, before the callback can run on the same thread.
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Keeps the display awake while the surface is shown.
        surfaceHolder.setKeepScreenOn(true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }

    /**
     * Answers an incoming call once the account is known, either with the preview video or with
     * the live remote stream.
     */
    private void acceptCall() {
        if (isHangupRequested) {
            return;
        }

        // checkCallEnd(false) returns false only for a VIP whose account allows the call, which
        // plays the live stream. Every other case calls startPlayback; when there is no preview
        // URL, checkCallEnd has already opened the subscription or pay screen and startPlayback
        // returns early.
        if (checkCallEnd(callDetail, false)) {
            startPlayback();
        } else {
            playRemoteStream();
        }
    }

    /**
     * Fills the incoming layout with the caller's picture, name, age, flag and country, and wires
     * the accept and reject buttons. The dot animation starts even when callUser is null.
     */
    private void showIncomingCallUi() {
        if (callUser != null) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "video_call_show");

            Glide.with(this)
                    .load(callUser.getRealPic())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).optionalFitCenter().placeholder(R.mipmap.default_header))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The ring animation starts only after the picture has loaded; on
                            // failure Glide handles it and the ring stays idle.
                            binding.incomingLayout.incomingRingSvga.setImageResource(R.mipmap.call_loading_ring);
                            binding.incomingLayout.incomingRingSvga.startAnimation();
                            return false;
                        }
                    }).into(binding.incomingLayout.incomingBlur);

            binding.incomingLayout.incomingLoadingSvga.setImageResource(R.mipmap.call_loading);

            binding.incomingLayout.incomingLoadingSvga.startAnimation();
            String userName = callUser.getUserName();
            int age = callUser.getAge();
            // The name and age are joined by the localized age text, for example the name, then
            // the age text, then 25.
            String dataString = userName + ResourceUtils.getResources2().getString(R.string.age_string) + age;
            binding.incomingLayout.incomingName.setText(dataString);

            Glide.with(this)
                    .load(callUser.getNationalFlag())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.incomingLayout.incomingAvatar);

            binding.incomingLayout.incomingDesc.setText(callUser.getCountry());

            // Accept does nothing while a presenter request is running.
            binding.incomingLayout.acceptButton.setOnClickListener(v -> {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "video_call_accept");
                if (isRequesting()) {
                    return;
                }
                // Without account data, the tap is remembered through showAnsweredLayout, and
                // showAccount calls acceptCall once the data arrives.
                if (callDetail == null) {
                    showAnsweredLayout();
                } else {
                    acceptCall();
                }

            });
            binding.incomingLayout.rejectButton.setOnClickListener(v -> {
                // Set before the busy check, so even an ignored tap blocks a later pending accept.
                isHangupRequested = true;
                if (isRequesting()) {
                    return;
                }
                if (!TextUtils.isEmpty(playUrl)) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "call_video_hangup");
                }
                // Disabled so a second tap cannot send another reject.
                binding.incomingLayout.rejectButton.setEnabled(false);
                GiftManager.getInstance().rejectCall(callUser.getUserId(), ImMessageFactory.fromFeedUserInfo(callUser), callType(),
                        callId);
                finishAfterDelay(() -> finish());
            });
        }
        startIncomingDots();
    }

    /**
     * Removes listeners before cancel so no end callback runs, and nulls the animator so a second
     * call does nothing; a non-running animator is left as is.
     */
    private void stopPulseAnimation() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /**
     * Silences the looping ringtone and vibration and latches isPublishStopped so the publisher
     * callback cannot restart the ringtone.
     */
    private void stopRingtoneAndVibration() {
        isPublishStopped = true;
        if (ringtonePlayer != null) {
            ringtonePlayer.stopSound(0);
        }

        if (vibrator != null) {
            vibrator.cancel();
            // Nulling the field prevents the callee's vibrate call in the publisher callback from
            // starting it again.
            vibrator = null;
        }
    }
    /**
     * Shows the countdown graphic and the timer text; the timer calls this on every tick.
     */
    private void showTimerViews() {
        binding.chatLayout.reciprocalSvga.setVisibility(View.VISIBLE);
        binding.chatLayout.callTimerText.setVisibility(View.VISIBLE);
    }
    /**
     * Logs the tap to three analytics trackers, then opens the gift panel for the peer when one is
     * known.
     */
    private void onGiftClick() {
        EventTracker.getInstance().trackEvent("gift");

        FirebaseTracker.getInstance().logEvent("gift");
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "video_call_gift");
        if (callUser != null) {
            GiftPanelDialog.newInstance(getSupportFragmentManager(), ImMessageFactory.fromFeedUserInfo(callUser)).showPanel();
        }
    }

    /**
     * Pulses the gift button from full size down to 80% and back every 350 ms, restarting forever
     * until stopPulseAnimation cancels it.
     */
    private void startPulseAnimation() {
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
        pulseAnimator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            binding.chatLayout.giftButton.setScaleX(scale);
            binding.chatLayout.giftButton.setScaleY(scale);
        });
        pulseAnimator.setDuration(350);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.start();
    }

    private void startConnectingDots() {
        handler.post(connectingDotsRunnable);
    }

    private void startIncomingDots() {
        handler.post(incomingDotsRunnable);
    }

    private void startDialingDots() {
        handler.post(dialingDotsRunnable);
    }

    /**
     * Removes any pending delayed copy first, so a direct call is not repeated when the posted one
     * fires. Then it silences the alerts and opens the pay screen.
     */
    private void onInsufficientBalance() {
        handler.removeCallbacks(payRunnable);
        stopRingtoneAndVibration();
        ToastUtils2.notifyResult(1002);
        PayActivity.start(this);
    }

    /**
     * The peer publishes under its own user ID, so that ID is the stream name. A refused start
     * ends the call with code 1003.
     */
    private void playRemoteStream() {
        if (!ZegoPlayManager.getInstance().startPlaying(String.valueOf(peerId), binding.chatLayout.remoteView)) {
            AppLogger.getInstance().info(ZegoPlayer.class, "拉流失败, streamID ");
            exitWithCode(1003);
        }
    }

    /**
     * Publishes the local stream named by the user's ID. When the config switch is 1, it first
     * adds an extra publish target built from the URL prefix and that ID.
     */
    private void publishLocalStream() {
        if (DevicePrefs.getInstance().getConfigInfo().getPublishTargetSwitch() == 1) {
            ZGBaseHelper.getInstance().getLiveRoom().addPublishTarget(UrlConfig.getPublishUrlPrefix() + myUserId, String.valueOf(myUserId), (i, s) -> AppLogger.getInstance().info(ZegoPlayer.class, "addPublishTarget, i : %d ; s : %s", i, s));
        }
        // A refused start is only logged; the publisher callback retries on failed state updates.
        if (!ZegoPlayer.getInstance().startPublish(String.valueOf(myUserId), "", 0)) {
            AppLogger.getInstance().info(ZegoPlayer.class, "推流失败, streamID : %s", String.valueOf(myUserId));
        }

    }

    /**
     * 订阅
     */
    private void onSubscriptionNeeded() {
        // Same pattern as onInsufficientBalance, but opens the subscription screen at position 6.
        handler.removeCallbacks(subscriptionRunnable);
        stopRingtoneAndVibration();
        ToastUtils2.notifyResult(1001);
        SubscriptionActivity.startWithPosition(this, 6);
    }

    /**
     * Plays the peer's preview video instead of a live stream, counting its length down on the
     * timer.
     */
    private void startPlayback() {
        startTimeMillis = System.currentTimeMillis();
        // The start time is recorded even when there is nothing to play, and the method stops here
        // without a preview URL.
        if (TextUtils.isEmpty(playUrl)) return;


        // This local shadows the field and holds only the cached-file path, so the analytics type
        // is 1 for a cached file and 0 when streaming through the proxy.
        String playUrl = getPlayStreamUrl();
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(playUrl)) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "call_video_playable", params);
        FirebaseTracker.getInstance().logEventWithParams("call_video_playable", params);

        // Seconds-only pattern for the countdown; for example, 15000 ms shows as 15.
        timeFormat = new SimpleDateFormat("s", Locale.getDefault());
        binding.chatLayout.callTimerText.setVisibility(View.INVISIBLE);
        binding.loadingView.setVisibility(View.VISIBLE);
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "call_video_accept");
        isReversedTimer = true;

        binding.remoteSurface.setVisibility(View.VISIBLE);
        updateStreamPair();
        // UI state 10006 shows the chat layout with unanimated controls, which neither start the
        // timer nor show the gift button.
        switchUiState(10006);
        // Once the video is ready, the listener hides the loader, reports the load time, sets
        // callDuration to the video length, starts playback and starts the countdown.
        mediaPlayer.setOnPreparedListener(mp -> {
            binding.loadingView.setVisibility(View.INVISIBLE);
            binding.chatLayout.callTimerText.setVisibility(View.VISIBLE);
            Map<String, String> params1 = new HashMap<>();
            // Load time in whole seconds; for example, 2300 ms reports 1... no, reports 2, because
            // the division truncates 2.3.
            long duration = (System.currentTimeMillis() - startTimeMillis) / 1000;
            params1.put("duration", String.valueOf(duration));
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "call_video_duration", params1);

            // The media length in milliseconds becomes the countdown start; a non-positive length
            // leaves the timer text untouched.
            callDuration = mp.getDuration();
            if (callDuration > 0) {
                callDate.setTime(callDuration);
                binding.chatLayout.callTimerText.setText(timeFormat.format(callDate));
            }
            binding.chatLayout.controlsBar.setVisibility(View.VISIBLE);
            binding.chatLayout.reciprocalSvga.setVisibility(View.VISIBLE);
            SvgaLoader.loadSvgaFromAssets("reciprocal.svga", binding.chatLayout.reciprocalSvga);

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }


            if (!isTimerStarted) {
                handler.post(callTimerRunnable);
            }
        });
        // When the preview ends, MeInfo sex 1 opens the pay screen and any other value opens the
        // subscription screen; the call itself is not ended here.
        mediaPlayer.setOnCompletionListener(mp -> {
            boolean isVip = MeInfo.getInstance().getSex() == 1;
            if (isVip) {
                onInsufficientBalance();
            } else {
                onSubscriptionNeeded();
            }
        });

        // Exceptions, such as when setDataSource failed in showAccount, are only printed, and the
        // listeners then never fire.
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caller's connect effect: the avatar grows from 1x to 1.5x over 400 ms while rising, then
     * bounces three times, then a looping connecting animation starts.
     */
    private void playConnectAnimation() {
        binding.dialingLayout.dialingSvga.stopAnimation();
        ValueAnimator animator = ValueAnimator.ofFloat(1, 1.5f);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            binding.dialingLayout.dialingAvatar.setScaleX(value);
            binding.dialingLayout.dialingAvatar.setScaleY(value);
            // Each frame moves the views up by the scale value plus the offset so far, so the
            // total rise depends on how many frames run.
            binding.dialingLayout.dialingAvatar.setTranslationY(-value - translationOffset);

            binding.dialingLayout.dialingSvga.setTranslationY(-value - translationOffset);
            binding.dialingLayout.dialingName.setTranslationY(-value - translationOffset + ScreenUtils.dpToPx(2));
            binding.dialingLayout.dialingRing.setTranslationY(-value - translationOffset + ScreenUtils.dpToPx(2));

            // With about 24 frames at 60 fps, the offset ends near 72 dp.
            translationOffset += ScreenUtils.dpToPx(3);
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 1.5x to 1.8x and back in 250 ms; setRepeatCount(2) plays it three times in
                // total.
                ValueAnimator animator = ValueAnimator.ofFloat(1.5f, 1.8f, 1.5f);
                animator.setDuration(250);
                animator.addUpdateListener(anim -> {
                    float value = (float) anim.getAnimatedValue();
                    binding.dialingLayout.dialingAvatar.setScaleX(value);
                    binding.dialingLayout.dialingAvatar.setScaleY(value);
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        SvgaLoader.loadSvgaFromAssets("connecting.svga", binding.dialingLayout.connectingSvga);
                        // -1 makes the connecting animation loop without end.
                        binding.dialingLayout.connectingSvga.setLoops(-1);
                        binding.dialingLayout.dialingAvatar.setBackgroundResource(R.mipmap.call_avatar_background);
                        binding.dialingLayout.dialingSvga.setImageResource(R.mipmap.call_avatar_background);
                        binding.dialingLayout.dialingSvga.startAnimation();
                    }
                });
                animator.setRepeatCount(2);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
        });
        animator.start();
        // The ringtone and vibration stop as soon as the animation begins, not when it ends.
        stopRingtoneAndVibration();
    }

    /**
     * Records an accept made before the account loaded, switches the dots to ringing and hides the
     * accept controls, leaving only reject.
     */
    private void showAnsweredLayout() {
        isAcceptPending = true;
        handler.removeCallbacks(incomingDotsRunnable);
        startDialingDots();
        binding.incomingLayout.incomingLoadingSvga.setVisibility(View.INVISIBLE);
        binding.incomingLayout.incomingHint.setVisibility(View.INVISIBLE);
        binding.incomingLayout.acceptButton.setVisibility(View.INVISIBLE);
        // Reuses the accept button's layout params with a 0.5 bias on the reject button, which
        // centers it.
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.incomingLayout.acceptButton.getLayoutParams();
        params1.horizontalBias = 0.5f;
        binding.incomingLayout.rejectButton.setLayoutParams(params1);
        stopRingtoneAndVibration();
    }

    @Override
    public void finish() {
        // After the screen finishes, stops all room activity and, for a VIP of user type 1 with a
        // positive callDuration, reports the gems spent.
        super.finish();
        ZGBaseHelper.getInstance().stopAll();
        UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
        if (callDuration > 0 && userInfo != null && userInfo.getVipStatus() == 1 && userInfo.getUserType() == 1) {
            long finalCallDuration = callDuration;
            // Minutes are rounded up; for example, 61000 ms gives 1 minute with a 1-second
            // remainder and bills 2, while 120000 ms bills exactly 2.
            long remder = finalCallDuration / 1000 % 60;
            long billedCallDurationMinutes = finalCallDuration / 1000 / 60;
            //向上取整
            long finalBilledCallDurationMinutes = (remder == 0 ? billedCallDurationMinutes : billedCallDurationMinutes + 1);
            Map<String, Object> parms = new HashMap<>();
            parms.put("item_name", "video_call");
            parms.put("virtual_currency_name", "gem");
            // Billed minutes times the per-minute price from preferences, sent as text.
            parms.put("value", String.valueOf(finalBilledCallDurationMinutes * DevicePrefs.getInstance().getCallVideoPrice()));
            FirebaseTracker.getInstance().logEvent("spend_virtual_currency", parms);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.log("media call", "\n\n=============video start");
        super.onCreate(savedInstanceState);
        isActive = true;
        // UTC keeps the "mm:ss" digits equal to the elapsed time, whatever the device's zone.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    }

    @Override
    protected void onDestroy() {
        // Drops every pending runnable, including dot animations, the timer, delayed prompts and
        // any scheduled finish.
        handler.removeCallbacksAndMessages(null);
        stopPulseAnimation();
        IMManager.getInstance().removeListener(callListener);
        IMManager.getInstance().removeListener(cmdListener);
        // Tells the audio room screen to refresh its status now that the call screen is going
        // away.
        EventBus.getDefault().post("EVENT_UPDATE_AUDIO_ROOM_STATUS");
        super.onDestroy();
        isActive = false;
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the tag picker over whichever AppCompat activity is now on top, with the peer's
        // details and the last timer text.
        if (shouldShowEndDialog && ActivityStack.getInstance().getTopActivity() instanceof AppCompatActivity) {
            TagPickerLauncher.show(((AppCompatActivity) ActivityStack.getInstance().getTopActivity()).getSupportFragmentManager(), String.valueOf(callUser.getUserId()), callUser.getRealPic(), callUser.getUserName(), callUser.getNationalFlag(), timeFormat.format(callDate));
        }
        // Hands a paused audio room back. Over the audio room screen the float is hidden;
        // elsewhere it is shown globally. In both cases the room call restarts.
        if(ActivityStack.getInstance().getTopActivity() instanceof AudioRoomActivity){
            if(AudioFloatManager.getInstance().isFloatShowing()){
                FloatWindowManager.getInstance().hideFloat();
                CallManager.startCall(String.valueOf(AudioFloatManager.getInstance().getRoomInfo().getRoomId()),
                        AudioFloatManager.getInstance().getRoomInfo());
            }
        }
        else if(AudioFloatManager.getInstance().isFloatShowing()){
            //全局显示浮窗
            FloatWindowManager.getInstance().showFloat(getApplicationContext());
            CallManager.startCall(String.valueOf(AudioFloatManager.getInstance().getRoomInfo().getRoomId()),
                    AudioFloatManager.getInstance().getRoomInfo());
        }
        LogUtils.log("media call","=============video end\n\n"
                +AudioFloatManager.getInstance().getDebugInfo()
                +" room id "
                +AudioFloatManager.getInstance().isFloatShowing());
    }

    @Override
    @Subscribe
    public void onMessageEvent(String event) {
        // Both EventBus messages end the call, but not as a cancel; the VIP flag passed on comes
        // from a different messaging preference for each event.
        if (TextUtils.equals("EVENT_FINISH_CALLING_NO_VIP", event)) {
            hangUp(false,DevicePrefs.getInstance().getNotVipMessaging() == 1);
        } else if (TextUtils.equals("EVENT_FINISH_CALLING_NO_GEM", event)) {
            hangUp(false,DevicePrefs.getInstance().getVipMessaging() == 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The audio-room float window stays hidden while the call screen is in front.
        FloatWindowManager.getInstance().hideFloat();
    }

    /**
     * Fills the caller's dialing layout with the peer's picture, name, age, flag and country, and
     * wires the cancel button.
     */
    private void showOutgoingCallUi() {
        if (callUser != null) {
            Glide.with(this)
                    .load(callUser.getRealPic())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).optionalFitCenter().placeholder(R.mipmap.default_header))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            binding.dialingLayout.dialingSvga.setImageResource(R.mipmap.call_loading_ring);
                            binding.dialingLayout.dialingSvga.startAnimation();
                            return false;
                        }
                    }).into(binding.dialingLayout.dialingAvatar);

            String userName = callUser.getUserName();
            int age = callUser.getAge();
            String dataString = userName + ResourceUtils.getResources2().getString(R.string.age_string) + age;
            binding.dialingLayout.dialingName.setText(dataString);
            Glide.with(this)
                    .load(callUser.getNationalFlag())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.dialingLayout.dialingBlur);
            binding.dialingLayout.dialingDesc.setText(callUser.getCountry());

            binding.dialingLayout.dialingCancelButton.setOnClickListener(v -> {
                if (isRequesting()) {
                    return;
                }
                // Uses the account's call permission when it has loaded; before that, a user of
                // type 1 counts as non-VIP without VIP status or with a balance below 100, for
                // example a balance of 80.
                UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
                boolean isVip = true;
                if (callDetail != null) {
                    isVip = callDetail.isEnableCall();
                } else {
                    if (userInfo.getUserType() == 1) {
                        if (userInfo.getVipStatus() != 1 || userInfo.getBalance() < 100) {
                            isVip = false;
                        }
                    }
                }
                hangUp(false,isVip);
            });
        }
    }

    private void updateCallButtons() {
        // With a preview video and a zero free-call count, the reject button is hidden
        boolean isFreeCallWithVideo = !TextUtils.isEmpty(playUrl) && DevicePrefs.getInstance().getCallFreeCount() == 0;

        // Set visibility for reject button and related UI
        int rejectVisibility = isFreeCallWithVideo ? View.INVISIBLE : View.VISIBLE;
        binding.incomingLayout.rejectButton.setVisibility(rejectVisibility);
        binding.incomingLayout.rejectHint.setVisibility(rejectVisibility);
        binding.incomingLayout.incomingHint.setVisibility(View.VISIBLE);

        // Update accept button layout when reject button is hidden
        if (isFreeCallWithVideo) {
            ConstraintLayout.LayoutParams acceptButtonParams = (ConstraintLayout.LayoutParams) binding.incomingLayout.acceptButton.getLayoutParams();
            acceptButtonParams.horizontalBias = 0.5f;
            binding.incomingLayout.acceptButton.setLayoutParams(acceptButtonParams);
        }

        // Always shown again here, undoing the hiding in onCallStarted.
        binding.incomingLayout.acceptButton.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the local stream to the remote one; before initStreams has run, remoteStream is null
     * and nothing happens.
     */
    private void updateStreamPair() {
        if (remoteStream != null) {
            remoteStream.setPairedStream(localStream);
        }
    }

    /**
     * Returns the cached preview file for the peer's user ID, or an empty string when there is no
     * peer or no cached file.
     */
    private String getPlayStreamUrl() {
        if (callUser == null) {
            return "";
        }
        long userId = callUser.getUserId();
        if (FileUtils.isCached(String.valueOf(userId))) {
            return FileUtils.getCachedPath(String.valueOf(userId));
        }

        return "";
    }

    /**
     * Chooses the first layout: the callee gets the incoming screen (state 10005), and the caller
     * gets the dialing screen (state 10000) with the connecting dots.
     */
    private void onCallStarted() {
        if (isPassiveCall) {
            // State 10005 runs updateCallButtons right after, which shows accept again and reject
            // unless a preview with no free calls applies.
            binding.incomingLayout.rejectButton.setVisibility(View.INVISIBLE);
            binding.incomingLayout.rejectHint.setVisibility(View.INVISIBLE);
            binding.incomingLayout.acceptButton.setVisibility(View.INVISIBLE);
            binding.incomingLayout.incomingHint.setVisibility(View.INVISIBLE);
            switchUiState(10005);
        } else {
            switchUiState(10000);
            startConnectingDots();
        }
    }

    /**
     * Maps a UI state code to layout visibility and setup. 10000 is dialing, 10001 is a live call
     * with animated controls, 10004 is the connect animation, 10005 is incoming, and 10006 is
     * preview playback without animation. Any other code does nothing.
     */
    private void switchUiState(int uiState) {
        switch (uiState) {
            case 10000: {
                binding.dialingLayout.getRoot().setVisibility(View.VISIBLE);
                binding.chatLayout.getRoot().setVisibility(View.INVISIBLE);
                showOutgoingCallUi();
                break;
            }
            case 10001: {
                binding.incomingLayout.getRoot().setVisibility(View.INVISIBLE);
                binding.dialingLayout.getRoot().setVisibility(View.INVISIBLE);
                binding.chatLayout.getRoot().setVisibility(View.VISIBLE);
                showActiveCallControls(true);
                break;
            }
            case 10004: {
                playConnectAnimation();
                break;
            }
            case 10005: {
                updateCallButtons();

                binding.incomingLayout.getRoot().setVisibility(View.VISIBLE);
                binding.chatLayout.getRoot().setVisibility(View.INVISIBLE);
                showIncomingCallUi();
                break;
            }
            case 10006: {
                binding.incomingLayout.getRoot().setVisibility(View.INVISIBLE);
                binding.dialingLayout.getRoot().setVisibility(View.INVISIBLE);
                binding.chatLayout.getRoot().setVisibility(View.VISIBLE);
                showActiveCallControls(false);
            }
        }
    }

    /**
     * Reads the peer, call direction and duration limit from the extras set by start(). Any
     * exception is printed and leaves the remaining fields at their defaults.
     */
    @Override
    protected void parseIntent() {
        super.parseIntent();
        try {
            Intent intent = getIntent();
            callUser = (FeedUserInfo) intent.getSerializableExtra("USER");
            if (callUser != null) {
                // The peer ID filters IM finish events and names the stream to play, and the
                // peer's room ID becomes the initial room ID.
                peerId = callUser.getUserId();
                callId = callUser.getRoomId();
                myUserId = DevicePrefs.getInstance().getUserInfo().getUserId();
            }
            isPassiveCall = intent.getBooleanExtra("IS_PASSIVE", false);
            // Zero when the extra is missing, which callTimerRunnable treats as no limit.
            maxCallDuration = intent.getLongExtra("DURATION",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the alerts exist before any callback can play a sound, the first layout is
     * shown before the IM listeners attach, and the account request goes last because its reply,
     * showAccount, drives room login.
     */
    @Override
    protected void initData() {
        initAlerts();
        CallReporter.report(peerId, 2, EventTracker.getInstance().getUid());
        ZegoAudioHelper.getInstance().enableAudio(true);
        ZegoAudioHelper.getInstance().enableSpeaker(true);
        ZegoAudioHelper.getInstance().enableVideo(callType() == IMMediaCallType.VIDEO);
        initCallState();
        setPageState(101);
        onCallStarted();
        registerCallbacks();
        // The reply arrives in showAccount on success or in showError on failure.
        presenter.requestAccount(peerId, 1, VersionUtils.getVersionName(this));
        binding.dialingLayout.dialingBackground.setBackgroundColor(ResourceUtils.getResources2().getColor(R.color.color_f85195));
    }

    @Override
    protected void onPageExit() {
        hideLoading();
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    /**
     * Plays a sound, shows the toast for the given code, and finishes 1.5 s later through
     * finishAfterDelay.
     */
    private void exitWithCode(int type) {
        LogUtils.log("media call", "exit type = " + type);
        ringtonePlayer.playSound(1);
        ToastUtils2.notifyResult(type);
        finishAfterDelay(()->finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_call;
    }

    @Override
    protected AccountPresenter createPresenter() {
        return new AccountPresenterImpl();
    }
    @Override
    public void hideLoading() {
        // Any hideLoading call, including the one from onPageExit, ends the call with code 1000.
        exitWithCode(1000);
    }

    /**
     * Handles the peer's account: it stores the preview URL and details, runs the caller's
     * permission check, sets up the preview player, logs into the room, runs a pending accept and
     * shows prices.
     */
    @Override
    public void showAccount(BaseResponse<AccountResponse> response) {
        final AccountResponse accountResponse = response.getData();
        playUrl = accountResponse.getVideoUrl();
        callDetail = accountResponse;
        timeoutMillis = RandomUtils.randomDelay();
        if (!isPassiveCall) {
            callId = accountResponse.getRoomId();
            // For the caller, the connect animation runs after the random delay only when
            // checkCallEnd returns true; it then also posts the prompt 3000 ms later.
            if (shouldEndCall(accountResponse)) {
                handler.postDelayed(() -> {
                    isRinging = true;
                    switchUiState(10004);
                }, timeoutMillis);
            }
        }
        if (!TextUtils.isEmpty(playUrl)) {
            // A preview needs a room ID; without one, the user's own ID is used.
            if (TextUtils.isEmpty(callId)) {
                callId = String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId());
            }
            initMediaPlayer();
            String proxyUrl = SocialApplication.getProxyServer().getProxyUrl(playUrl);
            try {
                String localUrl = getPlayStreamUrl();
                // A cached local file is preferred over the proxied remote URL.
                String src = !TextUtils.isEmpty(localUrl) ? localUrl : proxyUrl;
                mediaPlayer.setDataSource(src);
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loginRoom();
        // Completes an accept tapped before the data arrived (see showAnsweredLayout).
        if (isAcceptPending) {
            acceptCall();
        }
        //设置基础数据
        showCallerInfo(accountResponse);
    }

    /** The kind of call this screen holds; the voice call screen answers VOICE. */
    protected IMMediaCallType callType() {
        return IMMediaCallType.VIDEO;
    }

    /**
     * Starts the call screen with the peer, direction and limit in extras that parseIntent reads.
     */
    public static void start(Context context, FeedUserInfo feedUserInfo, boolean isPassive, long duration) {
        Intent intent = new Intent(context, VideoCallActivity.class);
        // Together these flags reuse a running call screen by clearing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("USER", feedUserInfo);
        intent.putExtra("IS_PASSIVE", isPassive);
        intent.putExtra("DURATION", duration);
        context.startActivity(intent);
    }

    /**
     * Sets up the chat layout for a live or preview call. animated decides whether the gift button
     * pulses and the timer starts here; it is true from the play callback and false from
     * startPlayback.
     */
    private void showActiveCallControls(boolean animated) {
        // Marks the call connected, so publisher updates stop the ringtone.
        isCallConnected = true;
        if (callUser != null) {
            String userName = callUser.getUserName();
            int age = callUser.getAge();
            String dataString = userName + ResourceUtils.getResources2().getString(R.string.age_string) + age;
            binding.chatLayout.nameText.setText(dataString);
            Glide.with(this)
                    .load(callUser.getNationalFlag())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(binding.chatLayout.smallAvatar);
            Glide.with(this)
                    .load(callUser.getRealPic())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).optionalFitCenter().placeholder(R.mipmap.default_header))
                    .into(binding.chatLayout.bigBackground);
            binding.chatLayout.descText.setText(callUser.getCountry());
            // Hangup reports the current duration, refreshes user info, queues the tag picker for
            // a peer account of user type 5, disables itself against double taps and finishes
            // after 1.5 s.
            binding.chatLayout.hangupButton.setOnClickListener(v -> {
                if (isRequesting()) {
                    return;
                }
                binding.chatLayout.hangupButton.setEnabled(false);
                int finalDuration = (int) callDuration;
                GiftManager.getInstance().endCallWithDuration(callUser.getUserId(), ImMessageFactory.fromFeedUserInfo(callUser),
                        callType(), finalDuration,
                        callId);
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                if (callDetail!=null&&callDetail.getUserType()==5){
                    shouldShowEndDialog = true;
                }
                finishAfterDelay(()->finish());

            });
            if (animated) {
                binding.chatLayout.giftButton.setVisibility(View.VISIBLE);
                startPulseAnimation();
            }
            binding.chatLayout.giftButton.setOnClickListener(v -> onGiftClick());
        }
        handler.removeCallbacks(connectingDotsRunnable);
        handler.removeCallbacks(incomingDotsRunnable);
        // startPlayback's own prepared listener starts the countdown, so only the animated path
        // posts the timer here.
        if (!isTimerStarted && animated) {
            handler.post(callTimerRunnable);
        }
        stopRingtoneAndVibration();
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void showError() {
        // A failed account request ends the call with code 1002.
        exitWithCode(1002);
    }

    @Override
    public void showLoading() {

    }

    /**
     * A user of type 5 sees the host price in gems; other users see the per-call price only when
     * the account sets the show-price flag to 1. The same text goes to both layouts.
     */
    private void showCallerInfo(AccountResponse data) {
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5) {

            String dataString = data.getHostPrice() + " " + ResourceUtils.getString2(R.string.live_gems);
            binding.incomingLayout.incomingPriceText.setText(dataString);
            binding.incomingLayout.incomingPriceText.setVisibility(View.VISIBLE);

            binding.dialingLayout.dialingPriceText.setText(dataString);
            binding.dialingLayout.dialingPriceText.setVisibility(View.VISIBLE);

        } else if (data.getIsShowPrice() == 1) {

            String dataString = data.getPrice() + " " + ResourceUtils.getString2(R.string.video_call_time);
            binding.incomingLayout.incomingPriceText.setText(dataString);
            binding.incomingLayout.incomingPriceText.setVisibility(View.VISIBLE);

            binding.dialingLayout.dialingPriceText.setText(dataString);
            binding.dialingLayout.dialingPriceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends with the generic hangup toast text.
     */
    private void finishAfterDelay(Runnable finishTask) {
        String msg = ResourceUtils.getResources2().getString(R.string.hangup_call_toast);
        showExitMessage(finishTask, msg);
    }

    /**
     * Common exit path: stops the pulse and the alerts, shows the message and finishes after 1500
     * ms, long enough for the toast to be seen.
     */
    private void showExitMessage(Runnable finishTask, String msg) {
        LogUtils.log("media call", "exit msg = " + msg);
        stopPulseAnimation();
        stopRingtoneAndVibration();
        ToastUtils.show(msg);
        handler.postDelayed(finishTask, 1500);
    }

    /**
     * The delayed variant, used when the account first arrives.
     */
    private boolean shouldEndCall(AccountResponse data) {
        return checkCallEnd(data, true);
    }

    /**
     * Returns false only when the user has VIP status and the account allows the call; true means
     * no live call. The delayed variant posts the prompt for the caller. For the callee, and in
     * the immediate variant, the prompt opens at once unless a preview URL exists, in which case
     * the preview replaces it.
     */
    private boolean checkCallEnd(AccountResponse data, boolean delay) {
        boolean isVip = DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1;
        boolean hasVideo = !TextUtils.isEmpty(playUrl);

        // Without VIP status the prompt is subscription; for example, a caller with timeoutMillis
        // 2000 sees it after 5000 ms.
        if (!isVip) {
            // 非VIP用户
            if (delay) {
                if (!isPassiveCall) {
                    handler.postDelayed(subscriptionRunnable, timeoutMillis + 3000);
                } else {
                    if (hasVideo) {
                        return true;
                    }
                    onSubscriptionNeeded();
                }
            } else {
                if (hasVideo) {
                    return true;
                }
                onSubscriptionNeeded();
            }
            return true;
        }

        // A VIP whose account allows the call proceeds, and a null account counts as not allowed.
        if (data != null && data.isEnableCall()) {
            return false;
        }

        // A VIP whose account does not allow the call gets the pay prompt with the same timing
        // rules.
        if (delay) {
            if (!isPassiveCall) {
                handler.postDelayed(payRunnable, timeoutMillis + 3000);
            } else {
                if (hasVideo) {
                    return true;
                }
                onInsufficientBalance();
            }
        } else {
            if (hasVideo) {
                return true;
            }
            onInsufficientBalance();
        }
        return true;
    }


    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Plays a sound, then reports a reject when canceled is true or an end carrying the VIP flag
     * otherwise, and finishes after 1.5 s; every call in this file passes false.
     */
    private void hangUp(boolean canceled, boolean isVip) {
        ringtonePlayer.playSound(1);
        if (canceled) {
            GiftManager.getInstance().rejectCall(callUser.getUserId(), ImMessageFactory.fromFeedUserInfo(callUser),
                    callType(), callId);
        } else {
            GiftManager.getInstance().endCall(callUser.getUserId(), ImMessageFactory.fromFeedUserInfo(callUser),
                    callType(), callId, isVip);
        }
        finishAfterDelay(() -> finish());
    }

    @Override
    public void onNetworkRetry() {

    }

}
