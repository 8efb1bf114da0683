/*
 * Serializable slot state holding an error code, a free bet flag and bonus, a balance, three free
 * counts, BetLine wins, CellResult rows and a big win flag.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;
import java.util.List;

public final class SlotState implements Serializable {
    public int error;
    public boolean freeBet;
    public long betFreeBonusPoint;
    public long balance;
    public int bonusFreeCount;
    public int freeCount;
    public List<BetLine> betWin;
    public List<CellResult> graphResult;
    public boolean bigWin;
    public int originFreeCount;
}
