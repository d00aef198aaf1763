/*
 * Camera screen with a CameraPreview, switch, flash, shutter, blend and grid controls, a filter
 * list in a RecyclerView, and a thumbnail of the last saved photo. It listens to clicks and to
 * CameraEventSource events. Closure classes and native callbacks reach its private state through
 * the static access$ methods, which read or replace the selected filter, filter data, saved photo
 * path and preview. access$200 crops captured bitmaps to the on-screen crop frame, and access$1100
 * limits preview-frame requests to one every two seconds.
 */
package com.belribex.anycam;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.belribex.anycam.adapter.FilterAdapter;
import com.belribex.anycam.base.BaseFragment;
import com.belribex.anycam.entity.BlendBean;
import com.belribex.anycam.entity.FilterBean;
import com.belribex.anycam.util.BitmapUtil;
import com.belribex.camera.CameraEventSource;
import com.belribex.camera.CameraPreview;
import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Camera Fragment.
 */

public class CameraFragment extends BaseFragment implements View.OnClickListener, CameraEventSource.CameraEventListener {
    private View switchButton;

    private View flashButton;

    private View shutterButton;

    private View blendButton;

    private CircleImageView thumbnailView;

    private View cropFrame;

    private ImageView switchIcon;

    private ImageView flashIcon;

    private ImageView gridIcon;

    private ImageView compareIcon;

    private RecyclerView filterRecycler;

    private boolean flashOn;

    /**
     * Passed to BitmapUtil.crop alongside the crop-frame rectangle.
     */
    private int cameraOrientation;

    private CameraPreview cameraPreview;

    private int currentTab;

    /**
     * Written through access$1000 and read through access$1900.
     */
    private String savedPhotoPath;

    private boolean isCapturing;

    private List<FilterBean> filterList;

    private FilterBean selectedFilter;

    private FilterAdapter filterAdapter;

    private int filterIndex;

    private DisplayMetrics screenMetrics;

    private FilterData filterData;

    private AdjustmentData adjustmentData;

    /**
     * Wall-clock milliseconds of the last accepted frame request; it starts at 0, so the first
     * request passes the two-second check.
     */
    private long lastCaptureTime;

    private List<BlendBean> blendList;

    static {
        fixHelper.fixfunc(new int[]{2372, 2373, 2374, 2375, 2376, 2377, 2378, 2379, 2380, 2381, 2382});
    }

    // Crops the bitmap to the bounds of the crop frame.
    static Bitmap access$200(CameraFragment fragment, Bitmap bitmap) {
        // These are the frame's layout bounds relative to its parent, in view pixels; no
        // conversion to bitmap coordinates happens here.
        int left = fragment.cropFrame.getLeft();
        int top = fragment.cropFrame.getTop();
        int right = fragment.cropFrame.getRight();
        int bottom = fragment.cropFrame.getBottom();
        return BitmapUtil.crop(bitmap, fragment.cameraOrientation, new Rect(left, top, right, bottom));
    }

    static ImageView access$700(CameraFragment fragment) {
        return fragment.gridIcon;
    }

    /**
     * Setter that returns its argument, like access$900 and access$1000, so callers can assign
     * inside an expression.
     */
    static FilterBean access$800(CameraFragment fragment, FilterBean filter) {
        fragment.selectedFilter = filter;
        return filter;
    }

    static FilterData access$900(CameraFragment fragment, FilterData data) {
        fragment.filterData = data;
        return data;
    }

    static String access$1000(CameraFragment fragment, String path) {
        fragment.savedPhotoPath = path;
        return path;
    }

    // Requests a preview frame, at most once every two seconds.
    static void access$1100(CameraFragment fragment) {
        // Example: with lastCaptureTime at 10000, a call at 11500 is ignored (1500 < 2000) and a
        // call at 12000 proceeds; a rejected call does nothing at all.
        if (System.currentTimeMillis() - fragment.lastCaptureTime >= 2000L) {
            // The timestamp is updated before the request, so calls within the window are dropped
            // even if no frame ever arrives.
            fragment.lastCaptureTime = System.currentTimeMillis();
            CameraPreview preview = fragment.cameraPreview;
            // Each accepted request installs a fresh listener, replacing any earlier one, and the
            // native onPreviewBitmap receives the frame.
            preview.previewBitmapListener = new CameraPreview.PreviewBitmapListener() {
                static {
                    fixHelper.fixfunc(new int[]{2549, 1});
                }

                @Override
                public final native void onPreviewBitmap(Bitmap bitmap);
            };
            // The listener is assigned first and the flag cleared last; both are plain field
            // writes on the preview, with no locking here.
            preview.frameCaptured = false;
        }
    }

    static FilterAdapter access$1200(CameraFragment fragment) {
        return fragment.filterAdapter;
    }

    /**
     * Returns the raw List with no type argument, so elements reach callers unchecked.
     */
    static List access$1300(CameraFragment fragment) {
        return fragment.filterList;
    }

    static FilterBean access$1400(CameraFragment fragment) {
        return fragment.selectedFilter;
    }

    static List access$1500(CameraFragment fragment) {
        return fragment.blendList;
    }

    static AdjustmentData access$1600(CameraFragment fragment) {
        return fragment.adjustmentData;
    }

    static FilterData access$1700(CameraFragment fragment) {
        return fragment.filterData;
    }

    static CameraPreview access$1800(CameraFragment fragment) {
        return fragment.cameraPreview;
    }

    static String access$1900(CameraFragment fragment) {
        return fragment.savedPhotoPath;
    }

    static boolean access$2000(CameraFragment fragment) {
        return fragment.isCapturing;
    }

    @Override
    protected final native void initData();

    @Override
    public final native View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected final native void initView(View view);

    /**
     * The fragment is its own click listener, so every view that registers it shares this one
     * native handler.
     */
    @Override
    public native void onClick(View v);

    private native void setControlsEnabled(boolean enabled);

    private native void selectFilter(int position);

    @Override
    public final native void q();


    @Override
    public final native void r();


    @Override
    public final native void p();


    @Override
    public final native void b(boolean z);


    @Override
    public final native void J();

}
