/*
 * Serializable table snapshot: a status, own and all users' BetElement lists, top five users, a
 * DiceResult history, a recommend index, a left time, a user count, the largest bettor and amount,
 * and a display flag.
 */
package com.live.game.model.bean.g1000;

import com.live.game.bet.BetElement;
import com.live.game.common.bet.UserInfo;
import java.io.Serializable;
import java.util.List;

public final class SicBoTable implements Serializable {
    public int tableStatus;
    public List<BetElement> ownBet;
    public List<BetElement> allUsrBet;
    public List<UserInfo> topFive;
    public List<DiceResult> history;
    public int recommendIndex;
    public int leftTime;
    public int currentUsrNum;
    public UserInfo maxBetUsr;
    public long maxBetNum;
    public boolean showPersonInfoOpen;
}
