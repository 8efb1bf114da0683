/*
 * Serializable wrapper around a list of BetOdds entries.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;
import java.util.List;

public final class SicBoConfig implements Serializable {
    public List<BetOdds> config;
}
