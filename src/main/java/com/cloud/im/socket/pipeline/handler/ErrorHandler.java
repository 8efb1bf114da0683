/*
 * Takes ERROR frames off the read path. The frame's uid is removed from the client's tracker, and
 * the frame then goes to the message dispatcher's handleError. Other messages continue down the
 * pipeline.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 服务端拒绝 (ERROR): 结束等待, 交给分发器
 */
public class ErrorHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public ErrorHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof PbFrame.Frame && ((PbFrame.Frame) msg).getType() == PbFrame.FrameType.ERROR) {
            PbFrame.Frame frame = (PbFrame.Frame) msg;
            // The tracker entry is dropped before dispatch, so the request keyed by this uid is no
            // longer tracked by the time handleError runs.
            connection.getTracker().remove(frame.getUid());
            connection.getMessageDispatcher().handleError(frame);
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
