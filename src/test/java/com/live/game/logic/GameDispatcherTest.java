/*
 * Tests the fish game through GameDispatcher and then FishGame on its own. The connection's
 * receiver queues every reply or error as {cmd, error code, body}. request() dispatches one
 * command and waits for exactly one queued answer, so requests run one at a time in order. Fish
 * requests travel inside GameChannelPacket with a sub-command number and their protobuf bytes, and
 * replies come back wrapped the same way. LiveGameManager.open must come before any request in a
 * test.
 */
package com.live.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.live.game.games.MCGameId;
import com.live.game.manager.LiveGameManager;
import com.live.game.model.protobuf.PbLiveGame;
import com.live.game.model.protobuf.PbLiveGameNewFish;
import com.live.game.network.ClientConnection;
import com.live.game.network.MCCmd;
import com.live.game.network.MCGameError;
import com.live.joystick.core.Window2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDispatcherTest {

    /** cmd, error code (0 for a reply), body */
    private final LinkedBlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    /**
     * An error is queued with a null body, so the code is found at index 1 and the body at index 2
     * is null.
     */
    private final ClientConnection connection = new ClientConnection(new ClientConnection.Receiver() {
        @Override
        public void onResponse(int cmd, byte[] body) {
            answers.add(new Object[]{cmd, 0, body});
        }

        @Override
        public void onError(int cmd, int code, String message) {
            answers.add(new Object[]{cmd, code, null});
        }
    });

    private Object[] request(int cmd, byte[] body) throws InterruptedException {
        GameDispatcher.dispatch(cmd, body, connection);
        // Waits up to 5 seconds for the dispatcher's answer.
        Object[] answer = answers.poll(5, TimeUnit.SECONDS);
        assertEquals(cmd, answer[0]);
        return answer;
    }

    /**
     * Wraps a fish message as channel data for game Fish1002 under the given sub-command.
     */
    private byte[] channel(int sub, com.google.protobuf.GeneratedMessageV3 msg) {
        return PbLiveGame.GameChannelPacket.newBuilder().setGameId(MCGameId.Fish1002.code).setCmd(sub)
                .setData(msg.toByteString()).build().toByteArray();
    }

    @Test
    public void fishGameEntersAndSettlesCaughtFish() throws Exception {
        LiveGameManager.getInstance().open(MCGameId.Fish1002.code, new Window2(720, 400), connection);

        byte[] enter = PbLiveGame.EnterGameReq.newBuilder().setGameId(MCGameId.Fish1002.code).build().toByteArray();
        PbLiveGame.EnterGameRsp rsp = PbLiveGame.EnterGameRsp.parseFrom((byte[]) request(MCCmd.kEnterGameReq.code, enter)[2]);
        assertEquals(MCGameId.Fish1002.code, rsp.getGameId());
        // The enter reply carries 4 bet options and a fish config list of 8 entries, packed in the
        // game config bytes.
        assertEquals(4, rsp.getBetOptionsCount());
        assertEquals(8, PbLiveGameNewFish.FishConfigList.parseFrom(rsp.getGameConfig()).getFishesCount());
        long balance = rsp.getBalance();
        assertTrue(balance >= 10000L && balance < 114514L);

        // Types 5 and 6 pay x10 and x20, with no stake taken: 10 * 10 + 10 * 20.
        PbLiveGameNewFish.CalcBonusReq calc = PbLiveGameNewFish.CalcBonusReq.newBuilder().setBet(10)
                .addFishes(PbLiveGameNewFish.HitFish.newBuilder().setFishType(5))
                .addFishes(PbLiveGameNewFish.HitFish.newBuilder().setFishType(6)).build();
        // Sub-command 23 is answered on the channel with sub-command 24.
        Object[] answer = request(MCCmd.kGameChannel2SvrReq.code, channel(23, calc));
        PbLiveGame.GameChannelPacket packet = PbLiveGame.GameChannelPacket.parseFrom((byte[]) answer[2]);
        assertEquals(24, packet.getCmd());
        assertEquals(balance + 300, PbLiveGameNewFish.CalcBonusRsp.parseFrom(packet.getData()).getBalance());

        PbLiveGame.QueryBalanceRsp query = PbLiveGame.QueryBalanceRsp.parseFrom(
                (byte[]) request(MCCmd.kGameQueryBalanceReq.code, null)[2]);
        // The separate balance query also sees the +300, so the bonus changed the balance the game
        // holds, not only the number in the reply.
        assertEquals(balance + 300, query.getBalance());

        // The bet is one more than the current balance of balance + 300. It must come back as an
        // InsufficientBalance error instead of a reply.
        PbLiveGameNewFish.FireReq fire = PbLiveGameNewFish.FireReq.newBuilder().setBet(balance + 301).build();
        answer = request(MCCmd.kGameChannel2SvrReq.code, channel(17, fire));
        assertEquals(MCGameError.InsufficientBalance.code, answer[1]);
    }

    /** An enter request with all fields default (an empty body) is answered, and so is the balance query after it. */
    @Test
    public void fishGameAnswersAnEnterWithAnEmptyBodyAndTheRequestsAfterIt() throws Exception {
        LiveGameManager.getInstance().open(MCGameId.Fish1002.code, new Window2(720, 400), connection);

        byte[] enter = PbLiveGame.EnterGameReq.newBuilder().build().toByteArray();
        // The reply still names Fish1002 although the request sets no game id.
        PbLiveGame.EnterGameRsp rsp = PbLiveGame.EnterGameRsp.parseFrom((byte[]) request(MCCmd.kEnterGameReq.code, enter)[2]);
        assertEquals(MCGameId.Fish1002.code, rsp.getGameId());

        PbLiveGame.QueryBalanceRsp query = PbLiveGame.QueryBalanceRsp.parseFrom(
                (byte[]) request(MCCmd.kGameQueryBalanceReq.code, null)[2]);
        // Nothing is staked between enter and query, so both must report the same balance.
        assertEquals(rsp.getBalance(), query.getBalance());
    }

    /** A fish round nobody bets on ends after its 40 ticks, and a second round push follows. */
    @Test
    public void fishRoundWithoutBetsEndsAndTheNextRoundStarts() throws Exception {
        FishGame game = new FishGame();
        game.reset();

        // As the dispatcher ticks it: the first round comes on tick 60, the next 40 + 180 ticks later.
        int rounds = 0;
        // Runs up to 300 ticks. Two rounds need 60 + 40 + 180 = 280, and the loop stops once both
        // are seen.
        for (int i = 0; i < 300 && rounds < 2; i++) {
            List<ByteString> pushed = game.tick();
            // tick() may return null, which is treated as no pushes.
            for (ByteString bytes : pushed == null ? List.<ByteString>of() : pushed) {
                PbLiveGame.GameChannelPacket packet = PbLiveGame.GameChannelPacket.parseFrom(bytes);
                // Sub-command 19 carries a NewRoundPush, whose duration must be 40.
                if (packet.getCmd() == 19) {
                    assertEquals(40, PbLiveGameNewFish.NewRoundPush.parseFrom(packet.getData()).getDuration());
                    rounds++;
                }
            }
        }
        assertEquals(2, rounds);
    }
}
