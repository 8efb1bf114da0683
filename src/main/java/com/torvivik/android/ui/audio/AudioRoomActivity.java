/*
 * Runs a multi-seat voice room screen. It loads the room, the seat grid and the online users
 * through the presenter, joins the Zego audio room to publish and watch sound levels, and reacts
 * to IM room messages for joins, exits, seat changes, emojis, gifts, renewals and seat
 * invitations. Seat state lives in seatAdapter's list, where seat id n sits at index n - 1, and
 * most seat changes, whether from messages, server replies or the auto-stand event, go through
 * applySeatOperation. Gift and emoji animations are throttled by queues that each finished
 * animation drains, and a one-second handler task counts down the room's remaining time. EventBus
 * events bring in countdown updates, seat-menu actions, call offers and music state, while the
 * host can open a mini game that swaps the screen between a normal and a game layout.
 */
package com.torvivik.android.ui.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.IMLiveMessageListener;
import com.cloud.im.IMManager;
import com.cloud.im.ImListener;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.model.IMLiveGiftBean;
import com.cloud.im.http.model.IMLiveGiftList;
import com.cloud.im.live.GiftManager;
import com.cloud.im.live.LiveRoomManager;
import com.cloud.im.model.live.AtUinInfo;
import com.cloud.im.model.live.EmojiMessageExt;
import com.cloud.im.model.live.GiftExtData;
import com.cloud.im.model.live.IMLiveRoomAction;
import com.cloud.im.model.live.IMLiveRoomSeatAction;
import com.cloud.im.model.live.InviteRoomInfo;
import com.cloud.im.model.live.LiveMember;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.live.RenewMessageExt;
import com.cloud.im.model.live.RoomActionExt;
import com.cloud.im.model.live.RoomSwitchExt;
import com.cloud.im.model.live.SeatMessageExt;
import com.cloud.im.model.live.SeatMessageExtra;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.res.download.EffectDownloader;
import com.cloud.im.ui.image.CircleTransformation;
import com.cloud.im.ui.widget.livegift.IMLiveGiftCommonView;
import com.cloud.im.ui.widget.livegift.IMLiveGiftGlobalView;
import com.cloud.im.ui.widget.liveinput.GiftActionListener;
import com.cloud.im.ui.widget.liveinput.IMLiveInputView;
import com.cloud.im.ui.widget.liveinput.InputCallback;
import com.cloud.im.ui.widget.liveinput.PanelCallback;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.IMLog;
import com.cloud.im.util.ListUtils;
import com.live.game.AvatarCallback;
import com.live.game.GameCallback;
import com.live.game.GameConfig;
import com.live.game.GameResult;
import com.live.game.MCRole;
import com.live.game.engine.GameManager;
import com.live.game.games.sound.core.GameSoundManager;
import com.live.game.network.MCStatusCode;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.AudioRoomBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.LoopVolumePrefs;
import com.torvivik.android.helper.LiveRoomEntry;
import com.torvivik.android.helper.VipStatus;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.model.response.LiveRoomInfo;
import com.torvivik.android.model.response.PriceResponse;
import com.torvivik.android.model.response.RankResponse;
import com.torvivik.android.model.response.RankingResponse;
import com.torvivik.android.model.response.UserInfoResponse;
import com.torvivik.android.model.response.RoomInfoResponse;
import com.torvivik.android.model.response.SeatInfo;
import com.torvivik.android.model.response.SeatListResponse;
import com.torvivik.android.model.response.SeatOperation;
import com.torvivik.android.model.response.UserInfo;
import com.torvivik.android.ui.anchor.media.MusicInfo;
import com.torvivik.android.ui.anchor.media.MusicManager;
import com.torvivik.android.ui.audio.adapter.CountdownAdapter;
import com.torvivik.android.ui.audio.adapter.RankingAdapter;
import com.torvivik.android.ui.audio.call.CallManager;
import com.torvivik.android.ui.audio.z2.AudioRoomInfoView;
import com.torvivik.android.ui.audio.z2.RoomPresenter;
import com.torvivik.android.ui.audio.dialog.DiceRuleDialog;
import com.torvivik.android.ui.audio.dialog.GiftRecordDialog;
import com.torvivik.android.ui.audio.dialog.MultiSelectUserDialog;
import com.torvivik.android.ui.audio.dialog.MusicListDialog;
import com.torvivik.android.ui.audio.dialog.OnlineUsersDialog;
import com.torvivik.android.ui.audio.dialog.PaidActionDialog;
import com.torvivik.android.ui.audio.dialog.PriceDetailFragment;
import com.torvivik.android.ui.audio.dialog.RoomUserTabsDialog;
import com.torvivik.android.ui.audio.dialog.SeatUserDialog;
import com.torvivik.android.ui.audio.dialog.SelectedIdsDialog;
import com.torvivik.android.ui.audio.dialog.TopicFragment;
import com.torvivik.android.ui.audio.dialog.TwoButtonDialog;
import com.torvivik.android.ui.audio.dialog.UserProfileDialog;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.floatview.FloatWindowManager;
import com.torvivik.android.ui.audio.y2.SelectableGame;
import com.torvivik.android.ui.audio.menu.AudioMenuDialog;
import com.torvivik.android.ui.audio.player.MusicPlayer;
import com.torvivik.android.ui.audio.player.PlayTimer;
import com.torvivik.android.ui.audio.popup.AudioMenuPopup;
import com.torvivik.android.ui.audio.room.RoomPresenterImpl;
import com.torvivik.android.ui.common.LikeEvent;
import com.torvivik.android.ui.details.ReportDetailsActivity;
import com.torvivik.android.ui.details.dialog.ReportDialog;
import com.torvivik.android.ui.dialog.ConfirmDialog;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.util.DateFormatter;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.LocaleUtils;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.util.ToastUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.zego.log.AppLogger;
import com.torvivik.android.zego.ui.VideoCallActivity;
import com.torvivik.android.zego.ui.VoiceCallActivity;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import base.common.util.math.RandomUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements GameCallback so the game engine started in startGame reports closes, failed paid
 * actions, avatar requests, rule and record requests and music toggles back to this screen;
 * several of those callbacks are left empty.
 */
public class AudioRoomActivity extends MvpFragment<AudioRoomBinding, RoomPresenter, AudioRoomInfoView> implements AudioRoomInfoView, GameCallback {

    /**
     * Static copy of the room id taken in loadRoomFromIntent, so other code can read the active
     * room without holding this instance; it is overwritten whenever a new room id arrives through
     * onNewIntent.
     */
    public static long currentRoomId;

    private GiftRecordDialog giftRecordDialog; // 礼物记录对话框
    private RoomUserTabsDialog contributionDialog; // 贡献榜

    /**
     * Filled only by a successful room info reply in handleRoomInfo; until then it is null, and
     * the handlers that read it (gift receivers, share, invites, game start) check it or depend on
     * that reply having arrived first.
     */
    private LiveRoomInfo roomInfo;
    private long roomId;
    private int roomType;

    private AudioFloatManager floatViewManager;
    /**
     * True when the stored account uid equals the room owner's uid; set in handleRoomInfo and used
     * to choose between owner menus and audience flows for seats, games and exit reporting.
     */
    private boolean isHost;

    private ValueAnimator rotateAnimator;

    private IMLiveMessageListener roomMessageListener;
    private ImListener roomEventListener;

    private CountdownAdapter seatAdapter;
    private RankingAdapter onlineUserAdapter;

    /**
     * Set at the end of handleSeatList. Until it is true, applySeatOperation drops seat changes
     * pushed by IM messages, because there is no seat list yet to patch.
     */
    private boolean seatsLoaded;
    private boolean isVideoCall;
    private boolean liked;

    /**
     * Start time of the host's current game, or 0 when no game is being timed; startGame sets it
     * when a positive game id starts and reports and clears it when startGame(-1) ends the game.
     */
    private long gameStartMillis = 0L;
    private int gameId = 0;

