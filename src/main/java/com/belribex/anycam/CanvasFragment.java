/*
 * Fragment that shows a picture from a file path and holds the image-processing state: the source
 * and result bitmaps, the chosen filter data and adjustments, and a saving flag. newInstance
 * stores the path under the "picPath" argument key. Nested listeners and runnables reach its
 * private members through the static access$ methods, for example access$200 to record a result
 * bitmap and access$800 to finish a save. Incoming Messenger messages go to FragmentHandler, which
 * refers to the fragment only weakly. Most lifecycle and editing methods, and both service
 * connection callbacks, are native.
 */
package com.belribex.anycam;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.belribex.anycam.base.BaseFragment;
import com.belribex.anycam.widget.RoundFrameLayout;
import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;
import com.belribex.entity.FilterInfo;
import com.belribex.image.ImageProcessor;

import java.io.File;
import java.lang.ref.WeakReference;

public class CanvasFragment extends BaseFragment {
    ImageView imageView;
    private FilterData filterData;
    private FilterInfo filterInfo;
    private Bitmap resultBitmap;
    private boolean saving;
    RoundFrameLayout frameLayout;
    Bitmap bitmap;
    ImageProcessor imageProcessor;
    AdjustmentData adjustment;
    private ImageView previewView;
    private String picPath;
    /**
     * Starts at -1, which is not a valid list position.
     */
    private int selectedFilter = -1;
    boolean filterApplied = true;
    /**
     * Messages sent to this Messenger are dispatched to a FragmentHandler that holds this fragment
     * only through a weak reference.
     */
    private final Messenger messenger = new Messenger(new FragmentHandler(this));
    /**
     * Callbacks for a service binding; both are native.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        static {
            fixHelper.fixfunc(new int[]{2172, 2173});
        }

        @Override
        public final native void onServiceConnected(ComponentName componentName, IBinder iBinder);

        @Override
        public final native void onServiceDisconnected(ComponentName componentName);
    };

    static {
        fixHelper.fixfunc(new int[]{2451, 2452, 2453, 2454, 2455, 2456, 2457, 2458, 2459, 2460, 2461, 2462, 2463});
    }

    /**
     * Assigns and returns the same bitmap, so a caller can store and use it in one expression;
     * passing null clears resultBitmap.
     */
    static Bitmap access$200(CanvasFragment fragment, Bitmap bitmap) {
        fragment.resultBitmap = bitmap;
        return bitmap;
    }

    static void access$700(CanvasFragment fragment) {
        fragment.N();
    }

    /**
     * Finishes a save: the scan broadcast is sent only when the file exists, but
     * SaveActivity.start and hideLoading run either way, so a missing file still opens
     * SaveActivity with the same path.
     */
    static void access$800(CanvasFragment fragment, String path) {
        File file = new File(path);
        if (file.exists()) {
            // let the media scanner pick up the saved file
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            fragment.g().sendBroadcast(intent);
        }
        SaveActivity.start(fragment.g(), path);
        fragment.hideLoading();
    }

    static void access$900(CanvasFragment fragment) {
        fragment.O();
    }

    static void access$1000(CanvasFragment fragment) {
        fragment.hideLoading();
    }

    /**
     * The path travels in a new Bundle handed to e(args), so the fragment receives it as an
     * argument rather than through a constructor.
     */
    public static CanvasFragment newInstance(String picPath) {
        CanvasFragment instance = new CanvasFragment();
        Bundle args = new Bundle();
        args.putString("picPath", picPath);
        instance.e(args);
        return instance;
    }

    /**
     * Cuts at the last dot, e.g. "a/b.c.jpg" becomes "a/b.c" and "dir.x/file" becomes "dir"; a
     * path with no dot makes lastIndexOf return -1 and substring throw
     * StringIndexOutOfBoundsException.
     */
    private static String stripExtension(String path) {
        return path.substring(0, path.lastIndexOf("."));
    }

    private native void N();

    private native void O();

    private native void b(boolean processing);

    @Override
    protected final native void I();

    public final native void J();

    public final native void K();

    @Override
    public final native View a(LayoutInflater inflater, ViewGroup container);

    public final native void a(float dx, float dy);

    public final native void a(FilterInfo filterInfo, AdjustmentData adjustmentData, int selectedFilterIndex);

    @Override
    protected final native void b(View rootView);

    @Override
    public final native void p();

    @Override
    public final native void q();

    @Override
    public final native void r();

    /**
     * Static, so it carries no implicit reference to the fragment; the WeakReference lets the
     * fragment be garbage-collected while messages are still queued.
     */
    private static final class FragmentHandler extends Handler {
        private final WeakReference<CanvasFragment> fragmentRef;

        static {
            fixHelper.fixfunc(new int[]{1809, 1});
        }

        FragmentHandler(CanvasFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final native void handleMessage(Message message);
    }
}
