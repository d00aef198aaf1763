/*
 * A public Runnable that holds a single preview reference for its native run().
 */
package com.belribex.camera;

import com.ali.fixHelper;

public final class CameraGLSurfacePreviewClosure4
  implements Runnable
{
  final CameraGLSurfacePreview preview;

  static
  {
    fixHelper.fixfunc(new int[]{1222, 1});
  }

  public CameraGLSurfacePreviewClosure4(CameraGLSurfacePreview paramCameraGLSurfacePreview)
  {
    preview = paramCameraGLSurfacePreview;
  }
  
  @Override
  public final native void run();
}
