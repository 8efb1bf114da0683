package com.live.game;

/**
 * Role of the user in the room's game: the host (anchor) or a member of the audience.
 */
public enum MCRole {
    Anchor(1),
    Audience(2);

    public final int code;

    MCRole(int code) {
        this.code = code;
    }
}
