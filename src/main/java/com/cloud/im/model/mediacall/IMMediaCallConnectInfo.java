/*
 * Describes an incoming or connected call: the caller's profile, the room and the call type.
 * NotifyMessage carries lists of these.
 */
package com.cloud.im.model.mediacall;

import java.io.Serializable;

/**
 * 一个来电 (或接通的通话): 对方, 房间和通话类型
 */
public class IMMediaCallConnectInfo implements Serializable {
    public long fromUin;
    public String fromNickname;
    public String avatar;
    /**
     * Age and country are kept as text, as received.
     */
    public String age;
    public String country;
    public String countryIcon;
    public String roomId;
    public IMMediaCallType mediaType;
    /** 最长通话时间, 毫秒; 0 为不限 */
    public long duration;
}
