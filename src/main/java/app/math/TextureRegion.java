package app.math;

import app.emoji.Engine;

/**
 * Texture region for a single frame.
 * Holds UV coordinates and transform settings (offset, origin, rotation, scale)
 * for rendering one frame.
 *
 * <p>The UV coordinates are precomputed at construction time from the source
 * atlas entry's dimensions.
 */
public final class TextureRegion {

    // ---- UV coordinates ----

    /**
     * Left edge of the region in UV space.
     * Computed as {@code regionX / atlasWidth}.
     */
    public final float u;

    /**
     * Top edge of the region in UV space.
     * Computed as {@code regionY / atlasHeight}.
     */
    public final float v;

    /**
     * Width of the region in UV space.
     * Computed as {@code (regionX + regionWidth) / atlasWidth - u}.
     */
    public final float uWidth;

    /**
     * Height of the region in UV space.
     * Computed as {@code (regionY + regionHeight) / atlasHeight - v}.
     */
    public final float vHeight;

    // ---- Transform settings ----

    /** Horizontal offset applied during rendering. */
    public final float offsetX;

    /** Vertical offset applied during rendering. */
    public final float offsetY;

    /** Horizontal origin (rotation/scale pivot). */
    public final float originX;

    /** Vertical origin (rotation/scale pivot). */
    public final float originY;

    /** Rotation angle. */
    public final float rotation;

    /** Scale factor. */
    public final float scale;

    // ---- Texture reference ----

    /**
     * Index of the source {@link AtlasEntry} in the renderer's texture list.
     */
    public final int textureId;

    // ---- Constructor ----

    /**
     * Creates a texture region with computed UV coordinates and transform settings.
     *
     * @param texture      index of the source atlas entry
     * @param regionX      left edge of the sub-region in pixels
     * @param regionY      top edge of the sub-region in pixels
     * @param regionWidth  width of the sub-region in pixels
     * @param regionHeight height of the sub-region in pixels
     * @param offsetX      render offset X
     * @param offsetY      render offset Y
     * @param originX      rotation/scale pivot X
     * @param originY      rotation/scale pivot Y
     * @param rotation     rotation angle
     * @param scale        scale factor
     */
    public TextureRegion(int texture, float regionX, float regionY, float regionWidth, float regionHeight,
                  float offsetX, float offsetY, float originX, float originY,
                  float rotation, float scale) {
        // The index must already be valid in the renderer's texture list, since the entry is
        // fetched from it right away.
        this.textureId = texture;

        // The cast requires that list element to be an AtlasEntry.
        AtlasEntry textureEntry = (AtlasEntry) Engine.renderer.textures.get(this.textureId);

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.originX = originX;
        this.originY = originY;
        this.rotation = rotation;
        this.scale = scale;

        // Compute UV coordinates from pixel offsets and atlas dimensions
        this.u = regionX / textureEntry.width;
        this.v = regionY / textureEntry.height;
        // The width is the right edge's UV minus u, e.g. (64 + 32) / 256 - 0.25 = 0.125.
        this.uWidth = (regionX + regionWidth) / textureEntry.width - this.u;
        // A zero atlas height yields infinite or NaN UVs rather than an exception, because this is
        // float division.
        this.vHeight = (regionY + regionHeight) / textureEntry.height - this.v;
    }
}
