/*
 * Serializable holder of two int durations, betTime and sicAniTime.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;

public final class SicBoTime implements Serializable {
    public int betTime;
    public int sicAniTime;
}
