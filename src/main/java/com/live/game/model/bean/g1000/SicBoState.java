package com.live.game.model.bean.g1000;

import com.live.game.common.bet.UserInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Serializable snapshot of award and ready times, the user's and others' win lists and bonuses, a
 * latest balance, a dice result, two top-five lists and a server status integer.
 */
public final class SicBoState implements Serializable {
    public int awardTime;
    public int readyTime;
    public List<WinInfo> myWinInfo;
    public List<WinInfo> otherWinInfo;
    public long myBonus;
    public long otherBonus;
    public long latestBalance;
    public DiceResult result;
    public List<WinInfo> lastTopFive;
    public List<UserInfo> topFive;
    public int serverStatus;
}
