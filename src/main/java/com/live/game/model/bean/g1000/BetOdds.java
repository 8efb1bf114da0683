/*
 * Serializable pair of a bet id and its integer odds.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;

public final class BetOdds implements Serializable {
    public int betId;
    public int odds;
}
