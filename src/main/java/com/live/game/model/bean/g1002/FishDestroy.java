/*
 * Serializable holder of an error code, a destroy flag and a silver balance.
 */
package com.live.game.model.bean.g1002;

import java.io.Serializable;

public final class FishDestroy implements Serializable {
    public int error;
    public boolean destroy;
    public long silverBalance;
}
