package com.taltabex.aeaeaengine.platform.content;

import java.io.InputStream;

import app.emoji.Engine;

/**
 * Android side of the engine asset manager; it reads files from the APK assets through the
 * activity's android.content.res.AssetManager.
 */
public class AssetManager extends com.taltabex.aeaeaengine.content.AssetManager

{

	// Native methods

	// ----------------------------------------------------------------------------------------------------

	private static native void setAssetManager(android.content.res.AssetManager assets);

	// Implementation

	// --------------------------------------------------------------------------------------------------------
	/** {@link android.content.res.AssetManager} instance. */
	public final android.content.res.AssetManager assets;

	/**
	 * Returns the whole asset as a byte array, or null if the asset cannot be opened or read.
	 */
	@Override
	public final byte[] readAsset(String path)

	{

		try

		{

			InputStream stream = assets.open(path);

			// The buffer is sized from available(), and a single read() fills it.
			byte[] data = new byte[stream.available()];

			stream.read(data);

			stream.close();

			return data;

		}

		catch (Exception error)

		{

			// Any failure (missing asset, I/O error) becomes null, so callers must check for null.
			return null;

		}

	}

	public AssetManager()

	{

		super();

		// Engine.activity must already be set when this manager is constructed.
		assets = Engine.activity.getAssets();

		// The native side gets the same instance that readAsset uses.
		setAssetManager(assets);

	}

}
