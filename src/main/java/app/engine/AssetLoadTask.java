/*
 * Loads one asset's bytes and hands them to a subclass, which decodes them in processAsset and
 * returns the product through Loadable.getResult. The constructor stores the path and applies the
 * optional PropertyMap through setProperties before any loading. call picks the compressed or the
 * plain reader of Engine.assets by file extension, wraps the bytes in a BinaryBuffer, and rethrows
 * any failure as a RuntimeException.
 */
package app.engine;

import com.taltabex.aeaeaengine.content.AssetManager;

import java.util.concurrent.Callable;

import app.buffer.BinaryBuffer;
import app.emoji.Engine;

public abstract class AssetLoadTask implements Loadable, Callable {
    public final String assetPath;

    public AssetLoadTask(String assetPath, PropertyMap config) {
        this.assetPath = assetPath;
        if (config != null) {
            setProperties(config);
        }
    }

    @Override
    public final Object call() {
        try {
            AssetManager assetManager = Engine.assets;
            String str = this.assetPath;
            assetManager.getClass();
            byte[] data;
            // Compressed asset types go through the compressed reader
            if ("*.cgg|*.cxml|*.cbin|".contains("*." + str.substring(str.lastIndexOf(".") + 1).toLowerCase() + "|")) {
                try {
                    data = assetManager.getCompressedAsset(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed compressed read is printed, and processing still goes on with null
                    // data.
                    data = null;
                }
            } else {
                data = assetManager.readAsset(str);
            }
            processAsset(new BinaryBuffer(data));
            return getResult();
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
    }

    public abstract void processAsset(BinaryBuffer binaryBuffer);
}
