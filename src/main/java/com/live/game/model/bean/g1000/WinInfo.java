/*
 * Serializable holder of a uid, its total bonus and a list of WinBonus entries.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;
import java.util.List;

public final class WinInfo implements Serializable {
    public long totalBonus;
    public long uid;
    public List<WinBonus> winInfo;
}
