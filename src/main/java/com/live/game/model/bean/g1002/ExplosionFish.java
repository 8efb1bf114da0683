/*
 * Serializable holder of a fish id, its exist time, and a count and list of fish ids it can
 * explode.
 */
package com.live.game.model.bean.g1002;

import java.io.Serializable;
import java.util.List;

public final class ExplosionFish implements Serializable {
    public int fishId;
    public int existTime;
    public int canExplosionFishNum;
    public List<Integer> canExplosionFishId;
}
