/*
 * Serializable pair of a bet limit and a pool type.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;

public final class JackpotConfig implements Serializable {
    public long betLimit;
    public int poolType;
}
