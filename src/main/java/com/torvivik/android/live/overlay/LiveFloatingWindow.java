/*
 * Keeps a single app-wide overlay window that shows the live video preview. The constructor builds
 * the view and layout params once and wires clicks and dragging; show adds the window, starts the
 * preview and the timer, while hide removes it, stops the preview and drops the call listener.
 * While shown, an IM connect notification or a tap reopens LiveActivity with the elapsed time,
 * account, live id and any pending notification. The close button asks for confirmation, then
 * tells the server the live has ended and hides the window.
 */
package com.torvivik.android.live.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.cloud.im.IMManager;
import com.cloud.im.MediaCallListener;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoAcceptNotify;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoCancelNotify;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoCancelRsp;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoCloseNotify;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoCloseRsp;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoConnectNotify;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoConnectNotifyAckRsp;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoConnectRsp;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoInviteNotify;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoPermissionRsp;
import com.cloud.im.socket.IMSTracker;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.zego.helper.ZegoPlayer;
import com.torvivik.android.zego.ui.LiveActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.UUID;

public class LiveFloatingWindow {
  private static class InstanceHolder {
    private static final LiveFloatingWindow INSTANCE = new LiveFloatingWindow();
  }

  public static LiveFloatingWindow getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;

  private View rootView;
  private TextureView textureView;
  private ImageView minimizeButton, closeButton;
  private FeedUserInfo liveAccount;
  private long liveId;
  private long startTime;
  /**
   * baseTime is time counted before this showing; getElapsedTime adds the span since startTime,
   * which is nonzero only while the window is shown.
   */
  private long baseTime;
  private boolean suspended;
  private MediaCallListener mediaCallListener;
  private IMLiveVideoConnectNotify connectNotify;

  /**
   * hidden turns repeated show or hide calls into no-ops, so the view is not added or removed
   * twice.
   */
  private boolean hidden = true;
  private int windowSize;

  /**
   * initView must run first: bindListeners reads rootView, windowManager and layoutParams, and
   * hands the same layoutParams object to the drag listener, which moves the window by editing it.
   */
  private LiveFloatingWindow() {
    initView();
    bindListeners();
  }

  private WindowManager.LayoutParams createLayoutParams() {
    layoutParams = new WindowManager.LayoutParams();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    } else {
      layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    }
    layoutParams.format = PixelFormat.RGBA_8888;

    layoutParams.flags =
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

