/*
 * Converts the common live-game protobuf messages into shared bean objects, with no state kept
 * between calls. The byte-array methods parse with the generated PbLiveGameCommon classes, copy
 * fields into a fresh bean and return null both for null input and for bytes the parser rejects,
 * after printing the stack trace. parseUserInfo and parseBetElement instead take an already parsed
 * message and only copy fields; the per-game converters call them while walking nested user and
 * bet entries.
 */
package com.live.game.codec;

import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.common.bet.Balance;
import com.live.game.bet.BetElement;
import com.live.game.common.bet.GameRecord;
import com.live.game.common.bet.GameResult;
import com.live.game.common.bet.GameSnapshot;
import com.live.game.common.bet.HostData;
import com.live.game.common.bet.UserInfo;
import com.live.game.model.protobuf.PbLiveGameCommon.BalanceProto;
import com.live.game.model.protobuf.PbLiveGameCommon.BetElementProto;
import com.live.game.model.protobuf.PbLiveGameCommon.GameRecordProto;
import com.live.game.model.protobuf.PbLiveGameCommon.GameResultProto;
import com.live.game.model.protobuf.PbLiveGameCommon.GameSnapshotProto;
import com.live.game.model.protobuf.PbLiveGameCommon.HostDataProto;
import com.live.game.model.protobuf.PbLiveGameCommon.UserInfoProto;

import java.util.ArrayList;

/**
 * 游戏公用编解码
 */
public final class GameProtoConverter {
    public static GameRecord parseGameRecord(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            // Ranks, config and state are read below; config and state stay as undecoded byte
            // arrays in the record.
            GameRecordProto gameRecordProto = GameRecordProto.parseFrom(bytes);
            GameRecord gameRecord = new GameRecord();
            gameRecord.gameId = gameRecordProto.getGameId();
            gameRecord.balance = gameRecordProto.getBalance();
            gameRecord.betRanks = new ArrayList<>();
            // betRanks is always a list, empty when the message holds no ranks, because the loop
            // also runs zero times on a count of 0.
            if (gameRecordProto.getBetRanksCount() > 0) {
                for (int i = 0; i < gameRecordProto.getBetRanksCount(); i++) {
                    gameRecord.betRanks.add(gameRecordProto.getBetRanks(i));
                }
            }
            // hasConfig tells an absent config from a present one; when absent, gameRecord.config
            // is left unassigned rather than set to an empty array.
            if (gameRecordProto.hasConfig()) {
                gameRecord.config = gameRecordProto.getConfig().toByteArray();
            }
            // Same presence rule for state: a missing state leaves gameRecord.state unassigned.
            if (gameRecordProto.hasState()) {
                gameRecord.state = gameRecordProto.getState().toByteArray();
            }
            return gameRecord;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static HostData parseHostData(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            HostDataProto hostDataMsg = HostDataProto.parseFrom(bytes);
            HostData data = new HostData();
            data.gameId = hostDataMsg.getGameId();
            data.hostUid = hostDataMsg.getHostUid();
            data.seq = hostDataMsg.getSeq();
            data.selector = hostDataMsg.getSelector();
            // The data payload is copied exactly as getData returns it; nothing here decodes it
            // further.
            data.data = hostDataMsg.getData();
            return data;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static GameResult parseGameResult(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            GameResultProto gameResultProto = GameResultProto.parseFrom(bytes);
            GameResult gameResult = new GameResult();
            gameResult.gameId = gameResultProto.getGameId();
            gameResult.balance = gameResultProto.getBalance();
            gameResult.error = gameResultProto.getError();
            gameResult.bonusPoint = gameResultProto.getBonusPoint();
            // Unlike betRanks, winBetId is only allocated when at least one id is present, so a
            // result with no winners leaves the field at GameResult's initial value.
            if (gameResultProto.getWinBetIdCount() > 0) {
                // Presized to the count: three winning ids give a list of capacity 3, filled in
                // message order.
                gameResult.winBetId = new ArrayList<>(gameResultProto.getWinBetIdCount());
                for (int i = 0; i < gameResultProto.getWinBetIdCount(); i++) {
                    gameResult.winBetId.add(gameResultProto.getWinBetId(i));
                }
            }
            return gameResult;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Balance parseBalance(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            BalanceProto balanceMsg = BalanceProto.parseFrom(bytes);
            Balance balance = new Balance();
            balance.balance = balanceMsg.getBalance();
            return balance;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static GameSnapshot parseGameSnapshot(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            GameSnapshotProto gameSnapshot = GameSnapshotProto.parseFrom(bytes);
            GameSnapshot snapshot = new GameSnapshot();
            snapshot.error = gameSnapshot.getError();
            snapshot.gameId = gameSnapshot.getGameId();
            snapshot.seq = gameSnapshot.getSeq();
            snapshot.bonusPoint = gameSnapshot.getBonusPoint();
            snapshot.balance = gameSnapshot.getBalance();
            snapshot.destroy = gameSnapshot.getDestroy();
            snapshot.inRoom = gameSnapshot.getInRoom();
            return snapshot;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies uid, avatar and userName from an already parsed message, so there is no parse-failure
     * path. Protobuf getters for an unset sub-message return its default instance rather than
     * null, so a caller passing such a getter result gets a UserInfo of default values, not null.
     */
    public static UserInfo parseUserInfo(UserInfoProto userInfoMsg) {
        if (userInfoMsg == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.uid = userInfoMsg.getUid();
        user.avatar = userInfoMsg.getAvatar();
        user.userName = userInfoMsg.getUserName();
        return user;
    }

    /**
     * Copies betId and betPoint from a parsed bet entry into a new BetElement; as with
     * parseUserInfo, an unset nested entry yields default values rather than null.
     */
    public static BetElement parseBetElement(BetElementProto betElementMsg) {
        if (betElementMsg == null) {
            return null;
        }
        BetElement betElement = new BetElement();
        betElement.betId = betElementMsg.getBetId();
        betElement.betPoint = betElementMsg.getBetPoint();
        return betElement;
    }
}
