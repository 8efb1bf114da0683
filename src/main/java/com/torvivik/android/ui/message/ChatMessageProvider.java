/*
 * Implements the IM client callbacks as a process-wide singleton. It supplies the chat library
 * with identity, push tokens, display strings and app state, and does the library's network work.
 * The display-text methods map chat, call and tips types to app string resources, sometimes
 * formatted with message or preference values. Uploads, the gift list, the blacklist and
 * translation go through ApiClient on the io scheduler, and their results reach the given
 * callbacks on the main thread. The three token fields are the only mutable state: two are set by
 * their setters, and fcmToken is refreshed on each getUserId call.
 */
package com.torvivik.android.ui.message;

import androidx.annotation.NonNull;

import com.cloud.im.IMSApplication;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.model.IMFileBean;
import com.cloud.im.http.model.IMImageBean;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.TipsType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.LikeExtension;
import com.cloud.im.socket.IMSTracker;
import com.cloud.im.socket.client.IMClient;
import com.cloud.im.utils.AppContext;
import com.cloud.im.util.LogUtils;
import com.cloud.im.utils.TimeFormatUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.ui.limited.helper.LimitedGemsHelper;
import com.torvivik.android.ui.message.state.MessageState;
import com.torvivik.android.ui.register.bean.RegisterToken;
import com.torvivik.android.ui.upload.ProgressObserver;
import com.torvivik.android.ui.upload.ProgressRequestBody;
import com.torvivik.android.util.CountryUtils;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.Logger;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.account.AccountState;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.zego.ui.LiveActivity;
import com.torvivik.android.zego.ui.VideoCallActivity;
import com.torvivik.android.zego.ui.VoiceCallActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatMessageProvider implements IMClient {
    /**
     * Volatile so that the double-checked lock in getInstance cannot hand another thread a
     * reference to a partly constructed object.
     */
    private static volatile ChatMessageProvider instance;

    /**
     * These start as empty strings, so the token getters return "" rather than null until a token
     * is stored.
     */
    private String fcmToken = "", xiaomiToken = "", huaweiToken = "";

    /**
     * Builds the observer attached to each upload body; it only logs the success token, the
     * failure message and progress values.
     */
    private ProgressObserver<RegisterToken> createUploadObserver() {
        return new ProgressObserver<RegisterToken>() {

            @Override
            public void onSuccess(RegisterToken bean) {
                Logger.e("RxProgressObserver", bean.getToken());
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.e("onFailure", e.getMessage());
            }

            @Override
            public void onProgress(int progress) {
                Logger.d("onProgress", progress);
            }
        };
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private ChatMessageProvider(){}

    /**
     * The outer null check skips locking once the instance exists; the inner one, under the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static ChatMessageProvider getInstance() {
        if(instance == null) {
            synchronized (ChatMessageProvider.class) {
                if(instance == null) {
                    instance = new ChatMessageProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Stores a vendor push token in memory for the matching getter, then asks GiftManager to
     * refresh.
     */
    public void setHuaweiToken(String token) {
        huaweiToken = token;
        LogUtils.i("notify", "update huawei token: " + token);
        GiftManager.getInstance().refresh();
    }

    /**
     * Same as the setter above, for the second vendor token.
     */
    public void setXiaomiToken(String token) {
        xiaomiToken = token;
        LogUtils.i("notify", "update xiaomi token: " + token);
        GiftManager.getInstance().refresh();
    }

    @Override
    public boolean isOnline() {
        // Online here means only that the account is not logged out; no socket or network state is
        // checked.
        return !AccountState.isLoggedOut();
    }

    @Override
    public String getUserId() {
        // Returns the Firebase registration token, cached in fcmToken on every call; a null token
        // is stored and returned as "".
        String registrationId = FirebaseInstanceId.getInstance().getToken();
        fcmToken = registrationId == null ? "" : registrationId;
        LogUtils.i("notify", "get fcm token: " + fcmToken);
        return fcmToken;
    }

    //IMS客户端设备码
    @Override
    public String getDeviceId() {
        // Read fresh on each call from ScreenUtils using the application instance as context.
        String id = ScreenUtils.getDeviceId(SocialApplication.getInstance());
        LogUtils.i("notify", "get device id: " + id);
        return id;
    }

    @Override
    public String getHuaweiToken() {
        LogUtils.i("notify", "get huawei token: " + huaweiToken);
        return huaweiToken;
    }

    @Override
    public String getXiaomiToken() {
        LogUtils.i("notify", "get xiaomi token: " + xiaomiToken);
        return xiaomiToken;
    }



    /**
     * 根据聊天消息类型，返回显示的文案
     */
    @Override
    public String getChatTypeText(@NonNull ChatType chatType, ChatMessage message ) {
        // Each case resolves to a string resource. GIFT and GIFT_GLOBAL share one text, as do
        // GUIDANCE and ANCHOR_CHECK, and any type not listed gets the unknown-message text.
        switch (chatType) {
            case GIFT:
            case GIFT_GLOBAL:
                return SocialApplication.getInstance().getString(R.string.message_gift);
            case GIFT_REQUEST:
                return SocialApplication.getInstance().getString(R.string.message_gift_request);
            case LIKE:
                // The sender's nick is prepended only when the extension is a LikeExtension; for
                // nick N the result is N, a space, then the like text. A null message or another
                // extension type gives the bare text.
                if(message != null && message.extensionData instanceof LikeExtension) {
                    LikeExtension extension = ((LikeExtension) message.extensionData);
                    return String.format("%s %s", extension.nick, SocialApplication.getInstance().getString(R.string.message_like));
                } else {
                    return SocialApplication.getInstance().getString(R.string.message_like);
                }
            case IMAGE:
                return SocialApplication.getInstance().getString(R.string.message_img);
            case VOICE:
                return SocialApplication.getInstance().getString(R.string.message_voice);
            case SAY_HI:
                return SocialApplication.getInstance().getString(R.string.message_say_hi);
            case GUIDANCE:
            case ANCHOR_CHECK:
                return SocialApplication.getInstance().getString(R.string.message_anchor_check);
            case PRIVACY_PIC:
                return SocialApplication.getInstance().getString(R.string.message_privacy_pic);
            case RECALL:
                // The recall text names the sender through fromNick whenever a message is passed.
                if(message != null) {
                    return String.format("%s %s", message.fromNick, SocialApplication.getInstance().getString(R.string.message_recall));
                } else {
                    return SocialApplication.getInstance().getString(R.string.message_recall);
                }
            case QUESTION:
                return SocialApplication.getInstance().getString(R.string.message_question);
            case VIEW_PROFILE:
                return SocialApplication.getInstance().getString(R.string.message_view_profile);
            case VIEW_PRIVACY_PIC:
                return SocialApplication.getInstance().getString(R.string.message_view_privacy_pic);
            default:
                return SocialApplication.getInstance().getString(R.string.message_unknown);
        }

    }

    @Override
    public void uploadImage(String filePath, IMHttpCallback<IMImageBean> callback, IMProgressCallback progressCallback) {
        // The file is wrapped as a multipart body, and the progress wrapper reports bytes written
        // to the logging observer.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressObserver<RegisterToken> progressObserver = createUploadObserver();
        RequestBody progressBody = new ProgressRequestBody<>(requestFile, progressObserver);

        String fileName = file.getName();
        // The name is URL-encoded as UTF-8 for the form header, so "my pic.jpg" is sent as
        // "my+pic.jpg"; if encoding throws, the raw name is kept.
        try {
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, progressBody);
        // The request is signed with the timestamp and signature derived from the stored token,
        // and both are sent alongside the file part.
        AuthTokenProvider authTokenProvider = AuthTokenProvider.from(DevicePrefs.getInstance().getToken());
        // The request runs on the io scheduler and both handlers run on the main thread, so
        // callbacks may touch views.
        ApiClient.getService(authTokenProvider).uploadImage(authTokenProvider.timestamp, authTokenProvider.signature, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The server's data field is taken as the uploaded image path and wrapped in
                    // the entity type the IM library expects.
                    IMHttpEntity<IMImageBean> entity = new IMHttpEntity<>();
                    entity.bean = new IMImageBean();
                    entity.bean.setPath(response.getData());
                    if(callback != null) {
                        callback.onSuccess(entity);
                    }
                }, throwable -> {
                    // Every error reaches the callback as onFailed with code 0 and empty strings;
                    // the throwable itself is only printed.
                    throwable.printStackTrace();
                    if(callback != null) {
                        callback.onFailed(0, "", "");
                    }
                });
    }

    @Override
    public int getAppId() {
        return 0;
    }

    /**
     * 根据通话类型，返回显示的文案
     */
    @Override
    public String getMediaCallText(@NonNull IMMediaCallType chatType) {
        // Only VIDEO and VOICE have text; any other call type yields an empty string.
        switch (chatType) {
            case VIDEO:
                return SocialApplication.getInstance().getString(R.string.message_video_call);
            case VOICE:
                return SocialApplication.getInstance().getString(R.string.message_voice_call);
            default:
        }
        return "";
    }

    /**
     * 根据通话情况类型，返回显示的文案
     */
    @Override
    public String getMediaCallStatusText(IMMediaCallType imMediaCallType, IMMediaCallMsgType imMediaCallMsgType, int timeSeconds, boolean error) {
        // The error flag takes precedence over the message type, so a failed END call shows the
        // failure text, not a duration.
        if(error) {
            return SocialApplication.getInstance().getString(R.string.message_failed);
        }
        switch (imMediaCallMsgType) {
            case DECLINE:
            case DECLINE_BY:
                return SocialApplication.getInstance().getString(R.string.message_decline);
            case CANCEL:
            case CANCEL_BY:
                return SocialApplication.getInstance().getString(R.string.message_cancel);
            // Unanswered calls reuse the cancel text.
            case NOT_ANSWER:
            case NOT_ANSWER_BY:
                return SocialApplication.getInstance().getString(R.string.message_cancel);
            case ONLINE:
                return SocialApplication.getInstance().getString(R.string.message_online);
            case FAILED:
                return SocialApplication.getInstance().getString(R.string.message_failed);
            case END:
                // The duration text is the prefix string followed by TimeFormatUtils' rendering of
                // timeSeconds.
                return SocialApplication.getInstance().getString(R.string.message_duration_prefix) + TimeFormatUtils.formatDuration(timeSeconds) ;
                default:
        }

        return "";
    }

    @Override
    public boolean isDebug() {
        // The result depends only on whether ZGBaseHelper's state equals InitSuccessState.
        return ZGBaseHelper.getInstance().getState() == ZGBaseHelper.ZGBaseState.InitSuccessState;
    }

    @Override
    public String getTipsText(TipsType type) {
        switch (type) {
            case BLOCKED:
                return IMSApplication.getInstance().getString(R.string.blocked_tips);
            case ANCHOR_TASK_START:
                // The time limit is stored in milliseconds and divided by 1000*60 for the minutes
                // placeholder, so 1800000 gives 30. Locale.ENGLISH keeps number formatting the
                // same under every device locale.
                return String.format(Locale.ENGLISH, IMSApplication.getInstance().getString(R.string.anchor_task_start_template),
                        (DevicePrefs.getInstance().getBonusTaskTimeLimitMillis()/(1000*60)),
                        DevicePrefs.getInstance().getBonusTaskRewardRate());
            case ANCHOR_TASK_EXPIRED:
                return IMSApplication.getInstance().getString(R.string.anchor_task_expired);
            case ANCHOR_TASK_COMPLETED:
                return String.format(Locale.ENGLISH, IMSApplication.getInstance().getString(R.string.anchor_task_completed_template),
                        DevicePrefs.getInstance().getBonusTaskRewardRate());
            // Tips types not listed produce an empty string.
            default:
                return "";
        }
    }

    /**
     * 根据要求判断是否在直播间里
     */
    @Override
    public boolean isInLiveRoom(boolean onlyIsLiving) {
        // An active video or voice call counts either way. With onlyIsLiving false, any live
        // session counts; with it true, the live session must also be muted. For example, a live,
        // unmuted session with no call gives true for false and false for true.
        return VideoCallActivity.isActive || VoiceCallActivity.activeCall
                || (!onlyIsLiving && LiveActivity.isLiving)
                || (onlyIsLiving && LiveActivity.isLiving && LiveActivity.isLiveMuted);
    }

    /**
     * 打点
     */
    @Override
    public void trackEvent(String key, String eventId, Map<String, String> value) {
        // The key picks the analytics backend. "umeng" sends through MobclickAgent, with the value
        // map as parameters when it is non-null. "af" and "fb" send only the event id to
        // EventTracker and FirebaseTracker, and any other key is ignored.
        if("umeng".equals(key)) {
            if (value != null) {
                MobclickAgent.onEvent(SocialApplication.getInstance(), eventId, value);
            } else {
                MobclickAgent.onEvent(SocialApplication.getInstance(), eventId);
            }
        } else if("af".equals(key)) {
            EventTracker.getInstance().track(eventId);
        } else if ("fb".equals(key)) {
            FirebaseTracker.getInstance().track(eventId);
        }
    }

    @Override
    public void uploadAudio(String filePath, IMHttpCallback<IMFileBean> callback, IMProgressCallback progressCallback) {
        // Same flow as uploadImage, but against the audio endpoint, with the returned path placed
        // in an IMFileBean.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressObserver<RegisterToken> progressObserver = createUploadObserver();
        RequestBody progressBody = new ProgressRequestBody<>(requestFile, progressObserver);

        String fileName = file.getName();
        try {
            fileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, progressBody);

        AuthTokenProvider authTokenProvider = AuthTokenProvider.from(DevicePrefs.getInstance().getToken());
        ApiClient.getService(authTokenProvider).uploadAudio(authTokenProvider.timestamp, authTokenProvider.signature, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    IMHttpEntity<IMFileBean> entity = new IMHttpEntity<>();
                    entity.bean = new IMFileBean();
                    entity.bean.setPath(response.getData());
                    if(callback != null) {
                        callback.onSuccess(entity);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if(callback != null) {
                        callback.onFailed(0, "", "");
                    }
                });
    }

    @Override
    public void getGiftList(final GiftListCallback callback) {
        // Each signed call carries a fresh random UUID and the current time in milliseconds.
        ApiClient.getSignedService().requestGiftChatList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(callback != null) {
                        // The callback fires only for a successful response; a failed response is
                        // dropped, and an error is only printed.
                        if (ObjectUtils.isSuccess(response)) {
                            callback.onGifts(response.getData().getGiftList());
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 获取黑名单列表
     */
    @Override
    public void getBlackList(long uid, final IdListCallback callback) {
        ApiClient.getSignedService().requestBlackList(UUID.randomUUID().toString(), System.currentTimeMillis(), uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(callback != null) {
                        if (ObjectUtils.isSuccess(response)) {
                            // The response data, the id list, goes straight to the callback; as
                            // with gifts, failures never reach it.
                            callback.onIds(response.getData());
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 翻译文本
     */
    @Override
    public void translateMessage(String text, int chargeType, final ProgressCallback callback) {
        // The device locale language is sent as the translation target, together with the text and
        // charge type.
        String language = CountryUtils.getLocaleLanguage();
        LogUtils.d("device", "language: " + language);
        ApiClient.getSignedService().translate(UUID.randomUUID().toString(), System.currentTimeMillis(),
                language, text, chargeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(callback != null) {
                        // onMessage needs both a successful envelope and an inner code of 0;
                        // otherwise the inner code goes to onCode.
                        if (ObjectUtils.isSuccess(response)
                                && response.getData().getCode() == 0) {
                            callback.onMessage(response.getData().getTranslation());
                        } else {
                            callback.onCode(response.getData().getCode());
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if(callback != null) {
                        // A transport error is reported as onCode(0), so code 0 through onCode
                        // does not mean the translation succeeded.
                        callback.onCode(0);
                    }
                });
    }

    @Override
    public boolean isLoggedIn() {
        // True when LimitedGemsHelper says to show or MessageState is enabled; AccountState is not
        // consulted here.
        return LimitedGemsHelper.getInstance().shouldShow() || MessageState.getInstance().getEnabled();
    }

    @Override
    public void reportMediaCall(IMSTracker tracker, IMSTracker.IMStatus imStatus, IMSTracker.ZgStatus zgStatus) {
        // Flattens the tracker, IM status and ZG status into one map under fixed keys, starting
        // with the uuid from AppContext.
        Map<String, Object> data = new HashMap<>();
        data.put("uuid", AppContext.getUuid());
        data.put("roomId", tracker.getRoomId());
        data.put("reporterUid", tracker.getReporterUid());
        data.put("fromUid", tracker.getFromUid());
        data.put("toUid", tracker.getToUid());
        data.put("type", tracker.getType());
        data.put("step", tracker.getStep());
        data.put("connectTime", tracker.getConnectTime());
        data.put("finishTime", tracker.getFinishTime());
        data.put("videoDuration", tracker.getVideoDuration());
        data.put("finishReason", tracker.getFinishReason());
        data.put("liveId", tracker.getLiveId());
        data.put("liveStartTime", tracker.getLiveStartTime());
        data.put("liveEndTime", tracker.getLiveEndTime());
        data.put("liveDuration", tracker.getLiveDuration());

        data.put("isIMLiving", imStatus.isIMLiving);
        data.put("lastReConnectTime", imStatus.lastReConnectTime);
        data.put("lastHeartBeatReqTime", imStatus.lastHeartBeatReqTime);
        data.put("lastHeartBeatRspTime", imStatus.lastHeartBeatRspTime);
        data.put("lastPermissionReqTime", imStatus.lastPermissionReqTime);
        data.put("lastPermissionRspTime", imStatus.lastPermissionRspTime);
        data.put("lastLiveHeartReqTime", imStatus.lastLiveHeartReqTime);
        data.put("lastLiveHeartRspTime", imStatus.lastLiveHeartRspTime);

        data.put("isZGLiving", zgStatus.isZGLiving);
        data.put("zgLoginError", zgStatus.zgLoginError);
        data.put("zgPushError", zgStatus.zgPushError);
        data.put("zgPullError", zgStatus.zgPullError);
        // The whole map is sent as one event to EventTracker2, with fixed table and event names.
        EventTracker2.getInstance().reportEvent("t_media_call_behavior", "e_media_call", data);
    }
}
