package com.torvivik.android.ui.rank.entity;

import com.cloud.im.user.IMUser;

/**
 * Plain holder for one ranking row: position, user id, user and rank type. All four are set once
 * in the constructor and only read afterwards.
 */
public class RankItem {
    private int position;
    private long userId;
    private IMUser user;
    private int rankType;

    public RankItem(int position, long userId, IMUser user, int rankType) {
        this.position = position;
        this.userId = userId;
        this.user = user;
        this.rankType = rankType;
    }

    public int getRankType() {
        return rankType;
    }


    public int getPosition() {
        return position;
    }

    public IMUser getUser() {
        return user;
    }

    public long getUserId() {
        return userId;
    }
}
