/*
 * Serializable wrapper around a single int user count.
 */
package com.live.game.model.bean.g1000;

import java.io.Serializable;

public final class UserNum implements Serializable {
    public int usrNum;
}
