/*
 * Builds each channel's Netty 3 pipeline. Inbound bytes pass the response decoder and then the
 * chunk aggregator, which joins chunked bodies into one HttpResponse, before they reach the
 * ResponseHandler. Outbound HttpRequests pass only the encoder. Every pipeline this factory
 * creates gets the same handler instance.
 */
package com.obnefen.zhcrm.module.message.handler;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;

/**
 * socket 通道：发出 HttpRequest，收到带完整内容的 HttpResponse。
 * 服务器可主动推送，所以请求与响应不成对解码。"handler" 在连接前就位，连上的回调不会丢。
 */
public class SocketPipelineFactory implements ChannelPipelineFactory {

	private final ResponseHandler handler;

	public SocketPipelineFactory(ResponseHandler handler) {
		this.handler = handler;
	}

	/** 单个数据包上限（图片、文件随包传输） */
	private static final int MAX_CONTENT = 20 * 1024 * 1024;

	@Override
	public ChannelPipeline getPipeline() throws Exception {
		ChannelPipeline pipeline = Channels.pipeline();
		pipeline.addLast("decoder", new HttpResponseDecoder());
		// Content longer than MAX_CONTENT (20 MiB) fails aggregation with a TooLongFrameException
		// instead of reaching the handler.
		pipeline.addLast("aggregator", new HttpChunkAggregator(MAX_CONTENT));
		pipeline.addLast("encoder", new HttpRequestEncoder());
		pipeline.addLast("handler", handler);
		return pipeline;
	}
}
