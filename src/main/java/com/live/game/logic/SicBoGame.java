/*
 * Runs a simulated sic bo round on a timer and answers client bet and reveal requests against one
 * shared state. tick() moves a phase counter through waiting (3 ticks), betting (10), bidding (5)
 * and settlement (10), then calls reset(). On each betting tick it invents one bet, and after the
 * bidding phase it rolls three dice. Client bets arrive through onRawMessage and change pool,
 * ownBets, totalBets and myTotalBet. A channel request with cmd 259 can settle early during
 * bidding. All builders return packets that the caller forwards or broadcasts.
 */
package com.live.game.logic;

import android.util.LongSparseArray;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.live.game.bet.BetElement;
import com.live.game.data.bet.Player;
import com.live.game.games.MCGameId;
import com.live.game.user.UserSession;
import com.live.game.model.protobuf.PbLiveGame;
import com.live.game.model.protobuf.PbLiveGameSicBo;
import com.live.game.model.protobuf.common.PbBet;
import com.live.game.model.protobuf.common.PbBetResponse;
import com.live.game.model.protobuf.common.PbMultiBetReq;
import com.live.game.model.protobuf.common.PbPlayer;
import com.live.game.model.protobuf.common.PbSimpleBetReq;
import com.live.game.model.protobuf.common.PbSimpleBetRsp;
import com.live.game.network.MCCmd;
import com.live.game.network.MCGameError;
import com.live.game.network.MCStatusCode;
import com.live.game.network.ClientConnection;

import base.common.util.math.RandomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * players, ownBets and totalBets are created once in the constructor; reset() zeroes the bet slots
 * but keeps the lists and their sizes.
 */
public class SicBoGame extends GameLogicBase {
    /**
     * Holds five entries. Index 0 is the session user and indices 1 to 4 are generated.
     * buildBidderMessage reads index 1, and buildSettlement loops over exactly five indices.
     */
    private List<Player> players = new ArrayList<>();
    /**
     * Holds three slots for the session user's accepted bets. The list index equals betId, so
     * get(betId) finds the slot for a bet id from 0 to 2.
     */
    private List<BetElement> ownBets = new ArrayList<>();
    /**
     * Uses the same three-slot indexing as ownBets, but sums both client bets and simulated bets.
     */
    private List<BetElement> totalBets = new ArrayList<>();
    /**
     * Only buildBetResult fills this map. Client bets go to ownBets instead, so the settlement
     * payouts read from here reflect only simulated bets.
     */
    private LongSparseArray<List<BetElement>> betsByUid = new LongSparseArray<>();

    /**
     * Takes the values 0 waiting, 1 betting, 2 bidding and 3 settled. handleSimpleBet and
     * handleMultiBet accept only phase 1, and a reveal request needs phase 2.
     */
    private int phase;
    /**
     * Counts ticks since the last phase change. Every transition sets it back to 0.
     */
    private int tickCount;
    /**
     * Stays 0 until tick or reset() assigns it. buildSettlement and buildFinalResult derive their
     * remaining times from it.
     */
    private int phaseDuration;
    /**
     * getBalance returns this. Accepted bets subtract from it and a winning slot in ownBets adds
     * to it.
     */
    private long pool; //余额
    /**
     * Sums the amounts accepted this round. At 10000 or more, the bidder message names the session
     * user and a reveal request is allowed.
     */
    private long myTotalBet;

    /**
     * pool is not set here and stays 0 until reset() runs.
     */
    public SicBoGame() {
        for (int i = 0; i < 5; i++) {
            Player player = new Player();
            player.userName = String.format(Locale.ENGLISH, "top5_%d", i);
            player.avatar = String.format(Locale.ENGLISH, "avatar_top_%d.png", i);
            player.uid = RandomUtils.randomLong(1L, 10000000L);
            // Overwrites the generated name and uid for index 0, so the session user always holds
            // the first position in players.
            if (i == 0) {
                player.userName = "myself";
                player.uid = UserSession.getInstance().getUid();
            }
            this.players.add(player);
        }

        for (int i = 0; i < 3; i++) {
            BetElement own = new BetElement();
            own.betId = i;
            own.betPoint = 0;

            BetElement total = new BetElement();
            total.betId = i;
            total.betPoint = 0;

            ownBets.add(own);
            totalBets.add(total);
        }
    }

