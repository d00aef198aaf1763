package com.belribex.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.belribex.anycam.AberrationFilter;
import com.belribex.anycam.CameraEngine;
import com.belribex.anycam.EffectIds;
import com.belribex.anycam.FilterRenderer;
import com.belribex.anycam.GlUtil;
import com.belribex.anycam.IntensityProgram;
import com.belribex.anycam.LutBlendProgram;
import com.belribex.anycam.PreviewFilter;
import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(11)
public class CameraPreview extends GLSurfaceView
        implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] SCREEN_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    private static final float[] BACK_COORDS = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    private static final float[] FRONT_COORDS = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    public volatile int cameraId = -1;
    public volatile Camera camera;
    public Handler cameraHandler;
    public volatile SurfaceTexture surfaceTexture;
    public volatile CaptureCallback captureCallback;
    public volatile boolean frameCaptured;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread handlerThread;
    private boolean paused;
    private volatile FilterData filterData;
    private volatile AdjustmentData adjustmentData;
    private volatile boolean filterChanged;
    private int oesTexture;
    private int viewWidth;
    private int viewHeight;
    private int[] frameTextures;
    private int[] frameBuffers;
    private FloatBuffer positionBuffer;
    private FloatBuffer screenBuffer;
    private FloatBuffer backBuffer;
    private FloatBuffer frontBuffer;
    private PreviewFilter cameraFilter;
    private PreviewFilter screenFilter;
    private LutBlendProgram lutProgram;
    private IntensityProgram beautyProgram;
    private AberrationFilter aberrationProgram;

    public CameraPreview(Context context) {
        super(context);
        init();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        handlerThread = new HandlerThread("CameraPreview");
        handlerThread.start();
        cameraHandler = new Handler(handlerThread.getLooper());
    }

    public final void startPreview(final int cameraId, final CameraEngine.OpenListener listener) {
        this.cameraId = cameraId;
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                camera = CameraEngine.open(cameraId, listener, null);
            }
        });
    }

    public final void setFilter(FilterData filterData, AdjustmentData adjustmentData) {
        this.filterData = filterData;
        this.adjustmentData = adjustmentData;
        filterChanged = true;
        requestRender();
    }

    public final void setReleaseOnPause(boolean releaseOnPause) {
        if (releaseOnPause && paused) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    CameraEngine.release();
                    camera = null;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    public void release() {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                CameraEngine.release();
                camera = null;
                handlerThread.quit();
            }
        });
    }

    public static String saveBitmap(String dir, Bitmap bitmap) {
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e("CameraEngine", "CameraPreview saveBitmap() failed: " + e);
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * 1280 / 720);
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        oesTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        SurfaceTexture texture = new SurfaceTexture(oesTexture);
        texture.setOnFrameAvailableListener(this);
        surfaceTexture = texture;

        positionBuffer = GlUtil.createFloatBuffer(POSITIONS);
        screenBuffer = GlUtil.createFloatBuffer(SCREEN_COORDS);
        backBuffer = GlUtil.createFloatBuffer(BACK_COORDS);
        frontBuffer = GlUtil.createFloatBuffer(FRONT_COORDS);
        cameraFilter = new PreviewFilter(false);
        screenFilter = new PreviewFilter(true);
        String vertex = loadShader(EffectIds.Effects.vertex);
        lutProgram = new LutBlendProgram(vertex, loadShader(EffectIds.Effects.lut_blend));
        lutProgram.lutTexture = GlUtil.genTexture2D();
        lutProgram.blendTexture = GlUtil.genTexture2D();
        beautyProgram = new IntensityProgram(vertex, loadShader(EffectIds.Effects.beautify));
        aberrationProgram = new AberrationFilter(vertex, loadShader(EffectIds.Effects.aberration));
        frameTextures = null;
        filterChanged = true;

        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    CameraEngine.setPreviewTexture(surfaceTexture);
                    CameraEngine.startPreview();
                }
            }
        });
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
        if (frameTextures != null) {
            GlUtil.deleteTexturesAndFramebuffers(frameTextures, frameBuffers);
        }
        frameTextures = new int[2];
        frameBuffers = new int[2];
        GlUtil.createFrameBufferTextures(frameTextures, frameBuffers, width, height);
        aberrationProgram.setResolution(width, height);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        surfaceTexture.updateTexImage();
        if (filterChanged) {
            applyFilter();
        }
        FloatBuffer cameraCoords = cameraId == 1 ? frontBuffer : backBuffer;
        int texture = cameraFilter.draw(oesTexture, positionBuffer, cameraCoords, viewWidth, viewHeight,
                frameTextures[0], frameBuffers[0], null, null, null);
        int target = 1;
        if (lutProgram.lutEnabled || lutProgram.blendEnabled) {
            texture = lutProgram.draw(texture, positionBuffer, screenBuffer, viewWidth, viewHeight,
                    frameTextures[target], frameBuffers[target], null);
            target ^= 1;
        }
        if (!beautyProgram.isDefault()) {
            texture = beautyProgram.draw(texture, positionBuffer, screenBuffer, viewWidth, viewHeight,
                    frameTextures[target], frameBuffers[target], null);
            target ^= 1;
        }
        if (!aberrationProgram.isAtDefaultIntensity()) {
            texture = aberrationProgram.draw(texture, positionBuffer, screenBuffer, viewWidth, viewHeight,
                    frameTextures[target], frameBuffers[target], null);
        }
        final CaptureCallback callback = captureCallback;
        ByteBuffer pixels = callback != null && !frameCaptured ? ByteBuffer.allocate(viewWidth * viewHeight * 4) : null;
        screenFilter.draw(texture, positionBuffer, screenBuffer, viewWidth, viewHeight, -1, -1, pixels, null, null);
        if (pixels != null) {
            frameCaptured = true;
            Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            pixels.rewind();
            bitmap.copyPixelsFromBuffer(pixels);
            Matrix flip = new Matrix();
            flip.preScale(1f, -1f);
            final Bitmap frame = Bitmap.createBitmap(bitmap, 0, 0, viewWidth, viewHeight, flip, false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCapture(frame);
                }
            });
        }
    }

    private void applyFilter() {
        filterChanged = false;
        FilterData data = filterData;
        AdjustmentData adjustment = adjustmentData != null ? adjustmentData : new AdjustmentData();
        lutProgram.lutEnabled = data != null && data.getLutImage() != null;
        if (lutProgram.lutEnabled) {
            GlUtil.loadBitmapTexture(lutProgram.lutTexture, decode(data.getLutImage()));
            lutProgram.lutIntensity = data.getLutIntensity();
        }
        lutProgram.blendEnabled = data != null && data.getBlendImage() != null;
        if (lutProgram.blendEnabled) {
            GlUtil.loadBitmapTexture(lutProgram.blendTexture, decode(data.getBlendImage()));
            lutProgram.setBlendMode(data.getBlendMode());
            lutProgram.blendIntensity = data.getBlendIntensity();
        }
        aberrationProgram.intensity = Math.max(-100f, Math.min(100f, adjustment.getAberrationIntensity())) / 200f;
        float beauty = adjustment.getBeatifyIntensity() / 100f;
        beautyProgram.intensity = beauty == 0f ? 0f : beauty == 1f ? 0.01f : 1f - beauty;
    }

    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private String loadShader(int rawId) {
        return new String(FilterRenderer.FilterPipeline.decryptAes(GlUtil.readRawResourceBytes(getContext(), rawId)));
    }

    public interface CaptureCallback {
        void onCapture(Bitmap bitmap);
    }

    public static final class SwitchCameraTask implements Runnable {
        final CameraPreview preview;

        public SwitchCameraTask(CameraPreview preview) {
            this.preview = preview;
        }

        @Override
        public void run() {
            preview.camera = CameraEngine.switchCamera();
            preview.cameraId = CameraEngine.isFacingFront() ? 1 : 0;
        }
    }
}
