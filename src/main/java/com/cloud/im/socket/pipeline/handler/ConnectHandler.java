/*
 * Reports channel lifecycle events to the SocketClient. Activation goes to onChannelActive and
 * deactivation to onChannelInactive, each with the channel that raised the event.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 通道连上时发送握手, 断开时交给连接处理重连
 */
public class ConnectHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public ConnectHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        connection.onChannelActive(ctx.channel());
        // The client is notified before the event is propagated, so handlers further along see
        // activation only after onChannelActive has returned.
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        connection.onChannelInactive(ctx.channel());
        super.channelInactive(ctx);
    }
}
