/*
 * Inbound pipeline stage that takes HANDSHAKE frames off the read path and hands them to the
 * SocketClient's onHandshake. Every other message, Frame or not, goes on unchanged to the next
 * inbound handler.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 握手应答: 成功后连接可用, 失败时关闭
 */
public class AuthHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public AuthHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The instanceof check guards the cast. Returning without fireChannelRead means later
        // handlers never see a handshake frame.
        if (msg instanceof PbFrame.Frame && ((PbFrame.Frame) msg).getType() == PbFrame.FrameType.HANDSHAKE) {
            connection.onHandshake((PbFrame.Frame) msg);
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
