package com.live.game.user;

/**
 * The user the game is played as, set from the game config.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private volatile long uid;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
