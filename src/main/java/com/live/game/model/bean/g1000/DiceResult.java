/*
 * Serializable holder of three dice values and a list of bonus area integers.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;
import java.util.List;

public final class DiceResult implements Serializable {
    public int diceOne;
    public int diceTwo;
    public int diceThree;
    public List<Integer> bonusArea;
}
