package com.live.game.network;

/**
 * Commands between the game panel and the game server. Requests are answered under their own
 * command; kGameChannelNotifyApp carries the server's pushes.
 */
public enum MCCmd {
    kLiveGameHeartbeatReq(1),
    kEnterGameReq(2),
    kCreateGameRoomReq(3),
    kExitGameReq(4),
    kGameQueryBalanceReq(5),
    kGameChannel2SvrReq(6),
    kSimpleBetReq(7),
    kMultiBetReq(8),
    kGameChannelNotifyApp(9);

    public final int code;

    MCCmd(int code) {
        this.code = code;
    }
}
