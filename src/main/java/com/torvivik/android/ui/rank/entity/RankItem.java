package com.torvivik.android.ui.rank.entity;

import com.cloud.im.user.IMUser;

/**
 * Plain holder for one ranking row: position, user, score and a timestamp. All four are set once
 * in the constructor and only read afterwards.
 */
public class RankItem {
    private int rank;
    private long timestamp;
    private IMUser user;
    private int score;

    public RankItem(int rank, long timestamp, IMUser user, int score) {
        this.rank = rank;
        this.timestamp = timestamp;
        this.user = user;
        this.score = score;
    }

    public int getScore() {
        return score;
    }


    public int getRank() {
        return rank;
    }

    public IMUser getUser() {
        return user;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
