/*
 * Serializable holder of area and own bet sums, a bet id, uid and user bet.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;

public final class BetAreaSum implements Serializable {
    public long betAreaSum;
    public long ownBetSum;
    public int betId;
    public long uid;
    public long usrBet;
}
