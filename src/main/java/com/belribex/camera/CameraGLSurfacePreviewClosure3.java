/*
 * A Runnable that holds a single preview reference for its native run().
 */
package com.belribex.camera;

import com.ali.fixHelper;

final class CameraGLSurfacePreviewClosure3
  implements Runnable
{
  final CameraGLSurfacePreview preview;

  static
  {
    fixHelper.fixfunc(new int[]{1249, 1});
  }

  CameraGLSurfacePreviewClosure3(CameraGLSurfacePreview paramCameraGLSurfacePreview)
  {
    preview = paramCameraGLSurfacePreview;
  }
  
  @Override
  public final native void run();
}
