package com.taltabex.aeaeaengine.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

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
		// The whole extension is matched, so only cgg, cxml and cbin take the compressed path.
		if ("*.cgg|*.cxml|*.cbin|".contains("*." + extension.toLowerCase() + "|"))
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

	/**
	 * Sheets that cacheCGGTexture decoded, by handle, until the renderer's uploadCGGTexture takes
	 * them.
	 */
	public static final HashMap<Long, Bitmap> decodedSheets = new HashMap<Long, Bitmap>();
	public static long lastSheetHandle;

	/**
	 * Stands in for the engine's native library, which is not available. A .cgg sheet here holds
	 * PNG bytes, which BitmapFactory decodes; the returned handle names the decoded sheet until it
	 * is uploaded, and 0 means the sheet could not be read. The sheet carries its own colours, so
	 * no colour map (mapId) is applied to it.
	 */
	public long cacheCGGTexture(String fileName, short mapId, boolean loadNow)
	{
		byte[] data = readAsset(fileName);
		Bitmap sheet = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (sheet == null)
		{
			return 0L;
		}
		synchronized (decodedSheets)
		{
			decodedSheets.put(++lastSheetHandle, sheet);
			return lastSheetHandle;
		}
	}

	/**
	 * Stands in for the engine's native library, which is not available. The content is stored
	 * as it is, so the asset's bytes are returned unchanged.
	 */
	public byte[] getCompressedAsset(String fileName)
	{
		return readAsset(fileName);
	}
}
