/*
 * Converts slot-machine protobuf messages into the g1003 bean types. Each public method parses a
 * ByteString with the generated PbLiveGameSlotMachine parser and returns null for null input or
 * for bytes the parser rejects, after printing the stack trace. Private helpers convert nested bet
 * lines, jackpot states and configs, winner entries and grid cells. The jackpot-state helper
 * serves both the jackpot-switch and record parsers, the winner helper serves both the
 * winner-result and latest-winners parsers, and winner users are passed on to GameProtoConverter.
 * Every loop that builds a list through a helper adds an entry only when the helper returns
 * non-null.
 */
package com.live.game.codec;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.model.bean.g1003.BetLine;
import com.live.game.model.bean.g1003.CellResult;
import com.live.game.model.bean.g1003.JackpotConfig;
import com.live.game.model.bean.g1003.JackpotConfigs;
import com.live.game.model.bean.g1003.JackpotInfo;
import com.live.game.model.bean.g1003.JackpotState;
import com.live.game.model.bean.g1003.LatestWinners;
import com.live.game.model.bean.g1003.SlotRecord;
import com.live.game.model.bean.g1003.SlotState;
import com.live.game.model.bean.g1003.WinnerInfo;
import com.live.game.model.bean.g1003.WinnerResult;
import com.live.game.model.protobuf.PbLiveGameSlotMachine;

import java.util.ArrayList;

/**
 * 老虎机
 */
public class SlotMachineProtoConverter {
    /**
     * Copies the bet bonus and type, then every betLineArr element in order, so an array of 0, 1,
     * 2 becomes the list [0, 1, 2]; an empty array gives an empty list.
     */
    private static BetLine parseBetLine(PbLiveGameSlotMachine.BetLineMsg msg) {
        if (msg == null) {
            return null;
        }
        BetLine betLine = new BetLine();
        betLine.betBonusPoint = msg.getBetBonusPoint();
        betLine.betType = msg.getBetType();
        betLine.betLineArr = new ArrayList<>();
        for (int i = 0; i < msg.getBetLineArrCount(); i ++) {
            betLine.betLineArr.add(msg.getBetLineArr(i));
        }
        return betLine;
    }

