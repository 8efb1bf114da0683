/*
 * Base class for live-connect signalling. It meets MediaCallListener with an empty onMediaCall, so
 * events that arrive on that path are dropped. It leaves eleven abstract methods, one for each
 * connect, accept, cancel, close, permission, invite, acknowledge or error payload type, and a
 * subclass must implement every one of them even if it ignores most.
 */
package com.cloud.im.callback;

import com.cloud.im.MediaCallListener;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallMsgType;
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
import com.cloud.im.model.newmsg.ChatMessage;

/**
 * 直播连线的信令 (注册为 MediaCallListener, 在主线程回调); 通话记录消息不关心
 */
public abstract class LiveVideoListener implements MediaCallListener {

    /**
     * A subclass that needs the raw message and its signal type can override this. Otherwise this
     * method does nothing, and any handling must come through the abstract methods below.
     */
    @Override
    public void onMediaCall(ChatMessage message, IMMediaCallMsgType msgType) {
    }

    public abstract void onConnectNotify(IMLiveVideoConnectNotify notify);

    /**
     * Uses the generic call error payload rather than one specific to live video.
     */
    public abstract void onError(IMMediaCallErrorInfo info);

    public abstract void onAcceptNotify(IMLiveVideoAcceptNotify notify);

    public abstract void onCancelNotify(IMLiveVideoCancelNotify notify);

    public abstract void onCancelRsp(IMLiveVideoCancelRsp rsp);

    public abstract void onCloseNotify(IMLiveVideoCloseNotify notify);

    public abstract void onCloseRsp(IMLiveVideoCloseRsp rsp);

    public abstract void onConnectNotifyAckRsp(IMLiveVideoConnectNotifyAckRsp rsp);

    public abstract void onConnectRsp(IMLiveVideoConnectRsp rsp);

    public abstract void onInviteNotify(IMLiveVideoInviteNotify notify);

    public abstract void onPermissionRsp(IMLiveVideoPermissionRsp rsp);
}