    /**
     * Keeps the order of players, so the session user comes first in the output.
     */
    private List<PbPlayer> buildPlayers() {
        List<PbPlayer> players = new ArrayList<>();

        for (int i = 0; i < this.players.size(); ++i) {
            Player p = this.players.get(i);
            PbPlayer.Builder builder = PbPlayer.newBuilder();
            builder.setAvatar(p.avatar);
            builder.setUid(p.uid);
            builder.setUserName(p.userName);
            players.add(builder.build());
        }

        return players;
    }

    /**
     * The countdown of 10 matches the phaseDuration that tick sets when it sends this packet. It
     * goes out on channel cmd 256.
     */
    private ByteString buildStartMessage() {
        PbLiveGameSicBo.StartMessage.Builder builder = PbLiveGameSicBo.StartMessage.newBuilder();
        builder.setCountdown(10);
        return buildChannelPacket(256, builder.build());
    }

    /**
     * Sends only the odds per bet id. The multipliers buildSettlement actually applies are set
     * separately in that method.
     */
    private PbLiveGameSicBo.OddsTable buildOddsTable() {
        PbLiveGameSicBo.OddsTable.Builder builder = PbLiveGameSicBo.OddsTable.newBuilder();

        PbLiveGameSicBo.OddsItem.Builder oddsItem1 = PbLiveGameSicBo.OddsItem.newBuilder();
        oddsItem1.setBetId(0);
        oddsItem1.setOdds(2);
        builder.addOddsItems(oddsItem1);

        PbLiveGameSicBo.OddsItem.Builder oddsItem2 = PbLiveGameSicBo.OddsItem.newBuilder();
        oddsItem2.setBetId(1);
        oddsItem2.setOdds(3);
        builder.addOddsItems(oddsItem2);

        PbLiveGameSicBo.OddsItem.Builder oddsItem3 = PbLiveGameSicBo.OddsItem.newBuilder();
        oddsItem3.setBetId(2);
        oddsItem3.setOdds(24);
        builder.addOddsItems(oddsItem3);

        return builder.build();
    }

    /**
     * Both branches set the bid amount and the bidder, and the packet goes out on cmd 257.
     */
    private ByteString buildBidderMessage() {
        PbLiveGameSicBo.BidderMessage.Builder builder = PbLiveGameSicBo.BidderMessage.newBuilder();
        builder.setCountdown(5);

        PbPlayer.Builder pbPlayerBuilder = PbPlayer.newBuilder();
        // Uses the same 10000 threshold as onChannelMessage, so the user shown as bidder is also
        // the one allowed to request a reveal.
        if (myTotalBet < 10000) {
            builder.setBidAmount(RandomUtils.randomLong(10000L, 10000000L) + 0L);

            Player randomFakePlayer = players.get(1);
            pbPlayerBuilder.setUid(randomFakePlayer.uid);
            pbPlayerBuilder.setAvatar(randomFakePlayer.avatar);
            pbPlayerBuilder.setUserName(randomFakePlayer.userName);
        } else {
            builder.setBidAmount(myTotalBet);

            pbPlayerBuilder.setUid(UserSession.getInstance().getUid());
            pbPlayerBuilder.setUserName("玩家自己");
            pbPlayerBuilder.setAvatar("random.png");
        }

        builder.setBidder(pbPlayerBuilder.build());
        return buildChannelPacket(257, builder.build());
    }

