/*
 * Encodes PacketReader messages sent in address envelopes into datagrams holding the three header
 * bytes plus payloadLength bytes of the reader's data array.
 */
package com.taltabex.aeaeaengine.net.netty;

import app.buffer.PacketReader;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DatagramPacketEncoder;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

public class NettyUdpOutHandler extends DatagramPacketEncoder<PacketReader>
{
	public NettyUdpOutHandler()
	{
		super(new MessageEncoder());
	}

	private static class MessageEncoder extends MessageToMessageEncoder<PacketReader>
	{
		@Override
		public final void encode(ChannelHandlerContext ctx, PacketReader message, List list)
		{
			PacketReader p = (PacketReader)message;
			int headerSize;

			try
			{
				headerSize = 3;
				// wrappedBuffer shares the array rather than copying it, so it must stay unchanged
				// until written; payloadLength 10 sends 13 bytes.
				ByteBuf buf = Unpooled.wrappedBuffer((byte[])p.data, 0, p.payloadLength() + headerSize);
				list.add(buf);
			}
			catch (Exception e)
			{
				;
			}
		}
	}
}
