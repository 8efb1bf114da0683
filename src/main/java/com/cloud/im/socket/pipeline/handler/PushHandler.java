/*
 * Takes NOTI frames off the read path and passes them to the message dispatcher's handleNotify.
 * Other messages continue to the next inbound handler.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 服务端推送 (NOTI): 交给分发器
 */
public class PushHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public PushHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof PbFrame.Frame && ((PbFrame.Frame) msg).getType() == PbFrame.FrameType.NOTI) {
            // No tracker update happens for pushes. The return stops propagation, so handlers
            // after this one never see a NOTI frame.
            connection.getMessageDispatcher().handleNotify((PbFrame.Frame) msg);
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
