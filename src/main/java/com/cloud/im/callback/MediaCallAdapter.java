/*
 * Adapter for IMMediaCallListener whose seven overrides all have empty bodies. A subclass
 * implements only the stages it needs, and every other call event is ignored.
 */
package com.cloud.im.callback;

import com.cloud.im.IMMediaCallListener;
import com.cloud.im.model.mediacall.IMMediaCallAcceptedInfo;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallErrorInfo;
import com.cloud.im.model.mediacall.IMMediaCallFinishInfo;
import com.cloud.im.model.mediacall.IMMediaCallPermissionInfo;
import com.cloud.im.model.mediacall.IMMediaCallPreparedInfo;

/**
 * IMMediaCallListener 的空实现, 只覆盖需要的方法
 */
public abstract class MediaCallAdapter implements IMMediaCallListener {

    @Override
    public void onPrepared(IMMediaCallPreparedInfo info) {
    }

    @Override
    public void onComingIn(IMMediaCallConnectInfo info) {
    }

    @Override
    public void onAccepted(IMMediaCallAcceptedInfo info) {
    }

    @Override
    public void onConnected(IMMediaCallConnectInfo info) {
    }

    @Override
    public void onPermission(IMMediaCallPermissionInfo info) {
    }

    /**
     * A subclass that does not override this gets no signal that the call ended, so override it
     * wherever call state must be cleaned up.
     */
    @Override
    public void onFinished(IMMediaCallFinishInfo info) {
    }

    @Override
    public void onError(IMMediaCallErrorInfo info) {
    }
}
