/*
 * Checks the game protocol converters, which decode serialized protobuf messages into plain model
 * objects. Each test builds a message with the generated builders and serializes it to a byte
 * array or a ByteString. It then passes the result to GameProtoConverter, SicBoProtoConverter,
 * FishProtoConverter or SlotMachineProtoConverter and compares the model's fields with what was
 * set. Edge cases are pinned too: input that does not parse gives null, null input to
 * parseSlotState gives null, an unset state gives null, an unset repeated field gives an empty
 * list, and list order is kept.
 */
package com.live.game.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.live.game.common.bet.GameRecord;
import com.live.game.common.bet.GameResult;
import com.live.game.common.bet.GameSnapshot;
import com.live.game.common.bet.HostData;
import com.live.game.model.bean.g1000.BetAreaSum;
import com.live.game.model.bean.g1000.MaxBetUserInfo;
import com.live.game.model.bean.g1000.SicBoConfig;
import com.live.game.model.bean.g1000.SicBoState;
import com.live.game.model.bean.g1000.SicBoTable;
import com.live.game.model.bean.g1000.SicBoTime;
import com.live.game.model.bean.g1002.ExplosionFish;
import com.live.game.model.bean.g1002.FishDestroy;
import com.live.game.model.bean.g1002.FishErrorBalance;
import com.live.game.model.bean.g1002.FishInfo;
import com.live.game.model.bean.g1002.FishPopulation;
import com.live.game.model.bean.g1002.FishResult;
import com.live.game.model.bean.g1003.JackpotConfigs;
import com.live.game.model.bean.g1003.JackpotInfo;
import com.live.game.model.bean.g1003.LatestWinners;
import com.live.game.model.bean.g1003.SlotRecord;
import com.live.game.model.bean.g1003.SlotState;
import com.live.game.model.bean.g1003.WinnerResult;
import com.live.game.model.protobuf.PbLiveGameCommon;
import com.live.game.model.protobuf.PbLiveGameNewFish;
import com.live.game.model.protobuf.PbLiveGameSicBo;
import com.live.game.model.protobuf.PbLiveGameSlotMachine;

import org.junit.Test;

import java.util.Arrays;

public class ProtoConverterTest {

    @Test
    public void gameRecordKeepsSetConfigApartFromUnsetState() {
        // Config is set, even though it is empty, while state is never set; betRanks are added as
        // 3 and then 1.
        byte[] bytes = PbLiveGameCommon.GameRecordProto.newBuilder().setGameId(1000).setBalance(500)
                .addBetRanks(3).addBetRanks(1).setConfig(ByteString.EMPTY).build().toByteArray();

        GameRecord record = GameProtoConverter.parseGameRecord(bytes);

        assertEquals(1000, record.gameId);
        assertEquals(500, record.balance);
        // Repeated ranks keep their order and come back as Long values.
        assertEquals(Arrays.asList(3L, 1L), record.betRanks);
        // An explicitly empty config decodes to a zero-length array, while the unset state decodes
        // to null.
        assertArrayEquals(new byte[0], record.config);
        assertNull(record.state);
        // A single byte that does not parse makes parseGameRecord return null instead of throwing.
        assertNull(GameProtoConverter.parseGameRecord(new byte[]{(byte) 0xff}));
    }

    @Test
    public void sicBoTableRoundTrips() {
        // One element per repeated field plus one history entry with dice 1, 2, 6 and bonus area
        // 0; addAllUsrBet adds a single element to the repeated field named allUsrBet, which the
        // model exposes as allUsrBet.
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

        // Parses from a byte array, and the nested bets, users and dice results become model
        // objects.
        SicBoTable table = SicBoProtoConverter.parseSicBoTable(msg.toByteArray());

        assertEquals(2, table.tableStatus);
        assertEquals(100, table.ownBet.get(0).betPoint);
        assertEquals(900, table.allUsrBet.get(0).betPoint);
        assertEquals("top", table.topFive.get(0).userName);
        assertEquals(6, table.history.get(0).diceThree);
        // Bonus areas come back as an Integer list.
        assertEquals(Arrays.asList(0), table.history.get(0).bonusArea);
        assertEquals(9, table.leftTime);
        // maxBetUsr had only its uid set, and that is all that is checked.
        assertEquals(7, table.maxBetUsr.uid);
        assertEquals(900, table.maxBetNum);
    }

