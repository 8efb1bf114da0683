/*
 * Takes SYNC frames off the read path and passes them to the message dispatcher's handleSync. Any
 * other message goes on to the next inbound handler.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 离线消息同步 (SYNC): 交给分发器
 */
public class MessageHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public MessageHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof PbFrame.Frame && ((PbFrame.Frame) msg).getType() == PbFrame.FrameType.SYNC) {
            // Unlike ACK and ERROR frames, a SYNC frame changes no tracker entry. It goes straight
            // to the dispatcher.
            connection.getMessageDispatcher().handleSync((PbFrame.Frame) msg);
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
