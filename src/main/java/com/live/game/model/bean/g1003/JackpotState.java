/*
 * Serializable pair of a jackpot point amount and a pool type.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;

public final class JackpotState implements Serializable {
    public long jackpotPoint;
    public int poolType;
}
