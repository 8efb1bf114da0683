package com.live.game.common.bet;

import java.io.Serializable;

public final class Balance implements Serializable {
    public long balance;
}
