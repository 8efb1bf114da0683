/*
 * Game logic with a one-second tick whose message, init and tick handlers all return null, so its
 * only state is a balance that reset draws at random.
 */
package com.live.game.logic;

import base.common.util.math.RandomUtils;
import com.google.protobuf.ByteString;
import com.live.game.games.MCGameId;
import com.live.game.network.ClientConnection;

import java.util.List;

/**
 * Slots has no local rules yet: entering gives a balance, and bets and channel messages get no
 * reply, as other unknown commands do.
 */
public class SlotsGame extends GameLogicBase {

    /**
     * Zero until reset runs, so getBalance reports 0 before the first reset.
     */
    private long balance;

    @Override
    public long getTickIntervalMs() {
        // Tick period in milliseconds: one tick per second.
        return 1000;
    }

    @Override
    public List<ByteString> fillInitData(com.live.game.model.protobuf.PbLiveGame.EnterGameRsp.Builder builder) {
        // Returns null rather than an empty list and leaves the builder unchanged.
        return null;
    }

    @Override
    public List<ByteString> onRawMessage(ClientConnection connection, int cmd, byte[] body) {
        return null;
    }

    @Override
    public List<ByteString> onChannelMessage(ClientConnection connection, com.live.game.model.protobuf.PbLiveGame.GameChannelPacket req) {
        return null;
    }

    @Override
    public List<ByteString> tick() {
        return null;
    }

    @Override
    public long getBalance() {
        return balance;
    }

    @Override
    public int getGameId() {
        return MCGameId.Slots1007.code;
    }

    @Override
    public void reset() {
        // Draws a new balance from RandomUtils between the two bounds, replacing the old one
        // outright.
        balance = RandomUtils.randomLong(10000L, 114514L);
    }
}
