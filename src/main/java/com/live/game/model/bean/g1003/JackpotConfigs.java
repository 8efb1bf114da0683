/*
 * Serializable wrapper around a list of JackpotConfig entries.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;
import java.util.List;

public final class JackpotConfigs implements Serializable {
    public List<JackpotConfig> jackpotConfigs;
}
