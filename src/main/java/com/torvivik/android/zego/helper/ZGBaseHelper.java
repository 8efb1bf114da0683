/*
 * Wraps one ZegoLiveRoom behind a process-wide singleton that tracks whether SDK initialization
 * succeeded, and most room, publish, play and preview calls check that state first. Callers run
 * setupSdkContext, then initSdk, whose asynchronous completion sets InitSuccessState or
 * InitFailureState. Only after success do loginRoom, enterRoom and the listener setters act.
 * enterRoom logs in, may publish the local stream, then plays each existing stream, while the room
 * callback installed by setEventListener starts or stops playing as streams come and go and
 * reports to a RoomListener. Teardown goes through stopPlayingStreams, stopAll and uninitSdk.
 */
package com.torvivik.android.zego.helper;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.RandomUtils;
import com.torvivik.android.zego.log.AppLogger;
import com.torvivik.android.zego.videoFilter.VideoFilterFactoryDemo;
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.digest.FaceUnityController;
import app.digest.config.beauty.BeautyConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also receives FaceUnity render timings and relays them to the listener given to
 * setVideoListener.
 */
public class ZGBaseHelper implements VideoFilterFactoryDemo.OnRenderCostListener {
  /**
   * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
   * object.
   */
  public static volatile ZGBaseHelper instance;

  /**
   * Null until initSdk creates it, and null again after uninitSdk. Most methods guard on state
   * rather than on this field.
   */
  private ZegoLiveRoom liveRoom = null;
  private RoomListener eventListener;
  /**
   * Changed by initSdk's completion callback, by uninitSdk and through the public setState; starts
   * in WaitInitState.
   */
  private ZGBaseState state = ZGBaseState.WaitInitState;
  /**
   * Built in initSdk only when the FaceUnity model bundle exists, so otherwise it keeps its
   * previous value.
   */
  private FaceUnityController beautyRenderer;

  private VideoFilterFactoryDemo.OnRenderCostListener videoListener;

  /**
   * The unsynchronized first check keeps the common path lock-free, and the second check inside
   * the lock stops two threads from both constructing an instance.
   */
  public static ZGBaseHelper getInstance() {
    if (instance == null) {
      synchronized (ZegoPlayer.class) {
        if (instance == null) {
          instance = new ZGBaseHelper();
        }
      }
    }
    return instance;
  }

  public enum ZGBaseState {
    WaitInitState,
    InitSuccessState,
    InitFailureState,
  }

  public interface RoomListener {

    void onStreamAdded(ZegoStreamInfo streamInfo);

    void onStreamRemoved(ZegoStreamInfo streamInfo);

    void onLoginError(int code);

    void onPublishError(int code);
  }

