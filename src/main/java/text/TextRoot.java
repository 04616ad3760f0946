/*
 * An empty abstract class that adds nothing to ColorUtil.
 */
package text;

import app.gfx.ColorUtil;

public abstract class TextRoot extends ColorUtil {}
