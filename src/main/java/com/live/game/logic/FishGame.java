/*
 * Simulates a fish-shooting game locally. tick() drives a timed cycle: between rounds it sometimes
 * pushes bonus and shoal packets, and after 180 ticks it opens a round with a random multiplier
 * that lasts 40 ticks. Bets come in either as raw SimpleBetReq messages or as channel sub-commands
 * carrying FireReq, PaidCalcBonusReq or CalcBonusReq. Each handler checks the bet against the
 * shared in-memory balance, applies a random outcome and replies directly through the connection.
 * reset() seeds the balance and the counters from which the tick schedule starts.
 */
package com.live.game.logic;

import android.util.SparseIntArray;

import base.common.util.math.RandomUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.games.MCGameId;
import com.live.game.model.protobuf.PbLiveGameNewFish;
import com.live.game.network.ClientConnection;
import com.live.game.network.MCCmd;
import com.live.game.network.MCGameError;
import com.live.game.network.MCStatusCode;

import java.util.ArrayList;
import java.util.List;

/**
 * PlaneGame extends this class, so any rule changed here applies to both games.
 */
public class FishGame extends GameLogicBase {

    /**
     * Single coin balance shared by every bet handler; each handler changes it in place and echoes
     * the new value in its reply.
     */
    private long balance;

    /**
     * 0 while waiting between rounds, when bonuses and shoals may spawn; 1 while a round opened by
     * buildRoundStartPush is running.
     */
    private int phase;

    /**
     * Id and payout multiplier of the current round; both are 0 outside a round, and a
     * SimpleBetReq whose target equals roundId is treated as a round bet.
     */
    private int roundId;
    private int multiplier;

    /**
     * Ticks since the last bonus push and the last shoal push. A push needs its counter above 70,
     * so two pushes of the same kind are at least 71 phase-0 ticks apart.
     */
    private int fishCounter;
    private int shoalCounter;

    /**
     * Ticks spent in the current phase; tick() increments it first, then compares it with 180 in
     * phase 0 or 40 in phase 1.
     */
    private int roundFrames;

    /**
     * Random id of the most recent shoal, written each time a ShoalPush is built.
     */
    private int randomRoll;

    /**
     * Maps fish type to payout multiple, mirroring the multiples sent in buildFishConfig.
     * SparseIntArray.get returns 0 for a missing key, and the bet handlers depend on that.
     */
    private SparseIntArray multiplierTable = new SparseIntArray();

    public FishGame() {
        multiplierTable.put(1, 2);
        multiplierTable.put(2, 3);
        multiplierTable.put(3, 5);
        multiplierTable.put(4, 6);
        multiplierTable.put(5, 10);
        multiplierTable.put(6, 20);
        multiplierTable.put(7, 25);
        multiplierTable.put(8, 15);
    }