    /**
     * Owner uid copied from the room info; updateSpeakers looks for it in the speaking set to
     * drive the owner seat's talking animation.
     */
    private long ownerUid;
    private boolean anchorSpeaking;
    /**
     * Speakers found in the latest remote-stream sound sample; updateSoundLevel merges them into
     * each local capture sample so the local speaker does not hide remote ones.
     */
    private Set<String> playedSpeakers = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return 2131558433;
    }

    /**
     * Room countdown ceiling: the seconds stored in DevicePrefs times 1000, e.g. 600 s gives
     * 600000 ms. The countdown text and renew button appear only once remainingMillis drops below
     * this value.
     */
    private long maxDurationMillis;
    /**
     * Milliseconds left in the room, set from room info or a RoomCountdownEvent and lowered by
     * 1000 on each run of countdownTask; at 0 or below the task stops and shows the closed dialog.
     */
    private long remainingMillis;

    private Vibrator vibrator;
    /**
     * Thirty 1000 ms entries filled by initVibrator. Read as an Android vibration pattern they
     * alternate one second off and one second on, and onCallEvent repeats them from index 0 until
     * stopVibrate cancels.
     */
    private long[] vibratePattern = new long[30];

    // 按座位排队等待播放的表情消息
    private Map<Integer, LinkedList<LiveMessage>> seatGiftQueues = new HashMap<>();

    /**
     * Normal gift banners waiting because two banners are already on screen; each banner's finish
     * callback in showNormalGift polls the next one.
     */
    private LinkedList<LiveMessage> normalGiftQueue = new LinkedList<>();
    /**
     * Animated gifts waiting while svgaGift is visible; playAnimGift's onFinished and a failed
     * effect download in showAnimGift poll the next one.
     */
    private LinkedList<LiveMessage> animGiftQueue = new LinkedList<>();
    /**
     * Global gift banners waiting because two are already shown; drained one at a time by the
     * finish callback in showGlobalGift.
     */
    private LinkedList<LiveMessage> globalGiftQueue = new LinkedList<>();

    /**
     * Shared by the plain online list and the invite-to-seat flow; showPaidActionDialog dismisses
     * it if it is still showing so the two dialogs do not stack.
     */
    private OnlineUsersDialog inviteDialog;

    /**
     * Reads the room id and type from the launching intent before any view setup, so initViews and
     * initView can use them.
     */
    @Override
    protected void initParams() {
        super.initParams();
        loadRoomFromIntent(getIntent());
    }

    /**
     * Gets the audio manager used later for audio focus, starts the IM chat layer, wires the
     * top-bar buttons and prepares the vibrator for incoming call alerts.
     */
    @Override
    protected void initViews() {
        audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        initStatusBar();
        requestPermission(101);
        initRoomChat();
        binding.ivClose.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_close_click");
            showExitDialog();
        });
        binding.ivSettings.setOnClickListener(v -> LiveRoomEntry.getInstance().showRoomSettings(getSupportFragmentManager(), roomId));
        binding.tvOnlineCount.setOnClickListener(v -> showOnlineUsersDialog());
        binding.ivGiftRecord.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_gift_record_click");
            showGiftRecordDialog();
        });
        binding.ivContribution.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_contributes_click");
            showContributionDialog();
        });
        binding.renewLayout.setOnClickListener(v -> renewPriceDialog.show());
        initVibrator();
        // Posted so the call banner has been measured; translating it up by its own height parks
        // it above the screen until onCallEvent slides it back to 0.
        binding.callLayout.getRoot().post(() -> binding.callLayout.getRoot()
                .animate()
                .translationY(-binding.callLayout.getRoot().getHeight()).start());
    }

    /**
     * Also called from onNewIntent when the room changes, so every step here must work for a
     * second room. Room info, seat list and online users are requested together and arrive through
     * the view callbacks in any order.
     */
    @Override
    protected void initView() {
        LogUtils.info("float -- ?> ", "initView");
        // With the formatter in UTC, a millisecond count wrapped in a Date formats as an elapsed
        // duration instead of a local clock time, e.g. 3725000 ms prints as 01:02:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        maxDurationMillis = DevicePrefs.getInstance().getRoomCountdownSeconds() * 1000L;
        floatViewManager = AudioFloatManager.getInstance();
        floatViewManager.setRoomId(roomId);
        floatViewManager.setRoomType(roomType);
        presenter.requestRoomInfo(roomId);
        presenter.requestSeatList(roomId);
        presenter.requestOnlineUsers(roomId);
        binding.ivClose.setOnClickListener(v -> showExitDialog());
        binding.ivSettings.setOnClickListener(v -> LiveRoomEntry.getInstance().showRoomSettings(getSupportFragmentManager(), roomId));
        binding.tvOnlineCount.setOnClickListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_online_chart_click");
            showOnlineUsersDialog();
        });
        binding.ivGiftRecord.setOnClickListener(v -> showGiftRecordDialog());
        binding.ivContribution.setOnClickListener(v -> showContributionDialog());
        binding.renewLayout.setOnClickListener(v -> renewPriceDialog.show());
        // The float manager tracks whether a Zego room session is already open. A fresh entry
        // joins the room and marks it open; coming back from the float window reuses the session
        // and only restarts sound monitoring.
        if (!AudioFloatManager.getInstance().isInRoom()) {
            joinZegoRoom();
            AudioFloatManager.getInstance().setInRoom(true);
        } else {
            startSoundMonitor();
        }
        initMusicPanel();
        initRenewDialog();
    }

    /**
     * Two-step renew flow: picking a price closes the price list and opens a detail dialog for
     * that price, and confirming the detail dialog sends the renew request through renewRoom.
     */
    private void initRenewDialog() {
        renewPriceDialog = TopicFragment.newInstance(getSupportFragmentManager());
        renewPriceDialog.setOnPriceSelectedListener(priceInfo -> {
            renewPriceDialog.dismiss();
            PriceDetailFragment dialog = PriceDetailFragment.newInstance(getSupportFragmentManager(), priceInfo);
            dialog.setOnConfirmListener(confirmed -> {
                dialog.dismiss();
                renewRoom(priceInfo);
            });
            dialog.show();
        });
    }

    /**
     * Created in initRenewDialog and shown by the renew button; the click listeners set earlier
     * only read it when clicked, after initView has created it.
     */
    private TopicFragment renewPriceDialog;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Spins the music disc image from 0 to 360 degrees every 1500 ms with a linear interpolator
     * and unlimited repeats; stopRotateAnimation cancels it when the room is released.
     */
    private void startRotateAnimation() {
        rotateAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.INFINITE);
        rotateAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            binding.musicLayout.ivDisc.setRotation(value);
        });
        rotateAnimator.setDuration(1500L);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Starts the IM live room layer for this room, requests gift data, and wires chat, input,
     * emoji and gift panels plus the room message listener that drives most live updates.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRoomChat() {
        LiveRoomManager.getInstance().init(roomId, roomType);
        presenter.requestGiftList();
        presenter.requestGiftNums();
        // A touch on the background while the emoji, gift or input panel is open switches the
        // input back to COMMON and consumes the touch; otherwise the touch passes on.
        binding.rootLayout.setOnTouchListener((v, event) -> {
            if (binding.inputView.getInputType() != IMLiveInputView.IMInputType.COMMON) {
                binding.inputView.setInputType(IMLiveInputView.IMInputType.COMMON);
                return true;
            }
            return false;
        });
        // A chat row opens the sender's profile unless the sender type is 2, for which the tap
        // does nothing.
        binding.chatListView.setItemClickCallback((itemView, action, liveMessage, position) -> {
            switch (action) {
                case "ACTION_CLICK_ITEM":
                    if (liveMessage.fromUserType != 2) {
                        showUserProfile(roomId, liveMessage.fromUin);
                        if (isAnchorRoom()) {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_chat_list_click");
                        } else {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_chat_list_click");
                        }
                    }
                    break;
            }
        });
        binding.inputView.setEmojiPanel(binding.emojiPanel);
        binding.inputView.setGiftPanel(binding.giftPanel);
        // 表情配置
        binding.emojiPanel.setEmojiLayout(getSupportFragmentManager());
        binding.inputView.setInputCallback(new InputCallback() {

            @Override
            public void onVisibilityChanged(boolean visibility) {

            }

            @Override
            public void onTextChanged(String content) {

            }

            // Blank messages are not sent; mention tags collected in the input view travel with
            // the text.
            @Override
            public void onSendText(String message, List<AtUinInfo> atUins) {
                if (ListUtils.isNotEmpty(message)) {
                    LiveRoomManager.getInstance().sendTextMessage(roomId, message, atUins);
                }
            }

        });
        binding.inputView.setMenuCallback(new PanelCallback() {

            // Only state 1 is reported, as an emoji failure event; other states do nothing here.
            @Override
            public void onEmojiClick(int state) {
                if (state == 1) {
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_emoji_fail");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_emoji_fail");
                    }
                }
            }

            // State 0 turns the Zego microphone on and any other state turns it off; only the off
            // case is logged.
            @Override
            public void onMicClick(int state) {
                enableMic(state == 0);
                if (state == 1) {
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_close_mic");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_close_mic");
                    }
                }
            }

            // State 0 turns the speaker on and resumes playing music, any other state mutes and
            // pauses it; only the off case is logged.
            @Override
            public void onSpeakerClick(int state) {
                enableSpeaker(state == 0);
                if (state == 1) {
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_close_speaker");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_close_speaker");
                    }
                }
            }

            @Override
            public void onMusicClick(int state) {
                toggleMusicPanel();
            }

            // Builds the gift receiver list: the owner first unless the current user is the owner,
            // then every occupied seat (status 2 with user info) except the current user's own
            // seat. Nothing happens before the seat list has loaded.
            @Override
            public void onGiftClick() {
                if (seatAdapter == null) {
                    return;
                }
                List<LiveMember> members = new ArrayList<>();
                if (roomInfo != null && roomInfo.getOwnerUid() != IMManager.getInstance().getUid()) {
                    members.add(roomInfo.getOwnerMember());
                }
                List<SeatInfo> list = seatAdapter.getData();
                for (SeatInfo seat : list) {
                    if (seat.getStatus() == 2 && seat.getUserInfo() != null) {
                        if (seat.getUserId() != IMManager.getInstance().getUid()) {
                            members.add(seat.toSeatModel());
                        }
                    }
                }
                binding.giftPanel.setReceivers(members, true);
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_gift_click");
                } else {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_gift_click");
                }
            }

            @Override
            public void onShareClick() {
                MultiSelectUserDialog dialog = MultiSelectUserDialog.newInstance(getSupportFragmentManager());
                dialog.show();
                dialog.setOnConfirmListener(v -> {
                    dialog.dismiss();
                    if (roomInfo != null) {
                        // The selected ids live in a static set on the dialog, so they are copied
                        // into a new list before the set is cleared for the next share.
                        LiveRoomManager.getInstance().shareRoom(roomInfo.getImRoomId(), new ArrayList<>(MultiSelectUserDialog.getSelectedIds()));
                        MultiSelectUserDialog.getSelectedIds().clear();
                        ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131821870), 2131231578);
                        Map<String, String> mapValue = new HashMap<>();
                        mapValue.put("isHost", isHost ? "true" : "false");
                        if (isAnchorRoom()) {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_share_complete", mapValue);
                        } else {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_share_complete", mapValue);
                        }
                    }
                });
                Map<String, String> mapValue = new HashMap<>();
                mapValue.put("isHost", isHost ? "true" : "false");
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_share_click", mapValue);
                } else {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_share_click", mapValue);
                }
            }

        });
        // Sends an emoji on the sender's own seat: 0 for the host, the seat id when seated, or -1
        // when not seated, in which case canShowEmoji decides. The file path is
        // emoji/svg/<name>.svga, e.g. name smile gives emoji/svg/smile.svga.
        binding.emojiPanel.setEmojiCallback((position, name, id) -> {
            int seatId = findMySeatIndex();
            if (ListUtils.isNotEmpty(name) && LiveRoomManager.getInstance().canShowEmoji(seatId)) {
                LiveRoomManager.getInstance().sendEmojiMessage(roomId, String.format("emoji/svg/%s.svga", name), seatId);
            }
            binding.inputView.setInputType(IMLiveInputView.IMInputType.COMMON);
            if (isAnchorRoom()) {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_emoji_succ");
            } else {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_emoji_succ");
            }
        });
        binding.giftPanel.setGiftCallback(new GiftActionListener() {

            // Joins receiver uids with commas for the gift request, e.g. members 11 and 22 give
            // "11,22"; members without a user object add nothing.
            @Override
            public void onGiftSelected(int position, IMLiveGiftBean builder, List<LiveMember> members, int count) {
                IMLog.info("live msg", "发送礼物 giftId=" + builder.getId() + " num=" + count + " members=" + members.size());
                StringBuilder receiverString = new StringBuilder();
                for (int i = 0; i < members.size(); i++) {
                    IMUser user = members.get(i).user;
                    if (user != null) {
                        receiverString.append(user.getUid());
                        if (i < members.size() - 1) {
                            receiverString.append(",");
                        }
                    }
                }
                binding.inputView.setInputType(IMLiveInputView.IMInputType.COMMON);
                presenter.sendGift(roomId, String.valueOf(builder.getId()), receiverString.toString(), count);
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_gift_send");
                } else {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_gift_send");
                }

            }

            @Override
            public void onRechargeClick(View view) {
                PayActivity.start(AudioRoomActivity.this);
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_gift_recharge");
                } else {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_gift_recharge");
                }
            }

        });

        // Handles live room pushes by message type. Each branch checks the extData class before
        // casting, so a message carrying other extra data is skipped.
        roomMessageListener = message -> {
            switch (message.msgType) {
                case LIVE_AUDIO_ROOM_SWITCH: {
                    // Only the audience follows game switches from the room; status 1 opens the
                    // game panel and any other status closes it.
                    if (!isHost) {
                        if (message.extData instanceof RoomSwitchExt) {
                            toggleGame(((RoomSwitchExt) message.extData).status == 1);
                        }
                    }
                    break;
                }
                case LIVE_AUDIO_ROOM_ACTION: { // 房间信息
                    // Built before the exit and join branches because both use its uid to find or
                    // add the user in the online strip.
                    RankingResponse.RankingItem rankingItem = RankingResponse.RankingItem.from(message);
                    if (message.extData instanceof RoomActionExt) {
                        RoomActionExt ext = (RoomActionExt) message.extData;
                        if (ext.roomActionType == IMLiveRoomAction.EXIT) { // 用户离开
                            // 如果是房主
                            if (roomInfo != null && roomInfo.getOwnerUid() == message.fromUin) {
                                binding.ivOwnerSeat.setImageResource(2131231474);
                            } else { // 其他情况都给下麦
                                // A leaving audience member is cleared from any seat they held.
                                // The change goes through applySeatOperation as pushed data, so
                                // only the list replacement and mic state update run, not the
                                // local stand-up toast or publish stop.
                                SeatInfo seatInfo = findSeatByUid(message.fromUin);
                                if (seatInfo != null) {
                                    seatInfo.setStatus(0);
                                    seatInfo.setUserInfo(null);
                                    SeatOperation operation = new SeatOperation();
                                    operation.setSeat(seatInfo);
                                    operation.setAction(7);
                                    applySeatOperation(operation, true);
                                }
                            }
                            String text = binding.tvOnlineCount.getText().toString();
                            // The online count is kept as text; it is decremented only when the
                            // text is numeric and above 0, so it never shows a negative number.
                            if (!TextUtils.isEmpty(text) && DateFormatter.isNumeric(text)) {
                                if (Integer.parseInt(text) > 0) {
                                    binding.tvOnlineCount.setText(String.valueOf(Integer.parseInt(text) - 1));
                                }
                            }
                            if (onlineUserAdapter != null) {
                                List<RankingResponse.RankingItem> items = onlineUserAdapter.getData();
                                for (int i = 0; i < items.size(); i++) {
                                    // Removes just the first online entry with the leaver's uid.
                                    if (items.get(i).getUid() == rankingItem.getUid()) {
                                        onlineUserAdapter.remove(i);
                                        break;
                                    }
                                }
                            }
                        } else if (ext.roomActionType == IMLiveRoomAction.JOIN) { // 用户进入
                            if (!isDestroyed() && !isFinishing()) { // 如果是房主，替换头像
                                if (roomInfo != null && roomInfo.getOwnerUid() == message.fromUin) {
                                    Glide.with(this)
                                            .load(roomInfo.getAvatar())
                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(2131232167))
                                            .into(binding.ivOwnerSeat);
                                }
                            }
                            // The return leaves the whole listener call, so the current user's own
                            // join neither adds them to the strip nor raises the count.
                            if (rankingItem.getUid() == DevicePrefs.getInstance().getUserInfo().getUid()) { // 跳过自己的上线提示
                                return;
                            }
                            String onlineText = binding.tvOnlineCount.getText().toString();
                            if (!TextUtils.isEmpty(onlineText) && DateFormatter.isNumeric(onlineText)) {
                                int count = Integer.parseInt(onlineText);
                                // New users go to the front of the strip only while the shown
                                // total is under 20 and they are not already listed by equals; the
                                // total still rises by one in every numeric case.
                                if (count < 20 && onlineUserAdapter != null && !onlineUserAdapter.getData().contains(rankingItem)) {
                                    onlineUserAdapter.addData(0, rankingItem);
                                    binding.rvOnlineUsers.scrollToPosition(0);
                                }
                                binding.tvOnlineCount.setText(String.valueOf(count + 1));
                            }
                        }
                    }
                    break;
                }
                case LIVE_AUDIO_ROOM_SEAT_ACTION: { // 座位信息
                    if (message.extData instanceof SeatMessageExt) {
                        SeatMessageExt seatExt = (SeatMessageExt) message.extData;
                        StringBuilder seatMessage = new StringBuilder();
                        seatMessage.append("座位变更通知 seatId=");
                        seatMessage.append(seatExt.seatId);
                        seatMessage.append(" action=");
                        seatMessage.append(seatExt.seatAction);
                        IMLog.info("live seat", seatMessage.toString());
                        // Pushed seat changes are applied with fromServer true, so they are
                        // ignored until the seat list has loaded.
                        SeatOperation seatOperation = SeatOperation.from(message, seatExt);
                        applySeatOperation(seatOperation, true);

                        IMUser seatUser = null;
                        if (seatExt.seatInfo != null) {
                            seatUser = seatExt.seatInfo.user;
                        }
                        // Seat mic commands aimed at the current user: CLOSE_MIC forces the mic
                        // off and shows speak state 2; OPEN_MIC restores whatever the user last
                        // chose in the input view rather than forcing it on.
                        if (seatUser != null && seatUser.getUid() == IMManager.getInstance().getUid()) {
                            if (seatExt.seatAction == IMLiveRoomSeatAction.CLOSE_MIC) {
                                enableMic(false);
                                binding.inputView.setCurrentSpeakState(2);
                                IMLog.debug("live mic", "disable by seat action");
                            } else if (seatExt.seatAction == IMLiveRoomSeatAction.OPEN_MIC) {
                                enableMic(binding.inputView.getLastSpeakState() == 0);
                                binding.inputView.setCurrentSpeakState(0);
                                IMLog.debug("live mic", "enable by seat action");
                            }
                        } else if (seatExt.seatAction == IMLiveRoomSeatAction.OPEN_MIC && isSelfOnSeat()) {
                            enableMic(binding.inputView.getLastSpeakState() == 0);
                            binding.inputView.setCurrentSpeakState(0);
                            IMLog.debug("live mic", "enable by seat action");
                        }
                        // Closes the current user's seat timing when the push takes them off the
                        // seat: reason 2 for REMOVE and reason 4 for GRAB.
                        if (seatUser != null && seatUser.getUid() == IMManager.getInstance().getUid()) {
                            if (seatExt.seatAction == IMLiveRoomSeatAction.REMOVE) {
                                reportSeatDuration(2);
                            } else if (seatExt.seatAction == IMLiveRoomSeatAction.GRAB) {
                                reportSeatDuration(4);
                            }
                        }
                    }
                    break;
                }
                case LIVE_EMOJI: { // 表情动画
                    if (message.extData instanceof EmojiMessageExt) {
                        EmojiMessageExt emojiExt = (EmojiMessageExt) message.extData;
                        // While an emoji is still playing on that seat, the new one waits in that
                        // seat's queue; the finish listener set at the end of initRoomChat plays
                        // it later.
                        if (LiveRoomManager.getInstance().isEmojiPlaying(emojiExt.seatId)) {
                            queueSeatEmoji(emojiExt.seatId, message);
                        } else {
                            playEmoji(message.fromUin, emojiExt);
                        }
                    }
                    break;
                }
                case LIVE_GIFT: { // 礼物动画
                    if (message.extData instanceof GiftExtData) {
                        GiftExtData giftExt = (GiftExtData) message.extData;
                        switch (giftExt.giftInfo.giftType) {
                            case NORMAL:
                                // At most two normal gift banners are on screen at once; a third
                                // message waits in normalGiftQueue.
                                if (binding.giftCommonContainer.getChildCount() < 2) {
                                    showNormalGift(message);
                                } else {
                                    normalGiftQueue.offer(message);
                                }
                                break;
                            case ANIM:
                                // Only one animated gift plays at a time, judged by whether
                                // svgaGift is visible.
                                if (binding.svgaGift.getVisibility() != View.VISIBLE) {
                                    showAnimGift(message);
                                } else {
                                    animGiftQueue.offer(message);
                                }
                                break;
                            default:
                                break;
                        }
                        if (giftExt.giftInfo != null) {
                            // A global gift is shown in the global strip as well as by its own
                            // type, under the same two-banner limit.
                            if (giftExt.giftInfo.isGlobal) {
                                if (binding.giftGlobalContainer.getChildCount() < 2) {
                                    showGlobalGift(message);
                                } else {
                                    globalGiftQueue.offer(message);
                                }
                            }
                        }
                    }
                    break;
                }
                case LIVE_AUDIO_ROOM_RENEW: { // 续时通知
                    if (message.extData instanceof RenewMessageExt) {
                        RenewMessageExt renewExt = (RenewMessageExt) message.extData;
                        // The push carries an absolute expiry time; it becomes remaining time
                        // clamped at 0, e.g. an expiry 90000 ms ahead gives 90000, one already
                        // past gives 0. onUpdateRoomEvent consumes the posted event.
                        long now = System.currentTimeMillis();
                        long expireTime = renewExt.expireTime - now;
                        if (expireTime <= 0) {
                            expireTime = 0;
                        }
                        EventBus.getDefault().post(new RoomCountdownEvent(expireTime));
                    }
                    break;
                }
                case LIVE_INVITE_ENTER_SEAT: { // 上麦通知
                    // The invite is skipped when its sender id equals the room id, and the return
                    // below leaves the listener when the invite carries no room.
                    if (roomInfo != null && message.fromUin != roomInfo.getRoomId()) {
                        if (message.extData instanceof SeatMessageExtra) {
                            InviteRoomInfo invitedRoom = ((SeatMessageExtra) message.extData).roomInfo;
                            if (invitedRoom == null) {
                                return;
                            }
                            // The invite dialog appears only for this room and only when the
                            // current user is not already seated or the owner.
                            if (invitedRoom.roomId == roomId && !isSelfOnSeat()) {
                                SeatUserDialog seatDialog = SeatUserDialog.newInstance(getSupportFragmentManager(), message);
                                seatDialog.showSelf();
                                seatDialog.setClickListener(v -> {
                                    seatDialog.dismiss();

                                    // Room type 1 takes the seat directly with operation 6; other
                                    // room types go through the paid confirmation for action 1000,
                                    // which also ends in operation 6.
                                    if (roomType == 1) {
                                        presenter.operateSeat(roomId, seatDialog.getSeatId(), 6);
                                    } else {
                                        showPaidActionDialog(roomId, seatDialog.getSeatId(), 1000);
                                    }
                                });
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };

        // Both listeners are removed again in onDestroy; without that the IM manager would keep
        // calling into a finished screen.
        roomEventListener = SingletonHolder.INSTANCE;
        IMManager.getInstance().addMessageListener(roomMessageListener);
        IMManager.getInstance().addEventListener(roomEventListener);

        // Shows the balance stored in DevicePrefs; it is refreshed on EVENT_USER_INFO_UPDATED.
        updateGiftBalance();

        LiveRoomManager.getInstance().addSystemMessage(roomId, getString(2131821246));
        LiveRoomManager.getInstance().start();
        // When an emoji ends on a seat, the next queued emoji for that seat, if any, is played
        // from its stored message.
        LiveRoomManager.getInstance().setOnEmojiFinishListener(position -> {
            LiveMessage liveMessage = pollSeatEmoji(position);
            if (liveMessage != null) {
                playEmoji(position, (EmojiMessageExt) liveMessage.extData);
            }
        });

    }

    /**
     * Created once by showEndGameDialog and reused, so its listeners are set only the first time.
     */
    private ConfirmDialog diceDialog;

    /**
     * Created on the first dice record request and reused; a request while it is showing is
     * ignored.
     */
    private SelectedIdsDialog diceRecordDialog;

    /**
     * Wires the floating music controls to the shared MusicPlayer. Opening the music list hides
     * this panel first, and the play button swaps between two icons based on the player state at
     * the moment of the click.
     */
    private void initMusicPanel() {
        binding.musicLayout.ivMusicList.setOnClickListener(v -> {
            binding.musicLayout.getRoot().setVisibility(View.INVISIBLE);
            MusicListDialog.newInstance(getSupportFragmentManager()).showSelf();
        });
        binding.musicLayout.ivPrevious.setOnClickListener(v -> MusicPlayer.getInstance().playPrevious(false));
        binding.musicLayout.ivNext.setOnClickListener(v -> MusicPlayer.getInstance().playNext(false));
        binding.musicLayout.ivPlay.setOnClickListener(v -> {
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
                binding.musicLayout.ivPlay.setImageResource(2131231551);
            } else {
                MusicPlayer.getInstance().resume();
                binding.musicLayout.ivPlay.setImageResource(2131231605);
            }
        });
        binding.musicLayout.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MusicPlayer.getInstance().setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.musicLayout.ivClose.setOnClickListener(v -> binding.musicLayout.getRoot().setVisibility(View.INVISIBLE));
        binding.musicLayout.ivLoopMode.setOnClickListener(v -> switchLoopMode(true));
        // Set after the seek bar listener, so a stored volume that differs from the current
        // progress is also pushed to the player through onProgressChanged.
        binding.musicLayout.sbVolume.setProgress(LoopVolumePrefs.getInstance().getVolume());
        startRotateAnimation();
    }

    /**
     * Fills the call alert pattern once; onCallEvent and stopVibrate use the same vibrator.
     */
    private void initVibrator() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        for (int i = 0; i < 30; i++) {
            vibratePattern[i] = 1000;
        }
    }

    /**
     * Keeps streamIds in step with streams added to and removed from the Zego room, logs publish
     * and login failures (code 12 separately), then enters the room by room id and the float
     * manager's user id and starts sound monitoring.
     */
    private void joinZegoRoom() {
        ZGBaseHelper.getInstance().setEventListener(new ZGBaseHelper.RoomListener() {
            @Override
            public void onPublishError(int errorCode) {
                AppLogger.getInstance().info(ZGBaseHelper.class, "开启视频通话失败," + errorCode);
            }

            @Override
            public void onLoginError(int errorCode) {
                if (12 == errorCode) {
                    AppLogger.getInstance().info(ZGBaseHelper.class, "房间已满人," + errorCode);
                } else {
                    AppLogger.getInstance().info(ZGBaseHelper.class, "登录房间失败," + errorCode);
                }
            }

            @Override
            public void onStreamRemoved(ZegoStreamInfo streamInfo) {
                streamIds.remove(streamInfo.streamID);
            }

            @Override
            public void onStreamAdded(ZegoStreamInfo streamInfo) {
                streamIds.add(streamInfo.streamID);
            }
        });
        ZGBaseHelper.getInstance().enterRoom(String.valueOf(roomId), String.valueOf(AudioFloatManager.getInstance().getUserId()));
        startSoundMonitor();
    }

    /**
     * Account type check: the stored user's type equals 5. Used only to pick analytics event names
     * for seat taps.
     */
    private boolean isAnchorUser() {
        return DevicePrefs.getInstance().getUserInfo().getUserType() == 5;
    }

    /**
     * Room type check: roomType equals 5. Used to choose between host-room and user-room analytics
     * names and a few host-room-only events.
     */
    private boolean isAnchorRoom() {
        return roomType == 5;
    }

    /**
     * The owner always counts as seated even though the owner has no grid seat; otherwise any grid
     * seat whose user id matches the IM uid counts.
     */
    private boolean isSelfOnSeat() {
        if (roomInfo != null && roomInfo.getOwnerUid() == IMManager.getInstance().getUid()) {
            return true;
        }
        if (seatAdapter != null) {
            List<SeatInfo> seats = seatAdapter.getData();
            for (SeatInfo info : seats) {
                if (info.getUserInfo() != null) {
                    if (info.getUserInfo().getUserId() == IMManager.getInstance().getUid()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The primary button leaves the screen but keeps the audio session: the current stream ids go
     * to the float manager, and the float window is shown when overlay permission exists. The
     * secondary button hangs up every stream, hides the float window, and reports room and seat
     * durations.
     */
    private void showExitDialog() {
        TwoButtonDialog dialog = TwoButtonDialog.newInstance(getSupportFragmentManager());
        dialog.showSelf();
        dialog.setPrimaryListener(v -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_close_Exit");
            AudioFloatManager.getInstance().setStreamIds(streamIds);
            if (FloatWindowManager.getInstance().hasPermission(getApplicationContext())) {
                AudioFloatManager.getInstance().setInRoom(true);
                FloatWindowManager.getInstance().show(this);
                finish();
            } else {
                // Without overlay permission a fixed broadcast is sent instead of showing the
                // float window, and the screen still finishes.
                Intent intent = new Intent("com.tencent.testand.DynamicBroadcast");
                intent.putExtra("key", "I'm dynamic broadcast");
                sendBroadcast(intent);
                finish();
            }
            dialog.dismiss();
        });
        dialog.setSecondaryListener(v -> {
            CallManager.hangUp(streamIds);
            AudioFloatManager.getInstance().setInRoom(false);
            FloatWindowManager.getInstance().hide();
            finish();
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_close_click");
            dialog.dismiss();
            // enterTimeMillis is reset to 0 afterwards, so a second exit on the same entry reports
            // nothing.
            if (enterTimeMillis > 0) {
                Map<String, Object> values = new HashMap<>();
                values.put("startTime", enterTimeMillis);
                values.put("endTime", System.currentTimeMillis());
                values.put("userId", DevicePrefs.getInstance().getUserInfo().getUid());
                values.put("userType", DevicePrefs.getInstance().getUserInfo().getUserType());
                values.put("roomId", roomId);
                values.put("roomType", roomType);
                values.put("isMaster", isHost);
                EventTracker2.getInstance().track("t_audio_room_behavior", "e_room_duration", values);
                // 上麦时长上报
                if (isHost) {
                    // The host counts as seated from room entry, so the seat report uses the entry
                    // time with sit-down type 3 and reason 1.
                    seatSitDownTimeMillis = enterTimeMillis;
                    seatSitDownType = 3;
                }
                reportSeatDuration(1);
            }
            enterTimeMillis = 0L;
        });
    }

    /**
     * With music playing, the loop icon is refreshed and the control panel shown. Otherwise an
     * empty music library opens the add-music screen, and a non-empty one opens the music list
     * after a short delay.
     */
    private void toggleMusicPanel() {
        if (MusicPlayer.getInstance().isPlaying()) {
            switchLoopMode(false);
            binding.musicLayout.getRoot().setVisibility(View.VISIBLE);
        } else {
            List<MusicInfo> musicList = MusicManager.getInstance().getMusicList();
            if (musicList == null || musicList.size() == 0) {
                AddMusicActivity.startEmpty(this, true);
            } else {
                showMusicListDelayed();
            }
        }
    }

    /**
     * Stops everything tied to the current room: seat popup, play timer, countdown task, call
     * vibration, music, disc rotation and game sound. onNewIntent calls it before loading another
     * room and onDestroy calls it on exit.
     */
    private void releaseRoom() {
        dismissSeatPopup();
        PlayTimer.getInstance().cancel();
        handler.removeCallbacks(countdownTask);
        stopVibrate();
        MusicPlayer.getInstance().stop();
        stopRotateAnimation();
        GameSoundManager.getInstance().release();
    }

    private void dismissSeatPopup() {
        if (seatPopup != null && seatPopup.isShowing()) {
            seatPopup.dismiss();
        }
    }

    /**
     * Created while the activity object is built on the main thread, so the countdown and dots
     * tasks run on the main thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * One Date reused by countdownTask for every tick instead of allocating a new one each second.
     */
    private Date currentDate = new Date();

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * Ticks once a second while remainingMillis is positive. The next run is posted before the
     * decrement, so each run shows the value left at that moment, e.g. 599000 shows 00:09:59 and
     * the next run shows 00:09:58.
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // At 0 or below the task stops rescheduling itself and shows the room closed dialog
            // instead.
            if (remainingMillis <= 0) {
                handler.removeCallbacks(countdownTask);
                showRoomClosedDialog();
                return;
            }
            // Nothing is shown while the remaining time is at or above the ceiling; below it the
            // formatted time appears along with the renew button.
            if (remainingMillis < maxDurationMillis) {
                currentDate.setTime(remainingMillis);
                binding.tvCountdown.setText(timeFormat.format(currentDate));
                binding.renewLayout.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(countdownTask, 1000);
            remainingMillis -= 1000;
        }
    };

    /**
     * Fills the call banner from a call offer: name and age, avatar, rounded flag, and accept and
     * refuse buttons bound to this offer. An unfinished offer slides the banner in, starts the
     * dots text and vibrates; a finished one slides it out and stops both.
     */
    @Subscribe
    public void onCallEvent(CallInfoHolder callInfo) {
        if (callInfo != null) {
            IMMediaCallConnectInfo connectInfo = callInfo.getConnectInfo();
            FeedUserInfo info = callInfo.getUserInfo();
            if (connectInfo != null && info != null) {
                binding.callLayout.tvName.setText(info.getUserName() + " ," + info.getAge());
                Glide.with(binding.callLayout.ivAvatar).load(info.getRealPic())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(2131232167))
                        .into(binding.callLayout.ivAvatar);
                Glide.with(binding.callLayout.ivFlag).load(info.getNationalFlag())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(2)))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .into(binding.callLayout.ivFlag);
                // Any media type other than video or voice leaves isVideoCall unchanged, so the
                // dots text keeps the previous wording.
                if (connectInfo.mediaType == IMMediaCallType.VIDEO) {
                    isVideoCall = true;
                }
                if (connectInfo.mediaType == IMMediaCallType.VOICE) {
                    isVideoCall = false;
                }
                binding.callLayout.ivAccept.setOnClickListener(v -> acceptCall(connectInfo, info));
                binding.callLayout.ivRefuse.setOnClickListener(v -> {
                    stopCallingDots();
                    GiftManager.getInstance().rejectCall(info.getUserId(), ImMessageFactory.fromFeedUserInfo(info),
                            connectInfo.mediaType, connectInfo.roomId);
                    binding.callLayout.getRoot().setVisibility(View.INVISIBLE);
                    stopVibrate();
                });
                if (callInfo.isFinished()) {
                    stopCallingDots();
                } else {
                    handler.post(dotsTask);
                }
            }
            binding.callLayout.getRoot().setVisibility(View.VISIBLE);
            // Posted so the banner height is measured before the finished case slides it up by
            // that height.
            binding.callLayout.getRoot().post(() -> binding.callLayout.getRoot().animate().translationY(callInfo.isFinished() ? -binding.callLayout.getRoot().getHeight() : 0).start());
            if (!callInfo.isFinished()) {
                // Repeat index 0 loops the whole 30-entry pattern until stopVibrate cancels it.
                vibrator.vibrate(vibratePattern, 0);
            } else {
                stopVibrate();
            }
        }
    }

    private void stopCallingDots() {
        handler.removeCallbacks(dotsTask);
    }

    /**
     * Listeners are removed before cancel so no further update callback rotates the disc view
     * after release.
     */
    private void stopRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
        }
    }

    /**
     * Fits the chat list into the gap between the bottom of the seat grid and the top of the input
     * view, minus 10 dp and never below 0, e.g. input top 1500 px, grid y 400 px and height 600 px
     * leave 500 px, minus 30 px at 3x density gives 470 px.
     */
    private void resizeChatList() {
        int height = (int) (binding.inputView.getTop() - (binding.rvSeats.getY() + binding.rvSeats.getHeight()));
        binding.chatListView.setVisibility(View.VISIBLE);
        binding.chatListView.getLayoutParams().height = Math.max(height - ScreenUtils.dp2px(10.0f), 0);
        binding.chatListView.requestLayout();
    }

    private void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Entry time is stamped before super.onCreate unless the intent comes from the float window,
     * so returning from the float window keeps the original entry time for the duration report.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null && !getIntent().getBooleanExtra("intent_is_from_float", false)) {
            enterTimeMillis = System.currentTimeMillis();
        }
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.info("float -- ?> ", "onStart");
    }

    /**
     * Obtained in initViews; onResume relies on initViews having run first.
     */
    private AudioManager audioManager;

    /**
     * Coming to the foreground hides the float window and asks for lasting audio focus on the
     * music stream without a focus listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info("float -- ?> ", "onResume");
        FloatWindowManager.getInstance().hide();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The refresh event is posted before teardown. IM listeners are removed and the IM current
     * room cleared to -1, then room resources, the dots task and the Zego sound monitor are
     * stopped, with its callback cleared so it no longer refers to this screen.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post("EVENT_UPDATE_AUDIO_FRAGMENT");
        super.onDestroy();
        IMManager.getInstance().removeMessageListener(roomMessageListener);
        IMManager.getInstance().removeEventListener(roomEventListener);
        IMManager.getInstance().setCurrentRoomId(-1L);
        releaseRoom();
        stopCallingDots();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
    }

    /**
     * Shows the balance kept in the stored account; nothing happens before binding exists or when
     * no account is stored.
     */
    private void updateGiftBalance() {
        com.torvivik.android.ui.me.bean.UserInfo info = DevicePrefs.getInstance().getUserInfo();
        if (binding != null && info != null) {
            info.getBalance();
            binding.giftPanel.setGiftBalance(info.getBalance());
        }
    }

    /**
     * Builds the seat grid from the server list. An empty or missing list returns early and leaves
     * seatsLoaded false, so pushed seat changes keep being ignored.
     */
    private void handleSeatList(BaseResponse<SeatListResponse> baseResponse) {
        SeatListResponse response = baseResponse.getData();
        if (response == null) {
            return;
        }
        ArrayList<SeatInfo> seats = response.getSeatList();
        if (seats == null || seats.size() <= 0) {
            return;
        }
        // A new adapter is made on each reply, so reloading the seat list replaces the grid
        // instead of merging into it.
        seatAdapter = new CountdownAdapter();
        // Four columns with vertical scrolling turned off, so all seats are laid out at once in
        // the fixed area above the chat list.
        binding.rvSeats.setLayoutManager(new GridLayoutManager(this, 4) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });
        seatAdapter.bindToRecyclerView(binding.rvSeats);
        seatAdapter.setNewData(seats);
        seatAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> {
            List<SeatInfo> dataList = adapter.getData();
            if (dataList.size() == 0) {
                return;
            }
            SeatInfo seat = dataList.get(position);
            if (seat == null) {
                return;
            }
            // Chooses the owner popup mode: 1001 for an empty seat (status 0), 1002 for status 1,
            // 1003 for an occupied seat whose user has the mic off, and 1000 for any other case,
            // including an occupied seat with the mic on.
            int action = 1000;
            if (isHost) {
                if (seatPopup != null && seatPopup.isShowing()) {
                    seatPopup.dismiss();
                }
                seatPopup = new AudioMenuPopup(this);
                switch (seat.getStatus()) {
                    case 0:
                        action = 1001;
                        break;
                    case 1:
                        action = 1002;
                        break;
                    case 2:
                        if (seat.getSupportMic() == 0) {
                            action = 1003;
                        }
                        break;
                }
                seatPopup.setRoomId(roomId);
                seatPopup.setSeatId(seat.getSeatId());
                seatPopup.setUid(seat.getUserId());
                seatPopup.setAction(action);
                // The horizontal offset is the tapped view's x scaled by -1.55, pulling the popup
                // left for seats further right, with 15 px down.
                seatPopup.showAsDropDown(view, (int) (view.getX() * -1.55f), 15);
            } else {
                // A user who already holds a seat cannot tap into another empty one.
                if (checkAlreadySeated(dataList, seat)) {
                    return;
                }
                if (isAnchorRoom()) {
                    if (isAnchorUser()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_click_host");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_click_user");
                    }
                } else {
                    if (isAnchorUser()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_seat_click_host");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_seat_click_user");
                    }
                }
                // Empty seat: room type 1 takes it directly with operation 6, other rooms go
                // through the paid dialog. Occupied seat: opens the occupant's profile. Other
                // statuses do nothing.
                if (seat.getStatus() == 0) {
                    if (roomType == 1) {
                        presenter.operateSeat(roomId, seat.getSeatId(), 6);
                    } else {
                        showPaidActionDialog(roomId, seat.getSeatId(), 1000);
                    }
                } else if (seat.getStatus() == 2) {
                    UserInfo userInfo = seat.getUserInfo();
                    if (userInfo != null) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_view_profile_seat");
                        showUserProfile(roomId, userInfo.getUserId());
                    }
                }
            }
        });
        // Mic and emoji state are recomputed once seats are known, since before this the user
        // could not be found on a seat.
        updateMicState("seat init");
        seatsLoaded = true;
    }

    /**
     * Static so the seat start time survives from the sit-down reply until a later stand-up,
     * removal or exit reports it; 0 means nothing to report.
     */
    public static long seatSitDownTimeMillis;

    /**
     * Sit-down type set with the start time: 2 when room type 1, 1 for other rooms, and 3 when the
     * host exits and is counted from entry.
     */
    public static int seatSitDownType;

    /**
     * Reports how long the current user sat, with reason codes used here: 1 for their own stand-up
     * or room exit, 2 for removal, 3 after an owner reset, 4 when the seat was grabbed. The start
     * time and type are cleared whether or not anything was reported.
     */
    private void reportSeatDuration(int reason) {
        if (seatSitDownTimeMillis > 0) {
            Map<String, Object> values = new HashMap<>();
            values.put("startTime", seatSitDownTimeMillis);
            values.put("endTime", System.currentTimeMillis());
            values.put("userId", DevicePrefs.getInstance().getUserInfo().getUid());
            values.put("userType", DevicePrefs.getInstance().getUserInfo().getUserType());
            values.put("roomId", roomId);
            values.put("sitDownType", seatSitDownType);
            values.put("standUpType", reason);
            EventTracker2.getInstance().track("t_audio_room_behavior", "e_seat_duration", values);
        }
        seatSitDownTimeMillis = 0;
        seatSitDownType = 0;
    }

    /**
     * Handles the reply to a seat request. Code 200 applies the returned seat as a local change;
     * other codes show a toast, open top-up for 1003, patch the grid for 1006, or only record an
     * analytics event.
     */
    @Override
    public void showSeatOperationResult(BaseResponse<RankResponse> baseResponse) {
        switch (baseResponse.getCode()) {
            case 200:
                if (baseResponse.getData() != null && baseResponse.getData().getSeat() != null) {
                    // The seat in an action 8 response is filled with the current IM user's
                    // profile before it is shown. An age string that is not a plain integer
                    // becomes 0.
                    if (baseResponse.getData().getAction() == 8) {
                        IMUser imUser = IMManager.getInstance().getCurrentUser();
                        if (imUser != null) {
                            UserInfo user = baseResponse.getData().getSeat().getUserInfo();
                            user.setUserId(imUser.getUid());
                            user.setUserName(imUser.getNickname());
                            user.setHeadPic(imUser.getAvatar());
                            user.setAge(UserInfo.fromImUser(imUser).getAge());
                            user.setLevel(imUser.getLevel());
                        }
                    } else if (baseResponse.getData().getAction() == 6) {
                        // A successful sit-down starts the seat timer; the stand-up reply or a
                        // later push reports it.
                        seatSitDownTimeMillis = System.currentTimeMillis();
                        seatSitDownType = roomType == 1 ? 2 : 1;
                    } else if (baseResponse.getData().getAction() == 7) {
                        // Reason 3 once onSeatInfoReset has set seatResetByOwner, otherwise reason
                        // 1.
                        reportSeatDuration(seatResetByOwner ? 3 : 1);
                    }
                    // Applied with fromServer false, so the local side effects in
                    // applySeatOperation run as well, such as publishing the stream on sit-down.
                    applySeatOperation(baseResponse.getData(), false);
                }
                // Asks for a user info refresh, which can update the balance after a paid seat
                // action.
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                break;
            case 1003:
                ToastUtils2.showCodeToast(1002);
                PayActivity.start(this);
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_pay_nomoney");
                }
                break;
            case 1010:
                ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822101), 2131231530);
                break;
            case 1005:
                break;
            case 1006:
                if (baseResponse.getData() != null && baseResponse.getData().getSeat() != null) {
                    SeatInfo seatInfo = baseResponse.getData().getSeat();
                    List<SeatInfo> list = seatAdapter.getData();
                    // Seat id n replaces grid entry n - 1; the item is redrawn only when
                    // replaceAll reports that a replacement happened.
                    if (Collections.replaceAll(list, list.get(seatInfo.getSeatId() - 1), seatInfo)) {
                        seatAdapter.notifyItemChanged(seatInfo.getSeatId() - 1);
                    }
                    ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822130), 2131231575);
                }
                break;
            case 1007:
                ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822099), 2131231530);
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_sit_fail_change");
                } else {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_seat_sit_fail_change");
                }
                break;
            case 1008:
                ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822100), 2131231530);
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_sit_fail_repeat");
                } else {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_seat_sit_fail_repeat");
                }
                break;
            default:
                if (isAnchorRoom()) {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_sit_fail");
                } else {
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_seat_sit_fail");
                }
                break;
        }
    }

    /**
     * Entry point used by room switch pushes, the game entry icon and onGameClose; it lets
     * updateGame show the chooser when starting.
     */
    private void toggleGame(boolean visible) {
        updateGame(visible, true);
    }

    /**
     * Starts the game engine in the sdk container with the host or audience role, the owner uid,
     * the room id and a random id between 100000000 and 900000000. Passing -1 is how callers close
     * the game; for the host it also ends the game timing.
     */
    private void startGame(int gameId) {
        if (roomInfo == null) {
            return;
        }
        // The engine is reset before the callback, config and container are set again, so no state
        // from a previous game carries over.
        GameManager.getInstance().reset();

        ViewGroup container = findViewById(R.id.sdk_container);
        GameManager.getInstance().setCallback(this);
        GameManager.getInstance().setConfig(buildGameConfig());
        GameManager.getInstance().attach(this, container);
        GameManager.getInstance().startGame(gameId,
                (isHost ? MCRole.Anchor : MCRole.Audience).code,
                roomInfo.getOwnerUid(), roomInfo.getRoomId(), RandomUtils.randomLong(100000000L, 900000000L), "");
        GameManager.getInstance().setDebugMode(false);
        if (isHost) {
            // Only the host times games: a positive id records the start, and a later non-positive
            // id reports e_game_duration with the stored id, provided a start was recorded, then
            // clears the start.
            if (gameId > 0) {
                gameStartMillis = System.currentTimeMillis();
                this.gameId = gameId;
            } else {
                if (gameStartMillis > 0) {
                    Map<String, Object> values = new HashMap<>();
                    values.put("startTime", gameStartMillis);
                    values.put("endTime", System.currentTimeMillis());
                    values.put("userId", DevicePrefs.getInstance().getUserInfo().getUid());
                    values.put("userType", DevicePrefs.getInstance().getUserInfo().getUserType());
                    values.put("roomId", roomId);
                    values.put("gameId", this.gameId);
                    EventTracker2.getInstance().track("t_audio_room_behavior", "e_game_duration", values);
                }
                gameStartMillis = 0;
            }
        }
    }

    /**
     * Builds the engine config from the stored account. Chinese with a country becomes
     * zh_<country>, e.g. zh + TW gives zh_TW, kept as is; zh + HK gives zh_HK, and plain zh, not
     * in the supported list, falls back to en.
     */
    private GameConfig buildGameConfig() {
        com.torvivik.android.ui.me.bean.UserInfo account = DevicePrefs.getInstance().getUserInfo();
        GameConfig config = new GameConfig();
        String language = LocaleUtils.getLocale(SocialApplication.getAppContext()).getLanguage();
        // 中文需要区分简繁体
        config.language = normalizeLanguage(TextUtils.equals(language, "zh") && !TextUtils.isEmpty(LocaleUtils.getLocale(SocialApplication.getAppContext()).getCountry())
                ? language + "_" + LocaleUtils.getLocale(SocialApplication.getAppContext()).getCountry() : language);
        config.uid = account.getUid();
        config.nickname = account.getNickname();
        config.avatar = account.getAvatar();
        return config;
    }

    /**
     * Any code outside the fixed list of supported languages becomes en; list entries are returned
     * unchanged.
     */
    private String normalizeLanguage(String language) {
        return !Arrays.asList(new String[]{"ar", "en", "es", "fr", "in", "pt", "th", "tr", "vi", "zh_CN", "zh_TW"})
                .contains(language) ? "en" : language;
    }

    /**
     * 开启语声检测，接收stream
     */
    public void startSoundMonitor() {

        // Mic and speaker are switched on each time monitoring starts, including the float-window
        // return path in initView.
        enableMic(true);
        enableSpeaker(true);

        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {


            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                updateSoundLevels(zegoSoundLevelInfos);
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                LogUtils.debug(tag, "onSoundLevelUpdate: " + zegoSoundLevelInfo.soundLevel);
                updateSoundLevel(zegoSoundLevelInfo);
            }

        });
        // Sound levels are sampled every 500 ms once started; onDestroy clears the callback and
        // stops the monitor.
        ZegoSoundLevelMonitor.getInstance().setCycle(500);
        ZegoSoundLevelMonitor.getInstance().start();
    }

    /**
     * Builds the set of users heard on remote streams at a level above 3. A stream id holding an
     * underscore keeps only the text after the first one, e.g. s_12345 gives 12345 and a_b_c gives
     * b_c, to match seat user ids.
     */
    private void updateSoundLevels(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
        synchronized (this) {
            Set<String> userIds = new HashSet<>();
            for (int i = 0; i < zegoSoundLevelInfos.length; i++) {
                if (zegoSoundLevelInfos[i].soundLevel > 3) {
                    String streamID = zegoSoundLevelInfos[i].streamID;
                    if (streamID.contains("_")) {
                        streamID = streamID.substring(streamID.indexOf("_") + 1);
                    }
                    userIds.add(streamID);
                }
            }
            // Kept for updateSoundLevel, which adds the local capture speaker to this last remote
            // set.
            playedSpeakers = userIds;
            updateSpeakers(userIds);
        }
    }

    /**
     * Marks which seats are speaking from one sound level sample. Samples at level 3 or below
     * return early and leave every speaking flag as it was. A louder sample keeps the speakers of
     * the last played-stream sample. Other seats get their flag cleared without a redraw.
     */
    private void updateSoundLevel(ZegoSoundLevelInfo zegoSoundLevelInfo) {
        synchronized (this) {
            Set<String> userIds = new HashSet<>();
            if (zegoSoundLevelInfo.soundLevel > 3) {
                String streamID = zegoSoundLevelInfo.streamID;
                if (streamID.contains("_")) {
                    streamID = streamID.substring(streamID.indexOf("_") + 1);
                }
                LogUtils.debug(tag, "updateSeatSoundMonitor: " + streamID);
                userIds.add(streamID);
                userIds.addAll(playedSpeakers);
            }
            updateSpeakers(userIds);
        }
    }

    /**
     * Marks seats whose user id is in the set as speaking and others as silent, then shows or
     * hides the owner talking animations. An empty set returns at once, so flags and animations
     * stay as they were until someone is heard again.
     */
    private void updateSpeakers(Set<String> userIds) {
        synchronized (this) {
            if (!userIds.iterator().hasNext()) {
                return;
            }
            if (seatAdapter == null) {
                return;
            }
            List<SeatInfo> list = seatAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                SeatInfo info = list.get(i);
                if (info.getUserInfo() != null) {
                    if (userIds.contains(String.valueOf(info.getUserInfo().getUserId()))) {
                        info.setSoundMonitor(true);
                        // Only speaking seats are redrawn, with a partial payload; seats switched
                        // to silent get the flag without a redraw and show it on their next bind.
                        seatAdapter.notifyItemChanged(i, "payload");
                    } else {
                        info.setSoundMonitor(false);
                    }
                }
            }
            // The owner has no grid seat, so the owner's speaking state drives the normal and
            // game-mode talking animations, each loaded for one loop.
            anchorSpeaking = userIds.contains(String.valueOf(ownerUid));
            if (anchorSpeaking) {
                binding.svgaOwnerTalking.setVisibility(View.VISIBLE);
                SvgaLoader.loadSvga("talking.svga", binding.svgaOwnerTalking);
                binding.svgaOwnerTalking.setLoops(1);
                binding.svgaOwnerTalkingGame.setVisibility(View.VISIBLE);
                SvgaLoader.loadSvga("talking.svga", binding.svgaOwnerTalkingGame);
                binding.svgaOwnerTalkingGame.setLoops(1);
            } else {
                binding.svgaOwnerTalking.setVisibility(View.INVISIBLE);
                binding.svgaOwnerTalking.stopAnimation();
                binding.svgaOwnerTalkingGame.setVisibility(View.INVISIBLE);
                binding.svgaOwnerTalkingGame.stopAnimation();
            }
        }
    }

    /**
     * Returns the first seat whose user id matches, or null when the grid is missing or the user
     * is not seated.
     */
    private SeatInfo findSeatByUid(long userId) {
        if (seatAdapter != null) {
            List<SeatInfo> seats = seatAdapter.getData();
            for (SeatInfo info : seats) {
                if (info.getUserInfo() != null) {
                    if (info.getUserInfo().getUserId() == userId) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 for the host (the owner seat), otherwise the seat id of the last seat whose user
     * id equals the IM uid, or -1 when not seated or before seats load.
     */
    private int findMySeatIndex() {
        if (isHost) {
            return 0;
        }
        boolean hasSeats = seatAdapter != null && ListUtils.isNotEmpty(seatAdapter.getData());
        int index = -1;
        if (hasSeats) {
            long uid = IMManager.getInstance().getUid();
            for (SeatInfo seat : seatAdapter.getData()) {
                if (uid == seat.getUserId()) {
                    index = seat.getSeatId();
                }
            }
        }
        return index;
    }

    /**
     * 自动下麦提示
     */
    @Subscribe
    public void onSeatInfoReset(SeatInfo seatInfo) {
        // Frees the current user's seat locally first, stops publishing the local stream, then
        // sends stand-up operation 7. Setting seatResetByOwner makes the stand-up reply report
        // reason 3.
        if (seatInfo != null) {
            seatResetByOwner = true;
            seatInfo.reset();
            SeatOperation operation = new SeatOperation();
            operation.setSeat(seatInfo);
            applySeatOperation(operation, false);
            ZGBaseHelper.getInstance().stopPublish();
            presenter.operateSeat(seatInfo.getRoomId(), seatInfo.getSeatId(), 7);
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_stand_auto");
        }
    }

    /**
     * Replaces the seat at index seatId - 1 with the given seat and recomputes mic state. Local
     * changes (fromServer false) first run action side effects: 6 publishes the seated user, 7 and
     * 3 drop the user info, 7 stops publishing, 8 resets the user's previous seat, 9 only logs.
     */
    private void applySeatOperation(SeatOperation seatOperation, boolean fromServer) {
        // Pushed changes before the first seat list are dropped, since no list exists to patch.
        if (fromServer && !seatsLoaded) {
            return;
        }
        if (seatOperation != null) {
            SeatInfo seatInfo = seatOperation.getSeat();
            List<SeatInfo> list = seatAdapter.getData();
            if (!fromServer) {
                switch (seatOperation.getAction()) {
                    case 6:
                        publishStream(seatInfo.getUserId());
                        ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822104), 2131231575);
                        if (isAnchorRoom()) {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_sit_succ");
                        } else {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_seat_sit_succ");
                        }
                        break;
                    case 7:
                        if (seatOperation.getSeat() != null) {
                            seatOperation.getSeat().setUserInfo(null);
                        }
                        ZGBaseHelper.getInstance().stopPublish();
                        ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822134), 2131231604);
                        break;
                    case 8:
                        if (isAnchorRoom()) {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_garb_succ");
                        } else {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_garb_succ");
                        }
                        // Looked up before the grabbed seat is written below, so this still finds
                        // the seat the user held before the grab; the host gets 0 and is skipped.
                        int uplinkSeatIndex = findMySeatIndex();
                        if (uplinkSeatIndex > 0) {
                            int index = uplinkSeatIndex - 1;
                            SeatInfo uplinkSeat = list.get(index);
                            uplinkSeat.reset();
                            // Replacing the seat with itself changes nothing in the list; it only
                            // yields true when the seat is present, which triggers the redraw of
                            // the reset seat.
                            if (Collections.replaceAll(list, uplinkSeat, uplinkSeat)) {
                                seatAdapter.notifyItemChanged(index);
                            }
                        }
                        break;
                    case 3:
                        if (seatOperation.getSeat() != null) {
                            seatOperation.getSeat().setUserInfo(null);
                        }
                        break;
                    case 9:
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_time_tip_succ");
                        break;
                    default:
                        break;
                }
            }
            // Seat ids start at 1, so seat 3 replaces list index 2; the item is redrawn only when
            // a replacement happened.
            if (Collections.replaceAll(list, list.get(seatInfo.getSeatId() - 1), seatInfo)) {
                seatAdapter.notifyItemChanged(seatInfo.getSeatId() - 1);
            }
            updateMicState("seat operation");
        }
    }

    /**
     * A null price selection sends nothing.
     */
    private void renewRoom(PriceResponse.PriceInfo priceInfo) {
        if (priceInfo != null) {
            presenter.renewRoom(roomId, priceInfo.getId());
        }
    }

    /**
     * Host or seated user: emoji enabled, and speak state 0 with mic on unless the seat has mic
     * support 0, which gives state 2 with mic off; the host with no grid seat always gets the mic
     * on. Everyone else gets emoji state 1, speak state 2 and the mic off.
     */
    private void updateMicState(String reason) {
        SeatInfo info = findSeatByUid(IMManager.getInstance().getUid());
        if (isHost || info != null) {
            binding.inputView.setCurrentEmojiState(0);
            if (info != null) {
                int speakState = info.getSupportMic() == 1 ? 0 : 2;
                binding.inputView.setCurrentSpeakState(speakState);
                enableMic(speakState == 0);
            } else {
                binding.inputView.setCurrentSpeakState(0);
                enableMic(true);
            }
            IMLog.debug("live mic", "enable by " + reason);
        } else {
            binding.inputView.setCurrentEmojiState(1);
            binding.inputView.setCurrentSpeakState(2);
            enableMic(false);
            IMLog.debug("live mic", "disable by " + reason);
        }
    }

    /**
     * Shows one normal gift banner. When it ends it pulls the next queued message, so one banner
     * chain drains normalGiftQueue while the other slot can run its own chain.
     */
    private void showNormalGift(LiveMessage receivedMessage) {
        if (isFinishing() || isDestroyed()) return;
        if (receivedMessage == null) {
            return;
        }
        IMLiveGiftCommonView view = IMLiveGiftCommonView.create(binding.giftCommonContainer, () -> {
            LiveMessage message = normalGiftQueue.poll();
            if (message != null) {
                showNormalGift(message);
            }
        });
        // Banners last 4000 ms while others are waiting and 8000 ms when the queue is empty, so a
        // backlog clears twice as fast.
        view.bind(receivedMessage, normalGiftQueue.size() > 0 ? 4000 : 8000);
        view.show();
    }

    /**
     * Shows one global gift banner and, when it ends, pulls the next queued global message.
     */
    private void showGlobalGift(LiveMessage receivedMessage) {
        if (isFinishing() || isDestroyed()) return;
        if (receivedMessage == null) {
            return;
        }
        IMLiveGiftGlobalView view = IMLiveGiftGlobalView.create(binding.giftGlobalContainer, () -> {
            LiveMessage message = globalGiftQueue.poll();
            if (message != null) {
                showGlobalGift(message);
            }
        });
        view.bind(receivedMessage);
        view.show();
    }

    /**
     * Downloads the gift's effect file, then plays it. A failed download moves on to the next
     * queued animated gift so the queue does not stall on it.
     */
    private void showAnimGift(LiveMessage receivedMessage) {
        if (isFinishing() || isDestroyed()) return;
        if (receivedMessage == null) {
            return;
        }
        if (receivedMessage.extData instanceof GiftExtData) {
            GiftExtData ext = (GiftExtData) receivedMessage.extData;
            // A gift without effect data returns here without polling the queue.
            if (ext.giftInfo == null || TextUtils.isEmpty(ext.giftInfo.effect)) {
                return;
            }
            EffectDownloader.getInstance().download(ext.giftInfo.effect, new IMHttpCallback<String>() {
                @Override
                public void onSuccess(IMHttpEntity<String> entity) {
                    playAnimGift(entity.bean);
                }

                @Override
                public void onFailed(int statusCode, String json, String response) {
                    LiveMessage message = animGiftQueue.poll();
                    if (message != null) {
                        showAnimGift(message);
                    }
                }
            });
        }
    }

    /**
     * Plays the downloaded effect once in svgaGift; the view stays visible until onFinished, which
     * is what the push handler checks before queueing more.
     */
    private void playAnimGift(String filePath) {
        SvgaLoader.loadSvgaFile(filePath, binding.svgaGift);
        binding.svgaGift.setVisibility(View.VISIBLE);
        binding.svgaGift.setLoops(1);
        binding.svgaGift.setCallback(new com.opensource.svgaplayer.SVGACallback() {

            @Override
            public void onStep(int i, double v) {

            }

            // Hides the animation and starts the next queued animated gift. A failed effect download
            // in showAnimGift drains animGiftQueue the same way.
            @Override
            public void onFinished() {
                binding.svgaGift.setVisibility(View.GONE);
                LiveMessage message = animGiftQueue.poll();
                if (message != null) {
                    showAnimGift(message);
                }
            }

            @Override
            public void onRepeat() {
            }
        });
    }

    /**
     * Static room entry time; 0 means nothing to report. onCreate and onNewIntent set it except
     * for float-window returns, and the exit dialog reports and clears it.
     */
    public static long enterTimeMillis = 0;

    @Override
    protected RoomPresenter createPresenter() {
        return new RoomPresenterImpl();
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    @Override
    public void showRoomInfo(BaseResponse<RoomInfoResponse> baseResponse) {
        handleRoomInfo(baseResponse);
    }

    /**
     * On code 200 stores the room, records its type, countdown and owner, fills the header, and
     * for the host publishes the owner stream and reshapes the top bar. It then starts the
     * countdown, sets mic state, music and game entry visibility, and resumes a running game. Code
     * 30002 shows the room closed dialog.
     */
    private void handleRoomInfo(BaseResponse<RoomInfoResponse> baseResponse) {
        switch (baseResponse.getCode()) {
            case 200:
                if (baseResponse.getData() != null && baseResponse.getData().getRoomInfo() != null) {
                    roomInfo = baseResponse.getData().getRoomInfo();
                    roomType = roomInfo.getRoomType();
                    floatViewManager.setRoomInfo(roomInfo);
                    floatViewManager.setAvatar(roomInfo.getAvatar());
                    // The remaining time comes from the server here; the countdown task below
                    // starts only if it is positive.
                    remainingMillis = roomInfo.getRemainTime();
                    LiveRoomManager.getInstance().setRoomInfo(roomInfo.getRoomId(), roomInfo.getOwnerUid(), roomInfo.getRoomType());
                    binding.tvRoomName.setText(roomInfo.getRoomName());
                    Glide.with(this).load(roomInfo.getAvatar())
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .placeholder(2131232167))
                            .into(binding.ivOwnerAvatar);
                    // Owner status 1 shows the owner avatar on the owner seat; any other status
                    // shows the empty owner seat image.
                    if (roomInfo.getOwnerStatus() == 1) {
                        Glide.with(this).load(roomInfo.getAvatar())
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                        .placeholder(2131232167))
                                .into(binding.ivOwnerSeat);
                    } else {
                        binding.ivOwnerSeat.setImageResource(2131231474);
                    }
                    // Compared against the stored account uid, while other checks in this screen
                    // compare with the IM uid.
                    isHost = DevicePrefs.getInstance().getUserInfo().getUid() == roomInfo.getOwnerUid();
                    ownerUid = roomInfo.getOwnerUid();
                    if (isHost) {
                        binding.ivFollow.setVisibility(View.GONE);
                        binding.ivSettings.setVisibility(View.VISIBLE);
                        AudioFloatManager.getInstance().setPublishUid(roomInfo.getOwnerUid());
                        publishStream(roomInfo.getOwnerUid());
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.topInfoLayout.getLayoutParams();
                        // The host layout gives the top bar a fixed 102:32 aspect ratio at 30
                        // percent of the allowed height.
                        layoutParams.dimensionRatio = "102:32";
                        layoutParams.matchConstraintPercentHeight = 0.3f;
                        binding.topInfoLayout.setLayoutParams(layoutParams);
                    } else {
                        binding.ivFollow.setVisibility(View.VISIBLE);
                        binding.ivSettings.setVisibility(View.INVISIBLE);
                    }
                    liked = roomInfo.isLiked();
                    // Follow toggles the local liked flag; the LikeEvent carries the state before
                    // the toggle, and following also plays the follow animation once.
                    binding.ivFollow.setOnClickListener(v -> {
                        if (liked) {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_like_cancel_lefttop");
                            binding.svgaFollow.setVisibility(View.INVISIBLE);
                            binding.ivFollow.setVisibility(View.VISIBLE);
                            binding.ivFollow.setImageResource(2131231574);
                        } else {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_like_lefttop");
                            binding.ivFollow.setVisibility(View.INVISIBLE);
                            binding.svgaFollow.setVisibility(View.VISIBLE);
                            SvgaLoader.loadSvga("guanzhu.svga", binding.svgaFollow);
                            binding.svgaFollow.setLoops(1);
                            binding.svgaFollow.setCallback(new GiftAnimationCallback(this));
                        }
                        EventBus.getDefault().post(new LikeEvent(0, liked, roomInfo.getOwnerUid(), true, true));
                        liked = !liked;
                    });
                    binding.ivFollow.setImageResource(liked ? 2131231571 : 2131231574);
                    String text = "# " + roomInfo.getTopic();
                    binding.tvTopic.setText(text);
                    Glide.with(this).load(roomInfo.getFlag())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(2)))
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                            .into(binding.ivRoomFlag);
                    binding.ivOwnerAvatar.setOnClickListener(v -> {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_view_owner_profile_lefttop");
                        showUserProfile(roomInfo.getRoomId(), roomInfo.getOwnerUid());
                    });
                    binding.ivOwnerSeat.setOnClickListener(v -> {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_view_owner_profile_seat");
                        showUserProfile(roomInfo.getRoomId(), roomInfo.getOwnerUid());
                    });
                }
                if (remainingMillis > 0) {
                    handler.post(countdownTask);
                }
                updateMicState("room init");

                // Only the owner gets the music button in the input bar.
                if (roomInfo.getOwnerUid() == IMManager.getInstance().getUid()) {
                    binding.inputView.setMusicVisible(true);
                } else {
                    binding.inputView.setMusicVisible(false);
                }
                // The game entry icon is visible only to the host and only when VipStatus is
                // enabled.
                if (this.isHost && VipStatus.isEnabled()) {
                    binding.svgaGameEntry.setVisibility(View.VISIBLE);
                } else {
                    binding.svgaGameEntry.setVisibility(View.INVISIBLE);
                }
                SvgaLoader.loadSvga("yuyinfang_game_icon.svga", binding.svgaGameEntry);
                binding.svgaGameEntry.setOnClickListener(v -> toggleGame(true));
                // A room that already has a game running opens it after 50 ms without the chooser,
                // so late joiners and a returning host land in the game.
                if (roomInfo.getGameId() > 0) {
                    binding.gameContainer.postDelayed(() -> updateGame(true, false), 50);
                }
                break;
            case 30002:
                showRoomClosedDialog();
                break;
        }
    }

    /**
     * Handles string events: EVENT_UPDATE_AUDIO_ROOM_STATUS rejoins the Zego room, republishes the
     * user's seat stream and unpauses game sound, undoing what acceptCall does before a call;
     * others show a toast, reopen the music list or refresh the balance.
     */
    @Override
    @Subscribe
    public void onMessageEvent(String event) {

        switch (event) {
            case "EVENT_UPDATE_AUDIO_ROOM_STATUS":
                joinZegoRoom();
                rejoinSeatIfSeated();
                GameSoundManager.getInstance().setPaused(false);
                break;
            case "EVENT_UPDATE_ROOM_INFO":
                ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822139), 2131231525);
                break;
            case "EVENT_UPDATE_MUSIC_LIST_FOR_EMPTY":
                showMusicListDelayed();
                break;
            case "EVENT_USER_INFO_UPDATED":
                updateGiftBalance();
                break;
        }
    }

    /**
     * Profile taps inside the gift record open the profile for the room and user the dialog
     * reports.
     */
    private void showGiftRecordDialog() {
        giftRecordDialog = GiftRecordDialog.newInstance(getSupportFragmentManager(), roomId);
        giftRecordDialog.setListener((targetRoomId, userId) -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_gift_record_view_profile");
            showUserProfile(targetRoomId, userId);
        });
        giftRecordDialog.show();
    }

    private void showOnlineUsersDialog() {
        inviteDialog = OnlineUsersDialog.newInstance(getSupportFragmentManager(), roomId);
        inviteDialog.setListener((targetRoomId, userId, onlineUser) -> showUserProfile(targetRoomId, userId));
        inviteDialog.showSelf();
    }

    private void showContributionDialog() {
        contributionDialog = RoomUserTabsDialog.newInstance(getSupportFragmentManager(), roomId);
        contributionDialog.setListener(new RoomUserTabsDialog.OnRoomUserSelectListener() {

            @Override
            public void onSelected(long userId, String nickname) {
                contributionDialog.dismiss();
                atUser(userId, nickname);
            }

            @Override
            public void onSelected(long userId, String nickname, String avatar) {
                contributionDialog.dismiss();
                sendGiftTo(userId, avatar, nickname);
            }
        });
        contributionDialog.show();
    }

    /**
     * A track name event updates the panel title and sets the play button to its playing image.
     */
    @Subscribe
    public void onMusicEvent(TextHolder holder) {
        if (holder != null) {
            binding.musicLayout.tvMusicName.setText(holder.getText());
            binding.musicLayout.ivPlay.setImageResource(2131231605);
        }
    }

    /**
     * Value 1 sets music state 1 in the input bar, any other value sets 0.
     */
    @Subscribe
    public void onMusicStateEvent(IntValueHolder holder) {
        if (holder != null) {
            if (holder.getValue() == 1) {
                binding.inputView.setCurrentMusicState(1);
            } else {
                binding.inputView.setCurrentMusicState(0);
            }
        }
    }

    /**
     * Handles actions picked in the seat menu: codes 1 to 8 are sent unchanged as seat operations,
     * after an analytics event for all but 6; 1001 opens the invite list and 1000 opens the user's
     * profile.
     */
    @Subscribe
    public void onMasterEvent(RoomTimeInfo roomTimeInfo) {
        if (roomTimeInfo != null) {
            switch (roomTimeInfo.getAction()) {
                case 1: {// 禁止用户上麦
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_lock_seat");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_lock_seat");
                    }
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                }
                case 2: {// 打开用户上麦
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_unlock_seat");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_unlock_seat");
                    }
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                }
                case 3: {// 移除用户
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_remove_user");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_remove_user");
                    }
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                }
                case 4: {// 禁麦
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_close_mic");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_close_mic");
                    }
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                }
                case 5: {// 开麦
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_open_mic");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_open_mic");
                    }
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                }
                case 6:// 上麦
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                case 7: {// 下麦
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_standup");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_standup");
                    }
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                }
                case 8:// 占用麦位
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_garb");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_garb");
                    }
                    presenter.operateSeat(roomTimeInfo.getRoomId(), roomTimeInfo.getSeatId(), roomTimeInfo.getAction());
                    break;
                // The invite list rejects the current user and anyone already seated with a toast;
                // a valid pick sends an IM seat invite for this seat to that one user.
                case 1001: // 房主点击抱人上麦
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_invite_user");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_invite_user");
                    }
                    inviteDialog = OnlineUsersDialog.newInstance(getSupportFragmentManager(), roomId);
                    inviteDialog.showSelf();
                    inviteDialog.setListener((targetRoomId, userId, onlineUser) -> {
                        if (onlineUser.getUid() == IMManager.getInstance().getUid()) {
                            ToastUtils.makeText(SocialApplication.getAppContext(), getString(2131820740), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (onlineUser.isOnSeat()) {
                            ToastUtils.makeText(SocialApplication.getAppContext(), getString(2131820741), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ArrayList<Long> select = new ArrayList<>();
                        select.add(Long.valueOf(userId));
                        LiveRoomManager.getInstance().inviteToSeat(roomInfo.getImRoomId(), select, roomTimeInfo.getSeatId());
                        inviteDialog.dismiss();
                        ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131821177), 2131231467);
                        if (isAnchorRoom()) {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_invite_user_choose");
                        } else {
                            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_invite_user_choose");
                        }
                    });
                    break;
                case 1000:// 打开个人主页
                    showUserProfile(roomTimeInfo.getRoomId(), roomTimeInfo.getUserId());
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_owner_profile");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_owner_profile");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A seat time tip opens the paid dialog in mode 1001, which confirms into operation 9.
     */
    @Subscribe
    public void onTipsEvent(TimedValue value) {
        if (value != null) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_time_tip");
            showPaidActionDialog(value.getRoomId(), value.getSeatId(), 1001);
        }
    }

    /**
     * Records which uid publishes in the float manager, so the float window knows it, then asks
     * Zego to publish under that uid.
     */
    private void publishStream(long guid) {
        AudioFloatManager.getInstance().setPublishUid(guid);
        ZGBaseHelper.getInstance().joinRoom(String.valueOf(guid));
    }

    /**
     * Returns the next waiting emoji for the seat, or null when the seat has no queue or it is
     * empty.
     */
    private LiveMessage pollSeatEmoji(int seatId) {
        LinkedList<LiveMessage> messages = seatGiftQueues.get(seatId);
        return messages != null ? messages.poll() : null;
    }

    /**
     * Zego stream ids added by the room listener; handed to the float manager on exit and hung up
     * when the room is left or switched.
     */
    private ArrayList<String> streamIds = new ArrayList<>();

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.info("float -- ?> ", "onRestart");
    }

    /**
     * With SINGLE_TOP and CLEAR_TOP from createIntent, a new room can arrive here. A different
     * room id hangs up streams, releases the current room and re-runs the room setup; the same id
     * changes nothing beyond the entry time.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        if (intent != null && !intent.getBooleanExtra("intent_is_from_float", false)) {
            enterTimeMillis = System.currentTimeMillis();
        }
        super.onNewIntent(intent);
        if (intent != null) {
            if (roomId != intent.getLongExtra("intent_room_info", 0L)) {
                CallManager.hangUp(streamIds);
                releaseRoom();
                loadRoomFromIntent(intent);
                LiveRoomManager.getInstance().init(roomId, roomType);
                LiveRoomManager.getInstance().start();
                initView();
            }
        }
    }

    /**
     * Restarts the countdown from the new remaining time and hides the renew button. A value of 0
     * or less only stops the task; it neither shows the closed dialog nor hides the button.
     */
    @Subscribe
    public void onUpdateRoomEvent(RoomCountdownEvent event) {
        if (event != null) {
            remainingMillis = event.getRemainingMillis();
            handler.removeCallbacks(countdownTask);
            if (remainingMillis > 0) {
                handler.post(countdownTask);
                binding.renewLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens the report dialog for the user; its button opens the report details screen and closes
     * the dialog with state loss allowed.
     */
    private void openReportDetails(long uid) {
        ReportDialog dialog = ReportDialog.newInstance(getSupportFragmentManager(), uid);
        dialog.setClickListener(v -> {
            ReportDetailsActivity.start(SocialApplication.getAppContext(), uid);
            dialog.dismissAllowingStateLoss();
        });
        dialog.configure();
    }

    /**
     * Republishes the current user's stream if they hold a grid seat, stopping at the first match;
     * a user with no seat publishes nothing.
     */
    private void rejoinSeatIfSeated() {
        List<SeatInfo> list = seatAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            SeatInfo seat = list.get(i);
            if (seat.getUserInfo() != null) {
                UserInfo user = seat.getUserInfo();
                if (user.getUserId() == DevicePrefs.getInstance().getUserInfo().getUid()) {
                    publishStream(user.getUserId());
                    return;
                }
            }
        }
    }

    /**
     * A missing room id or type reads as 0. The id is also stored in currentRoomId and as the IM
     * current room.
     */
    private void loadRoomFromIntent(Intent intent) {
        if (intent != null) {
            roomId = intent.getLongExtra("intent_room_info", 0L);
            roomType = intent.getIntExtra("intent_room_type", 0);
            currentRoomId = roomId;
            IMManager.getInstance().setCurrentRoomId(roomId);
            IMLog.info("live room", "roomId = " + roomId);
        }
    }

    /**
     * Animates the call banner text every 500 ms with 0 to 3 dots, cycling by dots % 4, e.g. runs
     * 0, 1, 2, 3, 4 show "", ".", "..", "...", "".
     */
    private Runnable dotsTask = new Runnable() {

        private int dots;

        @Override
        public void run() {
            int index = dots % 4;
            String dotsString = "";
            if (index == 0) {
                dotsString = "";
            } else if (index == 1) {
                dotsString = ".";
            } else if (index == 2) {
                dotsString = "..";
            } else {
                dotsString = "...";
            }
            // The wording depends on whether the call offer was video or voice.
            String tips = isVideoCall ? context.getString(2131822265, dotsString) :
                    context.getString(2131822267, dotsString);
            binding.callLayout.tvTips.setText(tips);
            handler.postDelayed(this, 500);
            dots++;
        }
    };

    /**
     * Tells the game engine games are allowed; the VIP gate lives in updateGame instead.
     */
    @Override
    public boolean isGameEnabled() {
        return true;
    }

    public static void startRoomActivity(Context context, long roomId, int roomType) {
        start(context, roomId, roomType, false);
    }

    public static void start(Context context, long roomId, int roomType, boolean fromFloatWindow) {
        context.startActivity(createIntent(context, roomId, roomType, fromFloatWindow));
    }

    public static Intent createRoomIntent(Context context, long roomId, int roomType) {
        return createIntent(context, roomId, roomType, false);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses a running room screen through onNewIntent. NEW_TASK is
     * added when starting from a non-activity context, which Android requires there. The float
     * flag tells onCreate and onNewIntent not to restamp the entry time.
     */
    public static Intent createIntent(Context context, long roomId, int roomType, boolean fromFloatWindow) {
        Intent intent = new Intent(context, AudioRoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_room_info", roomId);
        intent.putExtra("intent_room_type", roomType);
        intent.putExtra("intent_is_from_float", fromFloatWindow);
        return intent;
    }

    /**
     * Opens the music list after 100 ms, posted on the music panel view.
     */
    private void showMusicListDelayed() {
        binding.musicLayout.getRoot().postDelayed(() -> MusicListDialog.newInstance(getSupportFragmentManager()).showSelf(), 100);
    }

    /**
     * Logs send results, opens top-up on code 1003 and shows a generic error toast for other
     * failures; a user info refresh is posted in every case, even for a null reply.
     */
    @Override
    public void showSendGiftResult(BaseResponse<String> baseResponse) {
        if (baseResponse != null) {
            switch (baseResponse.getCode()) {
                case 200:
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_gift_send_succ");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_gift_send_succ");
                    }
                    break;
                case 1003:
                    ToastUtils2.showCodeToast(1002);
                    PayActivity.start(this);
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_gift_send_fail_nomoney");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_gift_send_fail_nomoney");
                    }
                    break;
                default:
                    ToastUtils2.showCodeToast(1000);
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_gift_send_fail");
                    } else {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_user_gift_send_fail");
                    }
                    break;
            }

        }
        EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
    }

    /**
     * The engine closing its own panel runs the same path as a room switch to status 0: the host
     * gets the end game confirmation and the audience just closes.
     */
    @Override
    public void onGameClose() {
        toggleGame(false);
    }

    /**
     * Back inside the game hides the music panel if it is open, otherwise closes any open seat
     * popup.
     */
    @Override
    public void onReturnPressed() {
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_return");
        if (binding.musicLayout.getRoot().getVisibility() == View.VISIBLE) {
            binding.musicLayout.getRoot().setVisibility(View.INVISIBLE);
        } else {
            dismissSeatPopup();
        }
    }

    /**
     * On success the returned value becomes the new remaining time through RoomCountdownEvent, and
     * the balance is refreshed. Code 1003 opens top-up and 30002 shows the room closed dialog;
     * other codes do nothing.
     */
    @Override
    public void showRenewResult(BaseResponse<Long> baseResponse) {

        switch (baseResponse.getCode()) {
            case 200:
                ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822103), 2131231525);
                EventBus.getDefault().post(new RoomCountdownEvent(baseResponse.getData().longValue()));
                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                break;
            case 1003:
                ToastUtils2.showCodeToast(1002);
                PayActivity.start(this);
                break;
            case 30002:
                showRoomClosedDialog();
                break;
        }

    }


    /**
     * Music is paused or resumed only when it is playing at the time of the call, then the Zego
     * speaker is set.
     */
    private void enableSpeaker(boolean enabled) {

        if (MusicPlayer.getInstance().isPlaying()) {
            if (enabled) {
                MusicPlayer.getInstance().resume();
            } else {
                MusicPlayer.getInstance().pause();
            }
        }

        ZGBaseHelper.getInstance().setSpeakerEnabled(enabled);

    }

    /**
     * Set by onSeatInfoReset and read when the stand-up reply arrives to choose seat report reason
     * 3.
     */
    private boolean seatResetByOwner;

    private void showUserProfile(long roomId, long userId) {
        UserProfileDialog dialog = UserProfileDialog.newInstance(getSupportFragmentManager(), roomId, userId);
        dialog.setListener(new UserProfileDialog.ProfileActionListener() {
            @Override
            public void onChatRequested(long receiverId) {
                openReportDetails(receiverId);
            }

            @Override
            public void onMuteRequested(long userUid, int targetSeatId) { // 给抱人上麦用户增加时间
                dialog.dismiss();
                showPaidActionDialog(roomId, targetSeatId, 1001);
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_profile_addtime");
            }

            @Override
            public void onKickRequested(long fromUserId, int targetSeatId) { // 房主抱人下麦
                presenter.operateSeat(roomId, targetSeatId, 7);
                PlayTimer.getInstance().cancel();
            }

            @Override
            public void onSeatRequested(long currentUserId, int grabSeatId) {
                dialog.dismiss();
                showPaidActionDialog(roomId, grabSeatId, 1002);
            }

            @Override
            public void onMentionUser(long userId, String nickname) {
                atUser(userId, nickname);
            }

            @Override
            public void onSendGift(long userId, String nickname, String avatar) {
                sendGiftTo(userId, avatar, nickname);
            }
        });
        dialog.display();
    }

    /**
     * Adds a mention tag and opens the text input so the user can type the rest of the message.
     */
    private void atUser(long userId, String nickname) {
        binding.inputView.addMentionTag(new AtUinInfo(userId, nickname));
        binding.inputView.setInputType(IMLiveInputView.IMInputType.INPUT);
    }

    /**
     * Points the gift panel at this single user and opens the gift input.
     */
    private void sendGiftTo(long userId, String avatar, String nickname) {
        List<LiveMember> info = new ArrayList<>();
        info.add(LiveMember.create(userId, avatar, nickname));
        binding.giftPanel.setReceivers(info, false);
        binding.inputView.setInputType(IMLiveInputView.IMInputType.GIFT);
    }

    /**
     * Creates the seat's queue on first use, then appends the message to its end.
     */
    private void queueSeatEmoji(int seatId, LiveMessage message) {
        LinkedList<LiveMessage> messages = seatGiftQueues.get(seatId);
        if (messages == null) {
            messages = new LinkedList<>();
            seatGiftQueues.put(seatId, messages);
        }
        messages.offer(message);
    }

    /**
     * Plays an emoji on a seat. Seat 0, the owner seat, plays on both the normal and game-mode
     * owner views, three loops each. The playing flag is cleared once both views have ended. Other seats
     * hand the file path to their grid item at index seatId - 1.
     */
    private void playEmoji(long userId, EmojiMessageExt emojiExt) {
        if (LiveRoomManager.getInstance().canShowEmoji(emojiExt.seatId)) {
            // 座位 0 为房主座位
            if (emojiExt.seatId == 0 && !LiveRoomManager.getInstance().isEmojiPlaying(0)) {
                LiveRoomManager.getInstance().setEmojiPlaying(emojiExt.seatId, true);
                // Counts the two owner views still playing; each onFinished lowers it and only the
                // second clears the playing flag and fires the finish event that drains the seat
                // queue.
                final int[] ownerViewsPlaying = {2};
                SvgaLoader.loadSvga(emojiExt.localPath, binding.svgaOwnerEmoji);
                binding.svgaOwnerEmoji.setLoops(3);
                binding.svgaOwnerEmoji.setCallback(new com.opensource.svgaplayer.SVGACallback() {

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                        if (--ownerViewsPlaying[0] > 0) {
                            return;
                        }
                        LiveRoomManager.getInstance().setEmojiPlaying(emojiExt.seatId, false);
                        LiveRoomManager.getInstance().onEmojiFinished(emojiExt.seatId);
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                SvgaLoader.loadSvga(emojiExt.localPath, binding.svgaOwnerEmojiGame);
                binding.svgaOwnerEmojiGame.setLoops(3);
                binding.svgaOwnerEmojiGame.setCallback(new com.opensource.svgaplayer.SVGACallback() {

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onFinished() {
                        if (--ownerViewsPlaying[0] > 0) {
                            return;
                        }
                        LiveRoomManager.getInstance().setEmojiPlaying(emojiExt.seatId, false);
                        LiveRoomManager.getInstance().onEmojiFinished(emojiExt.seatId);
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            } else {
                // Grid seats are 1-based, so seat 2 goes to index 1; the path is written only when
                // the grid has at least 8 seats.
                int index = emojiExt.seatId - 1;
                if (seatAdapter.getData().size() >= 8) {
                    seatAdapter.getData().get(index).setSvgUrl(emojiExt.localPath);
                    seatAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Confirms a paid seat action and maps the dialog mode to the operation sent: 1000 sits down
     * (6), 1001 adds time (9), 1002 grabs (8). Any other mode sends nothing, but the dialog still
     * closes and the confirm event is logged.
     */
    private void showPaidActionDialog(long targetRoomId, int seatId, int action) {
        if (inviteDialog != null && inviteDialog.isDialogShowing()) {
            inviteDialog.dismiss();
        }
        if (giftRecordDialog != null && giftRecordDialog.isDialogShowing()) {
            giftRecordDialog.dismiss();
        }
        PaidActionDialog dialog = PaidActionDialog.newInstance(getSupportFragmentManager(), targetRoomId, seatId, action);
        dialog.setListener((confirmRoomId, confirmSeatId, type) -> {
            int operation;
            // The mode comes from this method's argument, not from the type the dialog passes
            // back.
            switch (action) {
                case 1000:
                    operation = 6;
                    if (isAnchorRoom()) {
                        MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_pay_confirm");
                    }
                    break;
                case 1001:
                    operation = 9;
                    break;
                case 1002:
                    operation = 8;
                    break;
                default:
                    operation = 0;
                    break;
            }
            if (operation != 0) {
                // The play timer is cancelled before the request so it does not run against the
                // old seat state.
                PlayTimer.getInstance().cancel();
                presenter.operateSeat(confirmRoomId, confirmSeatId, operation);
            }
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_time_tip_confirm");
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dialogInterface -> MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_host_seat_time_tip_cancel"));
        dialog.show();
    }

    @Override
    public void showGiftIds(List<Integer> giftNums) {
        binding.giftPanel.setGiftNums(giftNums);
    }

    /**
     * Only a successful reply fills the gift panel.
     */
    @Override
    public void showGiftList(BaseResponse<IMLiveGiftList> baseResponse) {
        if (ObjectUtils.isSuccess(baseResponse)) {
            binding.giftPanel.setGiftList(getSupportFragmentManager(), baseResponse.getData().getGiftList());
        }
    }

    /**
     * Pauses game sound and leaves the Zego room before opening the call screen by media type, so
     * the room does not hold the audio during the call. The banner, vibration and dots are then
     * stopped.
     */
    private void acceptCall(IMMediaCallConnectInfo imMediaCallInfo, FeedUserInfo info) {
        GameSoundManager.getInstance().setPaused(true);
        ZGBaseHelper.getInstance().logoutRoom();
        if (imMediaCallInfo.mediaType == IMMediaCallType.VIDEO) {
            VideoCallActivity.start(this, info, true,
                imMediaCallInfo.duration);
        }
        if (imMediaCallInfo.mediaType == IMMediaCallType.VOICE) {
            VoiceCallActivity.start(this, info, true,
                imMediaCallInfo.duration);
        }
        binding.callLayout.getRoot().setVisibility(View.INVISIBLE);
        stopVibrate();
        stopCallingDots();
    }

    /**
     * A game action that fails for lack of coins opens the diamond top-up screen; other failure
     * codes are ignored.
     */
    @Override
    public void onGameActionFailed(long otherId, int type, long roomId, int code) {
        if (code == MCStatusCode.NotEnoughCoin.code) {
            AudioRoomDiamondsActivity.start(this);
        }
    }

    /**
     * Does nothing while the game container is already visible, so repeat calls cannot start a
     * second game. The input bar is hidden for 400 ms while the layout animates.
     */
    private void showGamePanel(int gameId) {
        if (binding.gameContainer.getVisibility() != View.VISIBLE) {
            startGame(gameId);
            binding.gameContainer.setVisibility(View.VISIBLE);

            switchGameLayout(true);

            binding.inputView.setVisibility(View.INVISIBLE);
            binding.inputView.postDelayed(() -> binding.inputView.setVisibility(View.VISIBLE), 400);
        }
    }

    @Override
    public void onGameStart() {
    }

    @Override
    public void onGameReady() {
    }

    /**
     * Everything is gated on VipStatus. Starting: the host picks from the chooser or reuses the
     * room's game, tells the server with status 1, and opens the panel; the audience opens the
     * room's game. Stopping: the host must confirm in the end game dialog, while the audience
     * closes at once.
     */
    private void updateGame(boolean start, boolean chooseGame) {
        if (!VipStatus.isEnabled()) {
            return;
        }
        if (start) {
            if (isHost) {
                if (chooseGame) {
                    // The chooser is built once; later opens reuse it and its click listener.
                    if (gameChooserDialog == null) {
                        gameChooserDialog = AudioMenuDialog.newInstance(getSupportFragmentManager());
                        gameChooserDialog.setItemClickListener((adapter, view, position) -> {
                            gameChooserDialog.dismiss();
                            List dataList = adapter.getData();
                            if (dataList.size() == 0) {
                                return;
                            }
                            Object data = dataList.get(position);
                            if (data instanceof SelectableGame) {
                                SelectableGame chooseGameItem = (SelectableGame) data;
                                presenter.switchGame(roomId, 1, chooseGameItem.getGameId());
                                MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_start");
                                showGamePanel(chooseGameItem.getGameId());
                            }

                        });
                    }
                    gameChooserDialog.showDialog();
                } else {
                    presenter.switchGame(roomId, 1, roomInfo.getGameId());
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_start");
                    showGamePanel(roomInfo.getGameId());
                }
            } else {
                showGamePanel(roomInfo.getGameId());
            }
        } else {
            if (isHost) {
                showEndGameDialog();
            } else {
                startGame(-1);
                binding.gameContainer.setVisibility(View.GONE);
                switchGameLayout(false);
            }
        }
    }

    /**
     * Moves between the normal and game layouts over about 350 ms: the seat grid slides, owner
     * seat views swap with their game versions by alpha, and the contribution and renew buttons
     * get new constraints. The chat list is hidden and resized after 400 ms, once the animations
     * have ended.
     */
    private void switchGameLayout(boolean start) {
        GameSoundManager.getInstance().setEnabled(start);

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.ivContribution.getLayoutParams();
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) binding.renewLayout.getLayoutParams();

        int translationY = 0;
        float alpha1 = 1.0f;
        float alpha3;

        if (start) {
            // In the game layout the seat grid moves up by 15 percent of the screen width, e.g.
            // 1080 px wide gives -162 px.
            translationY = (int) -(ScreenUtils.getScreenWidth() * 0.15f);

            params1.topToTop = binding.ivGiftRecord.getId();
            params1.startToEnd = binding.ivGiftRecord.getId();
            params1.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params1.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params1.topMargin = 0;
            params1.leftMargin = ScreenUtils.dp2px(15);

            params2.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params2.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            params2.endToStart = binding.ivSettings.getId();
            params2.topToTop = binding.ivSettings.getId();
            params2.bottomToBottom = binding.ivSettings.getId();
            params2.topMargin = 0;

            alpha3 = 1.0f;
            alpha1 = 0.0f;

        } else {
            params1.startToStart = binding.ivGiftRecord.getId();
            params1.startToEnd = ConstraintLayout.LayoutParams.UNSET;
            params1.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params1.topToBottom = binding.ivGiftRecord.getId();
            params1.topMargin = ScreenUtils.dp2px(15);
            params1.leftMargin = 0;

            params2.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params2.topToBottom = binding.ivSettings.getId();
            params2.endToStart = ConstraintLayout.LayoutParams.UNSET;
            params2.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params2.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            params2.topMargin = ScreenUtils.dp2px(2);

            alpha3 = 0.0f;
        }

        binding.rvSeats.animate()
                .translationY(translationY)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350L)
                .start();

        binding.ivOwnerSeat
                .animate()
                .alpha(alpha1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350L)
                .start();
        binding.svgaOwnerTalking
                .animate()
                .alpha(alpha1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350L)
                .start();

        binding.svgaOwnerEmoji
                .animate()
                .alpha(alpha1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350L)
                .start();
        binding.svgaOwnerEmojiGame
                .animate()
                .alpha(alpha3)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350L)
                .start();

        binding.svgaOwnerTalkingGame
                .animate()
                .alpha(alpha3)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350L)
                .start();

        binding.ownerSeatLayout
                .animate()
                .alpha(alpha1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(350L)
                .start();

        // The contribution button fades out in 150 ms, takes its new constraints when the fade-in
        // starts, then fades back in, so the jump happens while it is invisible.
        binding.ivContribution
                .animate()
                .alpha(0.0f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(150L)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        binding.ivContribution
                                .animate()
                                .alpha(1.0f)
                                .setListener(new AnimatorListenerAdapter() {

                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        binding.ivContribution.setLayoutParams(params1);
                                    }

                                })
                                .setInterpolator(new LinearInterpolator())
                                .setDuration(150L)
                                .start();
                    }

                })
                .start();

        // The renew button is moved the same way only when it is visible; a hidden button keeps
        // its old constraints.
        if (binding.renewLayout.getVisibility() == View.VISIBLE) {
            binding.renewLayout
                    .animate()
                    .alpha(0.0f)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(150L)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            binding.renewLayout.animate()
                                    .alpha(1.0f)
                                    .setListener(new AnimatorListenerAdapter() {

                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            super.onAnimationStart(animation);
                                            binding.renewLayout.setLayoutParams(params2);
                                        }

                                    })
                                    .setInterpolator(new LinearInterpolator())
                                    .setDuration(150L)
                                    .start();
                        }

                    }).start();
        }

        binding.chatListView.setVisibility(View.INVISIBLE);
        binding.chatListView.postDelayed(this::resizeChatList, 400);
    }

    /**
     * Sets the Zego microphone; updateMicState, the mic button and seat mic commands all end here.
     */
    private void enableMic(boolean enabled) {

        ZGBaseHelper.getInstance().setMicEnabled(enabled);

    }

    @Override
    public void showOnlineUsers(BaseResponse<UserInfoResponse> baseResponse) {
        handleOnlineUsers(baseResponse);
    }

    /**
     * Fills the online strip from the reply. Fewer than 4 users stack from the end and hide the
     * more view; the total count is shown whenever data exists, even with an empty list.
     */
    private void handleOnlineUsers(BaseResponse<UserInfoResponse> baseResponse) {
        UserInfoResponse response = baseResponse.getData();
        if (response != null) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_update_succ");
            ArrayList<RankingResponse.RankingItem> list = response.getItems();
            if (list != null && list.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                if (list.size() < 4) {
                    layoutManager.setStackFromEnd(true);
                    binding.onlineMoreView.setVisibility(View.GONE);
                }
                onlineUserAdapter = new RankingAdapter();
                onlineUserAdapter.setNewData(list);
                binding.rvOnlineUsers.setLayoutManager(layoutManager);
                onlineUserAdapter.bindToRecyclerView(binding.rvOnlineUsers);
                onlineUserAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
                    List<RankingResponse.RankingItem> dataList = adapter.getData();
                    if (dataList.size() == 0) {
                        return;
                    }
                    RankingResponse.RankingItem item = dataList.get(position);
                    if (item == null) {
                        return;
                    }
                    MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_view_profile_online_out");
                    showUserProfile(roomId, item.getUid());
                });
            } else {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_update_fail");
            }
            binding.tvOnlineCount.setText(String.valueOf(response.getTotal()));
        } else {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "room_update_fail");
        }
    }

    /**
     * The presenter decides whether a failure shows the generic error toast.
     */
    @Override
    public void onRequestFailed(boolean showToast) {
        if (showToast) {
            ToastUtils2.showCodeToast(1000);
        }
    }

    /**
     * After the seat grid is built, the chat list is fitted below it 200 ms later, once the grid
     * has a height.
     */
    @Override
    public void showSeatList(BaseResponse<SeatListResponse> baseResponse) {
        handleSeatList(baseResponse);
        binding.chatListView.postDelayed(this::resizeChatList, 200);
    }

    /**
     * Built on the host's first game start and reused.
     */
    private AudioMenuDialog gameChooserDialog;

    /**
     * The seat menu popup for the owner; a new one replaces any open one, and release and back
     * close it.
     */
    private AudioMenuPopup seatPopup;

    /**
     * Asks other screens to refresh, then shows a room closed message whose OK button finishes
     * this screen.
     */
    private void showRoomClosedDialog() {
        EventBus.getDefault().post("EVENT_UPDATE_AUDIO_FRAGMENT");
        MessageDialog dialog = MessageDialog.newInstance(getSupportFragmentManager(), false, true, ResourceUtils.getString(2131822084), ResourceUtils.getString(2131822085), getString(2131820899), getString(2131820742));
        dialog.setOkListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    // 循环模式：10000 列表循环，10001 单曲循环，10002 随机播放
    private void switchLoopMode(boolean next) {
        // With next, the mode advances 10000 to 10001 to 10002 and back to 10000, showing a toast
        // and saving it; 10002 falls into the default case to get its icon, and an unknown mode
        // stays as it is. Without next, only the icon is refreshed for the stored mode.
        int loopType = LoopVolumePrefs.getInstance().getLoopMode();
        int icon = 2131231484;
        if (next) {
            int text = 2131822247;
            switch (loopType) {
                case 10000:
                    loopType = 10001;
                    text = 2131822154;
                    icon = 2131231483;
                    break;
                case 10001:
                    loopType = 10002;
                    text = 2131822248;
                    break;
                case 10002:
                    loopType = 10000;
                default:
                    icon = 2131231482;
                    break;
            }
            ToastUtils.show(ResourceUtils.getString(text));
        } else {
            switch (loopType) {
                case 10001:
                    icon = 2131231483;
                    break;
                case 10002:
                    break;
                default:
                    icon = 2131231482;
                    break;
            }
        }
        binding.musicLayout.ivLoopMode.setImageResource(icon);
        if (next) {
            LoopVolumePrefs.getInstance().setLoopMode(loopType);
        }
    }

    /**
     * True when the current user already occupies any seat and the tapped seat is empty; the toast
     * is skipped on rapid repeat taps, but the tap is blocked either way.
     */
    private boolean checkAlreadySeated(List<SeatInfo> all, SeatInfo seatInfo) {
        for (int i = 0; i < all.size(); i++) {
            SeatInfo info = all.get(i);
            if (info == null) {
                continue;
            }
            if (info.getUserId() == DevicePrefs.getInstance().getUserInfo().getUid() &&
                    seatInfo != null && seatInfo.getStatus() == 0) {
                if (!isFastClick()) {
                    ToastUtils2.showIconToast(false, ResourceUtils.getResources().getString(2131822130), 2131231575);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Created once. Confirming tells the server the game is off (status 0), calls startGame(-1) so
     * the host's game duration is reported, and restores the normal layout; close and cancel just
     * dismiss.
     */
    private void showEndGameDialog() {
        if (diceDialog == null) {
            diceDialog = ConfirmDialog.newInstance(getSupportFragmentManager(), true, false,
                    getString(2131822045),
                    getString(2131820913), getString(2131822179),
                    getString(2131820909),
                    false);
            diceDialog.setCloseListener(v -> {
                diceDialog.dismissAllowingStateLoss();
            });
            diceDialog.setOkListener(v -> {
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_end");
                diceDialog.dismissAllowingStateLoss();
                presenter.switchGame(roomId, 0, 1000);
                startGame(-1);

                binding.gameContainer.setVisibility(View.GONE);

                switchGameLayout(false);
            });
            diceDialog.setCancelListener(v -> {
                diceDialog.dismissAllowingStateLoss();
            });
        }
        diceDialog.show();
    }

    /**
     * Runs on the UI thread. In mock mode an empty id fails and any other id gets the bundled
     * asset image; otherwise Glide loads the id as a circular bitmap, and nothing is loaded once
     * the screen is finishing or destroyed.
     */
    @Override
    public void loadAvatar(String fid, AvatarCallback callback) {
        runOnUiThread(() -> {
            if (GameManager.getInstance().isMockMode()) {
                try {
                    if (fid == null || fid.length() == 0) {
                        callback.onFailed("invalid fid", null);
                        return;
                    }
                    try (InputStream avatarStream = getAssets().open("mock/avatar.webp")) {
                        callback.onLoaded(BitmapFactory.decodeStream(avatarStream));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailed(e.getMessage(), null);
                }
            } else if (!isDestroyed() && !isFinishing()) {
                Glide.with(SocialApplication.getAppContext()).asBitmap().load(fid)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(2131231669)
                                .transform(new Transformation[]{new CircleTransformation(this)}))
                        .into(new BitmapReadyTarget(this, callback::onLoaded));
            }
        });
    }

    /**
     * A player tapped in the game opens that user's profile in this room.
     */
    @Override
    public void onUserClick(long receiverId) {
        showUserProfile(roomId, receiverId);
    }

    /**
     * Shows the rules for that game with state loss allowed.
     */
    @Override
    public void onShowRule(int gameId) {
        DiceRuleDialog.newInstance(getSupportFragmentManager(), gameId).showAllowingLoss();
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_view_rule");
    }

    @Override
    public void onGameMessage(long id, int type, String message) {
    }

    @Override
    public void onGameResult(long id, long winnerId, long amount, GameResult result) {
    }

    @Override
    public void onGameEnd(long currentUserId) {
    }

    @Override
    public void onGameExit() {

    }

    /**
     * Recharge from the game opens the diamond screen, as a failed paid game action does.
     */
    @Override
    public void onRechargeClick(long id) {
        AudioRoomDiamondsActivity.start(this);
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_diamonds_recharge");
    }

    /**
     * Ignored when there are no dice or the record dialog is already showing; otherwise fills and
     * shows the one shared dialog.
     */
    @Override
    public void onShowDiceRecords(long id, int code, List<Integer> dices) {
        if (dices != null && dices.size() > 0) {
            if (diceRecordDialog == null) {
                diceRecordDialog = SelectedIdsDialog.newInstance(getSupportFragmentManager());
            }
            if (diceRecordDialog.isDialogShowing()) {
                return;
            }
            diceRecordDialog.setSelectedIds(dices);
            diceRecordDialog.showDialog();
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_view_records");
        }
    }

    /**
     * Only records whether game music was switched on or off.
     */
    @Override
    public void onMusicSwitch(boolean open) {
        if (open) {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_music_turn_on");
        } else {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "game_dice_music_turn_off");
        }
    }

}
