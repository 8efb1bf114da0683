/*
 * Carries the profile of the user asking to connect into a live video.
 */
package com.cloud.im.model.mediacall.livevideo;

import java.io.Serializable;

/**
 * 直播连线请求: 请求连线的用户
 */
public class IMLiveVideoConnectNotify implements Serializable {
    public long fromUin;
    public String fromNickname;
    public String avatar;
    public String age;
    public String country;
    public String countryIcon;
}
