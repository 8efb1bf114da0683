/*
 * Read-only page of reward tasks: a total count and the list of RewardItem rows, each with an id,
 * a name, a default text, an int reward amount and an int status code. The total is stored apart
 * from the list, so it need not equal rewards.size().
 */
package com.torvivik.android.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The daily task list. */
public class RewardListResult implements Serializable {
    private int total;
    private ArrayList<RewardItem> rewards;

    public int getTotal() {
        return total;
    }

    public ArrayList<RewardItem> getRewards() {
        return rewards;
    }

    public static class RewardItem implements Serializable {
        private int id;
        private String name;
        private String defaultText;
        private int reward;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDefaultText() {
            return defaultText;
        }

        public int getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }
    }
}
