/*
 * Sends two kinds of request frame over the IM connection through IMManager.request and adapts
 * each reply to the IMHttpCallback interface that HTTP-style callers use. An ONLINE frame asks
 * whether a user is present, and the reply's online flag is wrapped in an IMOnlineBean. An ANSWER
 * frame reports a chosen answer, and its reply yields an empty entity. Errors pass through as a
 * code and message with an empty detail string.
 */
package com.cloud.im.http.service;

import com.cloud.im.IMManager;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.model.IMOnlineBean;
import com.cloud.im.proto.PbFrame;

/**
 * 向 IM 服务查询用户在线状态、上报问答消息的答案 (经 IM 长连接请求)
 */
public class IMApiService {

    /**
     * The singleton is created eagerly, and the class keeps no state of its own.
     */
    private static final IMApiService INSTANCE = new IMApiService();

    public static IMApiService getInstance() {
        return INSTANCE;
    }

    public void requestIsOnline(long uid, final IMHttpCallback<IMOnlineBean> callback) {
        PbFrame.Frame frame = PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ONLINE)
                .setPresence(PbFrame.Presence.newBuilder().setUid(uid)).build();
        // Callbacks run on whatever thread IMManager calls them on, because nothing here switches
        // threads.
        IMManager.getInstance().request(frame, new IMManager.RequestCallback() {
            @Override
            public void onResponse(PbFrame.Frame response) {
                IMOnlineBean bean = new IMOnlineBean();
                // Only the presence online flag is read from the reply, and every other reply
                // field is dropped.
                bean.setIsOnline(response.getPresence().getOnline());
                callback.onSuccess(new IMHttpEntity<>(bean));
            }

            @Override
            public void onError(int code, String message) {
                // Detail is always an empty string for these connection-level errors.
                callback.onFailed(code, message, "");
            }
        });
    }

    public void requestQuestionReport(long convId, String questionId, String answerId, String scriptMessageId,
                                      final IMHttpCallback<Object> callback) {
        // Protobuf builders reject null strings, so absent IDs are sent as empty strings.
        PbFrame.Frame frame = PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ANSWER)
                .setAnswer(PbFrame.Answer.newBuilder().setConvId(convId)
                        .setQuestionId(questionId == null ? "" : questionId)
                        .setAnswerId(answerId == null ? "" : answerId)
                        .setScriptMessageId(scriptMessageId == null ? "" : scriptMessageId)).build();
        IMManager.getInstance().request(frame, new IMManager.RequestCallback() {
            @Override
            public void onResponse(PbFrame.Frame response) {
                // The reply body is ignored. Success only means the frame was answered, and the
                // entity's bean stays null.
                callback.onSuccess(new IMHttpEntity<>());
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailed(code, message, "");
            }
        });
    }
}