    // The width is 29% of the screen width and the height follows as width / 90 * 160 in integer
    // steps; a 1080 px screen gives width 313, then 313 / 90 = 3, so height 480.
    windowSize = (int)(ScreenUtils.getScreenWidth() * 0.29);
    layoutParams.width = windowSize;
    layoutParams.height = (windowSize / 90 * 160);
    return layoutParams;
  }

  private void bindListeners() {
    CardView decoratorView = rootView.findViewById(R.id.layout_decorator);
    decoratorView.setOnClickListener(v -> openLiveActivity());
    minimizeButton.setOnClickListener(v -> openLiveActivity());
    closeButton.setOnClickListener(v -> showExitDialog());
    decoratorView.setOnTouchListener(new DragTouchListener(windowManager, layoutParams, rootView));
  }

  private void initView() {
    Context context = SocialApplication.getAppContext();
    windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

    layoutParams = createLayoutParams();

    // 默认位置摆放到屏幕的右下方
    layoutParams.gravity = Gravity.START | Gravity.TOP;
    // With START|TOP gravity, x and y are measured from the top-left; this puts the window 15 dp
    // in from the right and bottom edges, using the same height formula as createLayoutParams.
    layoutParams.x = ScreenUtils.getScreenWidth() - windowSize - ScreenUtils.dp2px(15);
    layoutParams.y = ScreenUtils.getScreenHeight() - windowSize / 90 * 160 - ScreenUtils.dp2px(15);
    // 设置layoutParams之后，可以将View添加到Window中，但是还不会显示，需要在事件中触发显示
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    rootView = layoutInflater.inflate(R.layout.overlay_live, null);
    textureView = rootView.findViewById(R.id.texture_view);

    minimizeButton = rootView.findViewById(R.id.iv_minimize);
    closeButton = rootView.findViewById(R.id.iv_close);
  }

  private void unregisterMediaCallListener() {
    IMManager.getInstance().removeMediaCallListener(mediaCallListener);
    connectNotify = null;
  }

  /**
   * connectNotify is passed before hide runs, because hide unregisters the listener and clears
   * connectNotify; calling hide first would send null. The window closes once the live screen is
   * opened.
   */
  private void openLiveActivity() {
    LiveActivity.start(SocialApplication.getAppContext(), 10000, getElapsedTime(), getLiveAccount(), liveId, connectNotify);
    hide();
  }

  private void registerMediaCallListener() {
    // A new listener is created on every show and removed by reference in hide. Only
    // onConnectNotify acts: it keeps the notification and reopens the live screen; every other
    // callback is empty.
    mediaCallListener = new com.cloud.im.callback.LiveVideoListener() {
      @Override public void onConnectNotify(IMLiveVideoConnectNotify imLiveVideoConnectNotify) {
        connectNotify = imLiveVideoConnectNotify;
        openLiveActivity();
      }

      @Override public void onError(IMMediaCallErrorInfo imMediaCallErrorInfo) {

      }

      @Override public void onAcceptNotify(IMLiveVideoAcceptNotify imLiveVideoAcceptNotify) {

      }

      @Override public void onCancelNotify(IMLiveVideoCancelNotify imLiveVideoCancelNotify) {

      }

      @Override public void onCancelRsp(IMLiveVideoCancelRsp imLiveVideoCancelRsp) {

      }

      @Override public void onCloseNotify(IMLiveVideoCloseNotify imLiveVideoCloseNotify) {

      }

      @Override public void onCloseRsp(IMLiveVideoCloseRsp imLiveVideoCloseRsp) {

      }

      @Override public void onConnectNotifyAckRsp(IMLiveVideoConnectNotifyAckRsp imLiveVideoConnectNotifyAckRsp) {

      }

      @Override public void onConnectRsp(IMLiveVideoConnectRsp imLiveVideoConnectRsp) {

      }

      @Override public void onInviteNotify(IMLiveVideoInviteNotify imLiveVideoInviteNotify) {

      }

      @Override public void onPermissionRsp(IMLiveVideoPermissionRsp imLiveVideoPermissionRsp) {

      }
    };
    IMManager.getInstance().addMediaCallListener(mediaCallListener);
  }

  private void showExitDialog() {
    // The dialog needs a fragment manager, so nothing is shown unless the top activity is a
    // BaseActivity.
    Activity activity = ActivityStack.getInstance().getTopActivity();
    if (activity instanceof BaseActivity) {
      MessageDialog messageDialog = MessageDialog.newInstance(((BaseActivity)activity).getSupportFragmentManager(), true, true, ResourceUtils.getString2(R.string.confirm_close_video_chat), "", ResourceUtils.getString2(R.string.cancel), ResourceUtils.getString2(R.string.close), false, true);
      // The OK listener only dismisses; the cancel listener ends the live: it notifies the server,
      // records ExitLive as the finish reason, hides the window and dismisses.
      messageDialog.setOkListener(view -> messageDialog.dismiss());
      messageDialog.setCancelListener(view -> {
        exitLiveSession();
        IMSTracker.getInstance().trackFinish(IMSTracker.FinishReason.ExitLive);
        hide();
        messageDialog.dismiss();
      });
      messageDialog.show();
    }
  }

  private void exitLiveSession() {
    // Both the result and any error are ignored, and the caller hides the window without waiting
    // for the reply.
    ApiClient.getSignedService().exitLive(UUID.randomUUID().toString(), System.currentTimeMillis(), liveId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
            }, throwable -> {
            });
  }

  public void hide() {
    if (hidden) {
      return;
    }
    startTime = 0;
    hidden = true;
    if (rootView != null) {
      suspended = false;
      windowManager.removeView(rootView);
      ZegoPlayer.getInstance().stopPreview();
    }
    unregisterMediaCallListener();
  }

  /**
   * Hides the window, then sets suspended again, since hide itself clears it.
   */
  public void suspend() {
    hide();
    suspended = true;
  }

  public void show() {
    if (!hidden) {
      return;
    }
    hidden = false;
    if (windowManager != null && rootView != null && layoutParams != null) {
      // suspended is set while the window is shown; the preview is stopped, then restarted on this
      // window's textureView.
      suspended = true;
      windowManager.addView(rootView, layoutParams);
      ZegoPlayer.getInstance().stopPreview();
      ZegoPlayer.getInstance().startPreview(textureView);
    }
    startTime = System.currentTimeMillis();
    registerMediaCallListener();
  }

  public boolean isSuspended() {
    return suspended;
  }

  public void setLiveId(long liveId) {
    this.liveId = liveId;
  }

  public FeedUserInfo getLiveAccount() {
    return liveAccount;
  }

  public void setLiveAccount(FeedUserInfo liveAccount) {
    this.liveAccount = liveAccount;
  }

  /**
   * Example: baseTime 60000 and shown 5000 ms ago gives 65000; when hidden, startTime is 0 and
   * only baseTime is returned.
   */
  public long getElapsedTime() {
    long elapsedTime = 0;
    if (startTime > 0) {
      long now = System.currentTimeMillis();
      elapsedTime = now - startTime;
    }
    return baseTime + elapsedTime;
  }

  public void setBaseTime(long baseTime) {
    this.baseTime = baseTime;
  }
}
