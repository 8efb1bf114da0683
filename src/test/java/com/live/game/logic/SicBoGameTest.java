package com.live.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.live.game.games.MCGameId;
import com.live.game.model.protobuf.PbLiveGame;
import com.live.game.model.protobuf.PbLiveGameSicBo;
import com.live.game.model.protobuf.common.PbSimpleBetReq;
import com.live.game.model.protobuf.common.PbSimpleBetRsp;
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
        UserSession.getInstance().setUid(42L);
        game = new SicBoGame();
        game.reset();
    }

    private byte[] bet(long betId, long points) {
        return PbSimpleBetReq.newBuilder().setSeq(7).setBetId(betId).setBetPoint(points).build().toByteArray();
    }

    private static PbLiveGame.GameChannelPacket find(List<ByteString> packets, int cmd) throws Exception {
        for (ByteString bytes : packets) {
            PbLiveGame.GameChannelPacket packet = PbLiveGame.GameChannelPacket.parseFrom(bytes);
            if (packet.getCmd() == cmd) {
                return packet;
            }
        }
        return null;
    }

    @Test
    public void betOnTheWinningAreaIsPaidAtSettlement() throws Exception {
        long start = game.getBalance();
        for (int i = 0; i < 3; i++) {
            game.tick();
        }

        List<ByteString> pushed = game.onRawMessage(connection, MCCmd.kSimpleBetReq.code, bet(1, 100));
        PbSimpleBetRsp rsp = PbSimpleBetRsp.parseFrom(responses.get(0));
        assertEquals(start - 100, rsp.getBalance());
        assertEquals(7, rsp.getSeq());
        PbLiveGameSicBo.BetResult betResult = PbLiveGameSicBo.BetResult.parseFrom(find(pushed, 260).getData());
        assertEquals(42L, betResult.getUid());
        assertEquals(100L, betResult.getTotalBetPoint());

        PbLiveGame.GameChannelPacket settlementPacket = null;
        for (int i = 0; i < 15 && settlementPacket == null; i++) {
            settlementPacket = find(game.tick(), 258);
        }
        assertEquals(MCGameId.SicBo1000.code, settlementPacket.getGameId());
        PbLiveGameSicBo.Settlement settlement = PbLiveGameSicBo.Settlement.parseFrom(settlementPacket.getData());
        PbLiveGameSicBo.DiceResult dice = settlement.getDiceResult();
        int sum = dice.getDice1() + dice.getDice2() + dice.getDice3();
        boolean triple = dice.getDice1() == dice.getDice2() && dice.getDice2() == dice.getDice3();
        int expectedWin = triple ? 2 : (sum >= 4 && sum <= 10 ? 1 : 0);
        assertEquals(expectedWin, dice.getWinBetId());

        long expected = start - 100 + (expectedWin == 1 ? 200 : 0);
        assertEquals(expected, settlement.getBalance());
        assertEquals(expected, game.getBalance());
    }

    @Test
    public void betOutsideTheBettingPhaseIsRefused() throws Exception {
        long start = game.getBalance();

        List<ByteString> pushed = game.onRawMessage(connection, MCCmd.kSimpleBetReq.code, bet(0, 100));

        assertTrue(pushed.isEmpty());
        PbSimpleBetRsp rsp = PbSimpleBetRsp.parseFrom(responses.get(0));
        assertEquals(MCGameError.NotBettingPhase.code, rsp.getErrorCode());
        assertEquals(start, rsp.getBalance());
        assertEquals(start, game.getBalance());
    }
}
