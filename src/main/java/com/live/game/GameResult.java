package com.live.game;

import java.util.List;

/**
 * Outcome of one round, handed to GameCallback.onGameResult.
 */
public class GameResult {
    public int gameId;
    public long balance;
    public long winAmount;
    /**
     * The dice of a sic bo round; empty for other games.
     */
    public List<Integer> dices;
}
