package com.live.game.common.bet;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    public long uid;
    public String avatar;
    public String userName;
}
