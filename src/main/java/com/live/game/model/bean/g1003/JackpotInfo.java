/*
 * Serializable holder of a jackpot on/off flag and a list of JackpotState entries.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;
import java.util.List;

public final class JackpotInfo implements Serializable {
    public boolean jackpotSwitch;
    public List<JackpotState> jackpotStates;
}
