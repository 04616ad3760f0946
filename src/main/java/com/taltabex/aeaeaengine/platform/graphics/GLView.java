/*
 * GLSurfaceView subclass that only adds the layout-inflation constructor; the isInEditMode result
 * is discarded.
 */
package com.taltabex.aeaeaengine.platform.graphics;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public final class GLView extends GLSurfaceView

{

  public GLView(Context context, AttributeSet attributes)

  {

    super(context, attributes);

    isInEditMode();

  }

}
