package com.torvivik.android.config;

/**
 * When the new-user VIP pop-up was last shown, how many hours it waits before showing again, and
 * whether the user has bought gems.
 */
public class VipPopupPrefs extends PrefsBase {
    private static VipPopupPrefs instance;

    private VipPopupPrefs() {
        super("com.torvivik.android.VIP_POPUP_PREFS");
    }

    public static synchronized VipPopupPrefs getInstance() {
        if (instance == null) {
            instance = new VipPopupPrefs();
        }
        return instance;
    }

    /**
     * Hours between two showings; 24 unless set.
     */
    public long getVipPopupShow() {
        return getLong("vip_popup_show", 24);
    }

    public void setVipPopupShow(long hours) {
        putLong("vip_popup_show", hours);
    }

    public long getVipPopupShowEnd() {
        return getLong("vip_popup_show_end", 0);
    }

    public void setVipPopupShowEnd(long time) {
        putLong("vip_popup_show_end", time);
    }

    public void setBuyGemsState(boolean bought) {
        putBoolean("buy_gems_state", bought);
    }
}