    /**
     * Client config for eight fish types. The multiple values match multiplierTable; weight and
     * speed are only sent to the client and are not read by any logic here.
     */
    private PbLiveGameNewFish.FishConfigList buildFishConfig() {
        PbLiveGameNewFish.FishConfigList.Builder builder = PbLiveGameNewFish.FishConfigList.newBuilder();

        PbLiveGameNewFish.FishConfig.Builder f1Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f1Builder.setFishType(1);
        f1Builder.setMultiple(2);
        f1Builder.setWeight(120);
        f1Builder.setSpeed(100);
        builder.addFishes(f1Builder.build());

        PbLiveGameNewFish.FishConfig.Builder f2Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f2Builder.setFishType(2);
        f2Builder.setMultiple(3);
        f2Builder.setWeight(100);
        f2Builder.setSpeed(80);
        builder.addFishes(f2Builder.build());

        PbLiveGameNewFish.FishConfig.Builder f3Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f3Builder.setFishType(3);
        f3Builder.setMultiple(5);
        f3Builder.setWeight(80);
        f3Builder.setSpeed(80);
        builder.addFishes(f3Builder.build());

        PbLiveGameNewFish.FishConfig.Builder f4Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f4Builder.setFishType(4);
        f4Builder.setMultiple(6);
        f4Builder.setWeight(50);
        f4Builder.setSpeed(60);
        builder.addFishes(f4Builder.build());

        PbLiveGameNewFish.FishConfig.Builder f5Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f5Builder.setFishType(5);
        f5Builder.setMultiple(10);
        f5Builder.setWeight(20);
        f5Builder.setSpeed(60);
        builder.addFishes(f5Builder.build());

        PbLiveGameNewFish.FishConfig.Builder f6Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f6Builder.setFishType(6);
        f6Builder.setMultiple(20);
        f6Builder.setWeight(10);
        f6Builder.setSpeed(50);
        builder.addFishes(f6Builder.build());

        PbLiveGameNewFish.FishConfig.Builder f7Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f7Builder.setFishType(7);
        f7Builder.setMultiple(25);
        f7Builder.setWeight(5);
        f7Builder.setSpeed(40);
        builder.addFishes(f7Builder.build());

        PbLiveGameNewFish.FishConfig.Builder f8Builder = PbLiveGameNewFish.FishConfig.newBuilder();
        f8Builder.setFishType(8);
        f8Builder.setMultiple(15);
        f8Builder.setWeight(15);
        f8Builder.setSpeed(60);
        builder.addFishes(f8Builder.build());

        return builder.build();
    }

    /**
     * Wraps a constant bonus message in a one-element list for tick() to push.
     */
    private List<ByteString> buildBonusPush() {
        PbLiveGameNewFish.BonusPush.Builder builder = PbLiveGameNewFish.BonusPush.newBuilder();
        builder.setType(101);
        builder.setCount(50);

        PbLiveGameNewFish.BonusPush msg = builder.build();

        List<ByteString> ret = new ArrayList<>();
        // 16: 奖励推送
        ret.add(buildChannelPacket(16, msg));

        return ret;
    }

    private List<ByteString> buildShoalPush() {
        // A new id is drawn for every shoal; the fish type list (types 1 to 5), count and duration
        // are fixed.
        randomRoll = RandomUtils.randomInt(1000, 10000);

        List<Integer> fishTypes = new ArrayList<>();
        fishTypes.add(1);
        fishTypes.add(2);
        fishTypes.add(3);
        fishTypes.add(4);
        fishTypes.add(5);

        PbLiveGameNewFish.ShoalPush.Builder builder = PbLiveGameNewFish.ShoalPush.newBuilder();
        builder.setShoalId(randomRoll);
        builder.setCount(10);
        builder.addAllFishTypes(fishTypes);
        builder.setDuration(50);

        PbLiveGameNewFish.ShoalPush msg = builder.build();

        List<ByteString> ret = new ArrayList<>();
        // 20: 鱼群推送
        ret.add(buildChannelPacket(20, msg));

        return ret;
    }

    private List<ByteString> buildRoundStartPush() {
        // String.hashCode of the nanoTime text gives an arbitrary int, possibly negative. The
        // duration of 40 matches the tick count after which tick() closes the round.
        roundId = Long.toString(System.nanoTime()).hashCode();
        multiplier = RandomUtils.randomInt(10, 151);

        PbLiveGameNewFish.NewRoundPush.Builder builder = PbLiveGameNewFish.NewRoundPush.newBuilder();
        builder.setRoundId(roundId);
        builder.setDuration(40);
        builder.setMultiple(multiplier);

        PbLiveGameNewFish.NewRoundPush msg = builder.build();

        List<ByteString> ret = new ArrayList<>();
        // 19: 新回合推送
        ret.add(buildChannelPacket(19, msg));

        return ret;
    }

    private PbLiveGameNewFish.ClockSync buildClockSync() {
        PbLiveGameNewFish.ClockSync.Builder builder = PbLiveGameNewFish.ClockSync.newBuilder();
        // The interval sent on entry is fixed at 1.
        builder.setInterval(1L);

        return builder.build();
    }

    @Override
    public long getTickIntervalMs() {
        // The dispatcher loop sleeps 10–200 ms between checks, so the real gap between ticks can
        // run somewhat over this value.
        return 1000;
    }

