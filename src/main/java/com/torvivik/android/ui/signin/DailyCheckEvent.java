/*
 * Event carrying one flag, which says whether the daily check-in reminder should be on.
 */
package com.torvivik.android.ui.signin;

public class DailyCheckEvent {
    private boolean enabled;

    public DailyCheckEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
