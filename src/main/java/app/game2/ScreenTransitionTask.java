/*
 * Running it sends a network request built from packet type 17.
 */
package app.game2;

import app.buffer.PacketReader;
import app.emoji.Engine;

final public class ScreenTransitionTask implements Runnable
{
	@Override
	public void run()
	{
		Engine.network.sendRequest(PacketReader.withType((byte)17), false);
	}
}