    @Override
    public List<ByteString> fillInitData(com.live.game.model.protobuf.PbLiveGame.EnterGameRsp.Builder builder) {
        // The config and context travel inside the enter response itself; the null return means
        // entering triggers no push.
        builder.setGameConfig(buildFishConfig().toByteString());
        builder.setGameContext(buildClockSync().toByteString());
        return null;
    }

    @Override
    public List<ByteString> tick() {
        // Because the counter is incremented before the phase check, the first phase-1 tick
        // already reads 1, so the round closes on its 40th tick.
        roundFrames++;
        List<ByteString> ret = null;
        if (phase == 0) {
            // reset() starts roundFrames at 120, so the first round opens 60 ticks after a reset;
            // every later wait is the full 180.
            if (roundFrames >= 180) {
                roundFrames = 0;

                phase = 1;
                ret = buildRoundStartPush();
            }

            // These counters grow only in phase 0, including the tick that opens a round, and go
            // back to 0 only when their own push is actually sent.
            fishCounter++;
            shoalCounter++;

            // Each tick offers either a bonus or a shoal, never both. None goes out on a tick that
            // already carries a round-start push, so at most one packet leaves per tick.
            int kind = RandomUtils.randomInt(0, 100);
            // Only the chosen branch is tried. If its counter is not above 70, nothing is sent,
            // even when the other counter is ready.
            if (kind < 20) {
                if (fishCounter > 70 && ret == null) {
                    ret = buildBonusPush();
                    fishCounter = 0;
                }
            } else {
                if (shoalCounter > 70 && ret == null) {
                    ret = buildShoalPush();
                    shoalCounter = 0;
                }
            }
        } else if (roundFrames >= 40) {
            // The round ends after its announced duration when no round bet has won it.
            roundId = 0;
            multiplier = 0;
            phase = 0;
            roundFrames = 0;
        }

        return ret;
    }

    @Override
    public long getBalance() {
        return balance;
    }

    @Override
    public int getGameId() {
        // PlaneGame overrides this, which also changes the game id that buildChannelPacket stamps
        // on outgoing packets.
        return MCGameId.Fish1002.code;
    }

    @Override
    public void reset() {
        // Draws a random starting balance. The preloaded counters let the first shoal appear on
        // the 4th tick at the earliest (67 to 71), the first bonus on the 31st (40 to 71) and the
        // first round on the 60th.
        balance = RandomUtils.randomLong(10000L, 114514L);

        phase = 0;

        roundFrames = 120;
        fishCounter = 40;
        shoalCounter = 67;
    }

