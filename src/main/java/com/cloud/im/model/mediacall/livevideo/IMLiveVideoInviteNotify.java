/*
 * Carries the inviter's profile for a live video invite; unlike the connect notify, it has no uin.
 */
package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 直播连线邀请: 邀请者
 */
public class IMLiveVideoInviteNotify implements Serializable {
    public String fromNickname;
    public String avatar;
    public String age;
    public String country;
    public String countryIcon;
}