    /**
     * One simulated bet is made per betting tick. pts is a multiple of 10, e.g. a draw of 7 gives
     * 70. It is added to totalBets and to the chosen uid in betsByUid; ownBets is left as is.
     */
    private ByteString buildBetResult() {
        // One simulated bet is chosen and recorded each time this is called.
        PbLiveGameSicBo.BetResult.Builder builder = PbLiveGameSicBo.BetResult.newBuilder();

        // With simBetType 0 the bettor is a random anonymous uid and the packet reports betPoint
        // 0. pts still goes into totalBets and into that uid's list.
        int simBetType = RandomUtils.randomInt(0, 2);

        long pts = RandomUtils.randomLong(1L, 100L) * 10;
        // betType is used directly as an index into the three-slot lists.
        int betType = RandomUtils.randomInt(0, 3);
        BetElement ownBetItem = ownBets.get(betType);

        BetElement totalBetItem = totalBets.get(betType);
        // The total is updated before the builder reads it, so the packet carries the new sum.
        totalBetItem.betPoint += pts;

        builder.setBetId(betType);
        builder.setOwnBetPoint(ownBetItem.betPoint);
        builder.setTotalBetPoint(totalBetItem.betPoint);

        if (simBetType == 0) {
            long uid = RandomUtils.randomLong(100000000L, 1000000000L);
            builder.setUid(uid);
            builder.setBetPoint(0L);
        } else {
            // 随便选个在线玩家凑数
            int playerIndex = RandomUtils.randomInt(1, players.size());
            builder.setUid(players.get(playerIndex).uid);
            builder.setBetPoint(pts);
        }

        //记录现有
        List<BetElement> lstBet = betsByUid.get(builder.getUid());
        // Each new uid gets all three slots at once. This lets buildSettlement call get(betId) on
        // any stored list without a bounds check.
        if (lstBet == null) {
            lstBet = new ArrayList<BetElement>();
            for (int i = 0; i < 3; i++) {
                BetElement betItem = new BetElement();
                betItem.betId = i;
                lstBet.add(betItem);
            }
            betsByUid.put(builder.getUid(), lstBet);
        }

        BetElement myBetItem = lstBet.get(betType);
        myBetItem.betPoint += pts;

        return buildChannelPacket(260, builder.build());
    }

