/*
 * Base invite listener whose default reaction to a live-video invite is to do nothing.
 */
package com.cloud.im.callback;

import com.cloud.im.IMLiveInviteListener;
import com.cloud.im.model.mediacall.livevideo.IMLiveVideoInviteNotify;

/**
 * IMLiveInviteListener 的空实现
 */
public abstract class LiveInviteAdapter implements IMLiveInviteListener {

    @Override
    public void onInvited(IMLiveVideoInviteNotify notify) {
    }
}
