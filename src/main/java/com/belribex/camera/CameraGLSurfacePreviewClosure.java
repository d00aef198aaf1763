/*
 * A Runnable that captures a preview and a camera id when it is built; run() is native and uses
 * them.
 */
package com.belribex.camera;

import com.ali.fixHelper;

final class CameraGLSurfacePreviewClosure
  implements Runnable
{
  final CameraGLSurfacePreview preview;
  final int cameraId;

  static
  {
    fixHelper.fixfunc(new int[]{1062, 1});
  }

  CameraGLSurfacePreviewClosure(CameraGLSurfacePreview paramCameraGLSurfacePreview, int paramInt)
  {
    preview = paramCameraGLSurfacePreview;
    cameraId = paramInt;
  }
  
  @Override
  public final native void run();
}
