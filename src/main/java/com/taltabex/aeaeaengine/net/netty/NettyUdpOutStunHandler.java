/*
 * Encodes Header messages sent in address envelopes into datagrams carrying the header's whole
 * data array.
 */
package com.taltabex.aeaeaengine.net.netty;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DatagramPacketEncoder;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

import app.header.Header;

public class NettyUdpOutStunHandler extends DatagramPacketEncoder<Header>
{
	public NettyUdpOutStunHandler()
	{
		super(new MessageEncoder());
	}

	private static class MessageEncoder extends MessageToMessageEncoder<Header>
	{
		@Override
		public final void encode(ChannelHandlerContext ctx, Header message, List list)
		{
			Header header = (Header)message;
			try
			{
				byte[] data = header.data;
				// The buffer shares the array rather than copying it, so those bytes must not
				// change before the write; on any failure nothing is added.
				ByteBuf buf = Unpooled.wrappedBuffer(data, 0, data.length);
				list.add(buf);
			}
			catch (Exception e)
			{
				;
			}
		}
	}
}
