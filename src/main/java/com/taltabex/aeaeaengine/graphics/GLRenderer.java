/*
 * Batches 2D sprites, text glyphs, gradient quads and arcs into one interleaved vertex array and
 * draws them through OpenGL ES 1.0 with an index buffer. It flushes the batch whenever the bound
 * texture changes or the array nears its limit. Draw calls share a set of caches: selectRegion
 * picks an atlas region and binds its texture, setColors fills per-corner colors, selectFont
 * derives glyph metrics, and addQuad or addTransformedQuad append four vertices. Text routines
 * turn characters into glyph parts by subtracting 32, move a pen held in cursorX and penY, and can
 * embed icons written as <<CID...>> tokens. resetState invalidates every cache and drops pending
 * vertices, and the viewport maps a fixed virtual area onto the surface with letterbox bars.
 */
package com.taltabex.aeaeaengine.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import animation.AnimationData;
import animation.FramePart;
import animation.GlyphQuad;

import app.math.AnimFrame;
import app.math.AtlasEntry;
import app.math.Resolution;
import app.math.TextureRegion;

import app.emoji.Engine;

import com.taltabex.aeaeaengine.content.AssetManager;

import app.gfx.Lifecycle;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import loader.LoadCallback;
import app.loader.LoadListener;

import app.profile.ActionRunnable;

/**
 * Subclasses supply the frame loop and setup. The drawing code here expects vertexData, colors,
 * vertexBuffer, indexBuffer, glyphs, regions and textures to be allocated before the first draw,
 * and its GL calls need the thread that owns the GL context.
 */
public abstract class GLRenderer implements Lifecycle, LoadListener {

    @Override
    public abstract void shutdown();

    public abstract void onFrame();

    public abstract void initialize();

    public abstract void setResolution(Resolution resolution);

    /**
     * Stands in for the engine's native library, which is not available. The native side read the
     * address of a direct buffer; a JVM has no such address to give, so the result is 0.
     */
    public long getObjectPointer(Object object) {
        return 0L;
    }

