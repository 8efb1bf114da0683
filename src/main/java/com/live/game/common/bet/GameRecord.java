package com.live.game.common.bet;

import java.io.Serializable;
import java.util.List;

public final class GameRecord implements Serializable {
    public int gameId;
    public long balance;
    public List<Long> betRanks;
    public byte[] config;
    public byte[] state;
}
