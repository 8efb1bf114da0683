/*
 * Contract that each game implements for the dispatcher: tick() on the logic's interval and
 * handlers per request. Returned lists are channel packets pushed to the app; null or empty means
 * nothing to push.
 */
package com.live.game.logic;

import com.google.protobuf.ByteString;
import com.live.game.network.ClientConnection;

import java.util.List;

public interface GameLogic {

    public long getTickIntervalMs();

    public List<ByteString> fillInitData(com.live.game.model.protobuf.PbLiveGame.EnterGameRsp.Builder builder);

    public List<ByteString> onRawMessage(ClientConnection connection, int cmd, byte[] body);

    public List<ByteString> onChannelMessage(ClientConnection connection, com.live.game.model.protobuf.PbLiveGame.GameChannelPacket req);

    public List<ByteString> tick();

    public long getBalance();

    public int getGameId();

    public void reset();

}
