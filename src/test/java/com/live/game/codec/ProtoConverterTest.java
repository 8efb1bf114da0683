package com.live.game.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.live.game.common.bet.GameRecord;
import com.live.game.model.bean.g1000.SicBoTable;
import com.live.game.model.bean.g1002.ExplosionFish;
import com.live.game.model.bean.g1003.SlotState;
import com.live.game.model.protobuf.PbLiveGameCommon;
import com.live.game.model.protobuf.PbLiveGameNewFish;
import com.live.game.model.protobuf.PbLiveGameSicBo;
import com.live.game.model.protobuf.PbLiveGameSlotMachine;

import org.junit.Test;

import java.util.Arrays;

public class ProtoConverterTest {

    @Test
    public void gameRecordKeepsSetConfigApartFromUnsetState() {
        byte[] bytes = PbLiveGameCommon.GameRecordProto.newBuilder().setGameId(1000).setBalance(500)
                .addBetRanks(3).addBetRanks(1).setConfig(ByteString.EMPTY).build().toByteArray();

        GameRecord record = GameProtoConverter.parseGameRecord(bytes);

        assertEquals(1000, record.gameId);
        assertEquals(500, record.balance);
        assertEquals(Arrays.asList(3L, 1L), record.betRanks);
        assertArrayEquals(new byte[0], record.config);
        assertNull(record.state);
        assertNull(GameProtoConverter.parseGameRecord(new byte[]{(byte) 0xff}));
    }

    @Test
    public void sicBoTableRoundTrips() {
        PbLiveGameSicBo.SicBoTableMsg msg = PbLiveGameSicBo.SicBoTableMsg.newBuilder()
                .setTableStatus(2)
                .addOwnBet(PbLiveGameCommon.BetElementProto.newBuilder().setBetId(1).setBetPoint(100))
                .addAllUsrBet(PbLiveGameCommon.BetElementProto.newBuilder().setBetId(1).setBetPoint(900))
                .addTopFive(PbLiveGameCommon.UserInfoProto.newBuilder().setUid(7).setUserName("top"))
                .addHistory(PbLiveGameSicBo.DiceResultMsg.newBuilder().setDiceOne(1).setDiceTwo(2).setDiceThree(6).addBonusArea(0))
                .setLeftTime(9)
                .setMaxBetUsr(PbLiveGameCommon.UserInfoProto.newBuilder().setUid(7))
                .setMaxBetNum(900)
                .build();

        SicBoTable table = SicBoProtoConverter.parseSicBoTable(msg.toByteArray());

        assertEquals(2, table.tableStatus);
        assertEquals(100, table.ownBet.get(0).betPoint);
        assertEquals(900, table.allUsrBet.get(0).betPoint);
        assertEquals("top", table.topFive.get(0).userName);
        assertEquals(6, table.history.get(0).diceThree);
        assertEquals(Arrays.asList(0), table.history.get(0).bonusArea);
        assertEquals(9, table.leftTime);
        assertEquals(7, table.maxBetUsr.uid);
        assertEquals(900, table.maxBetNum);
    }

    @Test
    public void fishAndSlotMessagesDecode() {
        ExplosionFish fish = FishProtoConverter.parseExplosionFish(PbLiveGameNewFish.ExplosionFishMsg.newBuilder()
                .setFishId(4).setCanExplosionFishNum(2).addCanExplosionFishId(8).addCanExplosionFishId(9)
                .build().toByteString());
        assertEquals(4, fish.fishId);
        assertEquals(Arrays.asList(8, 9), fish.canExplosionFishId);

        SlotState state = SlotMachineProtoConverter.parseSlotState(PbLiveGameSlotMachine.SlotStateMsg.newBuilder()
                .setBalance(1200).setBigWin(true)
                .addBetWin(PbLiveGameSlotMachine.BetLineMsg.newBuilder().setBetBonusPoint(50).addBetLineArr(1))
                .addGraphResult(PbLiveGameSlotMachine.CellResultMsg.newBuilder().setCellOne(3))
                .build().toByteString());
        assertEquals(1200, state.balance);
        assertTrue(state.bigWin);
        assertEquals(50, state.betWin.get(0).betBonusPoint);
        assertEquals(3, state.graphResult.get(0).cellOne);
        assertNull(SlotMachineProtoConverter.parseSlotState(null));
    }
}
