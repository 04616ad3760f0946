/*
 * Builds each UDP channel's pipeline and socket options. Outbound messages in address envelopes
 * pass encoders for PacketReader and Header content plus a byte-array encoder; inbound datagrams
 * reach NettyUdpInHandler, which hands them to the same session held here.
 */
package com.taltabex.aeaeaengine.net.netty;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;

import app.header.NetSession;

import io.netty.channel.AdaptiveRecvByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelConfig;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.socket.DatagramChannel;
import io.netty.handler.codec.bytes.ByteArrayEncoder;

public class NettyUdpChannelInit extends ChannelInitializer
{
	public final NetSession	localNet;
	public final boolean		reuseAddress;


	public NettyUdpChannelInit(NettyLocalNet localNet)
	{
		this.localNet = localNet;
		this.reuseAddress = false;
	}


	/**
	 * Creates and connects all of the handlers for the socket pipeline.
	 */
	@Override
	public final void initChannel(Channel channel)
	{
		DatagramChannel uChannel = (DatagramChannel)channel;
		uChannel.pipeline()
				.addLast(new NettyUdpOutHandler())
				.addLast(new NettyUdpOutStunHandler())
				.addLast(new ByteArrayEncoder())
				.addLast(new NettyUdpInHandler((NettyLocalNet)localNet));

		ChannelConfig cfg = uChannel.config();
		cfg.setOption(ChannelOption.SO_BROADCAST, Boolean.TRUE);
		cfg.setOption(ChannelOption.IP_MULTICAST_LOOP_DISABLED, Boolean.TRUE);
		// Always false, since the only constructor sets it so.
		cfg.setOption(ChannelOption.SO_REUSEADDR, reuseAddress);

		// Receive buffers start at 8192 bytes and adapt between 8192 and 16384.
		cfg.setOption(ChannelOption.RCVBUF_ALLOCATOR,
				new AdaptiveRecvByteBufAllocator(8192, 8192, 16384));
	}


	@Override
	public final void channelWritabilityChanged(ChannelHandlerContext ctx) throws Exception
	{
		super.channelWritabilityChanged(ctx);
		ctx.flush();
	}
}
