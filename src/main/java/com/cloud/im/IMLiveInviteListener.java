/*
 * Callback contract for a live video connection invite, handed the parsed invite notify object.
 */
package com.cloud.im;

import com.cloud.im.model.mediacall.livevideo.IMLiveVideoInviteNotify;

/**
 * 直播连线邀请 (在主线程回调)
 */
public interface IMLiveInviteListener {
    void onInvited(IMLiveVideoInviteNotify notify);
}
