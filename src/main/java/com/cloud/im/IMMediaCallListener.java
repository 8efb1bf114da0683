/*
 * Callback contract for the signalling stages of one audio or video call, from the outgoing call
 * being delivered through to its finish or an error. Each stage gets its own info object, but
 * incoming and connected share the same connect info type, so a handler can tell them apart only
 * by which method fired.
 */
package com.cloud.im;

import com.cloud.im.model.mediacall.IMMediaCallAcceptedInfo;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallFinishInfo;
import com.cloud.im.model.mediacall.IMMediaCallPermissionInfo;
import com.cloud.im.model.mediacall.IMMediaCallPreparedInfo;

/**
 * 音视频通话的信令: 呼出已送达, 来电, 对方接听, 接通, 许可, 结束, 错误 (在主线程回调)
 */
public interface IMMediaCallListener {

    void onPrepared(IMMediaCallPreparedInfo info);

    void onComingIn(IMMediaCallConnectInfo info);

    void onAccepted(IMMediaCallAcceptedInfo info);

    void onConnected(IMMediaCallConnectInfo info);

    void onPermission(IMMediaCallPermissionInfo info);

    void onFinished(IMMediaCallFinishInfo info);

    void onError(IMMediaCallErrorInfo info);
}
