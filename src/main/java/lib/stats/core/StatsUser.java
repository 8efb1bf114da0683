package lib.stats.core;

import f.p.a.c.prefs.DevicePrefs;

/**
 * The signed-in user that the statistics SDK reports events for. The id goes to the SDK's
 * preferences, where the upload head reads it.
 */
public final class StatsUser {
    private static final StatsUser INSTANCE = new StatsUser();

    private String nickname = "";

    public static StatsUser getInstance() {
        return INSTANCE;
    }

    public void setUserId(long userId) {
        DevicePrefs.getInstance().setUserId(userId);
    }

    public long getUserId() {
        return DevicePrefs.getInstance().getUserId();
    }

    public void setNickname(String nickname) {
        this.nickname = nickname != null ? nickname : "";
    }

    public String getNickname() {
        return nickname;
    }
}