    /**
     * Rolls the dice, picks the winning bet id and multiplier, and credits the session user's
     * winning ownBets slot to pool. It then reports payouts from betsByUid for the user and the
     * five players.
     */
    private ByteString buildSettlement() {
        // 开奖结果
        int dice1 = RandomUtils.randomInt(1, 7);
        int dice2 = RandomUtils.randomInt(1, 7);
        int dice3 = RandomUtils.randomInt(1, 7);
        int sum = dice1 + dice2 + dice3;

        // The defaults cover the high case. For example, 5,5,6 sums to 16 and stays id 0 at rate
        // 2. 2,3,4 sums to 9 and becomes id 1 at rate 2. 3,3,3 is a triple and becomes id 2 at
        // rate 30.
        int betId = 0;
        int payRate = 2;
        if (dice1 == dice2 && dice2 == dice3) {
            betId = 2; //豹子
            payRate = 30;
        } else {
            // Sum 3 can only come from three 1s, which the triple branch already took, so this
            // range covers every non-triple low sum.
            if (sum >= 4 && sum <= 10) {
                betId = 1;//中段
            }
        }

        PbLiveGameSicBo.DiceResult.Builder diceResultBuilder = PbLiveGameSicBo.DiceResult.newBuilder();
        diceResultBuilder.setDice1(dice1);
        diceResultBuilder.setDice2(dice2);
        diceResultBuilder.setDice3(dice3);
        diceResultBuilder.setWinBetId(betId);
        PbLiveGameSicBo.DiceResult diceResult = diceResultBuilder.build();

        //构造开奖结果
        PbLiveGameSicBo.Settlement.Builder settlementBuilder = PbLiveGameSicBo.Settlement.newBuilder();
        // Both callers run this during phase 2, where phaseDuration is 5, so remainingTime comes
        // out as 2.
        settlementBuilder.setRemainingTime(phaseDuration - 3);
        settlementBuilder.setRevealTime(3);
        settlementBuilder.setDiceResult(diceResult);

        // 派发属于自己的奖池
        long pt = ownBets.get(betId).betPoint;
        // When the winning slot is empty, no payout entry or win point is added and pool is
        // unchanged.
        if (pt > 0) {
            long selfPayout = pt * payRate;
            pool += selfPayout;

            PbLiveGameSicBo.Payout.Builder payoutBuilder = PbLiveGameSicBo.Payout.newBuilder();
            payoutBuilder.setWinBetId(betId);
            payoutBuilder.setAmount((int) selfPayout);
            PbLiveGameSicBo.Payout payout = payoutBuilder.build();

            settlementBuilder.setWinPoint(selfPayout);
            settlementBuilder.addPayouts(payout);
        }

        // 余额
        settlementBuilder.setBalance(pool);

        //开奖赔付
        long myPayout = 0;
        // This payout comes from betsByUid, not ownBets, and is only reported; pool is not changed
        // here.
        List<BetElement> myBetList = betsByUid.get(UserSession.getInstance().getUid());
        if (myBetList != null && !myBetList.isEmpty()) {
            myPayout = myBetList.get(betId).betPoint * payRate;
        }

        PbLiveGameSicBo.Payout.Builder myPayoutBuilder = PbLiveGameSicBo.Payout.newBuilder();
        myPayoutBuilder.setWinBetId(betId);
        myPayoutBuilder.setAmount((int) myPayout);
        settlementBuilder.setMyPayout(myPayoutBuilder.build()); //自己的赔付
        settlementBuilder.setMyTotalWin(myPayout); //我总共赢得

        // 给所有在线玩家派奖
        for (int i = 0; i < 5; ++i) {
            long uid = players.get(i).uid;
            List<BetElement> bets = this.betsByUid.get(uid);
            long ptPayout = 0;
            if (bets != null && !bets.isEmpty()) {
                ptPayout = bets.get(betId).betPoint * payRate;
            }

            PbLiveGameSicBo.PlayerPayout.Builder pbPayout = PbLiveGameSicBo.PlayerPayout.newBuilder();
            pbPayout.setUid(uid);
            pbPayout.setTotalPayout(ptPayout);

            PbLiveGameSicBo.Payout.Builder payoutBuilder = PbLiveGameSicBo.Payout.newBuilder();
            payoutBuilder.setAmount((int) ptPayout);
            payoutBuilder.setWinBetId(betId);

            pbPayout.setPayout(payoutBuilder);
            settlementBuilder.addPlayerPayouts(pbPayout.build());
        }

        // 附加玩家列表
        List<PbPlayer> players = buildPlayers();
        settlementBuilder.addAllTopPlayers(players);

        return buildChannelPacket(258, settlementBuilder.build());
    }

    /**
     * Builds the in-progress snapshot sent on entry. The bet slots and players are live, but the
     * dice, phase 1, round id, highest bid and bidder are fixed or random. remainingTime is
     * phaseDuration minus tickCount; for example, tick 4 of betting gives 6.
     */
    private PbLiveGameSicBo.FinalResult buildFinalResult() {
        PbLiveGameSicBo.FinalResult.Builder builder = PbLiveGameSicBo.FinalResult.newBuilder();
        builder.setStatus(16);
        builder.addAllTotalBets(toProtoBets(this.totalBets));
        builder.addAllOwnBets(toProtoBets(this.ownBets));
        builder.addAllPlayers(buildPlayers());
        PbLiveGameSicBo.DiceResult.Builder diceResultBuilder = PbLiveGameSicBo.DiceResult.newBuilder();
        diceResultBuilder.setDice1(1);
        diceResultBuilder.setDice2(2);
        diceResultBuilder.setDice3(3);
        builder.setLastDiceResult(diceResultBuilder.build());
        builder.setPhase(1);
        builder.setRemainingTime(this.phaseDuration - this.tickCount);
        builder.setRoundId(RandomUtils.randomInt(0, 1000));
        builder.setHighestBid(RandomUtils.randomInt(100, 100000));

        PbPlayer.Builder pbPlayerBuilder = PbPlayer.newBuilder();
        pbPlayerBuilder.setUserName("HighestBidder");
        pbPlayerBuilder.setUid(UserSession.getInstance().getUid());
        pbPlayerBuilder.setAvatar("cool.jpg");
        builder.setHighestBidder(pbPlayerBuilder.build());

        builder.setOpen(true);
        return builder.build();
    }

