package com.cloud.im.model.live;

/**
 * 邀请进入的直播间
 */
public class InviteRoomInfo extends LiveRoomInfo {
}
