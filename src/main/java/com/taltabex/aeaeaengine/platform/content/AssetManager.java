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

	/**
	 * Stands in for the engine's native library, which is not available. The library kept its own
	 * handle on the manager; the Java stand-ins read every asset through readAsset and this
	 * object's assets field instead, so there is nothing to hand over.
	 */
	private static void setAssetManager(android.content.res.AssetManager assets)
	{
	}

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