    /**
     * Fills the enter response with the odds and the snapshot. It returns null, so no broadcast
     * goes with it.
     */
    @Override
    public List<ByteString> fillInitData(PbLiveGame.EnterGameRsp.Builder initData) {
        initData.setGameConfig(buildOddsTable().toByteString());
        initData.setGameContext(buildFinalResult().toByteString());
        return null;
    }

    /**
     * Each call advances one tick and returns the packets produced, or an empty list when no event
     * happens.
     */
    @Override
    public List<ByteString> tick() {
        List<ByteString> msgList = new ArrayList<>();

        // The increment runs before the switch, so the first tick after a transition sees 1. The
        // betting phase therefore ends on its tenth tick.
        tickCount += 1;

        switch (phase) {
            case 0: { //待开始
                // Uses a fixed 3 rather than phaseDuration, so the first round starts even before
                // reset() has set phaseDuration.
                if (tickCount >= 3) {
                    phase = 1;
                    phaseDuration = 10;
                    tickCount = 0;

                    ByteString beginPacket = buildStartMessage();
                    msgList.add(beginPacket);
                }
                break;
            }

            case 1: { // 下注阶段
                // Runs before the end check, so a betting phase yields 10 simulated bets. Its last
                // tick returns both a bet result and the bidder message.
                ByteString betResult = buildBetResult();
                msgList.add(betResult);

                if (tickCount >= phaseDuration) {
                    phase = 2; // 竞投阶段
                    phaseDuration = 5;
                    tickCount = 0;

                    ByteString highestBidderMessage = buildBidderMessage();
                    msgList.add(highestBidderMessage);
                }
                break;
            }

            case 2: { // 竞投阶段
                // A reveal request may have already settled and moved the phase to 3, in which
                // case this branch no longer runs for the round.
                if (tickCount >= 5) {
                    tickCount = 0;
                    // 结算消息使用竞投阶段的时长
                    ByteString settlement = buildSettlement();
                    msgList.add(settlement);

                    phase = 3;
                    phaseDuration = 10;
                    tickCount = 0;
                }
                break;
            }

            case 3: { // 结算阶段
                // After reset(), phase 0 waits three more ticks before the next start message. The
                // whole round spans 28 ticks.
                if (tickCount >= 10) {
                    reset();
                }
                break;
            }
        }

        return msgList;
    }

    @Override
    public long getBalance() {
        return pool;
    }

    @Override
    public int getGameId() {
        return MCGameId.SicBo1000.code;
    }

    /**
     * Discards the whole round, including any winnings credited to pool, and starts a fresh
     * balance.
     */
    @Override
    public void reset() {
        phase = 0; //重置开局等待3秒
        phaseDuration = 3;
        tickCount = 0;

        // The balance is drawn anew from RandomUtils with bounds 10000 and 114514. It does not
        // depend on the previous round.
        pool = RandomUtils.randomLong(10000L, 114514L);
        this.betsByUid.clear();
        this.myTotalBet = 0;

        for (BetElement item : this.totalBets) {
            item.betPoint = 0;
        }

        for (BetElement item : this.ownBets) {
            item.betPoint = 0;
        }
    }

    /**
     * Only cmd 259 is handled; any other channel packet returns an empty list. Errors are reported
     * under the kGameChannel2SvrReq code.
     */
    @Override
    public List<ByteString> onChannelMessage(ClientConnection session, PbLiveGame.GameChannelPacket pbMsg) {
        List<ByteString> broadcastList = new ArrayList<>();
        int cmd = MCCmd.kGameChannel2SvrReq.code;

        //请求开奖
        if (pbMsg.getCmd() == 259L) {
            if (this.phase != 2) { // 非竞投阶段
                session.sendError(cmd, MCStatusCode.Unknown.code, "not revealing phase");
            } else {
                // When the request succeeds, phase moves to 3 at once, so the phase-2 branch in
                // tick cannot settle this round a second time.
                if (this.myTotalBet >= 10000) {
                    ByteString msg = buildSettlement();
                    broadcastList.add(msg);

                    this.phase = 3;
                    this.phaseDuration = 10;
                    this.tickCount = 0;
                } else {
                    session.sendError(cmd, MCStatusCode.Unknown.code, "you are not highest bidder");
                }
            }
        }

        return broadcastList;
    }

