/*
 * Serializable pair of a fish id and its int exist time.
 */
package com.live.game.model.bean.g1002;

import java.io.Serializable;

public final class FishInfo implements Serializable {
    public int existTime;
    public int fishId;
}