  public boolean loginRoom(String roomId, final int roomRole,
      final IZegoLoginCompletionCallback callback) {
    // Returns false without contacting the SDK unless initialization succeeded. Otherwise it
    // returns the SDK's result for starting the login and later relays the completion unchanged to
    // callback, which is called without a null check.
    if (getState() != ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().info(ZGBaseHelper.class, "登陆失败: 请先InitSdk");
      return false;
    }
    AppLogger.getInstance().info(ZGBaseHelper.class, "开始登陆房间! %s", roomId);
    return liveRoom.loginRoom(roomId, roomRole, new IZegoLoginCompletionCallback() {
      @Override
      public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
        callback.onLoginCompletion(errorCode, zegoStreamInfos);
      }
    });
  }

  /**
   * 设置房间回调
   */
  public void setRoomCallback(IZegoRoomCallback roomCallback) {
    // The SDK's room callback is set, not added, so this replaces the one setEventListener
    // installed. Each event is logged, then forwarded to roomCallback when it is not null.
    if (getState() != ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().warn(ZGBaseHelper.class, "设置房间代理失败! SDK未初始化, 请先初始化SDK");
      return;
    }
    liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
      @Override
      public void onKickOut(int errorCode, String roomID, String customReason) {
        AppLogger.getInstance().info(ZGBaseHelper.class, "您已被踢出房间 reason : %d, roomID : %s",
            errorCode, roomID);
        if (roomCallback != null) {
          roomCallback.onKickOut(errorCode, roomID, customReason);
        }
      }

      @Override
      public void onDisconnect(int errorCode, String roomID) {
        AppLogger.getInstance().info(ZGBaseHelper.class,
            "房间与server断开连接 errorCode : %d, roomID : %s", errorCode, roomID);
        if (roomCallback != null) {
          roomCallback.onDisconnect(errorCode, roomID);
        }
      }

      @Override
      public void onReconnect(int errorCode, String roomID) {
        AppLogger.getInstance().info(ZGBaseHelper.class, "房间与server重新连接. roomID : %s", roomID);
        if (roomCallback != null) {
          roomCallback.onReconnect(errorCode, roomID);
        }
      }

      @Override
      public void onTempBroken(int errorCode, String roomID) {
        AppLogger.getInstance()
            .info(ZGBaseHelper.class, "房间与server中断，SDK会尝试自动重连. roomID : %s", roomID);
        if (roomCallback != null) {
          roomCallback.onTempBroken(errorCode, roomID);
        }
      }

      @Override
      public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
        // Only types 2001 and 2002 are logged per stream; any other type is still forwarded as a
        // whole.
        for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
          // 2001: 流新增, 2002: 流删除
          if (type == 2001) {
            AppLogger.getInstance().info(ZGBaseHelper.class,
                "房间内收到流新增通知. streamID : %s, userName : %s, extraInfo : %s",
                streamInfo.streamID, streamInfo.userName, streamInfo.extraInfo);
          } else if (type == 2002) {
            AppLogger.getInstance().info(ZGBaseHelper.class,
                "房间内收到流删除通知. streamID : %s, userName : %s, extraInfo : %s",
                streamInfo.streamID, streamInfo.userName, streamInfo.extraInfo);
          }
        }
        if (roomCallback != null) {
          roomCallback.onStreamUpdated(type, zegoStreamInfos, roomID);
        }
      }

      @Override
      public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomID) {
        for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
          AppLogger.getInstance().info(ZGBaseHelper.class,
              "房间内收到流额外信息更新. streamID : %s, userName : %s, extraInfo : %s",
              streamInfo.streamID, streamInfo.userName, streamInfo.extraInfo);
        }
        if (roomCallback != null) {
          roomCallback.onStreamExtraInfoUpdated(zegoStreamInfos, roomID);
        }
      }

      @Override
      public void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID) {
        AppLogger.getInstance().info(ZGBaseHelper.class,
            "收到自定义消息. userID : %s, userID : %s, content : %s, roomID : %s", fromUserID, fromUserName, content, roomID);
        if (roomCallback != null) {
          roomCallback.onRecvCustomCommand(fromUserID, fromUserName, content, roomID);
        }
      }

      @Override
      public void onNetworkQuality(String s, int i, int i1) {
      }

      @Override
      public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {
      }

      @Override
      public void onTokenWillExpired(String s, int i) {
      }
    });
  }

  /**
   * 离开房间
   */
  private boolean leaveRoom() {
    // Detaches the room callback before logging out, and returns false when no SDK instance
    // exists.
    if (liveRoom != null) {
      AppLogger.getInstance().info(ZGBaseHelper.class, "退出房间");
      liveRoom.setZegoRoomCallback(null);
      return liveRoom.logoutRoom();
    }
    return false;
  }

  /**
   * 退出房间
   */
  public boolean logoutRoom() {
    // Same steps as leaveRoom, exposed publicly.
    if (liveRoom != null) {
      AppLogger.getInstance().info(ZGBaseHelper.class, "退出房间");
      liveRoom.setZegoRoomCallback(null);
      return liveRoom.logoutRoom();
    }
    return false;
  }

  /**
   * Sets preview mode 1 and publishes with a stream ID made of a random string, an underscore and
   * zegoID, flag 0. For example, zegoID 42 gives "<random>_42" with title "42-title". Neither step
   * acts unless initialization succeeded.
   */
  public void joinRoom(String zegoID) {

    // 设置预览view视图模式
    setPreviewViewMode(1);

    // 开始推流
    startPublish(RandomUtils.randomString() + "_" + zegoID, zegoID + "-title", 0);
  }

  public void enterRoom(String roomID, String zegoID) {
    if (getState() != ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().info(ZGBaseHelper.class, "登陆失败: 请先InitSdk");
      return;
    }

    // Logs in with role 1, and all later work happens in the completion. Error 0 with fewer than
    // 12 existing streams may publish and then plays every listed stream. With 12 or more it
    // reports onLoginError(12), and any other error code goes straight to onLoginError.
    liveRoom.loginRoom(roomID, 1,
        (errorCode, zegoStreamInfos) -> {
          AppLogger.getInstance().info(ZGBaseHelper.class, "登陆房间! %s roomID %s",
              errorCode, roomID);
          if (errorCode == 0) {
            // start publish...
            if (zegoStreamInfos.length < 12 && !TextUtils.isEmpty(zegoID)
                && !TextUtils.equals("0", zegoID)) {
              joinRoom(zegoID);
            }
            if (zegoStreamInfos.length < 12) {

              for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
                AppLogger.getInstance().info(ZGBaseHelper.class,
                    "房间内收到流新增通知. streamID : %s, userName : %s, extraInfo : %s",
                    streamInfo.streamID, streamInfo.userName, streamInfo.extraInfo);

                // eventListener must already be set through setEventListener, since it is called
                // here without a null check.
                eventListener.onStreamAdded(streamInfo);

                // 开始拉流
                startPlaying(streamInfo.streamID);

                // 设置拉流view视图模式
                setViewMode(1, streamInfo.streamID);
              }
            } else {
              AppLogger.getInstance().info(ZGBaseHelper.class, "房间已满人，目前demo只展示12人通讯");
              eventListener.onLoginError(12);
            }
          } else {
            eventListener.onLoginError(errorCode);
          }
        });
  }

  /**
   * 增加房间事件监听
   *
   * @param listener 房间事件监听代理
   */
  public void setEventListener(final RoomListener listener) {
    // The listener is stored even when the SDK is not ready, but the callbacks below are installed
    // only after successful initialization, so an early call must be repeated once init succeeds.
    eventListener = listener;

    if (getState() != ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().warn(ZGBaseHelper.class, "设置房间代理失败! SDK未初始化, 请先初始化SDK");
      return;
    }

    // 设置房间回调
    liveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
      @Override
      public void onKickOut(int errorCode, String roomID, String customReason) {
        AppLogger.getInstance().info(ZGBaseHelper.class, "您已被踢出房间 reason : %d, roomID : %s",
            errorCode, roomID);
      }

      @Override
      public void onDisconnect(int errorCode, String roomID) {
        AppLogger.getInstance().info(ZGBaseHelper.class,
            "房间与server断开连接 errorCode : %d, roomID : %s", errorCode, roomID);
        // A disconnect is surfaced through onPublishError, carrying the disconnect error code.
        eventListener.onPublishError(errorCode);
      }

      @Override
      public void onReconnect(int errorCode, String roomID) {
        AppLogger.getInstance().info(ZGBaseHelper.class, "房间与server重新连接. roomID : %s", roomID);
      }

      @Override
      public void onTempBroken(int errorCode, String roomID) {
        AppLogger.getInstance()
            .info(ZGBaseHelper.class, "房间与server中断，SDK会尝试自动重连. roomID : %s", roomID);
      }

      @Override
      public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String s) {
        for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
          // 2001: 流新增, 2002: 流删除
          if (type == 2001) {
            AppLogger.getInstance().info(ZGBaseHelper.class,
                "房间内收到流新增通知. streamID : %s, userName : %s, extraInfo : %s",
                streamInfo.streamID, streamInfo.userName, streamInfo.extraInfo);

            // 开始拉流
            startPlaying(streamInfo.streamID);

            // 设置拉流view视图模式
            setViewMode(1, streamInfo.streamID);
          } else if (type == 2002) {
            // 停止拉流
            stopPlaying(streamInfo.streamID);
            AppLogger.getInstance().info(ZGBaseHelper.class,
                "房间内收到流删除通知. streamID : %s, userName : %s, extraInfo : %s",
                streamInfo.streamID, streamInfo.userName, streamInfo.extraInfo);

            // Uses the listener captured from the parameter, while the other handlers read the
            // eventListener field, which a later setEventListener call replaces.
            listener.onStreamRemoved(streamInfo);
          }
        }
      }

      @Override
      public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
        for (ZegoStreamInfo streamInfo : zegoStreamInfos) {
          AppLogger.getInstance().info(ZGBaseHelper.class,
              "房间内收到流额外信息更新. streamID : %s, userName : %s, extraInfo : %s",
              streamInfo.streamID, streamInfo.userName, streamInfo.extraInfo);
        }
      }

      @Override
      public void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID) {
        AppLogger.getInstance().info(ZGBaseHelper.class,
            "收到自定义消息. userID : %s, userID : %s, content : %s, roomID : %s", fromUserID, fromUserName, content, roomID);
      }

      @Override
      public void onNetworkQuality(String s, int i, int i1) {
      }

      @Override
      public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {
      }

      @Override
      public void onTokenWillExpired(String s, int i) {
      }
    });

    // 设置推流回调
    liveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
      @Override
      public void onPublishStateUpdate(int stateCode, final String streamID,
          HashMap<String, Object> hashMap) {

        // Any non-zero state code counts as failure: it is logged, passed to onPublishError and
        // recorded as an analytics event. Zero records the success event.
        if (stateCode != 0) {
          AppLogger.getInstance().info(ZGBaseHelper.class, "推流 " + streamID + " 失败，请检查网络,errorCode = " + stateCode);
          eventListener.onPublishError(stateCode);
          MobclickAgent.onEvent(SocialApplication.getInstance(), "room_push_media_fail");
        } else {
          MobclickAgent.onEvent(SocialApplication.getInstance(), "room_push_media_succ");
          AppLogger.getInstance().info(ZGBaseHelper.class, "推流成功!");
        }
      }

      @Override
      public void onJoinLiveRequest(int i, String s, String s1, String s2) {
      }

      @Override
      public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {
      }

      @Override
      public void onCaptureVideoSizeChangedTo(int width, int height) {
      }

      @Override
      public void onCaptureVideoFirstFrame() {
      }

      @Override
      public void onCaptureAudioFirstFrame() {
      }
    });
  }

  /**
   * 开始推流
   *
   * @param streamId 流ID
   * @param title 流标题
   * @param flag 推流标志
   * @return 成功或失败
   */
  private boolean startPublish(@NonNull String streamId, @NonNull String title, int flag) {
    // Returns false before touching the SDK when initialization has not succeeded; otherwise
    // returns the SDK's own result.
    if (getState() != ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().warn(ZGBaseHelper.class, "推流失败, 请先初始化sdk再进行推流");
      return false;
    }

    AppLogger.getInstance().info(ZGBaseHelper.class, "开始推流, streamID : %s, title : %s, flag : %s",
        streamId, title, flag);

    return getLiveRoom().startPublishing(streamId, title, flag);
  }

  /**
   * 停止推流
   */
  public void stopPublish() {
    // Both the state check and the null check must pass. After uninitSdk the state is
    // WaitInitState, so this only logs a warning.
    if (getState() != ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().warn(ZGBaseHelper.class, "停止推流失败, 请先初始化sdk");
      return;
    }

    AppLogger.getInstance().info(ZGBaseHelper.class, "停止推流");
    if (liveRoom != null) {
      getLiveRoom().stopPublishing();
    }
  }

  /**
   * Order is stop publishing, stop the local preview, stop each listed stream, then log out. The
   * first three steps skip themselves unless initialization succeeded, while the logout only needs
   * an SDK instance.
   */
  public void stopPlayingStreams(ArrayList<String> list) {
    // 停止推流
    stopPublish();
    // 停止预览
    stopPreview();
    // 停止拉流
    for (String streamId : list) {
      stopPlaying(streamId);
    }
    // 离开房间
    leaveRoom();
  }

  /**
   * 清理
   */
  public void stopAll() {
    // Unlike stopPlayingStreams, this leaves preview and played streams alone, but after logout it
    // also clears the room, publisher and player callbacks.
    stopPublish();
    leaveRoom();
    clearCallbacks();
  }

  /**
   * 停止预览
   */
  private void stopPreview() {
    if (getState() != ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().warn(ZGBaseHelper.class, "停止预览失败, 请先初始化sdk");
      return;
    }

    AppLogger.getInstance().info(ZGBaseHelper.class, "停止预览");
    getLiveRoom().stopPreview();
  }

  public boolean uninitSdk() {
    // State drops to WaitInitState before unInitSDK so guarded methods stop acting. liveRoom is
    // nulled so a later initSdk builds a new ZegoLiveRoom. Returns false when there was nothing to
    // release.
    if (liveRoom != null) {
      setState(ZGBaseState.WaitInitState);
      boolean ret = liveRoom.unInitSDK();
      AppLogger.getInstance().info(ZGBaseHelper.class, "释放zego SDK!");
      liveRoom = null;
      return ret;
    }
    return false;
  }

  /**
   * 清空监听回调
   */
  public void clearCallbacks() {
    if (liveRoom != null) {
      liveRoom.setZegoRoomCallback(null);
      liveRoom.setZegoLivePublisherCallback(null);
      liveRoom.setZegoLivePlayerCallback(null);
    }
  }

  /**
   * 开始拉流
   *
   * @param streamID 流ID
   * @return 成功或失败
   */
  private boolean startPlaying(@NonNull String streamID) {
    // When not initialized, records a pull-failure analytics event and returns false. Otherwise
    // returns the SDK's result for playing streamID with a null view.
    if (getState() == ZGBaseState.InitSuccessState) {

      AppLogger.getInstance().info(ZGBaseHelper.class, "开始拉流, streamID : %s", streamID);
      return getLiveRoom().startPlayingStream(streamID, null);
    }
    MobclickAgent.onEvent(SocialApplication.getInstance(), "room_pull_media_fail");
    AppLogger.getInstance().warn(ZGBaseHelper.class, "拉流失败! SDK未初始化, 请先初始化SDK");
    return false;
  }

  /**
   * 停止拉流
   *
   * @param streamID 流ID
   */
  private void stopPlaying(@NonNull String streamID) {
    // Does nothing, not even logging, unless initialization succeeded.
    if (getState() == ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().info(ZGBaseHelper.class, "停止拉流:" + streamID);
      getLiveRoom().stopPlayingStream(streamID);
    }
  }

  /**
   * 设置拉流视图模式
   *
   * @param viewMode 视图模式, 如自适应填充裁剪, 比例填充, 全填充拉伸
   * @param streamID 流ID
   */
  private void setViewMode(int viewMode, String streamID) {

    // Logged before the state check, so the line appears even when the mode is not applied.
    AppLogger.getInstance().info(ZGBaseHelper.class, "设置拉流视图模式 viewMode : %d, streamID : %s",
        viewMode, streamID);

    if (getState() == ZGBaseState.InitSuccessState) {
      getLiveRoom().setViewMode(viewMode, streamID);
    }
  }

  /**
   * 设置预览视图模式
   *
   * @param viewMode 视图模式, 如自适应填充裁剪, 比例填充, 全填充拉伸
   */
  private void setPreviewViewMode(int viewMode) {

    AppLogger.getInstance().info(ZGBaseHelper.class, "设置预览视图模式 viewMode : %d", viewMode);

    if (getState() == ZGBaseState.InitSuccessState) {
      getLiveRoom().setPreviewViewMode(viewMode);
    }
  }

  /**
   * 设置ZegoLiveRoom全局的上下文, 并设置用户信息
   *
   * @param userID 关联用户ID
   * @param userName 关联用户name
   * @param soPath so文件路径
   * @param logPath 日志文件路径
   */
  public void setupSdkContext(String userID, String userName, final String logPath, final String soPath, final long logFileSize, final Application appContext) {
    // 设置sdk context
    ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContextEx() {
      // The anonymous context hands back the values passed to setupSdkContext and supplies no sub
      // log folder and no log hook.
      @Override
      @Nullable
      public String getSubLogFolder() {
        return null;
      }

      @Override
      public Application getAppContext() {
        return appContext;
      }

      @Override
      public IZegoLogHookCallback getLogHookCallback() {
        return null;
      }

      @Override
      public long getLogFileSize() {
        return logFileSize;
      }

      @Override
      public String getSoFullPath() {
        return soPath;
      }

      @Override
      public String getLogPath() {
        return logPath;
      }
    });
    AppLogger.getInstance().info(ZGBaseHelper.class, "setSDKContext");

    // 设置用户ID和用户名
    ZegoLiveRoom.setUser(userID, userName);
    AppLogger.getInstance()
        .info(ZGBaseHelper.class, "设置用户信息 userID : %s, userName : %s", userID, userName);
  }

  /**
   * 初始化SDK
   */
  public boolean initSdk(Context ctx, long zegoAppId, byte[] appSignature, boolean testEnv,
      final IZegoInitSDKCompletionCallback zegoCallback) {
    // The ZegoLiveRoom object is created before the already-initialized check, so a repeat call
    // after success returns false but leaves an instance in place.
    if (liveRoom == null) {
      liveRoom = new ZegoLiveRoom();
    }

    if (getState() == ZGBaseState.InitSuccessState) {
      AppLogger.getInstance().info(ZGBaseHelper.class, "sdk已初始化, 无需重复初始化");
      return false;
    }

    // 设置测试环境
    ZegoLiveRoom.setTestEnv(testEnv);
    AppLogger.getInstance().info(ZGBaseHelper.class, "设置sdk测试环境 testEnv : %b", testEnv);

    // FaceUnity beauty filtering is set up only when this model bundle exists under the app's
    // files directory. Otherwise no external video filter is registered here.
    File versionFileDirectory = new File(SocialApplication.getInstance().getFilesDir(),
        "/faceunity/bundle/ai_face_processor_lite.bundle");
    if (versionFileDirectory.exists()) {
      // 美颜模型存在时, 初始化美颜并设置外部滤镜
      FaceUnityController.initialize(ctx);

      FaceUnityController.Builder beautyOptions = new FaceUnityController.Builder(ctx);
      beautyOptions.setFaceLimit(4);
      beautyOptions.setBeautyMode(BeautyConfig.getMode());
      beautyOptions.setInputType(1);

      beautyRenderer = beautyOptions.build();

      ZegoExternalVideoFilter
          .setVideoFilterFactory(new VideoFilterFactoryDemo(VideoFilterFactoryDemo.FilterType.FilterType_SurfaceTexture, beautyRenderer), 0);
      AppLogger.getInstance().info(ZGBaseHelper.class, "开启faceunity美颜");
    }

    // 初始化zegoSDK
    boolean ret = liveRoom.initSDK(zegoAppId, appSignature, new IZegoInitSDKCompletionCallback() {
      @Override
      public void onInitSDK(int code) {
        // Failure sets InitFailureState and then calls uninitSdk, which resets state to
        // WaitInitState and drops liveRoom. So the caller's callback sees a failure code after
        // state has settled at WaitInitState.
        if (code == 0) {
          setState(ZGBaseState.InitSuccessState);
        } else {
          setState(ZGBaseState.InitFailureState);
          uninitSdk();
        }

        if (zegoCallback != null) {
          zegoCallback.onInitSDK(code);
        }
      }
    });

    AppLogger.getInstance().info(ZGBaseHelper.class, "初始化zegoSDK");
    // This is the SDK's immediate return value, not the initialization outcome, which arrives
    // later through the callback.
    return ret;
  }

  public ZegoLiveRoom getLiveRoom() {
    return liveRoom;
  }

  public ZGBaseState getState() {
    return state;
  }

  public void setState(ZGBaseState state) {
    this.state = state;
  }

  public void setSpeakerEnabled(boolean enable) {
    AppLogger.getInstance().info(ZGBaseHelper.class, enable ? "启用扬声器" : "关闭扬声器");
    // Applies the change and calls onAudioToggled only after successful initialization; the log
    // line above is written either way.
    if (getState() == ZGBaseState.InitSuccessState) {
      getLiveRoom().setBuiltInSpeakerOn(enable);
      onAudioToggled(enable);
    }
  }

  public void setMicEnabled(boolean enable) {
    AppLogger.getInstance().info(ZGBaseHelper.class, enable ? "启用麦克风" : "关闭麦克风");
    // Same rule as the speaker switch: logged always, applied only when initialized.
    if (getState() == ZGBaseState.InitSuccessState) {
      getLiveRoom().enableMic(enable);
      onAudioToggled(enable);
    }
  }

  /*FaceUNity回调*/
  @Override
  public void onRenderCost(int faceUnityComputeCost, int facePackerCost) {
    // Forwards render costs only when a listener has been set through setVideoListener.
    if (null != videoListener) {
      videoListener.onRenderCost(faceUnityComputeCost, facePackerCost);
    }
  }

  public FaceUnityController getBeautyRenderer() {
    return beautyRenderer;
  }

  public void setVideoListener(VideoFilterFactoryDemo.OnRenderCostListener mVideoListener) {
    this.videoListener = mVideoListener;
  }

  private void onAudioToggled(boolean enable) {

  }
}
