/*
 * A Runnable that captures a preview, a camera id and a CameraEventListener; its run() is native.
 */
package com.belribex.camera;

import android.hardware.Camera;

import com.ali.fixHelper;

final class CameraGLSurfacePreviewClosure2
  implements Runnable
{
  final CameraGLSurfacePreview preview;
  final int cameraId;
  final CameraEventSource.CameraEventListener listener;
  final Camera.PreviewCallback previewCallback;

  static
  {
    fixHelper.fixfunc(new int[]{1262, 1});
  }

  CameraGLSurfacePreviewClosure2(CameraGLSurfacePreview paramCameraGLSurfacePreview, int paramInt, CameraEventSource.CameraEventListener paramCameraEventListener)
  {
    preview = paramCameraGLSurfacePreview;
    cameraId = paramInt;
    listener = paramCameraEventListener;
    // Always null: the field is final and this constructor is the only place that assigns it.
    previewCallback = null;
  }
  
  @Override
  public final native void run();
}
