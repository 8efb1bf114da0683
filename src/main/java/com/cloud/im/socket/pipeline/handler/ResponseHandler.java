/*
 * Handles ACK frames in two steps. First the tracker resolves the pending request that matches the
 * frame's uid, then the dispatcher's handleAck receives the frame. Other messages pass through
 * untouched.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 请求的应答 (ACK): 按 uid 结束等待, 交给分发器
 */
public class ResponseHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public ResponseHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof PbFrame.Frame && ((PbFrame.Frame) msg).getType() == PbFrame.FrameType.ACK) {
            PbFrame.Frame frame = (PbFrame.Frame) msg;
            // The tracker runs first, so the request keyed by this uid has already been handled
            // there when handleAck sees the frame.
            connection.getTracker().handleResponse(frame, frame.getUid());
            connection.getMessageDispatcher().handleAck(frame);
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
