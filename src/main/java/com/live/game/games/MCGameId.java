/*
 * Maps each game constant to a fixed int code, read through the public code field.
 */
package com.live.game.games;

public enum MCGameId {
    SicBo1000(1000),
    Fish1002(1002),
    Plane1004(1004),
    Slots1007(1007);

    public final int code;

    MCGameId(int code) {
        this.code = code;
    }
}