    @Override
    public List<ByteString> onChannelMessage(ClientConnection connection, com.live.game.model.protobuf.PbLiveGame.GameChannelPacket req) {
        // Parse failures are reported against the channel request command code, not the
        // sub-command.
        int reqCmdCode = MCCmd.kGameChannel2SvrReq.code;

        // Every handler answers through connection.sendResponse, so this list comes back empty and
        // the dispatcher pushes nothing for channel requests; an unknown sub-command gets no reply
        // at all.
        List<ByteString> ret = new ArrayList<>();

        try {
            long cmd = req.getCmd();

            // 通道子命令: 17 开火, 21 付费奖励, 23 奖励结算
            if (cmd == 17L) {
                PbLiveGameNewFish.FireReq fireReq = PbLiveGameNewFish.FireReq.parseFrom(req.getData());
                handleFireRequest(fireReq, connection, ret);
            } else if (cmd == 21L) {
                PbLiveGameNewFish.PaidCalcBonusReq calcBonusReq = PbLiveGameNewFish.PaidCalcBonusReq.parseFrom(req.getData());
                handleCoinBet(calcBonusReq, connection, ret);
            } else if (cmd == 23L) {
                PbLiveGameNewFish.CalcBonusReq calcBonusReq = PbLiveGameNewFish.CalcBonusReq.parseFrom(req.getData());
                handleBulkSettle(calcBonusReq, connection, ret);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            connection.sendError(reqCmdCode, MCStatusCode.Unknown.code, "invalid channel body");
        }

        return ret;
    }

    @Override
    public List<ByteString> onRawMessage(ClientConnection connection, int cmd, byte[] body) {
        try {
            // Only SimpleBetReq is handled; any other raw command gets no reply, and the null
            // return means no push either.
            if (cmd == MCCmd.kSimpleBetReq.code) {
                handleSimpleBet(connection, com.live.game.model.protobuf.PbLiveGame.SimpleBetReq.parseFrom(body));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            connection.sendError(cmd, MCStatusCode.Unknown.code, "invalid pb");
        }
        return null;
    }

    private void handleSimpleBet(ClientConnection connection, com.live.game.model.protobuf.PbLiveGame.SimpleBetReq req) {
        if (connection == null || req == null) {
            return;
        }

        int respCmdCode = MCCmd.kSimpleBetReq.code;
        int respStatusCode;

        long seq = req.getSeq();
        long targetId = req.getTargetId();
        long bet = req.getBet();

        // A zero or negative bet is rejected before the balance is touched.
        if (bet <= 0) {
            respStatusCode = MCStatusCode.Unknown.code;

            connection.sendError(respCmdCode, respStatusCode, "invalid parameter");
            return;
        }

        if (balance < bet) {
            respStatusCode = MCStatusCode.NotEnoughCoin.code;

            connection.sendError(respCmdCode, respStatusCode, "not enough game coins");
            return;
        }

        // The stake is taken first and any payout is added on top, so a win nets payout minus bet.
        balance -= bet;

        long payout = 0;
        // 不在倍率表中时以目标编号本身作为倍率
        int payoutRate = (int) targetId;
        // Example: target 7 maps to 25 through the table; target 9 has no entry, get returns 0,
        // and the rate stays 9. The int cast keeps only the low 32 bits of targetId.
        int tableRate = multiplierTable.get(payoutRate);
        if (tableRate != 0) {
            payoutRate = tableRate;
        }
        boolean isWinner = false;

        // A roll above 90 on a round bet pays bet times the round multiplier and closes the round
        // at once, so tick() starts counting toward the next round. Example: bet 100 at multiplier
        // 40 pays 4000 and nets 3900.
        if (targetId == roundId) {
            int roll = RandomUtils.randomInt(0, 100);
            if (roll <= 90) {
                payout = 0;
            } else {
                payout = bet * multiplier;
                isWinner = true;

                roundId = 0;
                multiplier = 0;
                phase = 0;
                roundFrames = 0;

                balance += payout;
            }
        } else {
            // Any other target wins on a roll above 30 and pays bet times payoutRate; for example,
            // bet 100 on target 3 pays 500 and nets 400.
            int roll = RandomUtils.randomInt(0, 100);
            if (roll <= 30) {
                payout = 0;
            } else {
                payout = bet * payoutRate;
                isWinner = true;

                balance += payout;
            }
        }

        com.live.game.model.protobuf.PbLiveGame.SimpleBetRsp.Builder builder = com.live.game.model.protobuf.PbLiveGame.SimpleBetRsp.newBuilder();
        builder.setGameId(getGameId());
        builder.setSeq(seq);
        builder.setBalance(balance);
        builder.setWinAmount(payout);
        builder.setWin(isWinner);
        // Success marks an accepted bet whether or not it won; win and winAmount carry the
        // outcome.
        builder.setSuccess(true);

        com.live.game.model.protobuf.PbLiveGame.SimpleBetRsp resp = builder.build();

        connection.sendResponse(respCmdCode, resp.toByteArray());
    }

    private void handleFireRequest(PbLiveGameNewFish.FireReq req, ClientConnection connection, List<ByteString> ret) {
        int reqCmdCode = MCCmd.kGameChannel2SvrReq.code;

        int respStatusCode;
        if (req.getBet() <= 0) {
            respStatusCode = MCGameError.Unknown.code;
            connection.sendError(reqCmdCode, respStatusCode, "invalid parameter");
            return;
        }

        if (balance < req.getBet()) {
            respStatusCode = MCGameError.InsufficientBalance.code;
            connection.sendError(reqCmdCode, respStatusCode, "insufficient balance");
            return;
        }

        PbLiveGameNewFish.FireRsp.Builder builder = PbLiveGameNewFish.FireRsp.newBuilder();

        int roll = RandomUtils.randomInt(0, 100);
        // A roll under 10 is a hit with a fresh multiple drawn by randomInt(10, 151). Example: bet
        // 10 at multiple 50 pays 500, moving the balance by 500 - 10 = +490. A miss just loses the
        // bet.
        if (roll < 10) {
            int multi = RandomUtils.randomInt(10, 151);
            long payout = multi * req.getBet();
            balance = balance - req.getBet() + payout;

            builder.setHit(true);
            builder.setMultiple(multi);
            builder.setWinAmount(payout);
        } else {
            balance -= req.getBet();
        }
        builder.setBalance(balance);

        // 18: 开火响应
        ByteString retData = buildChannelPacket(18, builder.build());

        // The result goes out as a direct response to the channel request, wrapped as a channel
        // packet, rather than as a push.
        connection.sendResponse(reqCmdCode, retData.toByteArray());
    }

    private void handleCoinBet(PbLiveGameNewFish.PaidCalcBonusReq req, ClientConnection connection, List<ByteString> ret) {
        int reqCmdCode = MCCmd.kGameChannel2SvrReq.code;

        int respStatusCode;
        if (req.getBet() <= 0) {
            respStatusCode = MCGameError.Unknown.code;
            connection.sendError(reqCmdCode, respStatusCode, "invalid parameter");
            return;
        }

        if (balance < req.getBet()) {
            respStatusCode = MCGameError.InsufficientBalance.code;
            connection.sendError(reqCmdCode, respStatusCode, "insufficient balance");
            return;
        }

        PbLiveGameNewFish.PaidCalcBonusRsp.Builder builder = PbLiveGameNewFish.PaidCalcBonusRsp.newBuilder();
        // The bet is always spent; the roll only sets the triggered flag, and no coins are
        // credited here.
        balance -= req.getBet();

        int roll = RandomUtils.randomInt(0, 100);
        if (roll < 20) {
            builder.setTriggered(true);
        }
        builder.setBalance(balance);

        // 22: 付费奖励响应
        ByteString retData = buildChannelPacket(22, builder.build());

        connection.sendResponse(reqCmdCode, retData.toByteArray());
    }

    private void handleBulkSettle(PbLiveGameNewFish.CalcBonusReq req, ClientConnection connection, List<ByteString> ret) {
        int reqCmdCode = MCCmd.kGameChannel2SvrReq.code;

        int respStatusCode;
        if (req.getBet() <= 0) {
            respStatusCode = MCGameError.Unknown.code;
            connection.sendError(reqCmdCode, respStatusCode, "invalid parameter");
            return;
        }

        // An empty hit list is rejected with the same error as a bad bet.
        if (req.getFishesCount() == 0) {
            respStatusCode = MCGameError.Unknown.code;
            connection.sendError(reqCmdCode, respStatusCode, "invalid parameter");
            return;
        }

        long total = 0;

        // Each hit pays bet times its fish multiple, and a fish type missing from multiplierTable
        // adds 0. Example: bet 10 with fish types 3 and 7 gives 10*5 + 10*25 = 300.
        for (int i = 0; i < req.getFishesCount(); i++) {
            PbLiveGameNewFish.HitFish entry = req.getFishes(i);
            long multi = multiplierTable.get(entry.getFishType());
            total += req.getBet() * multi;
        }

        // The total is added as is; this path takes no stake from the balance.
        balance += total;

        PbLiveGameNewFish.CalcBonusRsp.Builder builder = PbLiveGameNewFish.CalcBonusRsp.newBuilder();
        builder.setBalance(balance);

        // 24: 奖励结算响应
        ByteString retData = buildChannelPacket(24, builder.build());
        connection.sendResponse(reqCmdCode, retData.toByteArray());
    }

}
