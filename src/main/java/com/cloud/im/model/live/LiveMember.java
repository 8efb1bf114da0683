/*
 * Describes a room member or seat occupant; the create factory builds one from a uid, avatar and
 * nickname.
 */
package com.cloud.im.model.live;

import com.cloud.im.user.IMUser;

import java.io.Serializable;

/**
 * 房间成员/麦位上的用户
 */
public class LiveMember implements Serializable {
    public IMUser user;
    public IMUser userInfo;
    public boolean checked;
    public boolean selected;
    public int number;
    public long roomId;
    public int status;
    public int supportMic;
    public long hostId;
    public int seatId;
    public long startTime;
    public long endTime;
    public long leftTime;

    public static LiveMember create(long uid, String avatar, String nickname) {
        IMUser user = new IMUser();
        user.setUid(uid);
        user.setAvatar(avatar);
        user.setNickname(nickname);
        // Seat, timing and status fields keep their defaults (zero or false) until a caller sets
        // them.
        LiveMember member = new LiveMember();
        member.user = user;
        // Both user and userInfo point at the same IMUser instance, so a change made through one
        // shows through the other.
        member.userInfo = user;
        return member;
    }
}
