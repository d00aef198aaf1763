/*
 * Wraps a single android.hardware.Camera in static state so that one camera at a time can be
 * opened, configured, previewed and released. open releases whatever is open, opens camera id 0 or
 * 1, caches its CameraInfo, requests NV21 frames and installs a buffered frame callback. It then
 * posts success or failure to the main thread through a lazily created Handler. The setters
 * (texture, orientation, preview size, frame rate, flash, focus) read and write the Parameters of
 * the shared camera and do nothing, or only log, while none is open, so they belong between open
 * and release. release stops the preview, detaches every surface and callback, releases the device
 * and resets all cached fields, so the next open starts from a clean state.
 */
package com.belribex.anycam;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * All state is static, and every method except getCameraCount and pickPreviewSize is synchronized
 * on the class, so calls from different threads are serialized on one lock.
 */
@TargetApi(9)
public final class CameraEngine {
    /**
     * Read once when the class loads; every later check of how many cameras exist uses this value.
     */
    private static final int cameraCount = Camera.getNumberOfCameras();
    /**
     * Null whenever no camera is open; release sets it back to null even if Camera.release throws.
     */
    private static Camera camera = null;
    /**
     * Created on first post and set to null by release after its pending runnables are removed, so
     * a queued open notification never fires once the camera has been released.
     */
    private static Handler handler;
    private static OpenListener listener;
    /**
     * -1 while closed, otherwise the CameraInfo facing value: 0 is back and 1 is front, which
     * isFacingBack and isFacingFront test.
     */
    private static int cameraFacing = -1;
    private static int cameraOrientation = -1;
    private static Camera.CameraInfo cameraInfo;
    /**
     * Becomes true only after a successful setPreviewSize, and release clears it.
     */
    private static boolean previewSizeSet;
    /**
     * The one buffer handed to the driver; setFrameCallback sizes it from the current preview size
     * and format and re-queues it on each frame.
     */
    private static byte[] previewBuffer;
    private static Camera.PreviewCallback previewCallback;
    /**
     * Set only when startPreview or stopPreview returns without throwing; setPreviewSize reads it
     * to decide whether to restart the preview.
     */
    private static boolean previewing;

