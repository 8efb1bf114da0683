/*
 * Serializable holder of a bounsPoint amount, a pool type and a winner UserInfo.
 */
package com.live.game.model.bean.g1003;

import com.live.game.common.bet.UserInfo;
import java.io.Serializable;

public final class WinnerInfo implements Serializable {
    public long bounsPoint;
    public int poolType;
    public UserInfo winner;
}
