/*
 * Serializable holder of first and free bet indexes, a free count, a jackpot switch and a
 * JackpotState list.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;
import java.util.List;

public final class SlotRecord implements Serializable {
    public int firstBetIndex;
    public int freeBetIndex;
    public int freeCount;
    public boolean jackpotSwitch;
    public List<JackpotState> jackpotStates;
}
