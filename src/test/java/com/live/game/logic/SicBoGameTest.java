/*
 * Drives SicBoGame directly, without a panel or server thread. setUp sets uid 42 and resets the
 * game. Tests then call tick() to advance phases, send bet requests through onRawMessage, and
 * decode both the reply and the pushed packets with the codec the panel uses. Replies are
 * collected in order in responses, and any error callback fails the test, so a refused bet must
 * come back as an error field inside a normal reply.
 */
package com.live.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.live.game.codec.GameProtoConverter;
import com.live.game.codec.SicBoProtoConverter;
import com.live.game.common.bet.GameSnapshot;
import com.live.game.common.bet.HostData;
import com.live.game.games.MCGameId;
import com.live.game.model.bean.g1000.BetAreaSum;
import com.live.game.model.bean.g1000.DiceResult;
import com.live.game.model.bean.g1000.SicBoState;
import com.live.game.model.protobuf.common.PbSimpleBetReq;
import com.live.game.network.ClientConnection;
import com.live.game.network.MCCmd;
import com.live.game.network.MCGameError;
import com.live.game.user.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SicBoGameTest {

    private final List<byte[]> responses = new ArrayList<>();
    /**
     * Any error callback throws, so refusals have to come back inside a normal reply.
     */
    private final ClientConnection connection = new ClientConnection(new ClientConnection.Receiver() {
        @Override
        public void onResponse(int cmd, byte[] body) {
            responses.add(body);
        }

        @Override
        public void onError(int cmd, int code, String message) {
            throw new AssertionError("unexpected error " + code + " " + message);
        }
    });

    private SicBoGame game;

    @Before
    public void setUp() {
        // Uid 42 lets the tests tell the user's own bet pushes from the other players' bet pushes.
        UserSession.getInstance().setUid(42L);
        game = new SicBoGame();
        game.reset();
    }

    /**
     * Seq 7 must be echoed in the reply. The bet id picks the area.
     */
    private byte[] bet(long betId, long points) {
        return PbSimpleBetReq.newBuilder().setSeq(7).setBetId(betId).setBetPoint(points).build().toByteArray();
    }

    /** The pushed packet of this sub-command, read as the game panel reads it (the game codec). */
    private static HostData find(List<ByteString> packets, int cmd) {
        // Returns the first packet with that selector, or null if none matches.
        for (ByteString bytes : packets) {
            HostData packet = GameProtoConverter.parseHostData(bytes.toByteArray());
            if (packet.selector == cmd) {
                return packet;
            }
        }
        return null;
    }

    @Test
    public void betOnTheWinningAreaIsPaidAtSettlement() throws Exception {
        long start = game.getBalance();
        // Three ticks pass the waiting phase and open betting.
        for (int i = 0; i < 3; i++) {
            game.tick();
        }

        List<ByteString> pushed = game.onRawMessage(connection, MCCmd.kSimpleBetReq.code, bet(1, 100));
        GameSnapshot rsp = GameProtoConverter.parseGameSnapshot(responses.get(0));
        // The 100 stake is taken from the balance as soon as the bet is accepted.
        assertEquals(start - 100, rsp.balance);
        assertEquals(7, rsp.seq);
        // The user's bet is also pushed under selector 260, carrying the uid and the area's total.
        BetAreaSum betResult = SicBoProtoConverter.parseBetAreaSum(find(pushed, 260).data);
        assertEquals(42L, betResult.uid);
        assertEquals(100L, betResult.betAreaSum);

        HostData settlementPacket = null;
        // Ticks up to 15 times, stopping at the first settlement push with selector 258.
        for (int i = 0; i < 15 && settlementPacket == null; i++) {
            settlementPacket = find(game.tick(), 258);
        }
        assertEquals(MCGameId.SicBo1000.code, settlementPacket.gameId);
        SicBoState settlement = SicBoProtoConverter.parseSicBoState(settlementPacket.data);
        DiceResult dice = settlement.result;
        int sum = dice.diceOne + dice.diceTwo + dice.diceThree;
        boolean triple = dice.diceOne == dice.diceTwo && dice.diceTwo == dice.diceThree;
        // A triple wins area 2, a non-triple sum from 4 to 10 wins area 1, and anything else wins
        // area 0. For example, 2, 3, 4 gives area 1, 6, 6, 6 gives area 2, and 5, 5, 6 gives area
        // 0.
        int expectedWin = triple ? 2 : (sum >= 4 && sum <= 10 ? 1 : 0);
        assertEquals(List.of(expectedWin), dice.bonusArea);

        // A win on area 1 pays 200 for the 100 stake. From 10000 that ends at 9900 + 200 = 10100,
        // or 9900 on a loss.
        long expected = start - 100 + (expectedWin == 1 ? 200 : 0);
        assertEquals(expected, settlement.latestBalance);
        assertEquals(expected, game.getBalance());
    }

    /** Other players' simulated bets grow an area's total; the user's own bets and uid stay out of them. */
    @Test
    public void othersBetsCountInTheAreaTotalOnly() throws Exception {
        for (int round = 0; round < 10; round++) {
            // Repeats 10 fresh rounds, each reset and ticked into betting.
            game.reset();
            for (int i = 0; i < 3; i++) {
                game.tick();
            }
            // One running total per area, for bet ids 0 to 2.
            long[] totals = new long[3];
            for (int i = 0; i < 10; i++) {
                // Each of the 10 betting ticks must push a bet under selector 260 that was made by
                // another player.
                BetAreaSum bet = SicBoProtoConverter.parseBetAreaSum(find(game.tick(), 260).data);
                assertEquals(0L, bet.ownBetSum);
                assertNotEquals(42L, bet.uid);
                // An area's total must strictly grow with each simulated bet.
                assertTrue(bet.betAreaSum > totals[bet.betId]);
                totals[bet.betId] = bet.betAreaSum;
            }
        }
    }

    @Test
    public void betOutsideTheBettingPhaseIsRefused() throws Exception {
        long start = game.getBalance();

        // With no ticks the game is still before its betting phase, so this bet must be refused.
        List<ByteString> pushed = game.onRawMessage(connection, MCCmd.kSimpleBetReq.code, bet(0, 100));

        // A refusal pushes nothing, reports NotBettingPhase, and leaves the balance unchanged,
        // both in the reply and in the game.
        assertTrue(pushed.isEmpty());
        GameSnapshot rsp = GameProtoConverter.parseGameSnapshot(responses.get(0));
        assertEquals(MCGameError.NotBettingPhase.code, rsp.error);
        assertEquals(start, rsp.balance);
        assertEquals(start, game.getBalance());
    }
}