    @Test
    public void fishAndSlotMessagesDecode() {
        // The fish and slot converters take a ByteString rather than a byte array.
        ExplosionFish fish = FishProtoConverter.parseExplosionFish(PbLiveGameNewFish.ExplosionFishMsg.newBuilder()
                .setFishId(4).setCanExplosionFishNum(2).addCanExplosionFishId(8).addCanExplosionFishId(9)
                .build().toByteString());
        assertEquals(4, fish.fishId);
        // Fish ids keep their order, 8 then 9, as Integer values.
        assertEquals(Arrays.asList(8, 9), fish.canExplosionFishId);

        // The repeated nested betWin and graphResult entries each carry one set field, which is
        // read back from the first element.
        SlotState state = SlotMachineProtoConverter.parseSlotState(PbLiveGameSlotMachine.SlotStateMsg.newBuilder()
                .setBalance(1200).setBigWin(true)
                .addBetWin(PbLiveGameSlotMachine.BetLineMsg.newBuilder().setBetBonusPoint(50).addBetLineArr(1))
                .addGraphResult(PbLiveGameSlotMachine.CellResultMsg.newBuilder().setCellOne(3))
                .build().toByteString());
        assertEquals(1200, state.balance);
        assertTrue(state.bigWin);
        assertEquals(50, state.betWin.get(0).betBonusPoint);
        assertEquals(3, state.graphResult.get(0).cellOne);
        // A null ByteString yields null.
        assertNull(SlotMachineProtoConverter.parseSlotState(null));
    }

    @Test
    public void commonMessagesDecodeFieldByField() {
        // gameId, hostUid, seq and selector get distinct values so that a swap between fields
        // would fail an assertion; the data payload stays a ByteString and is read back as UTF-8.
        HostData host = GameProtoConverter.parseHostData(PbLiveGameCommon.HostDataProto.newBuilder()
                .setGameId(1002).setHostUid(77).setSeq(5).setSelector(3).setData(ByteString.copyFromUtf8("d"))
                .build().toByteArray());
        assertEquals(1002, host.gameId);
        assertEquals(77, host.hostUid);
        assertEquals(5, host.seq);
        assertEquals(3, host.selector);
        assertEquals("d", host.data.toStringUtf8());

        // Error, balance and bonus get distinct values, and two winning bet ids are added.
        GameResult result = GameProtoConverter.parseGameResult(PbLiveGameCommon.GameResultProto.newBuilder()
                .setGameId(1000).setBalance(900).setError(2).setBonusPoint(60).addWinBetId(1).addWinBetId(2)
                .build().toByteArray());
        assertEquals(1000, result.gameId);
        assertEquals(900, result.balance);
        assertEquals(2, result.error);
        assertEquals(60, result.bonusPoint);
        // Winning bet ids come back as Long values in the order they were added.
        assertEquals(Arrays.asList(1L, 2L), result.winBetId);

        // Only the balance field is read from the returned model.
        assertEquals(321, GameProtoConverter.parseBalance(
                PbLiveGameCommon.BalanceProto.newBuilder().setBalance(321).build().toByteArray()).balance);

        GameSnapshot snapshot = GameProtoConverter.parseGameSnapshot(PbLiveGameCommon.GameSnapshotProto.newBuilder()
                .setError(4).setGameId(1002).setSeq(8).setBonusPoint(30).setBalance(700).setDestroy(true)
                .build().toByteArray());
        assertEquals(4, snapshot.error);
        assertEquals(1002, snapshot.gameId);
        assertEquals(8, snapshot.seq);
        assertEquals(30, snapshot.bonusPoint);
        assertEquals(700, snapshot.balance);
        assertTrue(snapshot.destroy);
        // inRoom was never set, so its default of false must come through.
        assertFalse(snapshot.inRoom);
    }

    @Test
    public void fishMessagesDecodeFieldByField() {
        // Each fish message sets its fields to distinct values, so a field read from the wrong
        // place would show.
        assertEquals(3, FishProtoConverter.parseFirstBetIndex(
                PbLiveGameNewFish.FirstBetIndexMsg.newBuilder().setFirstBetIndex(3).build().toByteArray()).firstBetIndex);

        FishInfo info = FishProtoConverter.parseFishInfo(
                PbLiveGameNewFish.FishInfoMsg.newBuilder().setExistTime(40).setFishId(6).build().toByteString());
        assertEquals(40, info.existTime);
        assertEquals(6, info.fishId);

        FishResult result = FishProtoConverter.parseFishResult(PbLiveGameNewFish.FishResultMsg.newBuilder()
                .setBonusPoint(500).setDestroy(true).setError(1).setOdds(25).setSilverBalance(9000).build().toByteString());
        assertEquals(500, result.bonusPoint);
        assertTrue(result.destroy);
        assertEquals(1, result.error);
        assertEquals(25, result.odds);
        assertEquals(9000, result.silverBalance);

        FishDestroy destroy = FishProtoConverter.parseFishDestroy(PbLiveGameNewFish.FishDestroyMsg.newBuilder()
                .setError(2).setDestroy(true).setSilverBalance(8000).build().toByteString());
        assertEquals(2, destroy.error);
        assertTrue(destroy.destroy);
        assertEquals(8000, destroy.silverBalance);

        FishErrorBalance error = FishProtoConverter.parseFishErrorBalance(PbLiveGameNewFish.FishErrorBalanceMsg.newBuilder()
                .setError(3).setSilverBalance(7000).build().toByteString());
        assertEquals(3, error.error);
        assertEquals(7000, error.silverBalance);

        FishPopulation population = FishProtoConverter.parseFishPopulation(PbLiveGameNewFish.FishPopulationMsg.newBuilder()
                .setExistTime(50).setFishPopulationId(12).setSharkOdds(80).build().toByteString());
        assertEquals(50, population.existTime);
        assertEquals(12, population.fishPopulationId);
        assertEquals(80, population.sharkOdds);
        // A single byte that does not parse makes parseFishPopulation return null as well.
        assertNull(FishProtoConverter.parseFishPopulation(ByteString.copyFrom(new byte[]{(byte) 0xff})));
    }