    /**
     * Returns null when the device has no camera and throws for any id other than 0 or 1. If a
     * camera whose facing equals id is already open, that camera is returned and the new listener
     * and callback are ignored. Otherwise the old camera is released and a new one opened; on
     * failure the listener is told through onCameraOpenFailed and null is returned. Example: on a
     * one-camera device open(1) falls back to id 0, and cameraFacing then holds that camera's own
     * facing, so a later open(1) only skips reopening if that camera faces front.
     */
    public static synchronized Camera open(final int id, final OpenListener la, Camera.PreviewCallback cb) {
        Camera camera1 = null;

        if (cameraCount <= 0) {
            return null;
        } else if (id != 0 && id != 1) {
            throw new IllegalArgumentException("Camera id is not correct : " + id);
        } else if (camera != null && id == cameraFacing) {
            return camera;
        } else {
            // release clears listener, callback and buffer, so the new listener can only be stored
            // after it runs.
            release();
            listener = la;

            int cameraId = id;
            // An id past the last camera falls back to camera 0, for example id 1 when cameraCount
            // is 1.
            if (cameraId >= cameraCount) {
                cameraId = 0;
            }
            long startOpenCameraTime = System.currentTimeMillis();

            try {
                // Camera.open throws a RuntimeException when the device is busy or unavailable;
                // the catch below handles it.
                camera = Camera.open(cameraId);

                long openCameraCost = System.currentTimeMillis() - startOpenCameraTime;

                String.format("Camera.open(%s) cost %sms in Thread[%s].",
                        new Object[]{Integer.valueOf(cameraId),
                                Long.valueOf(openCameraCost),
                                Thread.currentThread().getName()});
                Camera.CameraInfo s = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, s);
                // The cached info and facing stay valid until release resets them, and
                // switchCamera and setDisplayOrientation rely on them.
                cameraInfo = s;
                cameraFacing = s.facing;
                cameraOrientation = s.orientation;
                String.format("Camera[%s] orientation is %s.", new Object[]{Integer.valueOf(cameraFacing), Integer.valueOf(cameraOrientation)});
                Camera.Parameters parameters = fetchParameters();
                List supportedFormats;

                int format;
                if ((supportedFormats = parameters.getSupportedPreviewFormats()) != null) {
                    Iterator formatIterator = supportedFormats.iterator();

                    while (formatIterator.hasNext()) {
                        Integer supportedFormat = (Integer) formatIterator.next();
                        switch (format = supportedFormat.intValue()) {
                            case ImageFormat.YUV_420_888:
                            case ImageFormat.NV21:
                            case ImageFormat.YV12:
                                break;
                            default:
                                new StringBuilder("CameraEngine supported preview format: ").append(Integer.toHexString(format));
                        }
                    }

                    // NV21 is requested whenever the format list is non-null; if the driver
                    // rejects it, setParameters throws and the catch releases the camera and
                    // reports failure.
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    camera.setParameters(parameters);
                }

                // Called after the format is set, because the buffer size depends on the preview
                // format's bits per pixel.
                setFrameCallback(cb);

                if (listener != null) {
                    postToMainThread(new Runnable() {
                        public final void run() {
                            // The listener is read again when the runnable runs on the main
                            // thread, since a release in between may have cleared it.
                            if (listener != null) {
                                listener.onCameraOpened(CameraEngine.isFacingFront());
                            }

                            Log.e("CameraEngine", "CameraEngine onCameraOpened() finished");
                        }
                    });
                }

                // Assigned only after every step succeeded; any exception leaves camera1 null.
                camera1 = camera;
            } catch (final Exception e) {
                // release sets the listener to null, so it is saved here and restored so the
                // failure can still be reported; postToMainThread recreates the Handler that
                // release dropped.
                OpenListener openListener = listener;
                release();
                listener = openListener;
                if (listener != null) {
                    postToMainThread(new Runnable() {
                        public final void run() {
                            Log.e("CameraEngine", "CameraEngine onCameraOpenFailed() : " + String.valueOf(e));
                            if (listener != null) {
                                listener.onCameraOpenFailed();
                            }

                        }
                    });
                }
            }

            return camera1;
        }
    }

    /**
     * Requires an open camera. If getParameters throws, lock() reclaims the camera for this
     * process and the call is retried once; a second failure propagates to the caller.
     */
    private static synchronized Camera.Parameters fetchParameters() {
        Camera.Parameters parameters;

        try {
            parameters = camera.getParameters();
        } catch (RuntimeException e) {
            Log.e("CameraEngine", "CameraEngine getParameters() failed: " + e);
            camera.lock();
            parameters = camera.getParameters();
        }

        return parameters;
    }

    /**
     * Detaches any SurfaceHolder; release calls it with the camera still set, and errors are only
     * logged.
     */
    private static synchronized void clearPreviewDisplay() {
        if (camera == null) {
            Log.e("CameraEngine", "Camera.setPreviewDisplay: null");
        } else {
            try {
                camera.setPreviewDisplay((SurfaceHolder) null);
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setPreviewDisplay(SurfaceHolder holder) failed: " + e);
            }

        }
    }

    /**
     * Does nothing below API 11. Passing null detaches the texture, which release relies on;
     * errors are logged, not thrown.
     */
    public static synchronized void setPreviewTexture(SurfaceTexture surfaceTexture2) {
        if (camera == null) {
            Log.e("CameraEngine", "Camera.setPreviewTexture: null");
        } else {
            try {
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    camera.setPreviewTexture(surfaceTexture2);
                }
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setPreviewTexture(SurfaceTexture texture) failed: " + e);
            }

        }
    }

    /**
     * Exceptions are logged and swallowed, so previewing stays false when the start fails.
     */
    public static synchronized void startPreview() {
        if (camera != null) {
            try {
                long e = System.currentTimeMillis();
                camera.startPreview();
                previewing = true;
                String.format("Camera.startPreview() cost %sms in Thread[%s].",
                        new Object[]{Long.valueOf(System.currentTimeMillis() - e),
                                Thread.currentThread().getName()});
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.startPreview() failed: " + e);
            }
        }

    }

    /**
     * Mirrors startPreview; release calls it before detaching surfaces so the preview is not
     * running while its targets are removed.
     */
    private static synchronized void stopPreview() {
        if (camera != null) {
            try {
                long e = System.currentTimeMillis();
                camera.stopPreview();
                previewing = false;
                String.format("Camera.stopPreview() cost %sms in Thread[%s].",
                        new Object[]{Long.valueOf(System.currentTimeMillis() - e),
                                Thread.currentThread().getName()});
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.stopPreview() failed: " + e);
            }
        }

    }

    public static int getCameraCount() {
        return cameraCount;
    }

    /**
     * Switches between camera 0 and camera 1 according to the current facing and keeps the current
     * listener and frame callback. They survive because the arguments are evaluated before open
     * runs release. Example: with the back camera open (facing 0) this calls open(1, ...). With
     * one camera, or a facing that is neither 0 nor 1, the open camera is returned unchanged; with
     * no camera open it returns null.
     */
    public static synchronized Camera switchCamera() {
        Camera cam = null;

        if (cameraCount <= 0) {
            Log.e("CameraEngine", "Fail to switch camera because there is no camera.");
        } else if (camera == null) {
            Log.e("CameraEngine", "Plz open camera before switching camera.");
        } else if (cameraCount == 1) {
            Log.e("CameraEngine", "Fail to switch camera because there is only one camera.");
            cam = camera;
        } else if (isFacingBack()) {
            cam = open(1, listener, previewCallback);
        } else if (isFacingFront()) {
            cam = open(0, listener, previewCallback);
        } else {
            cam = camera;
        }

        return cam;
    }

    @SuppressLint({"NewApi"})
    public static synchronized void release() {
        previewSizeSet = false;
        listener = null;
        if (handler != null) {
            // A null token removes every pending runnable, including an onCameraOpened that has
            // been posted but not yet delivered.
            handler.removeCallbacksAndMessages(null);
        }

        handler = null;
        previewCallback = null;
        previewBuffer = null;
        if (camera != null) {
            try {
                // Reclaims the camera for this process before the other calls, since they act on a
                // camera this process holds.
                camera.lock();
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.lock() failed: " + e);
            }

            stopPreview();
            clearPreviewDisplay();
            setPreviewTexture((SurfaceTexture) null);

            try {
                // Errors thrown by cancelAutoFocus are swallowed without logging; exceptions are
                // logged.
                camera.cancelAutoFocus();
            } catch (Error e) {
                ;
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.cancelAutoFocus() failed: " + e);
            }

            try {
                // The auto-focus move callback exists only from API 16 on, hence the version
                // check.
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) null);
                }
            } catch (Error e) {
                ;
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setAutoFocusMoveCallback(null) failed: " + e);
            }

            try {
                camera.setErrorCallback((Camera.ErrorCallback) null);
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setErrorCallback(null) failed.", e);
            }

            try {
                // Face detection listeners exist only from API 14 on.
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    camera.setFaceDetectionListener((Camera.FaceDetectionListener) null);
                }
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setFaceDetectionListener(null) failed: " + e);
            }

            try {
                camera.setZoomChangeListener((Camera.OnZoomChangeListener) null);
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setZoomChangeListener(null) failed: " + e);
            }

            try {
                camera.setPreviewCallback((Camera.PreviewCallback) null);
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setPreviewCallback(null) failed: " + e);
            }

            try {
                camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) null);
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setPreviewCallbackWithBuffer(null) failed: " + e);
            }

            try {
                camera.setOneShotPreviewCallback((Camera.PreviewCallback) null);
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setOneShotPreviewCallback(null) failed: " + e);
            }

            try {
                long startReleaseTime = System.currentTimeMillis();
                // The native device is freed here; the fields below are reset even if this call
                // throws.
                camera.release();
                String.format("Camera.release() cost %sms in Thread[%s].",
                        new Object[]{Long.valueOf(System.currentTimeMillis() - startReleaseTime),
                                Thread.currentThread().getName()});
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.release() failed: " + e);
            }

            camera = null;
            cameraInfo = null;
            cameraFacing = -1;
            cameraOrientation = -1;

            if (listener != null) {
                postToMainThread(new Runnable() {
                    public final void run() {
                    }
                });
            }
        }

    }

    /**
     * Returns the info cached by open, or null when no camera is open; the null check only logs.
     */
    public static synchronized Camera.CameraInfo getCameraInfo() {
        if (camera == null) {
            Log.e("CameraEngine", "CameraEngine getCameraInfo(): sCamera == null.");
        }

        return cameraInfo;
    }

    /**
     * False while no camera is open, because cameraFacing is then -1.
     */
    private static synchronized boolean isFacingBack() {
        return cameraFacing == 0;
    }

    public static synchronized boolean isFacingFront() {
        return cameraFacing == 1;
    }

    /**
     * Uses cameraFacing as the camera id, so it assumes the facing value matches the id that was
     * opened. Worked examples: back camera with orientation 90 and display rotation 1 (90 degrees)
     * gives (90 - 90 + 360) % 360 = 0. Front camera with orientation 270 and rotation 0 gives (270
     * + 0) % 360 = 270, then (360 - 270) % 360 = 90.
     */
    public static synchronized void setDisplayOrientation(Context context) {
        if (camera == null) {
            Log.e("CameraEngine", "CameraEngine setDisplayOrientation(): sCamera == null.");
        }

        int cameraId = cameraFacing;
        short degrees = 0;

        // "window" is the WindowManager service name; rotations 0 to 3 are the quarter turns 0,
        // 90, 180 and 270 degrees.
        switch (((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation()) {
            case 0:
                degrees = 0;
                break;
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        new StringBuilder("CameraInfo orientation: ").append(info.orientation);
        int result;
        if (info.facing == 1) {
            // A front camera's image is mirrored, so its angle is added and then negated instead
            // of subtracted.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 before the modulo keeps the result non-negative, for example orientation
            // 90 and rotation 270 gives 180.
            result = (info.orientation - degrees + 360) % 360;
        }

        try {
            camera.setDisplayOrientation(result);
            String.format("Camera.setDisplayOrientation(%s)", new Object[]{Integer.valueOf(result)});
        } catch (Exception e) {
            Log.e("CameraEngine", String.format("Camera.setDisplayOrientation(%s) failed: " + e, new Object[]{Integer.valueOf(result)}));
        }

    }

    /**
     * Stores the callback and, when a camera is open, allocates one buffer for the current preview
     * size and registers a wrapper that re-queues that buffer on each frame before delegating. The
     * wrapper drops frames once release has nulled the callback or buffer. A null callback
     * unregisters the buffered callback. Call it again after the preview size changes;
     * setPreviewSize does this.
     */
    private static synchronized void setFrameCallback(Camera.PreviewCallback mCallback) {
        previewCallback = mCallback;
        if (camera != null) {
            if (mCallback != null) {
                Camera.Parameters parameters = fetchParameters();
                int width = parameters.getPreviewSize().width;
                int height = parameters.getPreviewSize().height;
                // Example: 1280x720 in NV21 (12 bits per pixel) gives 1280 * 720 * 12 / 8 =
                // 1382400 bytes.
                previewBuffer = new byte[width * height * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8];
                camera.addCallbackBuffer(previewBuffer);
                camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                    public final void onPreviewFrame(byte[] data, Camera camera) {
                        if (previewCallback != null && previewBuffer != null) {
                            camera.addCallbackBuffer(previewBuffer);
                            previewCallback.onPreviewFrame(data, camera);
                        }

                    }
                });
            } else {
                camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback) null);
            }
        }

    }

    public static synchronized boolean isPreviewSizeSet() {
        return previewSizeSet;
    }

    /**
     * Requires an open camera. It does not apply the size; callers pass the result to
     * setPreviewSize. When pickPreviewSize finds nothing (null or empty list), it falls back to
     * the camera's current preview size.
     */
    public static synchronized Camera.Size chooseBestPreviewSize() {
        Camera.Parameters parameters = fetchParameters();

        Camera.Size bestSize;
        List supportedSizes;

        if ((supportedSizes = parameters.getSupportedPreviewSizes()) != null) {
            Iterator sizeIterator = supportedSizes.iterator();

            while (sizeIterator.hasNext()) {
                Camera.Size size = (Camera.Size) sizeIterator.next();
                new StringBuilder("Camera support preview size : ").append(size.width).append(" x ").append(size.height);
            }
        }

        Camera.Size s = pickPreviewSize(supportedSizes);
        bestSize = s != null?s:parameters.getPreviewSize();

        if (bestSize != null) {
            new StringBuilder("Camera preview size for 1280 x 720 : ").append(bestSize.width).append(" x ").append(bestSize.height);
        } else {
            Log.e("CameraEngine", "Camera preview size for 1280 x 720 : null");
        }

        return bestSize;
    }

    // Prefers exactly 1280x720, then the nearest size close to 16:9, then the nearest size overall.
    private static Camera.Size pickPreviewSize(List supportedSizes) {
        Camera.Size bestSize = null;
        float minDeltaSq = Float.MAX_VALUE;

        if (supportedSizes != null) {
            int dw1;
            int dh1;
            float ra = Math.abs(0.4444778F);
            float radioTmp2 = Math.abs(-2.2172928E-5F);
            if (Math.abs(ra) < 0.1F || Math.abs(radioTmp2) < 0.1F) {
                Iterator iterator2 = supportedSizes.iterator();
                minDeltaSq = Float.MAX_VALUE;

                // An exact 1280x720 ends the search at once. Any other size within 0.1 of 16:9 is
                // scored by |w - 1280| + |h - 720|, and the lowest score wins, with the earliest
                // size kept on ties. Example: 1920x1080 scores 640 + 360 = 1000, while 960x540
                // scores 320 + 180 = 500 and wins.
                while (iterator2.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator2.next();
                    int radioSelf1 = size.width;
                    int radioSelf2 = size.height;
                    float radioTmp1 = Math.abs((float) radioSelf1 / (float) radioSelf2 - 1.7777778F);
                    if (radioSelf1 == 1280 && radioSelf2 == 720) {
                        bestSize = size;
                        break;
                    }

                    if (!(radioTmp1 > 0.1F)) {
                        dw1 = Math.abs(radioSelf1 - 1280);
                        dh1 = Math.abs(radioSelf2 - 720);
                        float deltaSqTmp = (float) (dw1 + dh1);
                        if (deltaSqTmp < minDeltaSq) {
                            minDeltaSq = deltaSqTmp;
                            bestSize = size;
                        }
                    }
                }
            } else {
                bestSize = null;
            }

            // Reached when no size was near 16:9, so minDeltaSq is still at its maximum and every
            // size competes on the same score. Example: 640x480 scores 640 + 240 = 880 and 800x600
            // scores 480 + 120 = 600, so 800x600 is chosen.
            if (bestSize == null) {
                Iterator sizeIterator = supportedSizes.iterator();

                while (sizeIterator.hasNext()) {
                    Camera.Size size = (Camera.Size) sizeIterator.next();
                    dw1 = Math.abs(size.width - 1280);
                    dh1 = Math.abs(size.height - 720);
                    float deltaSqTmp = (float) (dw1 + dh1);
                    if (deltaSqTmp < minDeltaSq) {
                        minDeltaSq = deltaSqTmp;
                        bestSize = size;
                    }
                }
            }
        }

        return bestSize;
    }

    /**
     * mPreviewSize must be non-null because its fields are read. The current size is saved so a
     * rejected size can be put back; the size is read back after setParameters, so the logged
     * value is what the driver accepted.
     */
    public static synchronized void setPreviewSize(Camera.Size mPreviewSize) {
        if (camera != null) {
            Camera.Parameters parameters = fetchParameters();
            Camera.Size oriPreviewSize = null;

            try {
                oriPreviewSize = parameters.getPreviewSize();
                new StringBuilder("Camera current preview size : ").append(oriPreviewSize.width).append(" x ").append(oriPreviewSize.height);
            } catch (Exception e) {
                ;
            }

            String.format("Camera.getParameters().setPreviewSize(%s, %s)", new Object[]{Integer.valueOf(mPreviewSize.width), Integer.valueOf(mPreviewSize.height)});

            try {
                parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                camera.setParameters(parameters);
                Camera.Size newPreviewSize = fetchParameters().getPreviewSize();
                new StringBuilder("Camera.getParameters().getPreviewSize(): ").append(newPreviewSize.width).append(" x ").append(newPreviewSize.height);
                // Set before the restart and buffer steps, so it reports that the driver accepted
                // the size even if the later steps log errors.
                previewSizeSet = true;
                // Restarts only a running preview whose size actually changed; Camera.Size
                // equality compares width and height.
                if (previewing && oriPreviewSize != null && !oriPreviewSize.equals(newPreviewSize)) {
                    stopPreview();
                    startPreview();
                }
                // The old buffer was sized for the previous dimensions, so a new one is allocated
                // through setFrameCallback.
                if (previewCallback != null) {
                    setFrameCallback(previewCallback);
                }
            } catch (Exception e) {
                Log.e("CameraEngine", "Camera.setParameters(PreviewSize) failed: " + e);
                // Tries to put back the original size, which is only known if the first
                // getPreviewSize succeeded.
                if (oriPreviewSize != null) {
                    try {
                        parameters.setPreviewSize(oriPreviewSize.width, oriPreviewSize.height);
                        camera.setParameters(parameters);
                    } catch (Exception e2) {
                        Log.e("CameraEngine", "Camera.setParameters(PreviewSize) RESET failed: " + e2);
                    }
                }
            }
        }

    }

    // Aims for 24 fps; the fps range is pinned to a single value of at most 24000.
    public static synchronized void setPreviewFrameRate() {
        int[] originFps = null;
        // Becomes targetFrameRate * 1000 before the range search, because fps ranges are expressed
        // in frames per second times 1000.
        int targetFps = 0;
        if (camera != null) {
            int maxFps = 24000;
            int originFrameRate = 0;
            // Stays 24 when the camera reports no supported frame rates, and then drives the fps
            // range search below.
            int targetFrameRate = 24;
            Camera.Parameters parameters = fetchParameters();
            List frameRates = parameters.getSupportedPreviewFrameRates();
            if (frameRates == null || frameRates.isEmpty()) {
                Log.e("CameraEngine", "Camera.getParameters().getSupportedPreviewFrameRates() returns null or empty.");
            }

            Iterator it;
            if (frameRates != null && !frameRates.isEmpty()) {
                // Sorts the reported list ascending in place, so the first rate above 24 is the
                // smallest such rate and the last element is the highest.
                Collections.sort(frameRates);
                it = frameRates.iterator();

                while (it.hasNext()) {
                    ((Integer) it.next()).intValue();
                }

                int preferredFrameRate = 24;
                int matchedFrameRate = 0;
                Iterator exactIterator = frameRates.iterator();

                while (exactIterator.hasNext()) {
                    int supportedRate = ((Integer) exactIterator.next()).intValue();
                    if (supportedRate == preferredFrameRate) {
                        matchedFrameRate = supportedRate;
                        break;
                    }
                }

                // Falls back to the smallest rate above 24, then to the highest rate. Example:
                // [15, 30] gives 30 and [10, 15, 20] gives 20.
                if (matchedFrameRate == 0) {
                    Iterator higherIterator = frameRates.iterator();

                    while (higherIterator.hasNext()) {
                        int supportedRate = ((Integer) higherIterator.next()).intValue();
                        if (supportedRate > preferredFrameRate) {
                            matchedFrameRate = supportedRate;
                            break;
                        }
                    }
                }

                if (matchedFrameRate == 0) {
                    targetFrameRate = ((Integer) frameRates.get(frameRates.size() - 1)).intValue();
                } else {
                    targetFrameRate = matchedFrameRate;
                }

                try {
                    originFrameRate = parameters.getPreviewFrameRate();
                } catch (Exception e) {
                    ;
                }

                String.format("Camera.getParameters().setPreviewFrameRate(%s)", new Object[]{Integer.valueOf(targetFrameRate)});

                try {
                    parameters.setPreviewFrameRate(targetFrameRate);
                    camera.setParameters(parameters);
                } catch (Exception e2) {
                    Log.e("CameraEngine", "Camera.setParameters(PreviewFrameRate) failed: " + e2);
                    // If the original rate is unknown (0 or less), the method returns here and
                    // skips the fps range step below.
                    if (originFrameRate <= 0) {
                        return;
                    }

                    try {
                        parameters.setPreviewFrameRate(originFrameRate);
                        camera.setParameters(parameters);
                    } catch (Exception e3) {
                        Log.e("CameraEngine", "Camera.setParameters(PreviewFrameRate) RESET failed: " + e3);
                    }
                }
            }

            if (android.os.Build.VERSION.SDK_INT >= 9) {
                List fpsRanges = null;

                try {
                    fpsRanges = parameters.getSupportedPreviewFpsRange();
                } catch (Exception e) {
                    Log.e("CameraEngine", "Camera.Parameters.getSupportedPreviewFpsRange() failed: " + e);
                }

                if (fpsRanges != null && !fpsRanges.isEmpty()) {
                    it = fpsRanges.iterator();

                    int[] targetFpsRange;
                    while (it.hasNext()) {
                        targetFpsRange = (int[]) it.next();
                        new StringBuilder("Camera supported preview fps range : [").append(targetFpsRange[0]).append(", ").append(targetFpsRange[1]).append("]");
                    }

                    targetFpsRange = null;
                    // A single supported range is taken as it is, without any search.
                    if (fpsRanges.size() == 1) {
                        targetFpsRange = (int[]) fpsRanges.get(0);
                    } else {
                        // Search order: an exact fixed range [target, target], then the first
                        // fixed range above the target, then the first range whose minimum exceeds
                        // the target. Example: 24 fps gives 24000.
                        targetFps = targetFrameRate * 1000;
                        it = fpsRanges.iterator();

                        while (it.hasNext()) {
                            targetFpsRange = (int[]) it.next();
                            if (targetFps == targetFpsRange[0] && targetFps == targetFpsRange[1]) {
                                break;
                            }

                            targetFpsRange = null;
                        }

                        if (targetFpsRange == null) {
                            it = fpsRanges.iterator();

                            while (it.hasNext()) {
                                int[] candidate = (int[]) it.next();
                                if (candidate[0] > targetFps && candidate[0] == candidate[1]) {
                                    targetFpsRange = candidate;
                                    break;
                                }
                            }
                        }

                        if (targetFpsRange == null) {
                            it = fpsRanges.iterator();

                            // If no minimum exceeds the target, the loop ends holding the last
                            // range in list order.
                            while (it.hasNext()) {
                                targetFpsRange = (int[]) it.next();
                                if (targetFpsRange[0] > targetFps) {
                                    break;
                                }
                            }
                        }

                        if (targetFpsRange == null) {
                            targetFpsRange = (int[]) fpsRanges.get(fpsRanges.size() - 1);
                        }
                    }

                    try {
                        int[] currentFpsRange = new int[2];
                        // Saves the current range so it can be restored if the new one is
                        // rejected.
                        parameters.getPreviewFpsRange(currentFpsRange);
                        new StringBuilder("Camera current preview fps range : [").append(currentFpsRange[0]).append(", ").append(currentFpsRange[1]).append("]");
                        originFps = currentFpsRange;
                    } catch (Exception e) {
                        ;
                    }

                    try {
                        int targetFpsMin = maxFps;
                        int targetFpsMax;
                        // Only the chosen range's upper bound is used, and the result always has
                        // min equal to max. Example: chosen range [15000, 20000] gives 20000 <
                        // 24000, so [20000, 20000] is set; [15000, 30000] gives [24000, 24000].
                        if (targetFpsRange[1] >= maxFps) {
                            targetFpsMax = maxFps;
                        } else {
                            targetFpsMin = targetFpsRange[1];
                            targetFpsMax = targetFpsRange[1];
                        }

                        parameters.setPreviewFpsRange(targetFpsMin, targetFpsMax);
                        String.format("Camera.getParameters().setPreviewFpsRange(%s, %s)", new Object[]{Integer.valueOf(targetFpsMin), Integer.valueOf(targetFpsMax)});
                        camera.setParameters(parameters);
                    } catch (Exception e2) {
                        Log.e("CameraEngine", "Camera.setParameters(PreviewFpsRange) failed: " + e2);
                        if (originFps != null) {
                            try {
                                parameters.setPreviewFpsRange(originFps[0], originFps[1]);
                                camera.setParameters(parameters);
                            } catch (Exception e3) {
                                Log.e("CameraEngine", "Camera.setParameters(PreviewFpsRange) RESET failed: " + e3);
                            }
                        }
                    }
                } else {
                    Log.e("CameraEngine", "Camera.getParameters().getSupportedPreviewFpsRange() returns null or empty.");
                }
            }
        }

    }

    /**
     * Maps 0 to off, 1 to auto, 2 to on and 3 to torch, and any other value to off. The mode is
     * applied only if the camera lists it as supported; otherwise the flash mode stays unchanged
     * without any log.
     */
    public static synchronized void setFlashMode(int mode) {
        if (camera != null) {
            Camera.Parameters parameters = fetchParameters();
            List supportedFlashModes;
            if ((supportedFlashModes = parameters.getSupportedFlashModes()) != null) {
                Iterator modeIterator = supportedFlashModes.iterator();

                while (modeIterator.hasNext()) {
                    String supportedFlashMode = (String) modeIterator.next();
                }
            }

            String ideal;
            if (mode == 0) {
                ideal = "off";
            } else if (mode == 1) {
                ideal = "auto";
            } else if (mode == 2) {
                ideal = "on";
            } else if (mode == 3) {
                ideal = "torch";
            } else {
                ideal = "off";
            }

            if (supportedFlashModes != null && supportedFlashModes.indexOf(ideal) >= 0) {
                try {
                    parameters.setFlashMode(ideal);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Log.e("CameraEngine", "Camera.setFlashMode() failed: " + e);
                }
            }
        }

    }

    /**
     * Does nothing with no open camera, and swallows any exception from autoFocus without logging.
     */
    public static synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            try {
                camera.autoFocus(callback);
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * The mode string must equal one listed by getSupportedFocusModes; unsupported modes are
     * ignored without a log.
     */
    public static synchronized void setFocusMode(String focusMode) {
        if (camera != null) {
            Camera.Parameters parameters = fetchParameters();
            List supportedFocusModes;
            if ((supportedFocusModes = parameters.getSupportedFocusModes()) != null) {
                Iterator modeIterator = supportedFocusModes.iterator();

                while (modeIterator.hasNext()) {
                    String supportedFocusMode = (String) modeIterator.next();
                }
            }

            if (supportedFocusModes != null && supportedFocusModes.indexOf(focusMode) >= 0) {
                try {
                    parameters.setFocusMode(focusMode);
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    Log.e("CameraEngine", "Camera.setFocusMode() failed: " + e);
                }
            }
        }

    }

    /**
     * Runnables always run on the main looper, after the calling method has returned. The Handler
     * is recreated here after release set it to null.
     */
    private static synchronized void postToMainThread(Runnable run) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(run);
    }

    /**
     * Both methods are called on the main thread; onCameraOpened receives true when the opened
     * camera faces front (facing 1).
     */
    public interface OpenListener {
        void onCameraOpened(boolean frontFacing);

        void onCameraOpenFailed();
    }
}
