/*
 * A GLSurfaceView that is its own renderer and also listens for new frames on a SurfaceTexture, so
 * the camera preview is drawn through OpenGL. Setup, drawing, sizing, frame delivery and lifecycle
 * handling are native methods. The Java side holds the shared state fields, plus static access$
 * helpers that read or set private fields from outside the class. access$1600 attaches a camera:
 * it records the camera and its facing, hands surfaceTexture to CameraEventSource, and starts the
 * preview only when CameraEventSource reports the camera open.
 */
package com.belribex.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ali.fixHelper;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(9)
public class CameraGLSurfacePreview extends GLSurfaceView
        implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    /**
     * Starts at -1; in Java it changes only through access$200 or access$1600, and access$1100
     * reads it back.
     */
    public int cameraFacing = -1;
    public Camera camera;
    public int orientation = 0;
    public int rotation = 0;
    /**
     * Passed to CameraEventSource.setPreviewTexture by access$1600, even while it is still null.
     */
    public SurfaceTexture surfaceTexture;
    private int textureId = -1;
    private int previewWidth, previewHeight;
    private int rotationDegrees;
    private float[] projectionMatrix;
    private float[] textureMatrix;
    private boolean ready;
    private HandlerThread handlerThread;
    public Handler handler;
    private Surface previewSurface;
    /**
     * In Java only access$1400 and access$1500 write these, and each resets its counter to zero;
     * any counting happens in native code.
     */
    private int frameCount, dropCount;
    private Camera.PreviewCallback previewCallback;
    private CameraEventSource.CameraEventListener frameListener;
    private boolean previewing;
    private GlRenderer glRenderer;
    private RendererListener surfaceCallback;
    private ByteBuffer frameBuffer;

    static {
        fixHelper.fixfunc(new int[]{1041, 1042, 1043, 1044, 1045, 1046, 1047, 1048, 1049, 1050, 1051, 1052, 1053, 1054,
                1055, 1056, 1057, 1058});
    }

    /**
     * Each setter helper here returns the value it stored, so a caller can use the assignment as
     * an expression.
     */
    static int access$200(CameraGLSurfacePreview preview, int facing) {
        preview.cameraFacing = facing;
        return facing;
    }

    static Camera.PreviewCallback access$700(CameraGLSurfacePreview preview, Camera.PreviewCallback callback) {
        preview.previewCallback = callback;
        return callback;
    }

    static CameraEventSource.CameraEventListener access$800(CameraGLSurfacePreview preview,
            CameraEventSource.CameraEventListener listener) {
        preview.frameListener = listener;
        return listener;
    }

    static GlRenderer access$900(CameraGLSurfacePreview preview) {
        return preview.glRenderer;
    }

    static RendererListener access$1000(CameraGLSurfacePreview preview) {
        return preview.surfaceCallback;
    }

    static int access$1100(CameraGLSurfacePreview preview) {
        return preview.cameraFacing;
    }

    static CameraEventSource.CameraEventListener access$1200(CameraGLSurfacePreview preview) {
        return preview.frameListener;
    }

    static Camera.PreviewCallback access$1300(CameraGLSurfacePreview preview) {
        return preview.previewCallback;
    }

    /**
     * Clears frameCount and returns the new value 0; access$1500 does the same for dropCount.
     */
    static int access$1400(CameraGLSurfacePreview preview) {
        preview.frameCount = 0;
        return 0;
    }

    static int access$1500(CameraGLSurfacePreview preview) {
        preview.dropCount = 0;
        return 0;
    }

    public CameraGLSurfacePreview(Context context) {
        super(context);
        init();
    }

    public CameraGLSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A null camera only logs an error and changes nothing. When CameraEventSource.getCameraInfo()
     * returns null, the method returns silently and leaves the previous camera and cameraFacing in
     * place.
     */
    static void access$1600(CameraGLSurfacePreview preview, Camera camera) {
        if (camera == null) {
            Log.e("CameraEngine", "CameraPreview[GLSurfaceView] updatePreview() null.");
        } else {
            Camera.CameraInfo info = CameraEventSource.getCameraInfo();
            if (info != null) {
                preview.camera = camera;
                preview.cameraFacing = info.facing;
                // The texture is handed over before the null check. A null surfaceTexture is
                // logged but does not stop the preview from being started below.
                CameraEventSource.setPreviewTexture(preview.surfaceTexture);
                if (preview.surfaceTexture == null) {
                    Log.e("CameraEngine", "CameraPreview[GLSurfaceView] setPreview() null.");
                }
                // With no open camera, the new camera is recorded but the preview is left stopped.
                if (CameraEventSource.isCameraOpened()) {
                    CameraEventSource.startPreview();
                }
            }
        }
    }

    /**
     * Both constructors call this right after super, so every instance runs it once during
     * construction.
     */
    private native void init();

    private native void startHandlerThread();

    protected native void stopPreview();

    protected final native void onPreviewFrame(int cameraId, int facing, int degrees, ByteBuffer buffer);

    public final native void startPreview(int cameraId, CameraEventSource.CameraEventListener listener);

    public final native void setPreviewing(boolean active);

    public native void release();

    public native int getCameraId();

    public native Surface getSurface();

    /**
     * GLSurfaceView calls this and the two surface callbacks below on its own rendering thread,
     * not the UI thread.
     */
    @Override
    public final native void onDrawFrame(GL10 gl);

    @Override
    public final native void onFrameAvailable(SurfaceTexture surfaceTexture);

    @Override
    protected native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    @Override
    public native void onPause();

    @Override
    public native void onResume();

    @Override
    public final native void onSurfaceChanged(GL10 gl, int width, int height);

    @Override
    public final native void onSurfaceCreated(GL10 gl, EGLConfig config);

    public native void setSurfaceTextureCallback(RendererListener listener);

    @Override
    public final native void surfaceDestroyed(SurfaceHolder holder);

    /**
     * The listener type kept in surfaceCallback, which access$1000 returns;
     * setSurfaceTextureCallback takes an instance of it.
     */
    public static abstract interface RendererListener
    {
        public int onTextureBound(int textureId, int width, int height);
        public abstract void onFrameReady(int id, int destId, boolean colorBalanceApplied, int sharpnessApplied);
        public abstract void onSizeChanged(int width, int height);
        public abstract void onStart();
        public abstract void onStop();
    }
}