    /**
     * Yields a JackpotInfo: the switch flag plus the converted pool states.
     */
    public static JackpotInfo parseJackpotSwitch(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSlotMachine.JackpotSwitchMsg jackpotSwitchMsg = PbLiveGameSlotMachine.JackpotSwitchMsg.parseFrom(bytes);
            JackpotInfo jackpotInfo = new JackpotInfo();
            jackpotInfo.jackpotSwitch = jackpotSwitchMsg.getJackpotSwitch();
            jackpotInfo.jackpotStates = new ArrayList<>();
            JackpotState jackpotState;
            for (int i = 0; i < jackpotSwitchMsg.getJackpotStatesCount(); i++) {
                jackpotState = parseJackpotState(jackpotSwitchMsg.getJackpotStates(i));
                // parseJackpotState returns null only for a null message, and repeated-field
                // getters return non-null elements, so each state in the message is kept.
                if (jackpotState != null) {
                    jackpotInfo.jackpotStates.add(jackpotState);
                }
            }
            return jackpotInfo;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static WinnerResult parseWinnerResult(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSlotMachine.WinnerResultMsg winnerResultMsg = PbLiveGameSlotMachine.WinnerResultMsg.parseFrom(bytes);
            WinnerResult winnerResult = new WinnerResult();
            // getWinner gives the default instance when the winner is unset, so winner is a
            // WinnerInfo of default values rather than null.
            winnerResult.winner = parseWinnerInfo(winnerResultMsg.getWinner());
            return winnerResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 游戏状态
    public static SlotState parseSlotState(ByteString bytes) {
        // Copies the scalar state fields, then builds betWin from bet-line messages and
        // graphResult from cell messages, keeping message order in both; an empty repeated field
        // gives an empty list.
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSlotMachine.SlotStateMsg slotStateMsg = PbLiveGameSlotMachine.SlotStateMsg.parseFrom(bytes);
            SlotState slotState = new SlotState();
            slotState.error = slotStateMsg.getError();
            slotState.freeBet = slotStateMsg.getFreeBet();
            slotState.betFreeBonusPoint = slotStateMsg.getBetFreeBonusPoint();
            slotState.balance = slotStateMsg.getBalance();
            slotState.bonusFreeCount = slotStateMsg.getBonusFreeCount();
            slotState.freeCount = slotStateMsg.getFreeCount();
            slotState.betWin = new ArrayList<>();
            BetLine betLine;
            for (int i = 0; i < slotStateMsg.getBetWinCount(); i ++) {
                // Each winning line gets its own betLineArr list, built fresh by parseBetLine.
                betLine = parseBetLine(slotStateMsg.getBetWin(i));
                if (betLine != null) {
                    slotState.betWin.add(betLine);
                }
            }
            slotState.graphResult = new ArrayList<>();
            CellResult cellResult;
            for (int i = 0; i < slotStateMsg.getGraphResultCount(); i++) {
                // Each cell message becomes a CellResult of three values, so a grid sent as N
                // cells yields N entries in the same order.
                cellResult = parseCellResult(slotStateMsg.getGraphResult(i));
                if (cellResult != null) {
                    slotState.graphResult.add(cellResult);
                }
            }
            // These two scalars are read after the lists; since all values come from one parsed
            // message, the order does not matter.
            slotState.bigWin = slotStateMsg.getBigWin();
            slotState.originFreeCount = slotStateMsg.getOriginFreeCount();
            return slotState;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Jackpot配置
    public static JackpotConfigs parseJackpotConfigs(ByteString bytes) {
        // Each config entry becomes a betLimit and poolType pair, kept in message order.
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSlotMachine.JackpotConfigsMsg jackpotConfigsMsg = PbLiveGameSlotMachine.JackpotConfigsMsg.parseFrom(bytes);
            JackpotConfigs jackpotConfigs = new JackpotConfigs();
            jackpotConfigs.jackpotConfigs = new ArrayList<>();
            JackpotConfig jackpotConfig;
            for (int i = 0; i < jackpotConfigsMsg.getJackpotConfigsCount(); i++) {
                jackpotConfig = parseJackpotConfig(jackpotConfigsMsg.getJackpotConfigs(i));
                if (jackpotConfig != null) {
                    jackpotConfigs.jackpotConfigs.add(jackpotConfig);
                }
            }
            return jackpotConfigs;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SlotRecord parseSlotRecord(ByteString bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSlotMachine.SlotRecordMsg slotRecordMsg = PbLiveGameSlotMachine.SlotRecordMsg.parseFrom(bytes);
            SlotRecord slotRecord = new SlotRecord();
            // Copies the bet indexes, free count and switch flag, then builds jackpotStates
            // exactly as parseJackpotSwitch does.
            slotRecord.firstBetIndex = slotRecordMsg.getFirstBetIndex();
            slotRecord.freeBetIndex = slotRecordMsg.getFreeBetIndex();
            slotRecord.freeCount = slotRecordMsg.getFreeCount();
            slotRecord.jackpotSwitch = slotRecordMsg.getJackpotSwitch();
            slotRecord.jackpotStates = new ArrayList<>();
            JackpotState jackpotState;
            for (int i = 0; i < slotRecordMsg.getJackpotStatesCount(); i++) {
                jackpotState = parseJackpotState(slotRecordMsg.getJackpotStates(i));
                if (jackpotState != null) {
                    slotRecord.jackpotStates.add(jackpotState);
                }
            }
            return slotRecord;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the bonus points and pool type, then passes the nested user to GameProtoConverter,
     * which yields a UserInfo of default values when the user is unset.
     */
    private static WinnerInfo parseWinnerInfo(PbLiveGameSlotMachine.WinnerInfoMsg winnerInfoMsg) {
        if (winnerInfoMsg == null) {
            return null;
        }
        WinnerInfo winnerInfo = new WinnerInfo();
        winnerInfo.bounsPoint = winnerInfoMsg.getBounsPoint();
        winnerInfo.poolType = winnerInfoMsg.getPoolType();
        winnerInfo.winner = GameProtoConverter.parseUserInfo(winnerInfoMsg.getWinner());
        return winnerInfo;
    }

    // 最新赢家列表
    public static LatestWinners parseLatestWinners(ByteString bytes) {
        // Builds the winner list in message order through parseWinnerInfo; an empty message gives
        // an empty list, not null.
        if (bytes == null) {
            return null;
        }
        try {
            PbLiveGameSlotMachine.LatestWinnersMsg latestWinners = PbLiveGameSlotMachine.LatestWinnersMsg.parseFrom(bytes);
            LatestWinners winners = new LatestWinners();
            winners.latestWinners = new ArrayList<>();
            WinnerInfo winnerInfo;
            for (int i = 0; i < latestWinners.getLatestWinnersCount(); i ++) {
                winnerInfo = parseWinnerInfo(latestWinners.getLatestWinners(i));
                if (winnerInfo != null) {
                    winners.latestWinners.add(winnerInfo);
                }
            }
            return winners;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the pool's point amount and pool type; shared by the jackpot-switch and record
     * parsers.
     */
    private static JackpotState parseJackpotState(PbLiveGameSlotMachine.JackpotStateMsg msg) {
        if (msg == null) {
            return null;
        }
        JackpotState jackpotState = new JackpotState();
        jackpotState.jackpotPoint = msg.getJackpotPoint();
        jackpotState.poolType = msg.getPoolType();
        return jackpotState;
    }

    /**
     * Pairs a pool type with its betLimit; used only by parseJackpotConfigs.
     */
    private static JackpotConfig parseJackpotConfig(PbLiveGameSlotMachine.JackpotConfigMsg msg) {
        if (msg == null) {
            return null;
        }
        JackpotConfig jackpotConfig = new JackpotConfig();
        jackpotConfig.betLimit = msg.getBetLimit();
        jackpotConfig.poolType = msg.getPoolType();
        return jackpotConfig;
    }

    /**
     * Copies the three cell values unchanged; no range or symbol check happens here.
     */
    private static CellResult parseCellResult(PbLiveGameSlotMachine.CellResultMsg msg) {
        if (msg == null) {
            return null;
        }
        CellResult cellResult = new CellResult();
        cellResult.cellOne = msg.getCellOne();
        cellResult.cellTwo = msg.getCellTwo();
        cellResult.cellThree = msg.getCellThree();
        return cellResult;
    }
}
