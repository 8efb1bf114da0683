/*
 * Converts sic-bo (dice) protobuf messages into the g1000 bean types. Public methods parse the
 * payload with the generated PbLiveGameSicBo parser, reading configuration and table from a byte
 * array and the rest from a ByteString. They return null for null input or for bytes the parser
 * rejects, printing the stack trace in that case. Private helpers turn nested win-bonus, win-info
 * and dice-result messages into beans and are reused wherever those appear, while user and bet
 * entries are handed to GameProtoConverter. Every repeated field becomes a freshly allocated list
 * in message order, empty when the message has no entries.
 */
package com.live.game.codec;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.model.bean.g1000.BetAreaSum;
import com.live.game.model.bean.g1000.BetOdds;
import com.live.game.model.bean.g1000.DiceResult;
import com.live.game.model.bean.g1000.MaxBetUserInfo;
import com.live.game.model.bean.g1000.SicBoConfig;
import com.live.game.model.bean.g1000.SicBoState;
import com.live.game.model.bean.g1000.SicBoTable;
import com.live.game.model.bean.g1000.SicBoTime;
import com.live.game.model.bean.g1000.UserNum;
import com.live.game.model.bean.g1000.WinBonus;
import com.live.game.model.bean.g1000.WinInfo;
import com.live.game.model.protobuf.PbLiveGameSicBo;

import java.util.ArrayList;

/**
 * 骰子编解码
 */
public class SicBoProtoConverter {
    /**
     * Builds one win-bonus entry from winBonus and winId; called once per element by parseWinInfo.
     */
    private static WinBonus parseWinBonus(PbLiveGameSicBo.WinBonusMsg winBonusMsg) {
        if (winBonusMsg == null) {
            return null;
        }
        WinBonus winBonus = new WinBonus();
        winBonus.winBonus = winBonusMsg.getWinBonus();
        winBonus.winId = winBonusMsg.getWinId();
        return winBonus;
    }

