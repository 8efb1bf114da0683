package com.live.game.network;

/**
 * Error codes of a failed request.
 */
public enum MCStatusCode {
    Unknown(1),
    GameServerError(2),
    NotEnoughCoin(3);

    public final int code;

    MCStatusCode(int code) {
        this.code = code;
    }
}