    /**
     * An unknown cmd returns null, the same as a parse failure inside the handlers.
     */
    @Override
    public List<ByteString> onRawMessage(ClientConnection session, int cmd, byte[] rawMsg) {
        if (cmd == MCCmd.kSimpleBetReq.code) {
            return handleSimpleBet(session, rawMsg);
        } else if (cmd == MCCmd.kMultiBetReq.code) {
            return handleMultiBet(session, rawMsg);
        }
        return null;
    }

    /**
     * Every bet id, every amount and the summed amount are checked before pool or any slot changes, so a
     * rejected request leaves state untouched. A parse failure returns null; other rejections
     * return an empty list.
     */
    private List<ByteString> handleMultiBet(ClientConnection session, byte[] rawMsg) {
        int cmd = MCCmd.kMultiBetReq.code;
        PbMultiBetReq req;
        try {
            req = PbMultiBetReq.parseFrom(rawMsg);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            session.sendError(cmd, MCStatusCode.Unknown.code, "invalid pb");
            return null;
        }

        List<ByteString> msgList = new ArrayList<>();
        PbBetResponse.Builder rsp;
        //非下注阶段
        if (this.phase != 1) {
            rsp = PbBetResponse.newBuilder();
            rsp.setBalance(this.pool);
            rsp.setBetPoint(0L);
            rsp.setGameId(getGameId());
            rsp.setErrorCode(MCGameError.NotBettingPhase.code);
            session.sendResponse(cmd, rsp.build().toByteArray());
            return msgList;
        }
        long pts = 0;
        // The sum builds as the loop runs, but the first bad id or negative amount stops the whole
        // request. An empty list leaves pts at 0 and fails the next check.
        for (int i = 0; i < req.getBetsCount(); i++) {//先验证下
            PbBet pbBet = req.getBets(i);
            pts += pbBet.getBetPoint();
            if (pbBet.getBetId() < 0 || pbBet.getBetId() > 2) {
                session.sendError(cmd, MCStatusCode.Unknown.code, "invalid bet type");
                return msgList;
            }
            if (pbBet.getBetPoint() < 0) {
                session.sendError(cmd, MCStatusCode.Unknown.code, "invalid bet point");
                return msgList;
            }
        }
        // Checks the combined amount against the balance. For example, bets of 300 and 200 against
        // a pool of 400 are rejected together, not in part.
        if (pts <= 0 || pts > this.pool) {
            session.sendError(cmd, MCStatusCode.NotEnoughCoin.code, "insufficient balance");
            return msgList;
        }
        // A single deduction covers every entry, and it happens only after all checks have passed.
        this.pool -= pts;
        this.myTotalBet += pts;

        rsp = PbBetResponse.newBuilder();
        rsp.setBalance(this.pool);
        session.sendResponse(cmd, rsp.build().toByteArray());

        //广播下注结果
        for (int i = 0; i < req.getBetsCount(); i++) {
            PbBet pbBet = req.getBets(i);

            int betType = (int) pbBet.getBetId();
            BetElement myBetItem = this.ownBets.get(betType);
            myBetItem.betPoint += pbBet.getBetPoint();

            BetElement totalBetItem = this.totalBets.get(betType);
            totalBetItem.betPoint += pbBet.getBetPoint();

            //构造下注结果广播
            PbLiveGameSicBo.BetResult.Builder betResultBuilder = PbLiveGameSicBo.BetResult.newBuilder();
            betResultBuilder.setOwnBetPoint(myBetItem.betPoint);
            betResultBuilder.setTotalBetPoint(totalBetItem.betPoint);
            betResultBuilder.setBetId(betType);
            betResultBuilder.setUid(UserSession.getInstance().getUid());
            betResultBuilder.setBetPoint(pbBet.getBetPoint());

            ByteString msg = buildChannelPacket(260, betResultBuilder.build());
            msgList.add(msg);
        }

        return msgList;
    }

