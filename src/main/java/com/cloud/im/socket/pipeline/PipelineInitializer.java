/*
 * Configures each new Netty channel: varint32 length framing, a protobuf codec for PbFrame.Frame,
 * then named business handlers that all share one SocketClient. Inbound bytes pass the frame
 * decoder and ProtobufDecoder, then reach the handlers in the order they were added. Outbound
 * frames travel from tail to head, through ProtobufEncoder and then the length prepender. Changing
 * the add order changes which handler sees an inbound frame first.
 */
package com.cloud.im.socket.pipeline;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.socket.pipeline.handler.AuthHandler;
import com.cloud.im.socket.pipeline.handler.ConnectHandler;
import com.cloud.im.socket.pipeline.handler.ErrorHandler;
import com.cloud.im.socket.pipeline.handler.HeartbeatHandler;
import com.cloud.im.socket.pipeline.handler.LogHandler;
import com.cloud.im.socket.pipeline.handler.MessageHandler;
import com.cloud.im.socket.pipeline.handler.PushHandler;
import com.cloud.im.socket.pipeline.handler.ResponseHandler;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

/**
 * Netty 通道初始化器
 * 按顺序添加编码器、解码器和各种业务处理器
 */
public class PipelineInitializer extends ChannelInitializer<Channel> {	// 处理器链的初始化管理
    /**
     * Passed to every handler's constructor, so all of them act on the same client.
     */
    private SocketClient connection;

    public PipelineInitializer(SocketClient connection) {
        this.connection = connection;
    }

    /**
     * 创建并配置 Frame 处理器链
     */
    @Override
    protected void initChannel(Channel ch) throws Exception {
        // 创建 Frame 处理器链
        ChannelPipeline pipeline = ch.pipeline();
        // Splits the inbound byte stream at varint32 length prefixes, so the decoder after it
        // always gets one whole message.
        pipeline.addLast(new ProtobufVarint32FrameDecoder());    // 解码
        // Outbound only; because outbound runs in reverse, it adds the length prefix after
        // ProtobufEncoder has serialized the frame.
        pipeline.addLast(new ProtobufVarint32LengthFieldPrepender());    // 编码
        // 解码器
        pipeline.addLast(new ProtobufDecoder(PbFrame.Frame.getDefaultInstance()));    // 解码

        // Turns outbound Frame objects into bytes before they reach the length prepender.
        pipeline.addLast(new ProtobufEncoder());                // 编码

        // 按顺序执行处理器
        pipeline.addLast(ConnectHandler.class.getSimpleName(), new ConnectHandler(connection));
        // Each handler is registered under its class's simple name, so it can be looked up by that
        // string; Netty's addLast rejects a duplicate name.
        pipeline.addLast(HeartbeatHandler.class.getSimpleName(), new HeartbeatHandler(connection));
        pipeline.addLast(ResponseHandler.class.getSimpleName(), new ResponseHandler(connection));
        pipeline.addLast(PushHandler.class.getSimpleName(), new PushHandler(connection));
        pipeline.addLast(ErrorHandler.class.getSimpleName(), new ErrorHandler(connection));
        pipeline.addLast(MessageHandler.class.getSimpleName(), new MessageHandler(connection));
        pipeline.addLast(AuthHandler.class.getSimpleName(), new AuthHandler(connection));
        pipeline.addLast(LogHandler.class.getSimpleName(), new LogHandler(connection));
    }
}
