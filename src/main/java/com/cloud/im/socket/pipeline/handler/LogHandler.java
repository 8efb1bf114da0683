/*
 * Tail of the inbound path. Frame messages that reach it are logged by type and not forwarded. Any
 * exception raised in the pipeline is logged and the channel is closed.
 */
package com.cloud.im.socket.pipeline.handler;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.SocketClient;
import com.cloud.im.util.LogUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 处理器链末端: 记录没有处理器认领的帧, 出错时关闭通道 (随后重连)
 */
public class LogHandler extends ChannelInboundHandlerAdapter {

    private final SocketClient connection;

    public LogHandler(SocketClient connection) {
        this.connection = connection;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof PbFrame.Frame) {
            // Nothing is fired onward, so the read path ends here. Objects that are not Frames are
            // dropped without a log line.
            LogUtils.info("im socket", "unhandled frame " + ((PbFrame.Frame) msg).getType());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtils.info("im socket", "error " + cause);
        // Closing an active channel makes Netty fire channelInactive, which is the path the class
        // comment relies on for reconnecting.
        ctx.close();
    }
}