    /**
     * Stands in for the engine's native library, which is not available. Uploads the sheet that
     * cacheCGGTexture decoded under handle into a new GL texture, frees the decoded pixels and
     * returns the texture name, or 0 when there is no such sheet. Android bitmaps hold
     * premultiplied pixels, which is what the ONE, ONE_MINUS_SRC_ALPHA blend needs. The binding
     * the cache records is restored afterwards.
     */
    public synchronized int uploadCGGTexture(long handle, boolean premultiplied) {
        Bitmap sheet;
        synchronized (AssetManager.decodedSheets) {
            // The sheet is taken out of the shared map under the map's own lock, so each handle
            // can be uploaded once; a second call for the same handle finds nothing and returns 0.
            sheet = AssetManager.decodedSheets.remove(handle);
        }
        if (sheet == null) {
            return 0;
        }
        // glGenTextures writes one new texture name into names[0], which is bound so the parameter
        // and upload calls below apply to it.
        int[] names = new int[1];
        Engine.gl.getClass();
        GLES10.glGenTextures(1, names, 0);
        Engine.gl.getClass();
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, names[0]);
        // The config's SmoothFilter picks linear or nearest sampling.
        float filter = Engine.config.enabled ? GLES10.GL_LINEAR : GLES10.GL_NEAREST;
        Engine.gl.getClass();
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, filter);
        Engine.gl.getClass();
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, filter);
        Engine.gl.getClass();
        // Clamping keeps linear filtering from blending in texels from the opposite edge of the
        // sheet.
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
        Engine.gl.getClass();
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
        // Copies the bitmap into mip level 0 of the bound texture, taking format and type from the
        // bitmap itself.
        GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, sheet, 0);
        // GL now holds its own copy, so the bitmap's pixel memory is freed here and the Bitmap
        // must not be drawn or uploaded again.
        sheet.recycle();
        Engine.gl.getClass();
        // A negative boundTexture, as resetState leaves it, restores texture 0 instead of a name.
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, boundTexture > 0 ? boundTexture : 0);
        return names[0];
    }

    @Override
    public final void start() {
        // Clearing the caches first makes the first frame after start rebind textures and refill
        // colors and font metrics instead of reusing values from before.
        resetState();
        running = true;
    }

    @Override
    public final void pause() {
        // The loop below spins until the volatile rendering flag reads false, so pause must not be
        // called from the thread that keeps rendering true, or it never returns.
        running = false;
        // wait until the frame in progress has finished
        while (rendering == true) {
        }
        // The caches and vertex counters are cleared only after the frame in progress has
        // finished, so that frame does not see them reset mid-draw.
        resetState();
    }

    /**
     * Looks up the region and its atlas entry only when the index differs from the last call, then
     * binds the atlas texture; bindTexture does nothing when that texture is already bound, so
     * repeated draws from one region cost two comparisons. After resetState lastRegionIndex is -1,
     * which forces the first lookup.
     */
    public final void selectRegion(int i) {
        if (i != lastRegionIndex) {
            region = (TextureRegion) regions.get(i);
            atlas = (AtlasEntry) textures.get(region.textureId);
        }
        // atlas.refCount holds the GL texture name; loadTexture stores it there and
        // deleteTextures reads it back.
        bindTexture(atlas.refCount);
        lastRegionIndex = i;
    }

    /**
     * Splits an ARGB int into four floats from 0 to 1. Example: 0x80FF8000 gives red 1.0, green
     * 128/255, about 0.502, blue 0 and alpha about 0.502; -1, with every bit set, is opaque white.
     */
    public final void unpackColor(int rgb) {
        colorR = ((float) ((rgb >> 16) & 0xff)) / 255f;
        colorG = ((float) ((rgb >> 8) & 0xff)) / 255f;
        colorB = ((float) (rgb & 0xff)) / 255f;
        colorA = ((float) ((rgb >> 24) & 0xff)) / 255f;
    }

    /**
     * Opaque white at full alpha in mode 0; because setColors compares its inputs with the last
     * call, this costs only a comparison when the color is already white.
     */
    public final void resetColor() {
        setColors(1.0F, 0, -1, -1, false);
    }

    /**
     * A negative fontIndex or a null fonts array leaves the current font, and possibly a null
     * font, in place; callers test font for null afterwards. The derived metrics are recomputed
     * only when the font or scale changes. resetState sets lastFontScale to -1, which forces the first
     * call to recompute.
     */
    public final void selectFont(int fontIndex, float fontScale) {
        if (fonts != null && fontIndex > -1) {
            // A newly selected font sets lastFontScale to -1 so the metrics below are recomputed
            // for it even when the scale has not changed.
            if (fontIndex != this.fontIndex) {
                this.fontIndex = fontIndex;
                font = fonts[fontIndex];
                lastFontScale = -1.0F;
            }
            if (fontScale != lastFontScale) {
                lastFontScale = fontScale;
                // fontScale combines the font's velocityY factor with the caller's scale, and
                // lineHeight and advanceScale are derived from it; these three fields are what
                // every text method reads afterwards.
                this.fontScale = font.velocityY * fontScale;
                lineHeight = font.originX * this.fontScale * font.duration * font.velocityX;
                advanceScale = this.fontScale * font.originY;
            }
        }
    }

    /**
     * White at the given alpha; since colors are premultiplied, the alpha scales all four
     * channels.
     */
    public final void setAlpha(float alpha) {
        setColors(alpha, 0, -1, -1, false);
    }

    /**
     * Texture 0 means untextured drawing. Queued quads are drawn before the switch because they
     * were written for the texture bound now; the texture-coordinate array is turned on when going
     * from 0 to a real name and off when going back to 0.
     */
    public final void bindTexture(int texture) {
        if (texture != boundTexture) {
            drawBatch();
            // After resetState boundTexture is -1, which matches neither branch, so the client
            // state is left as it was.
            if (boundTexture == 0 && texture > 0) {
                Engine.gl.getClass();
                GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
            } else if (boundTexture > 0 && texture == 0) {
                Engine.gl.getClass();
                GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
            }
            Engine.gl.getClass();
            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texture);
            boundTexture = texture;
        }
    }

    /**
     * Fills the 16-float colors array, one RGBA per quad corner in the order the quad methods
     * write their vertices, with each channel multiplied by the color's own alpha and by the alpha
     * argument. When mode and inputs match the last call it returns at once; resetState sets
     * lastMode to -1, which forces the next call to refill.
     */
    public final void setColors(float alpha, int mode, int color1, int color2, boolean flip) {
        switch(mode) {
            case 0:
                // Mode 0 feeds four-corner quads. Without flip, corners 0 and 1 take color1 and
                // corners 2 and 3 take color2, which in addQuad is the bottom edge against the top
                // edge; with flip, corners 0 and 3 take color1 and corners 1 and 2 take color2,
                // the left edge against the right.
                if (lastMode != 0 || alpha != lastAlpha || color1 != lastColor1 || color2 != lastColor2 || flip != lastFlag) {
                    lastMode = 0;
                    lastColor1 = color1;
                    lastColor2 = color2;
                    lastAlpha = alpha;
                    lastFlag = flip;
                    unpackColor(color1);
                    if (flip) {
                        // Example: color1 0x80FFFFFF with alpha 0.5 gives about 0.251 in each of
                        // the four channels, since 1 × 0.502 × 0.5 = 0.251.
                        colors[0] = colorR * colorA * alpha;
                        colors[1] = colorG * colorA * alpha;
                        colors[2] = colorB * colorA * alpha;
                        colors[3] = colorA * alpha;
                        colors[12] = colors[0];
                        colors[13] = colors[1];
                        colors[14] = colors[2];
                        colors[15] = colors[3];
                        unpackColor(color2);
                        colors[4] = colorR * colorA * alpha;
                        colors[5] = colorG * colorA * alpha;
                        colors[6] = colorB * colorA * alpha;
                        colors[7] = colorA * alpha;
                        colors[8] = colors[4];
                        colors[9] = colors[5];
                        colors[10] = colors[6];
                        colors[11] = colors[7];
                    } else {
                        colors[0] = colorR * colorA * alpha;
                        colors[1] = colorG * colorA * alpha;
                        colors[2] = colorB * colorA * alpha;
                        colors[3] = colorA * alpha;
                        colors[4] = colors[0];
                        colors[5] = colors[1];
                        colors[6] = colors[2];
                        colors[7] = colors[3];
                        unpackColor(color2);
                        colors[8] = colorR * colorA * alpha;
                        colors[9] = colorG * colorA * alpha;
                        colors[10] = colorB * colorA * alpha;
                        colors[11] = colorA * alpha;
                        colors[12] = colors[8];
                        colors[13] = colors[9];
                        colors[14] = colors[10];
                        colors[15] = colors[11];
                    }
                }
                break;
            // Mode 1 feeds drawArc: only the first eight floats are written, colors[0] to
            // colors[3] for the arc's centre vertex and colors[4] to colors[7] for its rim. flip
            // is stored but not compared, so a change in flip alone does not refill. Any mode
            // other than 0 or 1 leaves colors untouched.
            case 1:
                if (lastMode != 1 || color1 != lastColor1 || color2 != lastColor2 || alpha != lastAlpha) {
                    lastMode = 1;
                    lastColor1 = color1;
                    lastColor2 = color2;
                    lastAlpha = alpha;
                    lastFlag = flip;
                    unpackColor(color1);
                    colors[0] = colorR * colorA * alpha;
                    colors[1] = colorG * colorA * alpha;
                    colors[2] = colorB * colorA * alpha;
                    colors[3] = colorA * alpha;
                    unpackColor(color2);
                    colors[4] = colorR * colorA * alpha;
                    colors[5] = colorG * colorA * alpha;
                    colors[6] = colorB * colorA * alpha;
                    colors[7] = colorA * alpha;
                }
        }
    }

    /**
     * Solid color at full alpha: both gradient ends receive the same value.
     */
    public final void setColor(int color) {
        setColors(1.0F, 0, color, color, false);
    }

    /**
     * Advances past a space and moves to the next line if the following word does not fit.
     */
    public final void wrapAtSpace(int fontIndex, String text, int index, float left, float right, int wrapLines, int lineLimit, float limitRight) {
        // Glyph widths come from fonts[fontIndex] but are scaled by the fontScale and advanceScale
        // that selectFont last derived, so the caller must have selected this same font.
        AnimationData animationdata = fonts[fontIndex];
        // parts[0] is the space glyph, since glyph indices are character codes minus 32; its
        // weight times fontScale is the space's advance.
        cursorX += fontScale * 0.0F + animationdata.parts[0].weight * fontScale;
        // The space leaves no quad, so its glyph slot is cleared.
        glyphs[index].reset();
        // A space that is the last character never causes a wrap.
        if (index < text.length() - 1) {
            wordWidth = 0.0F;
            // Sums the advances of the characters up to the next space or newline, the word that
            // would follow on this line; control characters below the space add nothing.
            for (int k = index + 1; k < text.length(); k++) {
                int c = text.charAt(k);
                if (c == ' ' || c == '\n') {
                    break;
                }
                if (c > ' ') {
                    c -= 32;
                    if (c < font.parts.length) {
                        FramePart framepart = animationdata.parts[c];
                        wordWidth += fontScale * 0.0F + (framepart.weight * fontScale + (framepart.offsetX + framepart.offsetY) * advanceScale);
                    }
                }
            }
            // Line number lineLimit may use a shorter right edge, limitRight; a negative lineLimit
            // turns that off.
            float limit = lineLimit > -1 && lineIndex == lineLimit ? limitRight : right;
            // A 10-unit margin is kept on the right. Example: right 400, cursorX 350 after the
            // space and a 45-wide word give 395, past 390, so the pen returns to left + 10 and
            // drops 1.18 line heights.
            if (cursorX + wordWidth > limit - 10.0F) {
                wrapped = true;
                cursorX = left + 10.0F;
                penY -= lineHeight * 1.18F;
                advanceLine(wrapLines, index);
            }
        }
    }

    /**
     * Receives the region indices a loader produced for a directory. For Font they become
     * fontTextureIds, indexed by a glyph part's index, and a follow-up task with code 18 goes to
     * the loader executor; for ControlIcons they become iconIds. Directory names compare without
     * case, and any other name is ignored.
     */
    @Override
    public final void onLoaded(String directoryPath, int ends[]) {
        if (directoryPath.equalsIgnoreCase("Font")) {
            fontTextureIds = ends;
            ActionRunnable task = new ActionRunnable(this, 18 );
            loader.submit(task);
        } else if (directoryPath.equalsIgnoreCase("ControlIcons") == true) {
            iconIds = ends;
        }
    }

    /**
     * offsetY serves as the region's nominal height: the sized draw methods divide a requested
     * height by it to get a vertical scale factor.
     */
    public final float getRegionHeight(int region) {
        return ((TextureRegion) regions.get(region)).offsetY;
    }

    /**
     * Puts every cache into a state that no real value matches, so the next bindTexture,
     * selectRegion, selectFont and setColors all do their full work, and discards queued quads
     * without drawing them. Each cache would otherwise skip a bind or a color fill when GL state
     * has been changed outside these methods.
     */
    public final void resetState() {
        boundTexture = -1;
        lastRegionIndex = -1;
        font = null;
        fontIndex = -1;
        lastFontScale = -1.0F;
        lastMode = -1;
        lastColor1 = -1;
        lastColor2 = -1;
        lastAlpha = -1.0F;
        lastFlag = false;
        quadCount = 0;
        vertexCount = 0;
    }

    /**
     * Returns the region's rotation field, which addQuad and addTransformedQuad use as the quad's
     * full width before scaling.
     */
    public final float getRegionRotation(int i) {
        return ((TextureRegion) regions.get(i)).rotation;
    }

    /**
     * Binds texture 0 first, which also draws any queued quads while their texture still exists,
     * then deletes the GL name held in every atlas entry's refCount in one call. With flag false
     * the entries stay in the list still holding names GL has freed, so they must be reloaded
     * before they are drawn with.
     */
    public final void deleteTextures(boolean flag) {

        bindTexture(0);
        // With no entries there is nothing to delete and no GL call is made.
        if (textures.isEmpty()) return;
        int ends[] = new int[textures.size()];
        for (int i = 0; i < ends.length; i++) {
            ends[i] = ((AtlasEntry) textures.get(i)).refCount;
        }
        Engine.gl.getClass();
        GLES10.glDeleteTextures(ends.length, ends, 0);
        if (flag == true) {
            textures.clear();
        }
    }

    /**
     * offsetX serves as the region's nominal width: the sized draw methods divide a requested
     * width by it, and text measurement multiplies icon widths from it.
     */
    public final float getRegionFullWidth(int region) {
        return ((TextureRegion) regions.get(region)).offsetX;
    }

    /**
     * iconIds maps an icon number to a region index; both icon getters throw if onLoaded has not
     * yet delivered ControlIcons or the number is out of range.
     */
    public final float getIconHeight(int i) {
        return ((TextureRegion) regions.get(iconIds[i])).offsetY;
    }

    public final float getIconWidth(int region) {
        return ((TextureRegion) regions.get(iconIds[region])).offsetX;
    }

    /**
     * Fits the virtual area into the surface at aspectRatio with letterbox bars: x or y gets the
     * surplus pixels on the wider or taller axis, the viewport shrinks by that surplus and is
     * centred by half of it, and scaleX and scaleY become virtual units per pixel. Example with a
     * virtual 800 by 480 and aspectRatio 800/480: a 1920 by 1080 surface has ratio 1.78, so x =
     * 1920 − 1080/480 × 800 = 120, the viewport is 1800 by 1080 starting at 60 plus the bias, and
     * scaleX = 800/1800, about 0.444.
     */
    public final void onSurfaceChanged2(int width, int height) {
        widthPixel = width;
        heightPixel = height;
        double ratio = (double) width / height;
        if (ratio > aspectRatio) {
            x = (int) (width - height / virtualHeight * virtualWidth);
            y = 0;
        } else if (ratio < aspectRatio) {
            x = 0;
            y = (int) (height - width / virtualWidth * virtualHeight);
        } else {
            x = 0;
            y = 0;
        }
        final int width_ = width - x;
        final int height_ = height - y;
        float viewportscalex = virtualWidth / width_;
        scaleX = viewportscalex;
        float viewportscaley = virtualHeight / height_;
        scaleY = viewportscaley;
        // viewportBias shifts the viewport horizontally after multiplication by the
        // virtual-per-pixel factor; the vertical origin gets no bias.
        final int l = (int) (x / 2D + viewportBias * viewportscalex);
        final int m = (int) (y / 2D + 0 * viewportscaley);
        Engine.gl.getClass();
        GLES10.glViewport(l, m, width_, height_);
        // Re-applies the virtual projection, which takes effect only when this runs on
        // renderThread.
        applyOrthoProjection();
    }

    /**
     * Counts newlines and multiplies by lineHeight of font 0, so text without a newline measures 0
     * and "a\nb" measures one lineHeight.
     */
    public final float getTextHeight(CharSequence text, float scale) {
        float fl = 0.0f;
        selectFont(0, scale);
        if (font != null) {
            int lineBreaks = 0;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '\n') {
                    lineBreaks++;
                }
            }
            if (lineBreaks != 0) {
                fl = lineBreaks * lineHeight;
            }
        }
        return fl;
    }

    /**
     * Returns the width of the widest line, counting each inline icon as its nominal icon width
     * times its token scale times scale. Each token is replaced by one space before measuring and
     * its AnimFrame is stored under that space's position, so keys in animMap match positions in
     * the shortened string. Returns 0 when font 0 is not available.
     */
    public final float measureTextWidth(float scale, String name) {
        float width = 0.0f;
        float tmpX = 0.0f;
        int i;
        int k;
        int j;
        selectFont(0, scale);
        if (font != null) {
            HashMap animMap = new HashMap();
            String temp = name;
            // inline icons are written as <<CIDindex>> or <<CIDindex|scale>>
            while (temp.contains("<<CID")) {
                // The first '>>' and the first '|' in the string are used, and a '|' after the
                // '>>' is ignored; a non-numeric index or scale throws NumberFormatException and a
                // token with no '>>' makes substring throw. Example: "A<<CID3|0.5>>B" becomes "A
                // B" with AnimFrame(3, 0.5) stored at position 1.
                i = temp.indexOf("<<CID");
                j = temp.indexOf(">>");
                k = temp.indexOf("|");
                if (k > j) {
                    k = -1;
                }
                int id = Integer.parseInt(temp.substring(i + 5, k > -1 ? k : j));
                float dur = k > -1 ? Float.parseFloat(temp.substring(k + 1, j)) : 1.0f;
                animMap.put(i, new AnimFrame(id, dur));
                temp = temp.substring(0, i) + " " + temp.substring(j + 2);
            }
            for (int n = 0; n < temp.length(); n++) {
                AnimFrame anim = (AnimFrame) animMap.get(n);
                if (anim != null && anim.index > -1) {
                    tmpX += getIconWidth(anim.index) * anim.duration * scale;
                } else {
                    int character = temp.charAt(n);
                    if (character == ' ') {
                        tmpX += fontScale * 0.0F + font.parts[0].weight * fontScale;
                    } else if (character == '\n') {
                        // At a newline the running line width is folded into width as a maximum.
                        // Example: "ab\ncde" with advances of 10 each holds 20 after the newline
                        // and 30 at the end, and 30 is returned.
                        if (!(tmpX > width)) {
                            tmpX = width;
                        }
                        width = tmpX;
                        tmpX = 0.0f;
                    } else if (character > ' ') {
                        // The glyph index is the character code minus 32; codes beyond the font's
                        // table add nothing.
                        character = (char) (character - 32);
                        if (character < font.parts.length) {
                            FramePart part = font.parts[character];
                            tmpX += fontScale * 0.0F + (part.weight * fontScale + (part.offsetX + part.offsetY) * advanceScale);
                        }
                    }
                }
            }
            return !(tmpX > width) ? width : tmpX;
        }
        return 0.0f;
    }

    /**
     * Width of the first line only, stopping at the first newline or after maxWidth characters,
     * whichever comes first, without parsing icon tokens; drawTextLayout uses it to centre or
     * right-align each line.
     */
    public final float measureLineWidth(CharSequence text, float scale, int maxWidth) {
        float width = 0.0f;
        selectFont(0, scale);
        if (font != null) {
            if (maxWidth > text.length()) {
                maxWidth = text.length();
            }
            for (int i = 0; i < maxWidth; i++) {
                int character = text.charAt(i);
                if (character == ' ') {
                    width += (font.parts[0].weight * fontScale);
                } else if (character == '\n') {
                    break;
                } else if (character > ' ') {
                    character = (char) (character - 32);
                    if (character < font.parts.length) {
                        FramePart part = font.parts[character];
                        width += (part.weight * fontScale) + ((part.offsetX + part.offsetY) * advanceScale);
                    }
                }
            }
        }
        return width;
    }

    /**
     * Draws a filled pie slice as ten untextured quads fanning out from (cx, cy). Angles are in
     * degrees with x taken from the sine and y from the cosine, so 0 points along +y and larger
     * angles turn toward +x. The two angles are ordered first, so the sweep always runs from the
     * smaller to the larger.
     */
    public final void drawArc(int color, float cx, float cy, float radius, float startAngle, float endAngle) {
        bindTexture(0);
        // Flushes first if the arc's ten quads (320 floats) don't fit in the vertex array and the
        // index range: other draws leave room for one quad only.
        if (quadCount >= maxQuads - 10 || (vertexData.length - vertexCount) < 32 * 10) {
            drawBatch();
        }
        // Mode 1 fills only the centre and rim colors; the same color is passed for both, so the
        // slice is one solid color.
        setColors(1.0F, 1, color, color, true);
        float angle;
        float limit = startAngle;
        if (endAngle < startAngle) {
            angle = endAngle;
        } else {
            angle = startAngle;
            limit = endAngle;
        }

        // The sweep is cut into twenty steps and each quad covers two: centre, then rim points at
        // angle, angle + step and angle + 2 × step, so the ten quads cover it exactly. Example: 0
        // to 90 degrees gives a step of 4.5, and each quad spans 9 degrees.
        float gradient = (limit - angle) / 20f;

        for (int step = 0; step < 10; step++) {
            vertexData[vertexCount++] = cx;
            vertexData[vertexCount++] = cy;
            vertexData[vertexCount++] = colors[0];
            vertexData[vertexCount++] = colors[1];
            vertexData[vertexCount++] = colors[2];
            vertexData[vertexCount++] = colors[3];
            vertexData[vertexCount++] = 0.0F;
            vertexData[vertexCount++] = 0.0F;
            // 0.017453292 is π/180 and converts degrees to radians.
            vertexData[vertexCount++] = (float) Math.sin(0.017453292F * angle) * radius + cx;
            vertexData[vertexCount++] = (float) Math.cos(0.017453292F * angle) * radius + cy;
            vertexData[vertexCount++] = colors[4];
            vertexData[vertexCount++] = colors[5];
            vertexData[vertexCount++] = colors[6];
            vertexData[vertexCount++] = colors[7];
            vertexData[vertexCount++] = 0.0F;
            vertexData[vertexCount++] = 0.0F;
            vertexData[vertexCount++] = (float) Math.sin(0.017453292F * (angle + gradient)) * radius + cx;
            vertexData[vertexCount++] = (float) Math.cos(0.017453292F * (angle + gradient)) * radius + cy;
            vertexData[vertexCount++] = colors[4];
            vertexData[vertexCount++] = colors[5];
            vertexData[vertexCount++] = colors[6];
            vertexData[vertexCount++] = colors[7];
            vertexData[vertexCount++] = 0.0F;
            vertexData[vertexCount++] = 0.0F;
            angle += 2.0F * gradient;
            vertexData[vertexCount++] = (float) Math.sin(0.017453292F * angle) * radius + cx;
            vertexData[vertexCount++] = (float) Math.cos(0.017453292F * angle) * radius + cy;
            vertexData[vertexCount++] = colors[4];
            vertexData[vertexCount++] = colors[5];
            vertexData[vertexCount++] = colors[6];
            vertexData[vertexCount++] = colors[7];
            vertexData[vertexCount++] = 0.0F;
            vertexData[vertexCount++] = 0.0F;
        }
        // This method does not flush after writing; the room check at its start is what keeps the
        // ten quads inside the array.
        quadCount += 10;
    }

    /**
     * Width of num as drawNumber lays it out, with font 0 at the fixed scale 0.4: part 13 is the
     * minus sign for negatives and part 16 + d the digit d. Example: −42 adds the widths of the
     * minus, the 2 and the 4.
     */
    public final float measureInteger(int num) {
        selectFont(0, 0.4F);
        float width = 0.0F;
        if (font != null) {
            if (num < 0) {
                FramePart minus = font.parts[13];
                width = 0.0F + (minus.weight * fontScale + (minus.offsetX + minus.offsetY) * advanceScale);
                num = -num;
            }
            for (; num > 9; num /= 10) {
                FramePart digit = font.parts[num % 10 + 16];
                width += digit.weight * fontScale + (digit.offsetX + digit.offsetY) * advanceScale;
            }
            FramePart last = font.parts[num + 16];
            width = last.weight * fontScale + ((last.offsetX + last.offsetY) * advanceScale + width);
        }
        return width;
    }

    /**
     * Icon numbers outside iconIds draw nothing. cfa is the uniform scale and cfb the alpha handed
     * to drawSpriteAlpha, and y is the icon's bottom edge.
     */
    public final void drawIcon(int icon, float x, float y, float cfa, float cfb) {
        if (icon >= 0 && icon < iconIds.length) {
            drawSpriteAlpha(iconIds[icon], x, y, cfa, cfb, false);
        }
    }

    /**
     * The same widest-line measure as measureTextWidth, for a CharSequence and without icon
     * tokens.
     */
    public final float measureMaxLineWidth(CharSequence charsequ, float scale){
        float tempX = 0.0f;
        float length = 0.0f;
        selectFont(0, scale);
        if (font != null) {
            for (int n = 0; n < charsequ.length(); n++) {
                int _character = charsequ.charAt(n);
                if (_character == ' ') {
                    tempX += (fontScale * 0.0F + font.parts[0].weight * fontScale);
                } else if (_character == '\n') {
                    if (!(tempX > length)) {
                        tempX = length;
                    }
                    length = tempX;
                    tempX = 0.0f;
                } else if (_character > ' ') {
                    _character = (char) (_character - 32);
                    if (_character < font.parts.length) {
                        FramePart _framepart = font.parts[_character];
                        tempX += fontScale * 0.0F + (_framepart.weight * fontScale + (_framepart.offsetX + _framepart.offsetY) * advanceScale);
                    }
                }
            }
            return tempX > length ? tempX : length;
        }
        return 0.0f;
    }

    /**
     * Draws text with inline icons centred on centerX, using measureTextWidth of the untouched
     * name, which parses the same tokens. Characters go straight to addQuad instead of through the
     * glyph slots, although icon positions still clear their slot, and at most glyphs.length
     * characters are processed.
     */
    public final void drawCenteredIconText(float centerX, float top, float scale, int color, String name) {
        selectFont(0, scale);
        int total = name.length();
        if (font != null) {
            cursorX = centerX - Engine.renderer.measureTextWidth(scale, name) / 2.0f;
            penY = top;
            HashMap animMap = new HashMap();
            String temp = name;
            // inline icons are written as <<CIDindex>> or <<CIDindex|scale>>
            while (temp.contains("<<CID")) {
                int i = temp.indexOf("<<CID");
                int j = temp.indexOf(">>");
                int k = temp.indexOf("|");
                if (k > j) {
                    k = -1;
                }
                int id = Integer.parseInt(temp.substring(i + 5, k > -1 ? k : j));
                float dur = k > -1 ? Float.parseFloat(temp.substring(k + 1, j)) : 1.0f;
                animMap.put(i, new AnimFrame(id, dur));
                temp = temp.substring(0, i) + " " + temp.substring(j + 2);
            }
            setColor(color);
            int i2 = Math.min(total, temp.length());
            int n = Math.min(i2, glyphs.length);

            for (int n_ = 0; n_ < n; n_++) {
                AnimFrame anim = (AnimFrame) animMap.get(n_);
                if (anim != null && anim.index > -1) {
                    glyphs[n_].reset();
                    // An icon advances the pen by its nominal width times its token scale times
                    // scale, is centred in that space with its bottom 4 × token scale × scale
                    // below penY, and is tinted with the text color at full alpha.
                    float tmpX = getIconWidth(anim.index) * anim.duration * scale;
                    float iconX = cursorX + tmpX / 2.0f;
                    float iconY = penY - 4.0f * anim.duration * scale;
                    float sca = anim.duration * scale;
                    if (anim.index >= 0 && anim.index < iconIds.length) {
                        drawSpriteTinted(iconIds[anim.index], iconX, iconY, sca, 1.0f, false, color);
                    }
                    cursorX += tmpX;
                } else {
                    int _charz = temp.charAt(n_);
                    if (_charz == ' ') {
                        cursorX += (fontScale * 0.0F + font.parts[0].weight * fontScale);
                    } else if (_charz == '\n') {
                        cursorX = centerX;
                        penY -= lineHeight;
                    } else if (_charz > ' ') {
                        _charz = _charz - 32;
                        if (_charz < font.parts.length) {
                            FramePart _framepart = font.parts[_charz];
                            lastAdvance = fontScale * 0.0F + (_framepart.weight * fontScale + (_framepart.offsetX + _framepart.offsetY) * advanceScale);

                            // Glyphs that end at or left of 0 or start at or past virtualWidth get
                            // no quad, but the pen still advances by them.
                            if (lastAdvance + cursorX > 0.0F && cursorX < virtualWidth) {
                                selectRegion(fontTextureIds[_framepart.index]);
                                float textureX = _framepart.offsetX * advanceScale + cursorX;
                                float textureY = _framepart.baseline * fontScale + penY;
                                // The quad centre is the glyph's pen position plus half its
                                // nominal size at fontScale; addQuad then adds the region's own
                                // origin offset.
                                addQuad(region.offsetX / 2.0F * fontScale + textureX, region.offsetY / 2.0F * fontScale + textureY, fontScale, fontScale);
                            }

                            cursorX += lastAdvance;
                        }
                    }
                }
            }
        }
    }

    /**
     * Frees GPU textures, the region table and all font and icon data so they can be loaded again.
     * running is cleared while this happens and set again only when suspended is false, and
     * resetState then invalidates the caches that referred to freed textures.
     */
    public final void release() {
        running = false;
        deleteTextures(true);
        regions.clear();
        font = null;
        fontIndex = -1;
        fonts = null;
        fontTextureIds = null;
        iconIds = null;
        if (!suspended) running = true;
        resetState();
    }

    /**
     * Lays out text with word wrapping into the glyph quads, then draws the visible lines.
     */
    public final void drawWrappedText(int fontIndex, String text, float startX, float top, float wrapLeft, float wrapRight, float scale, int color, int maxChars, int maxLines, int limitLine, float limitRight, int wrapMode, boolean upper) {
        if (fonts != null) {
            selectFont(fontIndex, scale);
            // Line and wrap state belongs to this call; advanceLine and wrapAtSpace update these
            // fields during layout.
            lineIndex = 0;
            wrapIndex2 = 0;
            wrapIndex = 0;
            wrapped = false;
            // The pen starts 10 units in from startX and one line height plus 10 below top, so top
            // is the top edge of the first line.
            cursorX = startX + 10.0F;
            penY = top - 10.0F - lineHeight;

            HashMap animMap = new HashMap();
            String temp = text;
            // inline icons are written as <<CIDindex>> or <<CIDindex|scale>>
            while (temp.contains("<<CID")) {
                int i = temp.indexOf("<<CID");
                int j = temp.indexOf(">>");
                int k = temp.indexOf("|");
                if (k > j) {
                    k = -1;
                }
                int id = Integer.parseInt(temp.substring(i + 5, k > -1 ? k : j));
                float dur = k > -1 ? Float.parseFloat(temp.substring(k + 1, j)) : 1.0f;
                animMap.put(i, new AnimFrame(id, dur));
                temp = temp.substring(0, i) + " " + temp.substring(j + 2);
            }

            // Layout covers at most maxChars characters of the token-stripped text and never more
            // than there are glyph slots.
            int k2 = Math.min(maxChars, temp.length());
            int n = Math.min(k2, glyphs.length);

            for (int n_ = 0; n_ < n; n_++) {
                AnimFrame anim = (AnimFrame) animMap.get(n_);
                if (anim != null && anim.index > -1) {
                    glyphs[n_].reset();
                    // Icons wrap like words: when the icon would cross the right edge minus 10,
                    // the line breaks before it. They are drawn at once, with alpha taken from the
                    // top byte of color, instead of through the glyph slots.
                    float stepX = getIconWidth(anim.index) * anim.duration * scale;
                    float stepWidth = limitLine > -1 && lineIndex == limitLine ? limitRight : wrapRight;
                    if (cursorX + stepX > stepWidth - 10.0F) {
                        wrapped = true;
                        cursorX = wrapLeft + 10.0F;
                        penY -= lineHeight * 1.18F;
                        advanceLine(maxLines, n_);
                    }
                    float tmpX = stepX / 2.0f + cursorX;
                    float anim_y = penY - 4.0f * anim.duration * scale;
                    drawIcon(anim.index, tmpX, anim_y, anim.duration * scale, (color >> 24 & 0xff) / 255f);
                    cursorX += stepX;
                } else {
                    int character = temp.charAt(n_);
                    if (character == ' ') {
                        wrapAtSpace(fontIndex, temp, n_, wrapLeft, wrapRight, maxLines, limitLine, limitRight);
                    } else if (character == '\n') {
                        // In wrapMode 1, once any automatic wrap has happened, a newline is
                        // handled like a space; otherwise it always starts a new line.
                        if (wrapMode != 1 || !wrapped) {
                            cursorX = wrapLeft + 10.0F;
                            penY -= lineHeight * 1.18F;
                            glyphs[n_].reset();
                            advanceLine(maxLines, n_);
                        } else {
                            wrapAtSpace(fontIndex, temp, n_, wrapLeft, wrapRight, maxLines, limitLine, limitRight);
                        }
                    } else if (character > ' ' && character - 32 < font.parts.length) {
                        FramePart framepart;
                        // With upper set, codes 97 to 122, a to z, use the part 64 below the code
                        // instead of 32 below, the capital letter. Example: a is 97, and part 33
                        // is the glyph for A, code 65.
                        if (upper && character > 96 && character < 123) {
                            framepart = font.parts[character - 64];
                        } else {
                            framepart = font.parts[character - 32];
                        }
                        float fx = (framepart.offsetX + framepart.offsetY) * advanceScale;
                        lastAdvance = fontScale * 0.0F + (framepart.weight * fontScale + fx);

                        // Only glyphs overlapping the virtual width have their slot written; the
                        // pen advances either way.
                        if (lastAdvance + cursorX > 0.0f && cursorX < virtualWidth) {
                            TextureRegion region_ = (TextureRegion) regions.get(fontTextureIds[framepart.index]);
                            this.region = region_;
                            // The slot records the glyph's layout position; quads are made in the
                            // second pass, once the number of scrolled lines is known.
                            GlyphQuad glyph = glyphs[n_];
                            glyph.regionIndex = fontTextureIds[framepart.index];
                            glyph.x = framepart.offsetX * advanceScale + cursorX;
                            glyph.y = framepart.baseline * fontScale + penY;
                            glyph.halfWidth = region_.offsetX / 2.0f * fontScale;
                            glyph.halfHeight = region_.offsetY / 2.0f * fontScale;
                            glyph.scaleX = fontScale;
                            glyph.scaleY = fontScale;
                            glyph.angle = 0.0F;
                        }

                        cursorX += lastAdvance;
                    } else {
                        glyphs[n_].reset();
                    }
                }
            }

            // lines above the last maxLines are scrolled out
            if (maxLines > -1) {
                // Example: with maxLines 3 and five laid-out lines lineIndex is 4 and becomes 2,
                // so the glyphs from wrapIndex2 onward are each lifted by 2 × 1.18 × lineHeight.
                lineIndex = Math.max(lineIndex - maxLines + 1, 0);
            } else {
                lineIndex = 0;
            }

            setColor(color);

            for (int k = wrapIndex2; k < n; k++) {
                GlyphQuad glyphquad = glyphs[k];
                // Only slots that layout filled, with a region index of 0 or more, produce a quad.
                if (glyphquad.regionIndex > -1) {
                    selectRegion(glyphquad.regionIndex);
                    addTransformedQuad(glyphquad.x + glyphquad.halfWidth, glyphquad.y + glyphquad.halfHeight + lineHeight * 1.18F * lineIndex, 0.0F, 0.0F, glyphquad.scaleX, glyphquad.scaleY, glyphquad.angle, 0.0F, 0.0F);
                }
            }
        }
    }

    /**
     * Arguments pass through by position: penX becomes the wrap left edge, penY the wrap right
     * edge, penZ the scale and wrapWidth the color, with font 0, every character, no line limit,
     * wrapMode 0 and capital mapping on.
     */
    public final void drawLabel(String tex, float wrapBegin, float top, float penX, float penY, float penZ, int wrapWidth) {
        drawWrappedText(0, tex, wrapBegin, top, penX, penY, penZ, wrapWidth, tex.length(), -1, -1, -1F, 0, true);
    }

    /**
     * Appends one untextured quad with arbitrary corners, written in the order top-left,
     * top-right, bottom-left, bottom-right. Because flip is true, the first and fourth vertices
     * take color and the second and third take textureIndex, which acts as the second gradient
     * color.
     */
    public final void drawQuad(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY, int color, int textureIndex) {
        bindTexture(0);
        setColors(1.0F, 0, color, textureIndex, true);
        vertexData[vertexCount++] = topLeftX;
        vertexData[vertexCount++] = topLeftY;
        vertexData[vertexCount++] = colors[0];
        vertexData[vertexCount++] = colors[1];
        vertexData[vertexCount++] = colors[2];
        vertexData[vertexCount++] = colors[3];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = topRightX;
        vertexData[vertexCount++] = topRightY;
        vertexData[vertexCount++] = colors[4];
        vertexData[vertexCount++] = colors[5];
        vertexData[vertexCount++] = colors[6];
        vertexData[vertexCount++] = colors[7];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = bottomLeftX;
        vertexData[vertexCount++] = bottomLeftY;
        vertexData[vertexCount++] = colors[8];
        vertexData[vertexCount++] = colors[9];
        vertexData[vertexCount++] = colors[10];
        vertexData[vertexCount++] = colors[11];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = bottomRightX;
        vertexData[vertexCount++] = bottomRightY;
        vertexData[vertexCount++] = colors[12];
        vertexData[vertexCount++] = colors[13];
        vertexData[vertexCount++] = colors[14];
        vertexData[vertexCount++] = colors[15];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        quadCount++;

        // Flushes once the quad limit is one short or fewer than 32 floats, one quad, remain, so
        // the next append always fits.
        if (quadCount == maxQuads - 1 || (vertexData.length - vertexCount) < 32) {
            drawBatch();
        }
    }

    /**
     * Untextured axis-aligned rectangle from (xgl, ygl) spanning wd by ht, with arresource and
     * color as the two gradient colors. With rot false the edge at ygl takes arresource and the
     * opposite edge color; with rot true the edge at xgl takes arresource and the opposite edge
     * color.
     */
    public final void drawQuadTinted(int arresource, float xgl, float ygl,
            float wd, float ht, boolean rot, int color) {
        bindTexture(0);
        setColors(1.0F, 0, arresource, color, rot);
        vertexData[vertexCount++] = xgl;
        vertexData[vertexCount++] = ygl;
        vertexData[vertexCount++] = colors[0];
        vertexData[vertexCount++] = colors[1];
        vertexData[vertexCount++] = colors[2];
        vertexData[vertexCount++] = colors[3];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        wd += xgl;
        vertexData[vertexCount++] = wd;
        vertexData[vertexCount++] = ygl;
        vertexData[vertexCount++] = colors[4];
        vertexData[vertexCount++] = colors[5];
        vertexData[vertexCount++] = colors[6];
        vertexData[vertexCount++] = colors[7];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        ht += ygl;
        vertexData[vertexCount++] = wd;
        vertexData[vertexCount++] = ht;
        vertexData[vertexCount++] = colors[8];
        vertexData[vertexCount++] = colors[9];
        vertexData[vertexCount++] = colors[10];
        vertexData[vertexCount++] = colors[11];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = xgl;
        vertexData[vertexCount++] = ht;
        vertexData[vertexCount++] = colors[12];
        vertexData[vertexCount++] = colors[13];
        vertexData[vertexCount++] = colors[14];
        vertexData[vertexCount++] = colors[15];
        vertexData[vertexCount++] = 0.0F;
        vertexData[vertexCount++] = 0.0F;
        quadCount++;

        if (quadCount >= maxQuads - 1 || (vertexData.length - vertexCount) < 32) {
            drawBatch();
        }
    }

    /**
     * Draws the region unscaled and unrotated in opaque white, centred on x = j with its bottom at
     * y = k, since half of offsetY lifts the centre.
     */
    public final void drawRegionAt(int i, float j, float k) {
        selectRegion(i);
        resetColor();
        addTransformedQuad(j, region.offsetY / 2.0F + k, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Stretches the region to f2 by f3 nominal units and rotates it f4 degrees about its centre
     * (f, f1), in opaque white.
     */
    public final void drawRegionRotated(int b, float f, float f1, float f2, float f3, float f4) {
        selectRegion(b);
        resetColor();
        addTransformedQuad(f, f1, 0.0F, 0.0F, f2 / region.offsetX, f3 / region.offsetY, f4, 0.0F, 0.0F);
    }

    /**
     * Stretches the region to y__ by f nominal units, rotates it f1 degrees about (y_, x__), and
     * draws it white at alpha f2.
     */
    public final void drawRegionAlpha(int index, float y_, float x__, float y__, float f, float f1, float f2) {
        selectRegion(index);
        setAlpha(f2);
        addTransformedQuad(y_, x__, 0.0F, 0.0F, y__ / region.offsetX, f / region.offsetY, f1, 0.0F, 0.0F);
    }

    /**
     * Scales uniformly by j2, mirrored horizontally when l2 is set, rotates i3 degrees about (j1,
     * k1), subtracts (l1, i2) from the region origin as a pivot, and uses k2 as alpha.
     */
    public final void drawRegionRotatedAt(int i1, float j1, float k1, float l1, float i2, float j2, float k2, boolean l2, float i3) {
        selectRegion(i1);
        setAlpha(k2);
        addTransformedQuad(j1, k1, l1, i2, (l2 ? -1.0F : 1.0F) * j2, j2, i3, 0.0F, 0.0F);
    }

    /**
     * Same transform as drawRegionRotatedAt, at full alpha.
     */
    public final void drawRegionFlipped(int i, float j, float k, float l, float i1, float scale, boolean l1, float j1) {
        selectRegion(i);
        setAlpha(1.0F);
        addTransformedQuad(j, k, l, i1, (l1 ? -1.0F : 1.0F) * scale, scale, j1, 0.0F, 0.0F);
    }

    /**
     * Draws the region at width l and height i1 in color j1, unrotated; k is the bottom edge
     * because half of i1 is added to it.
     */
    public final void drawRegionScaledH(int i, float j, float k, float l, float i1, int j1) {
        selectRegion(i);
        setColor(j1);
        addTransformedQuad(j, i1 / 2.0F + k, 0.0F, 0.0F, 1.0F * l / region.offsetX, i1 / region.offsetY, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Only entries whose name ends in cgg are handled: timestamp is passed as the decoded-sheet
     * handle and the GL name goes into refCount, 0 when no sheet was waiting. bindTexture(0) then
     * returns the cached binding to untextured, and the entry's callback, when there is one, is
     * called with 0. Synchronized on this renderer, like uploadCGGTexture.
     */
    public final synchronized void loadTexture(AtlasEntry entry) {
        if (entry.name.endsWith("cgg")) {
            entry.refCount = uploadCGGTexture(entry.timestamp, isPremultiplied);
            bindTexture(0);
            LoadCallback source = entry.source;
            if (source != null) {
                source.onLoaded(0);
            }
        }
    }

    /**
     * Draws the queued quads now instead of at the next texture change or full array.
     */
    public final void flush() {
        drawBatch();
    }

    /**
     * Copies the used part of vertexData into vertexBuffer and draws quadCount × 6 indices as
     * triangles from the start of indexBuffer, two triangles per quad; the counters reset even
     * when nothing was queued. Example: 3 quads copy 96 floats and draw 18 indices.
     */
    public final void drawBatch() {
        if (quadCount > 0) {
            ((Buffer) vertexBuffer).clear();
            vertexBuffer.put(vertexData, 0, vertexCount);
            ((Buffer) vertexBuffer).flip();
            ((Buffer) indexBuffer).position(0);
            Engine.gl.getClass();
            GLES10.glDrawElements(GLES10.GL_TRIANGLES, quadCount * 6, GLES10.GL_UNSIGNED_SHORT, indexBuffer);
        }
        quadCount = 0;
        vertexCount = 0;
    }

    /**
     * Appends an unrotated quad for the selected region: region.rotation and region.scale times sx
     * and sy give its width and height, and region.originX and originY, scaled the same way,
     * offset it from (fx, fy). Vertices go bottom-left, bottom-right, top-right, top-left, and the
     * bottom corners take v + vHeight while the top ones take v, so the sheet's upper rows appear
     * at the top in this y-up space.
     */
    public final void addQuad(float fx, float fy, float sx, float sy) {
        halfWidth = region.rotation * sx / 2.0F;
        halfHeight = region.scale * sy / 2.0F;
        float f4 = region.originX * sx - 0.0F;
        float f5 = region.originY * sy - 0.0F;
        float f6 = 0.0F * sx;
        float left = f4 - halfWidth;
        float right = f4 + halfWidth;
        float f8 = f5 - halfHeight + fy;
        float f10 = f5 + halfHeight + fy;
        vertexData[vertexCount++] = left + fx;
        vertexData[vertexCount++] = f8;
        vertexData[vertexCount++] = colors[0];
        vertexData[vertexCount++] = colors[1];
        vertexData[vertexCount++] = colors[2];
        vertexData[vertexCount++] = colors[3];
        vertexData[vertexCount++] = region.u;
        vertexData[vertexCount++] = region.vHeight + region.v;
        vertexData[vertexCount++] = right + fx;
        vertexData[vertexCount++] = f8;
        vertexData[vertexCount++] = colors[4];
        vertexData[vertexCount++] = colors[5];
        vertexData[vertexCount++] = colors[6];
        vertexData[vertexCount++] = colors[7];
        vertexData[vertexCount++] = region.uWidth + region.u;
        vertexData[vertexCount++] = region.vHeight + region.v;
        vertexData[vertexCount++] = right + f6 + fx;
        vertexData[vertexCount++] = f10;
        vertexData[vertexCount++] = colors[8];
        vertexData[vertexCount++] = colors[9];
        vertexData[vertexCount++] = colors[10];
        vertexData[vertexCount++] = colors[11];
        vertexData[vertexCount++] = region.uWidth + region.u;
        vertexData[vertexCount++] = region.v;
        vertexData[vertexCount++] = left + f6 + fx;
        vertexData[vertexCount++] = f10;
        vertexData[vertexCount++] = colors[12];
        vertexData[vertexCount++] = colors[13];
        vertexData[vertexCount++] = colors[14];
        vertexData[vertexCount++] = colors[15];
        vertexData[vertexCount++] = region.u;
        vertexData[vertexCount++] = region.v;
        quadCount++;

        if (quadCount >= maxQuads - 1 || (float) vertexData.length - (float) vertexCount < 32F) {
            drawBatch();
        }
    }

    /**
     * Adds a quad for the selected region, scaled and rotated around a pivot, with texture coordinate offsets.
     */
    public final void addTransformedQuad(float fx, float fy, float pivotX, float pivotY, float sx, float sy, float angle, float f7, float f8) {
        // Rotates the corners about (fx, fy) after shifting the scaled origin by the pivot. f7 and
        // f8 shift the texture coordinates, which the 8-argument drawRegionRotated uses to scroll a texture
        // inside a fixed quad.
        this.halfWidth = region.rotation * sx / 2.0f;
        this.halfHeight = region.scale * sy / 2.0f;
        float f9 = region.originX * sx - pivotX;
        float f10 = region.originY * sy - pivotY;

        // Each corner (a, b) becomes (a cos − b sin, b cos + a sin) before moving to (fx, fy).
        // Example: at 90 degrees cos is 0 and sin is 1, so the corner (left, bottom) lands at
        // (−bottom, left) from the centre.
        double radians = 0.017453292F * angle;
        cosAngle = (float) Math.cos(radians);
        float sinAngle = (float) Math.sin(radians);

        // A negative sx makes halfWidth negative, which swaps left and right and mirrors the image
        // horizontally.
        float left = f9 - halfWidth;
        float right = f9 + halfWidth;
        float bottom = f10 - halfHeight;
        float top = f10 + halfHeight;
        float uLeft = region.u + f7;
        float uRight = region.u + region.uWidth + f7;
        float vBottom = region.vHeight + region.v + f8;
        float vTop = region.v + f8;

        vertexData[vertexCount++] = left * cosAngle - bottom * sinAngle + fx;
        vertexData[vertexCount++] = bottom * cosAngle + left * sinAngle + fy;
        vertexData[vertexCount++] = colors[0];
        vertexData[vertexCount++] = colors[1];
        vertexData[vertexCount++] = colors[2];
        vertexData[vertexCount++] = colors[3];
        vertexData[vertexCount++] = uLeft;
        vertexData[vertexCount++] = vBottom;
        vertexData[vertexCount++] = right * cosAngle - bottom * sinAngle + fx;
        vertexData[vertexCount++] = bottom * cosAngle + right * sinAngle + fy;
        vertexData[vertexCount++] = colors[4];
        vertexData[vertexCount++] = colors[5];
        vertexData[vertexCount++] = colors[6];
        vertexData[vertexCount++] = colors[7];
        vertexData[vertexCount++] = uRight;
        vertexData[vertexCount++] = vBottom;
        vertexData[vertexCount++] = right * cosAngle - sinAngle * top + fx;
        vertexData[vertexCount++] = right * sinAngle + top * cosAngle + fy;
        vertexData[vertexCount++] = colors[8];
        vertexData[vertexCount++] = colors[9];
        vertexData[vertexCount++] = colors[10];
        vertexData[vertexCount++] = colors[11];
        vertexData[vertexCount++] = uRight;
        vertexData[vertexCount++] = vTop;
        vertexData[vertexCount++] = left * cosAngle - sinAngle * top + fx;
        vertexData[vertexCount++] = top * cosAngle + left * sinAngle + fy;
        vertexData[vertexCount++] = colors[12];
        vertexData[vertexCount++] = colors[13];
        vertexData[vertexCount++] = colors[14];
        vertexData[vertexCount++] = colors[15];
        vertexData[vertexCount++] = uLeft;
        vertexData[vertexCount++] = vTop;
        quadCount++;

        if (quadCount >= maxQuads - 1 || (float) vertexData.length - (float) vertexCount < 32F) {
            drawBatch();
        }
    }

    /**
     * Uniform scale l, mirrored when flag is set, white at alpha i1; k is the bottom edge because
     * half the scaled nominal height is added to it.
     */
    public final void drawSpriteAlpha(int i, float j, float k, float l, float i1, boolean flag) {
        selectRegion(i);
        setAlpha(i1);
        addTransformedQuad(j, k + (region.offsetY * l) / 2.0F, 0.0F, 0.0F, flag ? -l : l, l, 0.0F, 0.0F, 0.0F);
    }

    /**
     * As drawSpriteAlpha, but tinted with j1 at alpha i1.
     */
    public final void drawSpriteTinted(int i, float j, float k, float l, float i1, boolean flag, int j1) {
        selectRegion(i);
        setColors(i1, 0, j1, j1, false);
        addTransformedQuad(j, k + (region.offsetY * l) / 2.0F, 0.0F, 0.0F, flag ? -l : l, l, 0.0F, 0.0F, 0.0F);
    }

    /**
     * As drawSpriteAlpha at full opacity.
     */
    public final void drawSpriteFlipped(int i, float j, float k, float l, boolean flag) {
        selectRegion(i);
        resetColor();
        addTransformedQuad(j, k + (region.offsetY * l) / 2.0F, 0.0F, 0.0F, flag ? -l : l, l, 0.0F, 0.0F, 0.0F);
    }

    /**
     * No bottom-edge lift here: (j, k) is the sprite's centre, i1 rotates it in degrees and f is
     * its alpha.
     */
    public final void drawSpriteWithOrigin(int i, float j, float k, float l, boolean flag, float f, float i1) {
        selectRegion(i);
        setAlpha(f);
        addTransformedQuad(j, k, 0.0F, 0.0F, flag ? -l : l, l, i1, 0.0F, 0.0F);
    }

    /**
     * Unscaled, in color j1, centred on x = j with its bottom at y = k.
     */
    public final void drawSpriteCentered(int i, float j, float k, int l) {
        selectRegion(i);
        setColor(l);
        addTransformedQuad(j, k + region.offsetY / 2.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Unscaled and opaque, mirrored horizontally when flag is set, with k as the bottom edge.
     */
    public final void drawSpriteCenteredFlip(int i, float j, float k, boolean flag) {
        selectRegion(i);
        resetColor();
        addTransformedQuad(j, k + region.offsetY / 2.0F, 0.0F, 0.0F, flag ? -1F : 1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * As drawSpriteCenteredFlip, at alpha l.
     */
    public final void drawSpriteScaledFlip(int i, float j, float k, boolean flag, float l) {
        selectRegion(i);
        setAlpha(l);
        addTransformedQuad(j, k + region.offsetY / 2.0F, 0.0F, 0.0F, flag ? -1F : 1.0F, 1.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Sizes the region to l by i1 nominal units, mirrored when flag is set, in opaque white with k
     * as the bottom edge.
     */
    public final void drawRegionScaled(int i, float j, float k, boolean flag, float l, float i1) {
        selectRegion(i);
        resetColor();
        addTransformedQuad(j, k + i1 / 2.0F, 0.0F, 0.0F, (flag ? -1F : 1.0F) * l / region.offsetX, i1 / region.offsetY, 0.0F, 0.0F, 0.0F);
    }

    /**
     * As drawRegionScaled, at alpha j1.
     */
    public final void drawRegionScaledFlip(int i, float j, float k, boolean flag, float l, float i1, float j1) {
        selectRegion(i);
        setAlpha(j1);
        addTransformedQuad(j, k + i1 / 2.0F, 0.0F, 0.0F, (flag ? -1F : 1.0F) * l / region.offsetX, i1 / region.offsetY, 0.0F, 0.0F, 0.0F);
    }

    /**
     * As drawRegionScaled, tinted with j1 at full alpha.
     */
    public final void drawSpriteSizedTinted(int i, float j, float k, boolean flag, float l, float i1, int j1) {
        selectRegion(i);
        setColors(1.0F, 0, j1, j1, false);
        addTransformedQuad(j, k + i1 / 2.0F, 0.0F, 0.0F, (flag ? -1F : 1.0F) * l / region.offsetX, i1 / region.offsetY, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Stretches the region to j1 by k1 with its bottom at k and alpha l1; l and i1 are added to u
     * and v.
     */
    public final void drawRegionRotated(int i, float j, float k, float l, float i1, float j1, float k1, float l1) {
        selectRegion(i);
        setAlpha(l1);
        addTransformedQuad(j, k + k1 / 2.0F, 0.0F, 0.0F, 1.0F * j1 / region.offsetX, k1 / region.offsetY, 0.0F, l, i1);
    }

    /**
     * Uniform scale l about the centre (j, k), tinted with j1 at alpha i1, without rotation.
     */
    public final void drawSpriteSimple(int i, float j, float k, float l, float i1, int j1) {
        selectRegion(i);
        setColors(i1, 0, j1, j1, false);
        addTransformedQuad(j, k, 0.0F, 0.0F, 1.0F * l, l, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Draws the region rotated around the vertical axis in a perspective projection;
     * nothing is drawn while it faces away.
     */
    public final void drawPerspectiveQuad(int i, float j, float k, float l, float f) {
        selectRegion(i);
        setAlpha(f);
        // Java's % keeps the sign, so −30 stays −30 and then becomes 330, which is drawn.
        l %= 360F;
        if (l < 0.0F) {
            l += 360F;
        }
        // Angles from 60 through 300 draw nothing and leave the batch untouched.
        if (l >= 60F && l <= 300F) {
            return;
        }
        // Queued quads are drawn first, because this quad is drawn alone under its own matrices.
        drawBatch();
        float f5 = (region.rotation * 1.0F) / 2.0F;
        halfWidth = f5;
        float f6 = (region.scale * 1.0F) / 2.0F;
        halfHeight = f6;
        // The quad is built around the origin in region units; the matrices below place it on
        // screen.
        vertexData[vertexCount++] = -f5;
        vertexData[vertexCount++] = -f6;
        vertexData[vertexCount++] = colors[0];
        vertexData[vertexCount++] = colors[1];
        vertexData[vertexCount++] = colors[2];
        vertexData[vertexCount++] = colors[3];
        vertexData[vertexCount++] = region.u;
        vertexData[vertexCount++] = region.vHeight + region.v;
        vertexData[vertexCount++] = f5;
        vertexData[vertexCount++] = -f6;
        vertexData[vertexCount++] = colors[4];
        vertexData[vertexCount++] = colors[5];
        vertexData[vertexCount++] = colors[6];
        vertexData[vertexCount++] = colors[7];
        vertexData[vertexCount++] = region.uWidth + region.u;
        vertexData[vertexCount++] = region.vHeight + region.v;
        vertexData[vertexCount++] = f5;
        vertexData[vertexCount++] = f6;
        vertexData[vertexCount++] = colors[8];
        vertexData[vertexCount++] = colors[9];
        vertexData[vertexCount++] = colors[10];
        vertexData[vertexCount++] = colors[11];
        vertexData[vertexCount++] = region.uWidth + region.u;
        vertexData[vertexCount++] = region.v;
        vertexData[vertexCount++] = -f5;
        vertexData[vertexCount++] = f6;
        vertexData[vertexCount++] = colors[12];
        vertexData[vertexCount++] = colors[13];
        vertexData[vertexCount++] = colors[14];
        vertexData[vertexCount++] = colors[15];
        vertexData[vertexCount++] = region.u;
        vertexData[vertexCount++] = region.v;
        Engine.gl.getClass();
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        Engine.gl.getClass();
        GLES10.glPushMatrix();
        Engine.gl.getClass();
        GLES10.glLoadIdentity();
        Engine.gl.getClass();
        GLES10.glFrustumf(-virtualWidth / 2F, virtualWidth / 2F, -(virtualHeight / 2F), virtualHeight / 2F, 1.0F, 1440F);
        Engine.gl.getClass();
        GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
        Engine.gl.getClass();
        GLES10.glPushMatrix();
        Engine.gl.getClass();
        GLES10.glLoadIdentity();
        GLRenderer renderer = Engine.renderer;
        // Offsets from the screen centre are multiplied by 648, the same factor as the scale
        // below. At angle 0 the quad lies 720 deep in a frustum whose near plane spans the virtual
        // area, so positions and sizes shrink by 648/720 = 0.9 toward the centre: j = virtualWidth
        // appears at 0.95 × virtualWidth.
        float translateX = ((-renderer.virtualWidth / 2F) + j) * 0.9F * 720F;
        float translateY = ((-renderer.virtualHeight / 2F) + k) * 0.9F * 720F;
        Engine.gl.getClass();
        GLES10.glTranslatef(translateX, translateY, 0.0F);
        Engine.gl.getClass();
        GLES10.glScalef(648F, 648F, 1.0F);
        Engine.gl.getClass();
        // Vertices pass through these transforms in reverse order of the calls: 720 toward the
        // viewer, the rotation about the y axis, 1440 away, the scale by 648 in x and y, then the
        // translation above.
        GLES10.glTranslatef(0.0F, 0.0F, -1440F);
        Engine.gl.getClass();
        GLES10.glRotatef(l, 0.0F, 1.0F, 0.0F);
        Engine.gl.getClass();
        GLES10.glTranslatef(0.0F, 0.0F, 720F);
        // The vertices were written directly, so the quad is counted here before the drawBatch
        // that draws it under these matrices.
        quadCount++;
        drawBatch();
        Engine.gl.getClass();
        // Both matrices are popped, restoring whatever projection and model view were current
        // before.
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        Engine.gl.getClass();
        GLES10.glPopMatrix();
        Engine.gl.getClass();
        GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
        Engine.gl.getClass();
        GLES10.glPopMatrix();
    }

    /**
     * Left-aligned text of font 0 at (f, f1), scale f2, color i.
     */
    public final void drawTextColored(float f, float f1, float f2, int i, String s) {
        drawTextLayout(s, f, f1, f2, i, s.length(), false, 0);
    }

    /**
     * Left-aligned in color -1, which is opaque white.
     */
    public final void drawText(String str, float px, float py, float sca) {
        drawTextLayout(str, px, py, sca, -1, str.length(), false, 0);
    }

    /**
     * Draws the builder's text at the fixed spot (10, 390), scale 0.6, opaque white.
     */
    public final void drawInputPrompt(StringBuilder x) {
        drawTextLayout(x.toString(), 10.0F, 390F, 0.6F, -1, x.length(), false, 0);
    }

    /**
     * Centred on x = f, each line separately.
     */
    public final void drawCenteredText(float f, float f1, float f2, int i, String s) {
        drawTextLayout(s, f, f1, f2, i, s.length(), false, 1);
    }

    /**
     * Draws an integer with font 0 at scale 0.4, starting at (outerx, outery), by building glyph
     * indices in a byte array instead of a String.
     */
    public final void drawNumber(int num, float outerx, float outery, int color) {
        boolean flag;
        selectFont(0, 0.4F);
        if (font == null) {
            return;
        }
        cursorX = outerx;
        penY = outery;
        setColor(color);
        flag = num < 0;
        if (flag) {
            num = -num;
        }
        byte abyte0[];
        int j;
        int k;
        // digits are stored from glyph 16 on, 13 is the minus sign
        if (num == 0) {
            byte abyte1[] = new byte[1];
            abyte1[0] = 16;
            abyte0 = abyte1;
        } else {
            // The digit count is floor(log10(num)) + 1, plus one slot for the minus sign, and
            // digits fill the array from its end. Example: −305 gives 3 digits and 4 slots, filled
            // as 13, 19, 16, 21, which are the minus, 3, 0 and 5.
            j = (byte) (int) (Math.log10(num) + 1.0D);
            abyte0 = new byte[j += flag ? 1 : 0];
            k = j - 1;
            while (num > 0) {
                j = (byte) ((num % 10) + 16);
                abyte0[k] = (byte) j;
                num /= 10;
                k--;
            }
            if (flag) {
                abyte0[0] = 13;
            }
        }
        int l = abyte0.length;
        for (k = 0; k < l; k++) {
            FramePart framepart = font.parts[abyte0[k]];
            float f3 = (framepart.offsetX + framepart.offsetY) * advanceScale;
            float f4 = framepart.weight * fontScale;
            lastAdvance = fontScale * 0.0F + (f4 + f3);
            if (lastAdvance + cursorX > 0.0F && cursorX < virtualWidth) {
                selectRegion(fontTextureIds[framepart.index]);
                float f5 = framepart.offsetX * advanceScale + cursorX;
                float f6 = framepart.baseline * fontScale + penY;
                addQuad(region.offsetX / 2.0F * fontScale + f5, region.offsetY / 2.0F * fontScale + f6, fontScale, fontScale);
            }
            cursorX += lastAdvance;
        }
    }

    /**
     * Draws up to len characters with font 0 at (x, y). JUSTIFY_TYPE 0 starts each line at x, 1
     * centres it on x and 2 ends it at x, with each line measured by measureLineWidth before it is
     * drawn. upper maps a to z to capitals as in drawWrappedText.
     */
    public final void drawTextLayout(String text, float x, float y, float size, int color, int len, boolean upper,
            int JUSTIFY_TYPE) {
        selectFont(0, size);
        if (font == null) {
            return;
        }
        cursorX = x;
        penY = y;

        if (JUSTIFY_TYPE != 0) {
            int lineBreak = text.indexOf('\n');
            if (lineBreak > -1) {
                if (JUSTIFY_TYPE == 1) {
                    // measureLineWidth selects font 0 at the same size, so the metrics this method
                    // uses below are unchanged.
                    cursorX -= ((Engine.renderer.measureLineWidth(text.substring(0, lineBreak), size, len) / 2));
                } else if (JUSTIFY_TYPE == 2) {
                    cursorX -= (Engine.renderer.measureLineWidth(text.substring(0, lineBreak), size, len));
                }
            } else {
                if (JUSTIFY_TYPE == 1) {
                    cursorX -= ((Engine.renderer.measureLineWidth(text, size, len) / 2));
                } else if (JUSTIFY_TYPE == 2) {
                    cursorX -= (Engine.renderer.measureLineWidth(text, size, len));
                }
            }
        }

        setColor(color);

        // The first line was measured with len before this clamp; measureLineWidth clamps its own
        // copy.
        if (len > text.length()) {
            len = text.length();
        }

        float _textureCoordX;
        float _textureCoordY;
        FramePart _framepart;
        float f3;
        float f4;
        for (int n = 0; n < len; n++) {
            int character = text.charAt(n);
            if (character == ' ') {
                cursorX += (fontScale * 0.0F + font.parts[0].weight * fontScale);
            } else if (character == '\n') {
                cursorX = x;
                penY -= lineHeight;
                if (JUSTIFY_TYPE != 0) {
                    // At each newline the following line, up to the next newline, is measured and
                    // the pen shifted before it is drawn.
                    String temp = text.substring(n + 1);
                    int k = temp.indexOf('\n');
                    if (k > -1) {
                        if (JUSTIFY_TYPE == 1) {
                            cursorX -= (Engine.renderer.measureLineWidth(temp.substring(0, k), size, len) / 2);
                        } else if (JUSTIFY_TYPE == 2) {
                            cursorX -= (Engine.renderer.measureLineWidth(temp.substring(0, k), size, len));
                        }
                    } else {
                        if (JUSTIFY_TYPE == 1) {
                            cursorX -= ((Engine.renderer.measureLineWidth(temp, size, len) / 2));
                        } else if (JUSTIFY_TYPE == 2) {
                            cursorX -= (Engine.renderer.measureLineWidth(temp, size, len));
                        }
                    }
                }
            } else if (character > ' ') {
                // Characters beyond the font's table get neither a quad nor an advance.
                int index = character - 32;
                if (index < font.parts.length) {
                    if (upper == true && character > 96 && character < 123) {
                        _framepart = font.parts[character - 64];
                    } else {
                        _framepart = font.parts[index];
                    }

                    f3 = ((_framepart.offsetX + _framepart.offsetY) * advanceScale);
                    f4 = (_framepart.weight * fontScale);
                    lastAdvance = fontScale * 0.0F + (f4 + f3);

                    if (lastAdvance + cursorX > 0.0F && cursorX < virtualWidth) {
                        selectRegion(fontTextureIds[_framepart.index]);
                        _textureCoordX = _framepart.offsetX * advanceScale + cursorX;
                        _textureCoordY = _framepart.baseline * fontScale + penY;
                        addQuad(region.offsetX / 2.0F * fontScale + _textureCoordX, region.offsetY / 2.0F * fontScale + _textureCoordY, fontScale, fontScale);
                    }

                    cursorX += lastAdvance;
                }
            }
        }
        // cursorX returns to x at every newline, so for text with several lines this is the width
        // of the last one.
        lastTextWidth = cursorX - x;
    }

    /**
     * Decrements the nesting depth but not below 0, so an unmatched pop leaves it at 0.
     */
    public final void popDepth() {
        if (--nestingDepth < 0) {
            nestingDepth = 0;
        }
    }

    public final void pushDepth() {
        ++nestingDepth;
    }

    /**
     * True once fonts are loaded, or at once when fontName is empty; fontName must not be null.
     */
    public final boolean isReady() {
        return fontName.equalsIgnoreCase("") || fonts != null;
    }

    /**
     * Counts a new line and records where it starts: j becomes wrapIndex, and once the count
     * reaches the limit i the previous start moves into wrapIndex2, the first glyph
     * drawWrappedText draws; a negative i turns the limit off. Example with i = 2: a break at 5
     * sets wrapIndex to 5, and a break at 12 makes the count 2, so wrapIndex2 becomes 5 and
     * wrapIndex 12.
     */
    public final void advanceLine(int i, int j) {
        int line = ++lineIndex;
        if (i > -1 && line >= i) {
            wrapIndex2 = wrapIndex;
        }
        wrapIndex = j;

    }

    /**
     * GL calls need the thread that owns the context, so from any other thread this does nothing
     * and the projection stays as it was. On renderThread it maps x from 0 to virtualWidth and y
     * from 0 to virtualHeight onto the viewport with y pointing up, and clears the model view.
     */
    public final void applyOrthoProjection() {
        if (Thread.currentThread().equals(renderThread) == true) {
            Engine.gl.getClass();
            GLES10.glMatrixMode(GLES10.GL_PROJECTION);
            Engine.gl.getClass();
            GLES10.glLoadIdentity();
            Engine.gl.getClass();
            GLES10.glOrthof(0.0F, virtualWidth, 0.0F, virtualHeight, 1.0F, -1F);
            Engine.gl.getClass();
            GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
            Engine.gl.getClass();
            GLES10.glLoadIdentity();
        }
    }

    /**
     * Executor for follow-up loading tasks, such as the one onLoaded submits once font regions
     * arrive.
     */
    public ExecutorService loader;
    /**
     * GL texture name last bound through bindTexture; 0 means untextured and -1, after resetState,
     * matches no texture.
     */
    public int boundTexture;
    /**
     * vertexCount is the number of floats written into vertexData since the last drawBatch;
     * maxQuads caps the quads in one batch and must not exceed what indexBuffer holds indices for,
     * since drawBatch reads six per quad.
     */
    public int vertexCount, maxQuads, fontIndex;
    /**
     * Region indices: iconIds by icon number and fontTextureIds by glyph part index, both
     * delivered through onLoaded.
     */
    public int iconIds[], fontTextureIds[];
    /**
     * Inputs of the last setColors and selectRegion calls, set to -1 by resetState so the next
     * call does full work.
     */
    public int lastColor1, lastColor2, lastRegionIndex, lastMode;
    /**
     * x and y are the letterbox surplus in pixels from onSurfaceChanged2; wrapIndex, wrapIndex2
     * and lineIndex are drawWrappedText's line bookkeeping.
     */
    public int wrapIndex, x, y, widthPixel, heightPixel, wrapIndex2, lineIndex;
    public boolean lastFlag;

    /**
     * font is the entry selectFont chose from fonts, null before the first selection and after
     * resetState.
     */
    public AnimationData font, fonts[];
    /**
     * One slot per character position for drawWrappedText's two-pass layout; its length caps how
     * many characters the text-drawing methods process.
     */
    public GlyphQuad[] glyphs;
    /**
     * regions holds TextureRegion entries and textures AtlasEntry entries; a region's textureId
     * indexes textures.
     */
    public ArrayList regions, textures;
    public AtlasEntry atlas;

    public TextureRegion region;
    public FloatBuffer vertexBuffer;
    public ShortBuffer indexBuffer;
    /**
     * Interleaved vertices of 8 floats each, x, y, r, g, b, a, u and v, so 32 per quad; drawBatch
     * copies the used part into vertexBuffer.
     */
    public float vertexData[];
    /**
     * colors holds 16 premultiplied floats, one RGBA per quad corner, filled by setColors; colorR
     * to colorA are unpackColor's scratch output.
     */
    public float colors[], colorR, colorG, colorB, colorA;
    /**
     * Target width-to-height ratio that onSurfaceChanged2 compares with the surface to decide
     * where the bars go.
     */
    public double aspectRatio;
    /**
     * Size of the coordinate space every draw method uses; scaleX and scaleY are virtual units per
     * viewport pixel.
     */
    public float virtualWidth, virtualHeight, scaleX, scaleY;
    /**
     * Text pen and metrics: cursorX moves right by each glyph's advance, penY drops per line, and
     * lineHeight, advanceScale and fontScale come from selectFont.
     */
    public float cursorX, penY, lineHeight, advanceScale, fontScale;
    /**
     * halfWidth, halfHeight and cosAngle keep the values computed for the last quad built.
     */
    public float lastAlpha, halfWidth, halfHeight, cosAngle;
    /**
     * Width of the word after the space that wrapAtSpace measured last.
     */
    public float wordWidth;
    /**
     * lastAdvance is the advance of the last glyph handled; lastFontScale is the scale selectFont
     * last saw, -1 to force recomputation.
     */
    public float lastAdvance, lastFontScale;
    /** Pen advance of the last text that drawTextLayout drew. */
    public float lastTextWidth;
    public float scratchFactor, scratchScale, scratchOffset;
    public long nativeHandle;

    /**
     * isPremultiplied is passed to uploadCGGTexture; wrapped records that drawWrappedText broke a
     * line on its own, which changes newline handling in wrapMode 1.
     */
    public boolean isPremultiplied, lineBroken, wrapped;
    public boolean dirty;
    /**
     * These flags are read across threads by pause and release, which is why they are volatile.
     */
    public volatile boolean running, suspended, paused;
    /**
     * Read in a busy loop by pause, which waits until it is false.
     */
    public volatile boolean rendering;

    /**
     * Extra horizontal viewport offset, multiplied by the virtual-per-pixel factor in
     * onSurfaceChanged2.
     */
    public int viewportBias;
    public String label, fontName;
    /** The font metrics file, font.cxml, that the font task parses. */
    public String fontPath;
    /**
     * The only thread on which applyOrthoProjection issues GL calls.
     */
    public Thread renderThread;
    /**
     * Counter raised by pushDepth and lowered by popDepth, never below 0.
     */
    public int nestingDepth = 0;
    /**
     * Quads written into vertexData and not yet drawn; drawBatch draws them and sets it back to 0.
     */
    public int quadCount = 0;
}
