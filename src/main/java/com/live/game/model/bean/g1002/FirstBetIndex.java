/*
 * Serializable wrapper around a single int first bet index.
 */
package com.live.game.model.bean.g1002;

import java.io.Serializable;

public final class FirstBetIndex implements Serializable {
    public int firstBetIndex;
}
