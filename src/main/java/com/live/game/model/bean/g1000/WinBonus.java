/*
 * Serializable pair of a long bonus amount and an int win id.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;

public final class WinBonus implements Serializable {
    public long winBonus;
    public int winId;
}
