/*
 * Swallows HEARTBEAT replies after writing the current time into the IMSTracker singleton as the
 * last heartbeat response. All other messages are forwarded to the next inbound handler.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;
import com.cloud.im.socket.IMSTracker;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 心跳应答: 记录时间, 不再向后传
 */
public class HeartbeatHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public HeartbeatHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof PbFrame.Frame && ((PbFrame.Frame) msg).getType() == PbFrame.FrameType.HEARTBEAT) {
            // The stored value is wall-clock milliseconds from System.currentTimeMillis(), not a
            // monotonic clock. Any comparison against it must use the same time base.
            IMSTracker.getInstance().setLastHeartbeatResponse(System.currentTimeMillis());
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
