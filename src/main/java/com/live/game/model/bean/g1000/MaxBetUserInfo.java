/*
 * Serializable holder of a UserInfo, a wait time and a bet sum.
 */
package com.live.game.model.bean.g1000;

import com.live.game.common.bet.UserInfo;
import java.io.Serializable;

public final class MaxBetUserInfo implements Serializable {
    public UserInfo maxBetUsr;
    public int waitTime;
    public long betSum;
}
