package com.taltabex.aeaeaengine.content;

import java.io.ByteArrayInputStream;

/**
 * Provides platform-independent loading of assets.
 * 
 */
public abstract class AssetManager
{
	public final ByteArrayInputStream open(String assetName)
	{
		// With no dot in the name, lastIndexOf gives -1, so the whole name is treated as the
		// extension.
		String extension = assetName.substring(assetName.lastIndexOf(".") + 1);
		// This is a substring test, so any extension contained in the pattern string, such as
		// "cgg" or "bin", takes the compressed path.
		if ("*.cgg|*.cxml|*.cbin".contains(extension.toLowerCase()))
		{
			try
			{
				return new ByteArrayInputStream(getCompressedAsset(assetName));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// A failed compressed read returns null rather than throwing, so callers must
				// check the result.
				return null;
			}
		}
		else
		{
			return new ByteArrayInputStream(readAsset(assetName));
		}
	}

	public abstract byte[] readAsset(String assetName);

	public native long cacheCGGTexture(String fileName, short mapId, boolean loadNow);

	public native byte[] getCompressedAsset(String fileName);
}