    public static SicBoTime parseSicBoTime(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSicBo.SicBoTimeMsg sicBoTimeMsg = PbLiveGameSicBo.SicBoTimeMsg.parseFrom(bytes);
            SicBoTime sicBoTime = new SicBoTime();
            // Both times are copied unchanged; no unit conversion happens here.
            sicBoTime.betTime = sicBoTimeMsg.getBetTime();
            sicBoTime.sicAniTime = sicBoTimeMsg.getSicAniTime();
            return sicBoTime;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MaxBetUserInfo parseMaxBetUser(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSicBo.MaxBetUserMsg maxBetUserMsg = PbLiveGameSicBo.MaxBetUserMsg.parseFrom(bytes);
            MaxBetUserInfo maxBetUserInfo = new MaxBetUserInfo();
            // The user goes through the shared converter; an unset user arrives as the default
            // instance, so maxBetUsr becomes a UserInfo of default values rather than null.
            maxBetUserInfo.maxBetUsr = GameProtoConverter.parseUserInfo(maxBetUserMsg.getMaxBetUsr());
            maxBetUserInfo.waitTime = maxBetUserMsg.getWaitTime();
            maxBetUserInfo.betSum = maxBetUserMsg.getBetSum();
            return maxBetUserInfo;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BetAreaSum parseBetAreaSum(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSicBo.BetAreaSumMsg betAreaSumMsg = PbLiveGameSicBo.BetAreaSumMsg.parseFrom(bytes);
            BetAreaSum betAreaSum = new BetAreaSum();
            // Five scalars are copied independently; no total is recomputed from the others here.
            betAreaSum.betAreaSum = betAreaSumMsg.getBetAreaSum();
            betAreaSum.ownBetSum = betAreaSumMsg.getOwnBetSum();
            betAreaSum.betId = betAreaSumMsg.getBetId();
            betAreaSum.uid = betAreaSumMsg.getUid();
            betAreaSum.usrBet = betAreaSumMsg.getUsrBet();
            return betAreaSum;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UserNum parseUserNum(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSicBo.UserNumMsg userNumMsg = PbLiveGameSicBo.UserNumMsg.parseFrom(bytes);
            UserNum userNum = new UserNum();
            userNum.usrNum = userNumMsg.getUsrNum();
            return userNum;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the three die values with no range check and collects bonusArea in message order;
     * used for the current result and for each history entry.
     */
    private static DiceResult parseDiceResult(PbLiveGameSicBo.DiceResultMsg diceResultMsg) {
        if (diceResultMsg == null) {
            return null;
        }
        DiceResult diceResult = new DiceResult();
        diceResult.diceOne = diceResultMsg.getDiceOne();
        diceResult.diceTwo = diceResultMsg.getDiceTwo();
        diceResult.diceThree = diceResultMsg.getDiceThree();
        diceResult.bonusArea = new ArrayList<>();
        for (int i = 0; i < diceResultMsg.getBonusAreaCount(); i++) {
            diceResult.bonusArea.add(diceResultMsg.getBonusArea(i));
        }
        return diceResult;
    }

    /**
     * Builds the odds table: each BetOddsMsg entry becomes one BetOdds pair, so a config with two
     * entries gives a two-element list in the same order.
     */
    public static SicBoConfig parseSicBoConfig(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSicBo.SicBoConfigMsg sicBoConfigMsg = PbLiveGameSicBo.SicBoConfigMsg.parseFrom(bytes);
            SicBoConfig sicBoConfig = new SicBoConfig();

            sicBoConfig.config = new ArrayList<>();
            // Declared once and reassigned per entry; only the message reference is reused, not
            // the bean.
            PbLiveGameSicBo.BetOddsMsg betOddsMsg;
            for (int i = 0; i < sicBoConfigMsg.getConfigCount(); i++) {
                betOddsMsg = sicBoConfigMsg.getConfig(i);
                // A new BetOdds per pass keeps list entries distinct; reusing one instance would
                // leave every entry showing the last pair's values.
                BetOdds betOdds = new BetOdds();
                betOdds.betId = betOddsMsg.getBetId();
                betOdds.odds = betOddsMsg.getOdds();
                sicBoConfig.config.add(betOdds);
            }
            return sicBoConfig;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies totalBonus and uid, then converts each nested bonus through parseWinBonus in message
     * order; a message with no bonuses gives an empty winInfo list.
     */
    private static WinInfo parseWinInfo(PbLiveGameSicBo.WinInfoMsg winInfoMsg) {
        if (winInfoMsg == null) {
            return null;
        }
        WinInfo winInfo = new WinInfo();
        winInfo.totalBonus = winInfoMsg.getTotalBonus();
        winInfo.uid = winInfoMsg.getUid();
        winInfo.winInfo = new ArrayList<>();
        for (int i = 0; i < winInfoMsg.getWinInfoCount(); i++) {
            winInfo.winInfo.add(parseWinBonus(winInfoMsg.getWinInfo(i)));
        }
        return winInfo;
    }

    public static SicBoState parseSicBoState(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSicBo.SicBoStateMsg sicBoStateMsg = PbLiveGameSicBo.SicBoStateMsg.parseFrom(bytes);
            SicBoState sicBoState = new SicBoState();
            // All fields come from the one parsed message, so the order of these assignments does
            // not affect the result.
            sicBoState.awardTime = sicBoStateMsg.getAwardTime();
            sicBoState.readyTime = sicBoStateMsg.getReadyTime();
            // myWinInfo and otherWinInfo are built the same way, with each entry converted by
            // parseWinInfo.
            sicBoState.myWinInfo = new ArrayList<>();
            for (int i = 0; i < sicBoStateMsg.getMyWinInfoCount(); i++) {
                sicBoState.myWinInfo.add(parseWinInfo(sicBoStateMsg.getMyWinInfo(i)));
            }
            sicBoState.otherWinInfo = new ArrayList<>();
            for (int i = 0; i < sicBoStateMsg.getOtherWinInfoCount(); i++) {
                sicBoState.otherWinInfo.add(parseWinInfo(sicBoStateMsg.getOtherWinInfo(i)));
            }
            sicBoState.myBonus = sicBoStateMsg.getMyBonus();
            sicBoState.otherBonus = sicBoStateMsg.getOtherBonus();
            sicBoState.latestBalance = sicBoStateMsg.getLatestBalance();
            // An unset result comes back as the default instance, so result is a DiceResult of
            // default values with an empty bonusArea, not null.
            sicBoState.result = parseDiceResult(sicBoStateMsg.getResult());
            // lastTopFive holds WinInfo entries with bonus amounts, while topFive below holds
            // plain user entries; both list lengths follow the message, not a fixed five.
            sicBoState.lastTopFive = new ArrayList<>();
            for (int i = 0; i < sicBoStateMsg.getLastTopFiveCount(); i++) {
                sicBoState.lastTopFive.add(parseWinInfo(sicBoStateMsg.getLastTopFive(i)));
            }
            sicBoState.topFive = new ArrayList<>();
            for (int i = 0; i < sicBoStateMsg.getTopFiveCount(); i++) {
                sicBoState.topFive.add(GameProtoConverter.parseUserInfo(sicBoStateMsg.getTopFive(i)));
            }
            sicBoState.serverStatus = sicBoStateMsg.getServerStatus();
            return sicBoState;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SicBoTable parseSicBoTable(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            // Builds the full table view: own and all-user bets, top users and dice history, then
            // the scalar fields and the max-bet user.
            PbLiveGameSicBo.SicBoTableMsg sicBoTableMsg = PbLiveGameSicBo.SicBoTableMsg.parseFrom(bytes);
            SicBoTable sicBoTable = new SicBoTable();
            sicBoTable.tableStatus = sicBoTableMsg.getTableStatus();
            // ownBet and allUsrBet share the BetElement type and differ only in which repeated
            // field they come from.
            sicBoTable.ownBet = new ArrayList<>();
            for (int i = 0; i < sicBoTableMsg.getOwnBetCount(); i++) {
                sicBoTable.ownBet.add(GameProtoConverter.parseBetElement(sicBoTableMsg.getOwnBet(i)));
            }
            sicBoTable.allUsrBet = new ArrayList<>();
            for (int i = 0; i < sicBoTableMsg.getAllUsrBetCount(); i++) {
                sicBoTable.allUsrBet.add(GameProtoConverter.parseBetElement(sicBoTableMsg.getAllUsrBet(i)));
            }
            sicBoTable.topFive = new ArrayList<>();
            for (int i = 0; i < sicBoTableMsg.getTopFiveCount(); i++) {
                sicBoTable.topFive.add(GameProtoConverter.parseUserInfo(sicBoTableMsg.getTopFive(i)));
            }
            sicBoTable.history = new ArrayList<>();
            for (int i = 0; i < sicBoTableMsg.getHistoryCount(); i++) {
                // Each history entry is a full DiceResult, including its own bonusArea list.
                sicBoTable.history.add(parseDiceResult(sicBoTableMsg.getHistory(i)));
            }
            sicBoTable.recommendIndex = sicBoTableMsg.getRecommendIndex();
            sicBoTable.leftTime = sicBoTableMsg.getLeftTime();
            sicBoTable.currentUsrNum = sicBoTableMsg.getCurrentUsrNum();
            // Same default-instance rule as parseMaxBetUser: an unset max-bet user still yields a
            // UserInfo, not null.
            sicBoTable.maxBetUsr = GameProtoConverter.parseUserInfo(sicBoTableMsg.getMaxBetUsr());
            sicBoTable.maxBetNum = sicBoTableMsg.getMaxBetNum();
            sicBoTable.showPersonInfoOpen = sicBoTableMsg.getShowPersonInfoOpen();
            return sicBoTable;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
