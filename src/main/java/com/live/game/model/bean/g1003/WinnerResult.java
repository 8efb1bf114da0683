/*
 * Serializable wrapper around a single WinnerInfo.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;

public final class WinnerResult implements Serializable {
    public WinnerInfo winner;
}
