/*
 * Read-only holder of a host's level, its icon and progress counters (beans, active days, call
 * times, coins). It carries two task lists, taskList and tasks, of the same element type; each has
 * its own getter and neither falls back to the other, so a reader must check which one is filled.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.List;

/** A host's level and the upgrade tasks toward the next one. */
public class LevelInfo implements Serializable {
    private int level;
    private String levelIcon;
    private int beans;
    private int activeDays;
    private int callTimes;
    private int coins;
    private List<AnchorUpgradeTask> taskList;
    private List<AnchorUpgradeTask> tasks;

    public int getLevel() {
        return level;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public int getBeans() {
        return beans;
    }

    public int getActiveDays() {
        return activeDays;
    }

    public int getCallTimes() {
        return callTimes;
    }

    public int getCoins() {
        return coins;
    }

    public List<AnchorUpgradeTask> getTaskList() {
        return taskList;
    }

    public List<AnchorUpgradeTask> getTasks() {
        return tasks;
    }
}
