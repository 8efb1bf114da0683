package com.live.game.network;

/**
 * Errors of a game action (a bet or a shot), reported in the reply or as the request's error code.
 */
public enum MCGameError {
    Unknown(101),
    InsufficientBalance(102),
    NotBettingPhase(103);

    public final int code;

    MCGameError(int code) {
        this.code = code;
    }
}
