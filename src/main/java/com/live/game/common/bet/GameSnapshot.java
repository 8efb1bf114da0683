package com.live.game.common.bet;

import java.io.Serializable;

public final class GameSnapshot implements Serializable {
    public int error;
    public int gameId;
    public long seq;
    public long bonusPoint;
    public long balance;
    public boolean destroy;
    public boolean inRoom;
}
