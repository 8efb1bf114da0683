/*
 * Holds one level-upgrade entry: the level, the target coins and values for active days, duration
 * and call times. Getters cover level, targetCoins, avtiveDays, duration and callTimes. frontCoins
 * and noDowngradePrivileges show up only in toString.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class AnchorUpgradeTask implements Serializable {

    private int id;
    private int level;
    private int frontCoins;
    private int targetCoins;
    private int avtiveDays;
    private int duration;
    private int noDowngradePrivileges;
    private int callTimes;

    public int getAvtiveDays() {
        return avtiveDays;
    }

    public int getCallTimes() {
        return callTimes;
    }

    public int getDuration() {
        return duration;
    }

    public int getLevel() {
        return level;
    }

    public int getTargetCoins() {
        return targetCoins;
    }

    /**
     * Logged under the label AnchorUpgradeTaskBean, with every field included.
     */
    @Override
    public String toString() {
        return "AnchorUpgradeTaskBean{" +
                "id=" + id +
                ", level=" + level +
                ", frontCoins=" + frontCoins +
                ", targetCoins=" + targetCoins +
                ", avtiveDays=" + avtiveDays +
                ", duration=" + duration +
                ", noDowngradePrivileges=" + noDowngradePrivileges +
                ", callTimes=" + callTimes +
                '}';
    }
}