    @Test
    public void sicBoMessagesDecodeFieldByField() {
        SicBoTime time = SicBoProtoConverter.parseSicBoTime(
                PbLiveGameSicBo.SicBoTimeMsg.newBuilder().setBetTime(15).setSicAniTime(4).build().toByteString());
        assertEquals(15, time.betTime);
        assertEquals(4, time.sicAniTime);

        // The nested max-bet user maps its uid, avatar and user name onto its own model.
        MaxBetUserInfo max = SicBoProtoConverter.parseMaxBetUser(PbLiveGameSicBo.MaxBetUserMsg.newBuilder()
                .setMaxBetUsr(PbLiveGameCommon.UserInfoProto.newBuilder().setUid(9).setAvatar("a.png").setUserName("max"))
                .setWaitTime(5).setBetSum(2000).build().toByteString());
        assertEquals(9, max.maxBetUsr.uid);
        assertEquals("a.png", max.maxBetUsr.avatar);
        assertEquals("max", max.maxBetUsr.userName);
        assertEquals(5, max.waitTime);
        assertEquals(2000, max.betSum);

        // Five scalar fields with distinct values, each checked on its own.
        BetAreaSum area = SicBoProtoConverter.parseBetAreaSum(PbLiveGameSicBo.BetAreaSumMsg.newBuilder()
                .setBetAreaSum(1500).setOwnBetSum(100).setBetId(2).setUid(9).setUsrBet(10).build().toByteString());
        assertEquals(1500, area.betAreaSum);
        assertEquals(100, area.ownBetSum);
        assertEquals(2, area.betId);
        assertEquals(9, area.uid);
        assertEquals(10, area.usrBet);

        assertEquals(33, SicBoProtoConverter.parseUserNum(
                PbLiveGameSicBo.UserNumMsg.newBuilder().setUsrNum(33).build().toByteString()).usrNum);

        // Two odds entries are added, and index 1 must be the second one, betId 2 with odds 24, so
        // the order is kept.
        SicBoConfig config = SicBoProtoConverter.parseSicBoConfig(PbLiveGameSicBo.SicBoConfigMsg.newBuilder()
                .addConfig(PbLiveGameSicBo.BetOddsMsg.newBuilder().setBetId(0).setOdds(2))
                .addConfig(PbLiveGameSicBo.BetOddsMsg.newBuilder().setBetId(2).setOdds(24)).build().toByteArray());
        assertEquals(2, config.config.size());
        assertEquals(2, config.config.get(1).betId);
        assertEquals(24, config.config.get(1).odds);

        // The same win message is used in both myWinInfo and lastTopFive.
        PbLiveGameSicBo.WinInfoMsg win = PbLiveGameSicBo.WinInfoMsg.newBuilder().setTotalBonus(300).setUid(9)
                .addWinInfo(PbLiveGameSicBo.WinBonusMsg.newBuilder().setWinBonus(300).setWinId(1)).build();
        // The state mixes scalar times and balances with the nested lists myWinInfo, lastTopFive
        // and topFive, plus one dice result.
        SicBoState state = SicBoProtoConverter.parseSicBoState(PbLiveGameSicBo.SicBoStateMsg.newBuilder()
                .setAwardTime(3).setReadyTime(6).addMyWinInfo(win).setMyBonus(300).setOtherBonus(40)
                .setLatestBalance(5300)
                .setResult(PbLiveGameSicBo.DiceResultMsg.newBuilder().setDiceOne(2).setDiceTwo(3).setDiceThree(4).addBonusArea(1))
                .addLastTopFive(win).addTopFive(PbLiveGameCommon.UserInfoProto.newBuilder().setUid(9))
                .setServerStatus(2).build().toByteString());
        assertEquals(3, state.awardTime);
        assertEquals(6, state.readyTime);
        assertEquals(300, state.myWinInfo.get(0).totalBonus);
        assertEquals(9, state.myWinInfo.get(0).uid);
        assertEquals(1, state.myWinInfo.get(0).winInfo.get(0).winId);
        // otherWinInfo is never set and must come back as an empty list, not null.
        assertTrue(state.otherWinInfo.isEmpty());
        assertEquals(300, state.myBonus);
        assertEquals(40, state.otherBonus);
        assertEquals(5300, state.latestBalance);
        assertEquals(4, state.result.diceThree);
        assertEquals(Arrays.asList(1), state.result.bonusArea);
        assertEquals(300, state.lastTopFive.get(0).winInfo.get(0).winBonus);
        assertEquals(9, state.topFive.get(0).uid);
        assertEquals(2, state.serverStatus);
    }

