/*
 * Serializable holder of a bonus point, a destroy flag, an error code, odds and a silver balance.
 */
package com.live.game.model.bean.g1002;

import java.io.Serializable;

public final class FishResult implements Serializable {
    public long bonusPoint;
    public boolean destroy;
    public int error;
    public int odds;
    public long silverBalance;
}
