/*
 * Holds one bet as a serializable pair of bet-area id and points staked this round, with a
 * readable toString.
 */
package com.live.game.bet;

import java.io.Serializable;

public final class BetElement implements Serializable {
    public long betId; // 押注区域ID
    public long betPoint; // 本局押注

    @Override
    public String toString() {
        return "BetElement{" +
                "betId=" + betId +
                ", betPoint=" + betPoint +
                '}';
    }
}
