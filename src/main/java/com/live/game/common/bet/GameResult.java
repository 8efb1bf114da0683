package com.live.game.common.bet;

import java.io.Serializable;
import java.util.List;

public final class GameResult implements Serializable {
    public int gameId;
    public long balance;
    public int error;
    public long bonusPoint;
    public List<Long> winBetId;
}
