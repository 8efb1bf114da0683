/*
 * Serializable holder of a bet bonus point, a bet type and a list of line integers.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;
import java.util.List;

public final class BetLine implements Serializable {
    public long betBonusPoint;
    public int betType;
    public List<Integer> betLineArr;
}
