/*
 * Turns each received datagram into a PacketReader and passes it, with the sender address, to the
 * session's handleIncoming. Datagrams shorter than three bytes are dropped, and errors from
 * parsing or handling are swallowed.
 */
package com.taltabex.aeaeaengine.net.netty;

import app.buffer.PacketReader;

import com.taltabex.aeaeaengine.platform.net.netty.NettyLocalNet;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;

import app.header.NetSession;

public class NettyUdpInHandler extends SimpleChannelInboundHandler
{
	public final NetSession	localNet;


	public NettyUdpInHandler(NettyLocalNet localNet)
	{
		this.localNet = localNet;
	}

	/**
	 * Passes incoming packets to the local network.
	 */
	@Override
	public final void channelRead0(ChannelHandlerContext ctx, Object frame)
	{
		DatagramPacket buf = ((DatagramPacket)frame);
		ByteBuf rBuf = null;
		byte unsafeType;
		byte unsafeCode;
		byte unsafeBody;

		try
		{
			rBuf = buf.content();
			// getByte reads fixed indexes without moving the reader index, so the later copy still
			// starts at byte 0; under three bytes this throws and the datagram is dropped.
			unsafeType = rBuf.getByte(0);
			unsafeCode = rBuf.getByte(1);
			unsafeBody = rBuf.getByte(2);
		}
		catch (Exception e)
		{
			return;
		}

		NetSession endpoint = localNet;
		try
		{
			PacketReader packet = null;
			InetSocketAddress sender = null;
			// Bytes 5,0,0 become PacketReader.withType(5); otherwise all readable bytes are copied
			// out, header included, since the inbound buffer is released once channelRead0
			// returns.
			if (unsafeCode != 0 || unsafeBody != 0)
			{
				int readable = rBuf.readableBytes();
				byte[] data = new byte[readable];
				rBuf.readBytes(data);
				packet = new PacketReader(data);
				sender = (InetSocketAddress)buf.sender();
			}
			else
			{
				packet = PacketReader.withType(unsafeType);
				sender = (InetSocketAddress)buf.sender();
			}
			((NetSession)endpoint).handleIncoming(packet, sender);
		}
		catch (Exception e)
		{
			;
		}
	}

	@Override
	public final void channelInactive(ChannelHandlerContext ctx) throws Exception
	{
		super.channelInactive(ctx);
	}

	@Override
	public final void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
	{
	}
}
