package com.belribex.anycam;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class GlRenderers {
    public static final Object LOCK = new Object();
    public Object view;
    public int surfaceWidth;
    public int surfaceHeight;
    public int eglContextVersion;
    public boolean preserveEglContext;
    public boolean customEglConfig;
    public boolean resumed;
    public boolean paused;
    public boolean surfaceDestroyed;
    public RenderListener renderer;
    public final ViewRenderer renderListener = new ViewRenderer(this);
    public GLThread glThread;

    public interface RenderListener {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();

        void onDestroy();
    }

    public static Object threadManager() {
        return LOCK;
    }

    public void prepare() {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    public void checkReady() {
        if (view == null && (surfaceWidth <= 0 || surfaceHeight <= 0)) {
            throw new IllegalStateException("render pbuffer size is not set");
        }
    }

    public void queueEvent(Runnable event) {
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view).queueEvent(event);
            return;
        }
        synchronized (LOCK) {
            glThread.events.add(event);
            LOCK.notifyAll();
        }
    }

    public void requestRender() {
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view).requestRender();
            return;
        }
        synchronized (LOCK) {
            glThread.requestRender = true;
            glThread.renderComplete = false;
            LOCK.notifyAll();
            while (Thread.currentThread() != glThread && !glThread.exited && !glThread.renderComplete && glThread.readyToDraw()) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    public void prepareForPause() {
        if (!preserveEglContext && renderer != null) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.onDestroy();
                }
            });
        }
    }

    public static final class ListenerRenderer implements RenderListener {
        private final RenderListener listener;

        public ListenerRenderer(RenderListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSurfaceCreated() {
            listener.onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            listener.onSurfaceChanged(width, height);
        }

        @Override
        public void onDrawFrame() {
            listener.onDrawFrame();
        }

        @Override
        public void onDestroy() {
            listener.onDestroy();
        }
    }

    public static final class ViewRenderer implements GLSurfaceView.Renderer, RenderListener {
        final GlRenderers owner;

        public ViewRenderer(GlRenderers owner) {
            this.owner = owner;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            onSurfaceChanged(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            onDrawFrame();
        }

        @Override
        public void onSurfaceCreated() {
            owner.renderer.onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            owner.renderer.onSurfaceChanged(width, height);
        }

        @Override
        public void onDrawFrame() {
            owner.renderer.onDrawFrame();
        }

        @Override
        public void onDestroy() {
            owner.renderer.onDestroy();
        }
    }

    public static final class EglConfigFactory implements GLSurfaceView.EGLConfigChooser,
            GLSurfaceView.EGLContextFactory, GLSurfaceView.EGLWindowSurfaceFactory {
        private final int version;

        public EglConfigFactory(int version) {
            this.version = version;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, version >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            egl.eglChooseConfig(display, attribs, configs, 1, count);
            return count[0] > 0 ? configs[0] : null;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }

        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
            egl.eglDestroySurface(display, surface);
        }
    }

    public static final class GLThread extends Thread {
        public boolean requestPaused;
        public boolean requestRender;
        public boolean renderComplete;
        public boolean exited;
        public boolean paused;
        public boolean hasSurface;
        public boolean finishedCreatingEglSurface;
        public boolean waitingForSurface;
        public boolean sizeChanged;
        public boolean haveEglContext;
        public boolean haveEglSurface;
        public int width;
        public int height;
        public int renderMode;
        public final EglHelper eglHelper = new EglHelper();
        private boolean shouldExit;
        private final List<Runnable> events = new ArrayList<Runnable>();
        private final ViewRenderer listener;

        public GLThread(ViewRenderer listener) {
            this.listener = listener;
        }

        public static boolean isSurfaceValid(GLThread thread) {
            return thread.hasSurface;
        }

        public static boolean isCreated(GLThread thread) {
            return thread.haveEglContext && thread.haveEglSurface;
        }

        public static boolean isExited(GLThread thread) {
            return thread.exited;
        }

        public static boolean isDestroyed(GLThread thread) {
            return !thread.hasSurface;
        }

        public static List<Runnable> eventQueue(GLThread thread) {
            return thread.events;
        }

        public boolean readyToDraw() {
            return !paused && hasSurface && width > 0 && height > 0;
        }

        public void requestExitAndWait() {
            synchronized (LOCK) {
                shouldExit = true;
                LOCK.notifyAll();
                while (!exited && Thread.currentThread() != this) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        @Override
        public void run() {
            setName("GLThread " + getId());
            try {
                guardedRun();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                synchronized (LOCK) {
                    exited = true;
                    LOCK.notifyAll();
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            while (true) {
                Runnable event = null;
                boolean created = false;
                boolean changed = false;
                synchronized (LOCK) {
                    while (!shouldExit) {
                        if (!events.isEmpty()) {
                            event = events.remove(0);
                            break;
                        }
                        if (paused != requestPaused) {
                            paused = requestPaused;
                            LOCK.notifyAll();
                        }
                        if (paused && haveEglContext && !listener.owner.preserveEglContext) {
                            eglHelper.finish();
                            haveEglContext = false;
                            haveEglSurface = false;
                        }
                        if (waitingForSurface == hasSurface) {
                            waitingForSurface = !hasSurface;
                            LOCK.notifyAll();
                        }
                        if (readyToDraw() && (requestRender || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
                            if (!haveEglContext) {
                                eglHelper.start(listener.owner.eglContextVersion);
                                haveEglContext = true;
                                created = true;
                            }
                            if (!haveEglSurface || sizeChanged) {
                                eglHelper.createSurface();
                                haveEglSurface = true;
                                finishedCreatingEglSurface = true;
                                sizeChanged = false;
                                changed = true;
                                LOCK.notifyAll();
                            }
                            requestRender = false;
                            break;
                        }
                        LOCK.wait();
                    }
                }
                if (event != null) {
                    event.run();
                } else if (shouldExit) {
                    if (haveEglContext) {
                        listener.onDestroy();
                        eglHelper.finish();
                    }
                    return;
                } else {
                    if (created) {
                        listener.onSurfaceCreated();
                    }
                    if (changed) {
                        listener.onSurfaceChanged(width, height);
                    }
                    listener.onDrawFrame();
                    synchronized (LOCK) {
                        renderComplete = !requestRender;
                        LOCK.notifyAll();
                    }
                }
            }
        }

        public final class EglHelper {
            private android.opengl.EGLDisplay display = EGL14.EGL_NO_DISPLAY;
            private android.opengl.EGLConfig config;
            private android.opengl.EGLContext context = EGL14.EGL_NO_CONTEXT;
            private android.opengl.EGLSurface surface = EGL14.EGL_NO_SURFACE;

            void start(int version) {
                display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] eglVersion = new int[2];
                if (!EGL14.eglInitialize(display, eglVersion, 0, eglVersion, 1)) {
                    throw new RuntimeException("eglInitialize failed");
                }
                int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                        EGL14.EGL_RENDERABLE_TYPE, version >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT,
                        EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
                android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
                int[] count = new int[1];
                if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                    throw new RuntimeException("eglChooseConfig failed");
                }
                config = configs[0];
                int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, version >= 3 ? 3 : 2, EGL14.EGL_NONE};
                context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
                if (context == null || context == EGL14.EGL_NO_CONTEXT) {
                    throw new RuntimeException("eglCreateContext failed");
                }
            }

            public boolean createSurface() {
                if (Thread.currentThread() != GLThread.this) {
                    return false;
                }
                destroySurface();
                int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
                surface = EGL14.eglCreatePbufferSurface(display, config, attribs, 0);
                return EGL14.eglMakeCurrent(display, surface, surface, context);
            }

            public void destroySurface() {
                if (Thread.currentThread() != GLThread.this || surface == EGL14.EGL_NO_SURFACE) {
                    return;
                }
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, surface);
                surface = EGL14.EGL_NO_SURFACE;
            }

            void finish() {
                destroySurface();
                EGL14.eglDestroyContext(display, context);
                context = EGL14.EGL_NO_CONTEXT;
            }
        }
    }
}
