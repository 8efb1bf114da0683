/*
 * Serializable holder of a population id, an exist time and shark odds.
 */
package com.live.game.model.bean.g1002;

import java.io.Serializable;

public final class FishPopulation implements Serializable {
    public int existTime;
    public int fishPopulationId;
    public int sharkOdds;
}
