/*
 * Static helpers for OpenGL ES work on a thread whose EGL context is current: building a linked
 * shader program, creating 2D textures and texture-backed framebuffers, uploading bitmaps, reading
 * pixels back, and deleting these objects. Most GL calls are followed by checkGlError, which turns
 * a pending GL error into a RuntimeException through throwGlError, so failures surface as
 * exceptions at the call that raised them. loadBitmapTexture retries a failed upload with an
 * ARGB_8888 copy from fixBitmap, which decides through getNativeConfig, a reflective read of the
 * bitmap's native config. readStreamBytes and readRawResourceBytes load whole streams or raw
 * resources into byte arrays.
 */
package com.belribex.anycam;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_RENDERER;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.GL_VENDOR;
import static android.opengl.GLES20.GL_VERSION;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glFramebufferTexture2D;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glGetIntegerv;
import static android.opengl.GLES20.glGetString;
import static android.opengl.GLES20.glTexParameterf;
import static android.opengl.GLES20.glTexParameteri;

/**
 * Holds only static methods and keeps no state, so each call depends only on its arguments and on
 * the GL context current on the calling thread.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class GlUtil {

    /**
     * Compiles both shader sources, links them and returns the program id. A compile or link
     * failure throws a RuntimeException whose message is the GL info log, while a zero from
     * glCreateProgram is logged and returned as 0. Before that it probes EGL and GL to work out an
     * ES version, which is only logged.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // Throws if an error from an earlier call is still pending, so errors raised below are
        // attributed to this method's own calls.
        checkGlError("createProgram");
        // 查询 GL 运行时信息
        String eglruntime;
        // EGL14 exists from API 17; older devices query the current display and context through
        // the EGL10 interface instead.
        if (Build.VERSION.SDK_INT >= 17) {
            eglruntime = EGL14.eglQueryString(EGL14.eglGetCurrentDisplay(), EGL14.EGL_VERSION);
        } else {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            eglruntime = egl.eglQueryString(egl.eglGetCurrentDisplay(), EGL10.EGL_VERSION);
        }
        int clientVersion;
        if (Build.VERSION.SDK_INT >= 17) {
            final int[] values = new int[1];
            EGL14.eglQueryContext(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentContext(),
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
            clientVersion = values[0];
        } else {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            final int[] values = new int[1];
            // EGL10 offers no constant for the client version attribute, so its value is written
            // out here.
            int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
            egl.eglQueryContext(egl.eglGetCurrentDisplay(), egl.eglGetCurrentContext(),
                    EGL_CONTEXT_CLIENT_VERSION, values);
            clientVersion = values[0];
        }

        // version ends as {major, minor}: the GLES30 query result on a sane ES 3 context, {2, 0}
        // as the fallback for other current contexts, and {0, 0} when no display is current.
        int[] version = new int[2];
        boolean hasDisplay;
        if (Build.VERSION.SDK_INT >= 17) {
            android.opengl.EGLDisplay display = EGL14.eglGetCurrentDisplay();
            hasDisplay = display != null && !display.equals(EGL14.EGL_NO_DISPLAY);
        } else {
            EGLDisplay eglDisplay = ((EGL10) EGLContext.getEGL()).eglGetCurrentDisplay();
            hasDisplay = eglDisplay != null && eglDisplay != EGL10.EGL_NO_DISPLAY;
        }
        // GL queries need a current context, so the probing below runs only when a display is
        // current.
        if (hasDisplay) {
            new StringBuilder("GL_VENDOR: ").append(glGetString(GL_VENDOR));
            new StringBuilder("GL_RENDERER: ").append(glGetString(GL_RENDERER));
            int[] values = {0};
            int GL_MAX_TEXTURE_SIZE = 0x0D33; // width and height
            glGetIntegerv(GL_MAX_TEXTURE_SIZE, values, 0);
            new StringBuilder("GL_MAX_TEXTURE_SIZE: ").append(Arrays.toString(values));
            int GL_MAX_CUBE_MAP_TEXTURE_SIZE = 0x851C; // cube-map: width and height
            glGetIntegerv(GL_MAX_CUBE_MAP_TEXTURE_SIZE, values, 0);
            new StringBuilder("GL_MAX_CUBE_MAP_TEXTURE_SIZE: ").append(Arrays.toString(values));
            // GL_MAJOR_VERSION exists only from ES 3.0 and the GLES30 bindings only from API 18,
            // so both conditions must hold before it is queried.
            if (clientVersion >= 3 && Build.VERSION.SDK_INT >= 18) {
                int GL_MAJOR_VERSION = 0x821B;
                int GL_MINOR_VERSION = 0x821C;
                int[] temp = new int[1];
                GLES30.glGetIntegerv(GL_MAJOR_VERSION, temp, 0);
                int major = temp[0];
                GLES30.glGetIntegerv(GL_MINOR_VERSION, temp, 0);
                int minor = temp[0];
                new StringBuilder("GL_MAJOR_VERSION.GL_MINOR_VERSION: ").append(major).append(".").append(minor);
                // The queried version is kept only if it raised no error and looks valid. A
                // reported 3.1 is kept, while a major of 0 falls back to 2.0.
                if (major > 0 && minor >= 0 && GLES30.glGetError() == GLES30.GL_NO_ERROR) {
                    version[0] = major;
                    version[1] = minor;
                } else {
                    new StringBuilder("GL_VERSION: ").append(glGetString(GL_VERSION));
                    version[0] = 2;
                    version[1] = 0;
                }
            } else {
                new StringBuilder("GL_VERSION: ").append(glGetString(GL_VERSION));
                version[0] = 2;
                version[1] = 0;
            }
        } else {
            Log.e("OpenGLES", "call to OpenGL ES API with no current context: " + Thread.currentThread());
            version[0] = 0;
            version[1] = 0;
        }
        // Only ES 2 or 3 is treated as expected; anything else, including the 0.0 of the
        // no-display case, is logged as an error, but shader creation still goes ahead.
        if (version[0] == 2 || version[0] == 3) {
            new StringBuilder("OES runtime: ").append(eglruntime).append(", EGL_CONTEXT_CLIENT_VERSION ").append(clientVersion)
                    .append(", ES ").append(version[0]).append(".").append(version[1]);
        } else {
            Log.e("OpenGLES", "OES runtime: " + eglruntime + ", EGL_CONTEXT_CLIENT_VERSION " + clientVersion + ", ES " + version[0] + "." + version[1]);
        }

        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        checkGlError("glCreateShader(vertex)");
        // glCreateShader returns 0 on failure, and going on would hand an invalid name to
        // glShaderSource.
        if (vertexShader == 0) {
            throwGlError("glCreateShader(vertex)", "returns 0");
        }
        GLES20.glShaderSource(vertexShader, vertexSource);
        checkGlError("glShaderSource(vertex)");
        GLES20.glCompileShader(vertexShader);
        checkGlError("glCompileShader(vertex)");
        // This array is reused for the fragment compile status and for the link status below.
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // The failed shader is deleted before throwing so its name is not leaked, and the info log
        // becomes the exception message.
        if (compiled[0] == 0) {
            String errorLog = GLES20.glGetShaderInfoLog(vertexShader);
            GLES20.glDeleteShader(vertexShader);
            throwGlError("glGetShaderInfoLog(vertex)", errorLog);
        }

        int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        checkGlError("glCreateShader(fragment)");
        if (fragmentShader == 0) {
            throwGlError("glCreateShader(fragment)", "returns 0");
        }
        GLES20.glShaderSource(fragmentShader, fragmentSource);
        checkGlError("glShaderSource(fragment)");
        GLES20.glCompileShader(fragmentShader);
        checkGlError("glCompileShader(fragment)");
        GLES20.glGetShaderiv(fragmentShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String errorLog = GLES20.glGetShaderInfoLog(fragmentShader);
            GLES20.glDeleteShader(fragmentShader);
            throwGlError("glGetShaderInfoLog(fragment)", errorLog);
        }

        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        // Unlike the shader failures, a zero program is not thrown but returned as 0, so callers
        // must check for it.
        if (program == 0) {
            Log.e("OpenGLES", "Could not create program");
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader(vertex)");
        GLES20.glAttachShader(program, fragmentShader);
        checkGlError("glAttachShader(fragment)");
        GLES20.glLinkProgram(program);
        checkGlError("glLinkProgram");
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, compiled, 0);
        // deleteProgram releases the failed program before its info log is thrown.
        if (compiled[0] != GLES20.GL_TRUE) {
            String errorLog = GLES20.glGetProgramInfoLog(program);
            deleteProgram(program);
            throwGlError("glGetProgramiv", errorLog);
        }

        // Deleting attached shaders only flags them; GL frees them when the program itself is
        // deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Creates one 2D texture name with linear filtering and edge clamping, and returns it without
     * allocating storage, so an image must be uploaded later, for example by loadBitmapTexture. In
     * ES 2.0, clamp-to-edge wrap and a non-mipmap min filter let non-power-of-two sizes be
     * complete. Binding 0 at the end keeps later texture calls from changing this texture.
     */
    public static int genTexture2D() {
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        checkGlError("glGenTextures");
        glBindTexture(GL_TEXTURE_2D, textures[0]);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER,
                GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER,
                GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S,
                GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T,
                GL_CLAMP_TO_EDGE);
        glBindTexture(GL_TEXTURE_2D, 0);
        new StringBuilder("genTexture2D: ").append(textures[0]);
        return textures[0];
    }

    // 加载纹理
    public static void loadBitmapTexture(int textureId, Bitmap bmp) {
        // recycled stays true only for a non-null bitmap that is not yet recycled; otherwise the
        // problem is logged and the method returns without touching GL state.
        boolean recycled = true;
        if (bmp == null) {
            Log.e("OpenGLES", "texImage2D can't be used with a null Bitmap.");
            recycled = false;
        } else if (bmp.isRecycled()) {
            Log.e("OpenGLES", "texImage2D can't be used with a recycled Bitmap.");
            recycled = false;
        }
        if (!recycled) {
            return;
        }
        // The texture is left bound after the upload, replacing the caller's binding on the active
        // texture unit.
        glBindTexture(GL_TEXTURE_2D, textureId);
        // GLUtils.texImage2D derives the internal format and pixel type from the bitmap's config.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bmp, 0); // support PNG/JPG/BMP
        // If the first upload left a GL error such as GL_INVALID_VALUE, the bitmap is converted
        // once and uploaded again. A second failure propagates from the last checkGlError.
        try {
            checkGlError("texImage2D");
        } catch (Exception e) { // java.lang.RuntimeException: OpenGLES error: texImage2D 0x0501 GL_INVALID_VALUE
            if (!recycled) { // maye null or recycled bmp
                throw e;
            }

            // And maybe the bitmap has an indexed native config
            Bitmap fixedBmp = fixBitmap(bmp);
            // fixBitmap returns null for any bitmap it cannot convert, and then the original
            // exception is rethrown unchanged.
            if (fixedBmp == null) {
                Log.e("OpenGLES", "fixedBitmap: null");
                throw e;
            }

            // try again and if failed, throw the error.
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, fixedBmp, 0); // support PNG/JPG/BMP
            Log.e("OpenGLES", "fixedBmp: " + fixedBmp.getConfig());
            // The copy is owned here and recycled right after the upload, since GL has already
            // copied its pixels. The caller's bitmap is not recycled.
            fixedBmp.recycle();
            checkGlError("texImage2D"); // if error occurred, throw the error
        }
    }

    /**
     * Returns an ARGB_8888 copy when the bitmap has no Java config and its native config is kIndex8,
     * otherwise null.
     */
    private static Bitmap fixBitmap(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        Bitmap.Config config = bmp.getConfig();
        // Only bitmaps whose getConfig() is null are candidates; any bitmap with a Java config
        // returns null, and the caller rethrows its original error.
        if (config != null) {
            Log.e("OpenGLES", "fixBitmap getConfig(): " + config);
            return null;
        }
        // getNativeConfig returns -1 on any reflection failure, which maps to "unknown" below and
        // yields null.
        int nativeConfig = getNativeConfig(bmp);
        String configName;
        // The name is used only for the log line; the decision below rests on the number alone.
        switch (nativeConfig) {
            case 0:
                configName = "kA1_Config";
                break;
            case 1:
                configName = "kA8_Config";
                break;
            case 2:
                configName = "kIndex8_Config";
                break;
            case 3:
                configName = "kRGB_565_Config";
                break;
            case 4:
                configName = "kARGB_4444_Config";
                break;
            case 5:
                configName = "kARGB_8888_Config";
                break;
            default:
                configName = "unknown";
                break;
        }
        Log.e("OpenGLES", "fixBitmap nativeConfig: " + configName);
        if (nativeConfig == 2) {
            // The copy expands the indexed pixels to ARGB_8888 and is immutable, since it is only
            // uploaded and then recycled.
            return bmp.copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }

    /**
     * Fills both arrays with new names and pairs them by index: texture i gets RGBA storage of
     * width by height and becomes color attachment 0 of framebuffer i. The count comes from
     * frameBufferTextures alone, so frameBuffers must hold at least as many entries. Both bindings
     * are reset to 0 after each pair, so later drawing goes to the default framebuffer.
     */
    public static void createFrameBufferTextures(int[] frameBufferTextures, int[] frameBuffers, int width, int height) {
        if (frameBufferTextures == null || frameBufferTextures.length == 0) {
            throw new IllegalArgumentException("frameBufferTextures[] can not be null or empty.");
        }
        if (frameBuffers == null || frameBuffers.length == 0) {
            throw new IllegalArgumentException("frameBuffers[] can not be null or empty.");
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("framebuffer wxh is invalid: " + width + "x" + height);
        }

        // For example, two-element arrays with 1280x720 give two RGBA textures of 1280*720*4 =
        // 3,686,400 bytes each, each attached to its own framebuffer.
        final int NUM = frameBufferTextures.length;

        GLES20.glGenTextures(NUM, frameBufferTextures, 0);
        GLES20.glGenFramebuffers(NUM, frameBuffers, 0);
        checkGlError("glGenFramebuffers");
        for (int i = 0; i < NUM; i++) {
            GLES20.glBindTexture(GL_TEXTURE_2D, frameBufferTextures[i]);
            // A null data pointer allocates storage without uploading pixels, so contents stay
            // undefined until something renders into the framebuffer.
            GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            // 设置缩小过滤为线性过滤，对邻近的若干个像素颜色加权平均
            GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            // 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
            GLES20.glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            // 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            // 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
            GLES20.glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            // 绑定帧缓冲区
            glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            // 把颜色关联设置到fbo中
            glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);

            // 解除纹理和帧缓冲区的绑定
            GLES20.glBindTexture(GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        new StringBuilder("genFrameBufferTextures: ").append(Arrays.toString(frameBufferTextures));
        new StringBuilder("genFrameBuffers: ").append(Arrays.toString(frameBuffers));
    }

    /**
     * Deletes each name that glIsTexture accepts and logs the rest. Zero, stale or repeated names
     * are therefore skipped instead of raising a GL error, because a name deleted earlier in the
     * loop fails glIsTexture.
     */
    private static void deleteTextures(int[] textures) {
        if (textures == null || textures.length == 0) {
            return;
        }

        // This check only logs; deletion still proceeds on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("OpenGLES", "Should not call glDeleteTextures on UI thread.");
        }
        for (int texture : textures) {
            if (GLES20.glIsTexture(texture)) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                checkGlError("glDeleteTextures");
            } else {
                Log.e("OpenGLES", "Ignore glDeleteTextures bcz glIsTexture(" + texture + ") is false.");
            }
        }
    }

    /**
     * Zero and negative ids are ignored, since 0 is the default texture and negatives are not
     * valid names.
     */
    public static void deleteTexture(int texture) {
        if (texture <= 0) {
            return;
        }
        deleteTextures(new int[]{texture});
    }

    /**
     * Textures are deleted first, then framebuffers. A null or empty textures array does not
     * prevent framebuffer deletion, because deleteTextures just returns.
     */
    public static void deleteTexturesAndFramebuffers(int[] textures, int[] frameBuffers) {
        deleteTextures(textures);

        if (frameBuffers == null || frameBuffers.length == 0) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("OpenGLES", "Should not call glDeleteFramebuffers on UI thread.");
        }
        for (int frameBuffer : frameBuffers) {
            if (GLES20.glIsFramebuffer(frameBuffer)) {
                GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
                checkGlError("glDeleteFramebuffers");
            } else {
                Log.e("OpenGLES", "Ignore glDeleteFramebuffers bcz glIsFramebuffer(" + frameBuffer + ") is false.");
            }
        }
    }

    /**
     * Also called by createProgram after a failed link. A program that glIsProgram does not
     * recognise is logged rather than deleted.
     */
    public static void deleteProgram(int program) {
        if (program <= 0) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("OpenGLES", "Should not call glDeleteProgram on UI thread.");
        }
        if (GLES20.glIsProgram(program)) {
            GLES20.glDeleteProgram(program);
            checkGlError("glDeleteProgram");
        } else {
            Log.e("OpenGLES", "Ignore glDeleteProgram bcz glIsProgram(" + program + ") is false.");
        }
    }

    /**
     * Generates a byte buffer to hold an array of floats.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Allocate a direct ByteBuffer, using 4 bytes per float, and copy coords into it.
        ByteBuffer bb = ByteBuffer.allocateDirect(coords.length * 4);
        // Native byte order lets GL read the floats directly from the direct buffer. The position
        // is reset to 0 after put so reads start at the first coordinate. For example, 8 floats
        // give a 32-byte buffer.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(coords);
        ((Buffer) fb).position(0);
        return fb;
    }

    /**
     * Checks for GL errors and throws an exception if one is found.
     */
    public static void checkGlError(String op) {
        // glGetError returns and clears one error flag, so each check reports at most one error
        // and others may stay pending for the next check. Known codes map to their hex value and
        // name, so texImage2D with 0x0501 gives "OpenGLES error: texImage2D 0x0501
        // GL_INVALID_VALUE".
        int error = GLES20.glGetError();
        String msg;
        if (error != GLES20.GL_NO_ERROR) {
            switch (error) {
                case GLES20.GL_INVALID_ENUM:
                    msg = "0x0500 GL_INVALID_ENUM";
                    break;

                case GLES20.GL_INVALID_VALUE:
                    msg = "0x0501 GL_INVALID_VALUE";
                    break;

                case GLES20.GL_INVALID_OPERATION:
                    msg = "0x0502 GL_INVALID_OPERATION";
                    break;

                // GLES20 defines no constants for this code or the next, so the values are written
                // out.
                case 0x0503: // GL_STACK_OVERFLOW
                    msg = "0x0503 GL_STACK_OVERFLOW";
                    break;

                case 0x0504: // GL_STACK_UNDERFLOW
                    msg = "0x0504 GL_STACK_UNDERFLOW";
                    break;

                case GLES20.GL_OUT_OF_MEMORY:
                    msg = "0x0505 GL_OUT_OF_MEMORY";
                    break;

                case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                    msg = "0x0506 GL_INVALID_FRAMEBUFFER_OPERATION";
                    break;

                // Other codes appear in Integer.toHexString form, lowercase and without padding.
                default:
                    msg = "0x" + Integer.toHexString(error) + " UNKNOWN";
            }
            throwGlError(op, msg);
        }
    }

    /**
     * Builds the single message format, "OpenGLES error: <op> <msg>", thrown as an unchecked
     * exception for the GL failures detected in this class.
     */
    private static void throwGlError(String op, String msg) {
        throw new RuntimeException("OpenGLES error: " + op + " " + msg);
    }

    /**
     * @param width  要读取的帧缓冲区像素宽度
     * @param height 要读取的帧缓冲区像素高度
     * @param buffer 要存放颜色的缓冲区
     */
    public static void readPixels(int width, int height, ByteBuffer buffer) {
        // A null buffer makes this a no-op, and non-positive sizes throw IllegalStateException.
        if (buffer == null) {
            return;
        }

        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("frame size is invalid: " + width + " x " + height);
        }

        int xOffset = 0, yOffset = 0;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("frame offset is invalid: (" + xOffset + ", " + yOffset + ")");
        }

        // Reads from origin (0, 0) of the bound framebuffer as RGBA bytes, so buffer needs
        // width*height*4 bytes remaining; 640x480 needs 1,228,800. GL's origin is the bottom-left
        // corner, so the first row written is the bottom row of the image.
        GLES20.glReadPixels(xOffset, yOffset, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    }

    /**
     * readStreamBytes closes the stream. An unknown resource id makes openRawResource throw before
     * any reading starts.
     */
    public static byte[] readRawResourceBytes(final Context context, final int rawRes) {
        final InputStream stream = context.getResources().openRawResource(rawRes);
        return readStreamBytes(stream);
    }

    /**
     * Copies the whole stream into a byte array in 8192-byte chunks and closes both streams in
     * every case. Any exception while reading yields null instead of a partial array, and an empty
     * stream yields a zero-length array.
     */
    public static byte[] readStreamBytes(InputStream stream) {
        byte[] bytes = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            // The stream is wrapped only when it is not already buffered, and closing the wrapper
            // also closes the stream it wraps.
            if (!(stream instanceof BufferedInputStream)) {
                stream = new BufferedInputStream(stream);
            }
            byte[] buf = new byte[8192];
            for (; ; ) {
                int n = stream.read(buf);
                if (n == -1) {
                    break;
                }
                outStream.write(buf, 0, n);
            }
            bytes = outStream.toByteArray();
        } catch (Exception e) {
            bytes = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            try {
                outStream.close();
            } catch (IOException e) {
            }
        }
        return bytes;
    }

    /**
     * Reads Bitmap's declared native handle field and passes it to Bitmap's declared nativeConfig
     * method by reflection, returning the raw config number. Any failure along the way, such as a
     * missing field or method, is logged and returns -1.
     */
    private static int getNativeConfig(Bitmap bitmap) {
        try {
            // the native handle field was renamed after API 22
            final String nativeFieldName = Build.VERSION.SDK_INT <= 22 ? "mNativeBitmap" : "mNativePtr";
            final Class<?> bitmapClass = Class.forName(Bitmap.class.getName());
            final Field nativeField = bitmapClass.getDeclaredField(nativeFieldName);
            if (!nativeField.isAccessible()) {
                nativeField.setAccessible(true);
            }
            Object nativeValue = nativeField.get(bitmap);
            Method nativeConfig_method;
            // The lookup must match the declared parameter type exactly; otherwise
            // getDeclaredMethod throws and -1 is returned.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                nativeConfig_method = bitmapClass.getDeclaredMethod("nativeConfig", int.class);
            } else {
                nativeConfig_method = bitmapClass.getDeclaredMethod("nativeConfig", long.class);
            }
            if (!nativeConfig_method.isAccessible()) {
                nativeConfig_method.setAccessible(true);
            }
            // Invoking with a null receiver requires nativeConfig to be static, and the boxed
            // result is unboxed to int.
            return (Integer) nativeConfig_method.invoke(null, nativeValue);
        } catch (Exception e) {
            Log.e("OpenGLES", "nativeConfig failed", e);
            return -1;
        }
    }
}
