package com.live.game.common.bet;

import com.google.protobuf.ByteString;
import java.io.Serializable;

public final class HostData implements Serializable {
    public int gameId;
    public long hostUid;
    public long seq;
    public int selector;
    public ByteString data;
}
