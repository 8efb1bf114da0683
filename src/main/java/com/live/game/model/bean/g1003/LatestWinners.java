/*
 * Serializable wrapper around a list of WinnerInfo entries.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;
import java.util.List;

public final class LatestWinners implements Serializable {
    public List<WinnerInfo> latestWinners;
}
