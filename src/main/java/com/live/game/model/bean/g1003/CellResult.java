/*
 * Serializable holder of three int cell values.
 */
package com.live.game.model.bean.g1003;

import java.io.Serializable;

public final class CellResult implements Serializable {
    public int cellOne;
    public int cellTwo;
    public int cellThree;
}
