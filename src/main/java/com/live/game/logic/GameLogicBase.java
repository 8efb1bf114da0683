/*
 * Wraps a game message in a GameChannelPacket stamped with the current time as seq and the
 * subclass's game id; a null message yields a packet with no data.
 */
package com.live.game.logic;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;

public abstract class GameLogicBase implements GameLogic {

    protected ByteString buildChannelPacket(int cmd, GeneratedMessageV3 pkt) {
        com.live.game.model.protobuf.PbLiveGame.GameChannelPacket.Builder builder = com.live.game.model.protobuf.PbLiveGame.GameChannelPacket.newBuilder();
        builder.setSeq(System.currentTimeMillis());
        builder.setGameId(getGameId());
        builder.setCmd(cmd);

        if (pkt != null) {
            builder.setData(pkt.toByteString());
        }

        return builder.build().toByteString();
    }

}