    @Test
    public void slotMachineMessagesDecodeFieldByField() {
        // One jackpot pool is shared by the switch message and the slot record.
        PbLiveGameSlotMachine.JackpotStateMsg pool = PbLiveGameSlotMachine.JackpotStateMsg.newBuilder()
                .setJackpotPoint(50000).setPoolType(2).build();
        // parseJackpotSwitch returns the on flag together with the list of pool states.
        JackpotInfo jackpot = SlotMachineProtoConverter.parseJackpotSwitch(PbLiveGameSlotMachine.JackpotSwitchMsg.newBuilder()
                .setJackpotSwitch(true).addJackpotStates(pool).build().toByteString());
        assertTrue(jackpot.jackpotSwitch);
        assertEquals(50000, jackpot.jackpotStates.get(0).jackpotPoint);
        assertEquals(2, jackpot.jackpotStates.get(0).poolType);

        PbLiveGameSlotMachine.WinnerInfoMsg winner = PbLiveGameSlotMachine.WinnerInfoMsg.newBuilder()
                .setBounsPoint(800).setPoolType(1)
                .setWinner(PbLiveGameCommon.UserInfoProto.newBuilder().setUid(11).setUserName("lucky")).build();
        WinnerResult result = SlotMachineProtoConverter.parseWinnerResult(
                PbLiveGameSlotMachine.WinnerResultMsg.newBuilder().setWinner(winner).build().toByteString());
        // The winner message nests the winning user's info, hence winner.winner.
        assertEquals(800, result.winner.bounsPoint);
        assertEquals(1, result.winner.poolType);
        assertEquals("lucky", result.winner.winner.userName);

        // One config entry with a bet limit of 1000 for pool type 3.
        JackpotConfigs configs = SlotMachineProtoConverter.parseJackpotConfigs(PbLiveGameSlotMachine.JackpotConfigsMsg.newBuilder()
                .addJackpotConfigs(PbLiveGameSlotMachine.JackpotConfigMsg.newBuilder().setBetLimit(1000).setPoolType(3))
                .build().toByteString());
        assertEquals(1000, configs.jackpotConfigs.get(0).betLimit);
        assertEquals(3, configs.jackpotConfigs.get(0).poolType);

        // The slot record carries the bet indexes, a free count of 5 and the same pool list as the
        // switch message.
        SlotRecord record = SlotMachineProtoConverter.parseSlotRecord(PbLiveGameSlotMachine.SlotRecordMsg.newBuilder()
                .setFirstBetIndex(1).setFreeBetIndex(2).setFreeCount(5).setJackpotSwitch(true).addJackpotStates(pool)
                .build().toByteString());
        assertEquals(1, record.firstBetIndex);
        assertEquals(2, record.freeBetIndex);
        assertEquals(5, record.freeCount);
        assertTrue(record.jackpotSwitch);
        assertEquals(50000, record.jackpotStates.get(0).jackpotPoint);

        // The second entry is a default instance with no fields set, and it is still kept, so the
        // list has 2 entries.
        LatestWinners latest = SlotMachineProtoConverter.parseLatestWinners(PbLiveGameSlotMachine.LatestWinnersMsg.newBuilder()
                .addLatestWinners(winner).addLatestWinners(PbLiveGameSlotMachine.WinnerInfoMsg.getDefaultInstance())
                .build().toByteString());
        assertEquals(2, latest.latestWinners.size());
        assertEquals(11, latest.latestWinners.get(0).winner.uid);
        // The unset bounsPoint of the default entry reads as 0.
        assertEquals(0, latest.latestWinners.get(1).bounsPoint);
    }
}
