/*
 * Carries one remaining-time value in milliseconds to the countdown subscriber in
 * LimitedGemsActivity.
 */
package com.torvivik.android.ui.limited2;

public class CountdownEvent {
    private long remainingMillis; // 总毫秒数（格式为 mm:ss:SS）

    public CountdownEvent(long remainingMillis) {
        this.remainingMillis = remainingMillis ;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }
}