    /**
     * Checks amount and balance first, then bet id, then phase. A zero amount sent outside betting
     * therefore gets the insufficient-balance error rather than NotBettingPhase.
     */
    private List<ByteString> handleSimpleBet(ClientConnection session, byte[] rawMsg) {
        int cmd = MCCmd.kSimpleBetReq.code;
        PbSimpleBetReq req;
        try {
            req = PbSimpleBetReq.parseFrom(rawMsg);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            session.sendError(cmd, MCStatusCode.Unknown.code, "invalid pb");
            return null;
        }

        List<ByteString> msgList = new ArrayList<>();

        long pts = req.getBetPoint();
        if (pts <= 0 || pts > this.pool) {
            session.sendError(cmd, MCStatusCode.NotEnoughCoin.code, "insufficient balance");
            return msgList;
        }

        if (req.getBetId() < 0 || req.getBetId() > 2) {
            session.sendError(cmd, MCGameError.Unknown.code, "invalid bet type");
            return msgList;
        }

        //非下注阶段
        if (this.phase != 1) {
            PbSimpleBetRsp.Builder rsp = PbSimpleBetRsp.newBuilder();
            rsp.setBalance(this.pool);
            rsp.setBetPoint(0L);
            rsp.setGameId(getGameId());
            // seq is echoed so the client can match this response to its request.
            rsp.setSeq(req.getSeq());
            rsp.setErrorCode(MCGameError.NotBettingPhase.code);
            session.sendResponse(cmd, rsp.build().toByteArray());
            return msgList;
        }

        //设置自己的下注
        int betType = (int) req.getBetId();
        // The id was range-checked above, so casting it to int and using it as an index stays
        // within the three slots.
        BetElement myBetItem = this.ownBets.get(betType);
        myBetItem.betPoint += pts;

        BetElement totalBetItem = this.totalBets.get(betType);
        totalBetItem.betPoint += pts;

        // pool is only reduced after the amount check above, so it cannot drop below 0 through
        // this path.
        this.pool -= pts;
        this.myTotalBet += pts;

        //构造下注回包
        PbSimpleBetRsp.Builder rsp = PbSimpleBetRsp.newBuilder();
        rsp.setBalance(this.pool);
        rsp.setBetPoint(0L);
        rsp.setGameId(getGameId());
        rsp.setSeq(req.getSeq());
        session.sendResponse(cmd, rsp.build().toByteArray());

        //构造下注结果广播
        PbLiveGameSicBo.BetResult.Builder betResultBuilder = PbLiveGameSicBo.BetResult.newBuilder();
        betResultBuilder.setOwnBetPoint(myBetItem.betPoint);
        betResultBuilder.setTotalBetPoint(totalBetItem.betPoint);
        betResultBuilder.setBetId(betType);
        betResultBuilder.setUid(UserSession.getInstance().getUid());
        betResultBuilder.setBetPoint(pts);

        ByteString msg = buildChannelPacket(260, betResultBuilder.build());
        msgList.add(msg);

        return msgList;
    }

    /**
     * Keeps list order. Because slot index equals betId, the output lists ids 0, 1, 2 in sequence.
     */
    private List<PbBet> toProtoBets(List<BetElement> betList) {
        List<PbBet> protoBetList = new ArrayList<>();

        for (int i = 0; i < betList.size(); i++) {
            BetElement betItem = betList.get(i);

            PbBet.Builder betBuilder = PbBet.newBuilder();
            betBuilder.setBetId(betItem.betId);
            betBuilder.setBetPoint(betItem.betPoint);
            protoBetList.add(betBuilder.build());
        }
        return protoBetList;
    }

    /**
     * Reports one second per tick, so the phase lengths in ticks read as seconds.
     */
    @Override
    public long getTickIntervalMs() {
        return 1000;
    }
}
