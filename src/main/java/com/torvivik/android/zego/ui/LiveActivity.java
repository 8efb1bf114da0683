package com.torvivik.android.zego.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.cloud.im.model.mediacall.livevideo.IMLiveVideoConnectNotify;
import com.torvivik.android.R;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.binding.VideoCallBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.live.api.LivePresenter;
import com.torvivik.android.live.api.LiveView;
import com.torvivik.android.live.impl.LivePresenterImpl;
import com.torvivik.android.live.overlay.LiveFloatingWindow;
import com.torvivik.android.model.response.AccountResponse;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.model.response.RecordingInfo;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.zego.helper.ZegoPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host's live broadcast: the camera preview is published in the Zego room of the live id.
 * Back minimises it to LiveFloatingWindow (the broadcast goes on); hang-up ends it on the server
 * (exitLive). A viewer's connect request that arrived while minimised opens the call screen. Video
 * calls started from a live run in VideoCallActivity.
 */
public class LiveActivity extends MvpFragment<VideoCallBinding, LivePresenter, LiveView> implements LiveView {
    /** Whether a live broadcast is running, shown or minimised. */
    public static volatile boolean isLiving;
    /** Whether the running broadcast's microphone is off. */
    public static volatile boolean isLiveMuted;

    private long liveId;
    private FeedUserInfo liveAccount;
    private IMLiveVideoConnectNotify connectNotify;
    /** Elapsed broadcast time when this screen (re)opened, and the clock reading at that moment. */
    private long elapsedAtOpen;
    private long openedAt;

    /** Starts the host's broadcast for the live (stream) id the server handed out. */
    public static void start(Context context, FeedUserInfo account, boolean isHost, long liveId) {
        start(context, 0, 0L, account, liveId, null);
    }

    /** Reopens the broadcast from the float window, with the time already elapsed. */
    public static void start(Context context, int scene, long elapsed, FeedUserInfo account, long liveId,
            IMLiveVideoConnectNotify connectNotify) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("USER", account);
        intent.putExtra("SCENE", scene);
        intent.putExtra("ELAPSED", elapsed);
        intent.putExtra("LIVE_ID", liveId);
        intent.putExtra("CONNECT", connectNotify);
        context.startActivity(intent);
    }

    /** A video call reached from a live (an incoming call, or a call to a live host). */
    public static void launchCall(Context context, FeedUserInfo user, boolean fromLive, boolean isPassive, long duration) {
        VideoCallActivity.start(context, user, isPassive, duration);
    }

    /** Calls a live host whose account the stream preparation returned. */
    public static void launchCallForAccount(Activity activity, FeedUserInfo user, boolean enableLiveCall,
            AccountResponse account, int status) {
        VideoCallActivity.start(activity, user, false, 0L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_call;
    }

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenterImpl();
    }

    @Override
    protected void readIntent() {
        Intent intent = getIntent();
        liveId = intent.getLongExtra("LIVE_ID", 0L);
        elapsedAtOpen = intent.getLongExtra("ELAPSED", 0L);
        liveAccount = (FeedUserInfo) intent.getSerializableExtra("USER");
        connectNotify = (IMLiveVideoConnectNotify) intent.getSerializableExtra("CONNECT");
    }

    @Override
    protected void initData() {
        isLiving = true;
        openedAt = SystemClock.elapsedRealtime();
        LiveFloatingWindow.getInstance().hide();
        binding.dialingLayout.getRoot().setVisibility(View.GONE);
        binding.incomingLayout.getRoot().setVisibility(View.GONE);
        binding.chatLayout.getRoot().setVisibility(View.VISIBLE);
        String myId = String.valueOf(DevicePrefs.getInstance().getUserInfo().getUserId());
        ZegoPlayer.getInstance().setPreviewView(binding.localView);
        ZegoPlayer.getInstance().startPreview(binding.localView);
        ZGBaseHelper.getInstance().loginRoom(String.valueOf(liveId), 1, (errorCode, streams) -> {
            if (errorCode == 0) {
                ZegoPlayer.getInstance().startPublish(myId, myId + "-title", 0);
            }
        });
        binding.chatLayout.micButton.setOnClickListener(v -> {
            isLiveMuted = !isLiveMuted;
            ZGBaseHelper.getInstance().setMicEnabled(!isLiveMuted);
        });
        binding.chatLayout.hangupButton.setOnClickListener(v -> presenter.exitLive(liveId));
        if (connectNotify != null) {
            FeedUserInfo caller = new FeedUserInfo();
            caller.setUserId(connectNotify.fromUin);
            caller.setUserName(connectNotify.fromNickname);
            caller.setRealPic(connectNotify.avatar);
            VideoCallActivity.start(this, caller, true, 0L);
        }
    }

    /** Back keeps the broadcast in the float window. */
    @Override
    public void onBackPressed() {
        LiveFloatingWindow window = LiveFloatingWindow.getInstance();
        window.setLiveId(liveId);
        window.setLiveAccount(liveAccount);
        window.setBaseTime(elapsedAtOpen + SystemClock.elapsedRealtime() - openedAt);
        window.show();
        finish();
    }

    /** Posted before another call screen opens: the broadcast ends. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (TextUtils.equals("FINISH_LIVE", event)) {
            endLive();
        }
    }

    @Override
    public void onExitLive() {
        endLive();
    }

    private void endLive() {
        isLiving = false;
        isLiveMuted = false;
        ZGBaseHelper.getInstance().stopAll();
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showAccount(BaseResponse<AccountResponse> response) {
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void showAnchorConfig(BaseResponse<RecordingInfo> response) {
    }
}
