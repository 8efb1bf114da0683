/*
 * Serializable pair of an int error code and a long silver balance.
 */
package com.live.game.model.bean.g1002;

import java.io.Serializable;

public final class FishErrorBalance implements Serializable {
    public int error;
    public long silverBalance;
}
