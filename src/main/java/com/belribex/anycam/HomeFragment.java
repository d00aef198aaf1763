/*
 * Runs the main camera screen. onCreateView binds the views and loads the filter list, onResume
 * opens the camera through cameraPreview and reapplies the current filter, and onPause clears the
 * filter again. Clicks on the flash, settings, menu, camera-switch, panel-toggle, shutter,
 * gift-box, tap-focus and ad views all pass through onClick. A chosen filter comes either from a
 * PickerView (polycams package) or from a horizontal RecyclerView adapter. The choice is stored in
 * selectedFilter, filterData and adjustmentData and pushed to cameraPreview.setFilter. Paid status
 * from AccountStore picks the full or the available filter list and the ad visibility. Gift-box
 * data arrives through getGiftBoxAd and showGiftBox.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.anycam.entity.BlendBean;
import com.belribex.anycam.entity.FilterBean;
import com.belribex.anycam.entity.GiftBoxAdBean;
import com.belribex.anycam.entity.StatisticsInfo;
import com.belribex.camera.CameraPreview;
import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;
import com.belribex.entity.FilterInfo;
import com.belribex.poly.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for every button wired in bindViews, and as the
 * CameraEngine.OpenListener passed to startPreview, so onCameraOpened or onCameraOpenFailed follow
 * each onResume.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, CameraEngine.OpenListener {
    /**
     * onClick toggles flashMode between this value and 3; applyFlashMode shows icon level 0 for it
     * and level 1 for any other mode.
     */
    private static final int TYPE_FLASH_OFF = 0;
    /**
     * Set by showGiftBox from the response's data type; gift-box clicks act only when it equals
     * "1".
     */
    String giftType;
    private DisplayMetrics displayMetrics;
    CameraPreview cameraPreview;
    View previewFrame;
    /**
     * Filled in onCameraOpened from the preview view's width, falling back to screenWidth.
     * cropToPreviewFrame uses it as the displayed width when scaling a bitmap.
     */
    int previewWidth;
    private int previewHeight;
    private ImageView flashButton;
    private ImageView shootButton;
    private ImageView toggleButton;
    ImageView giftBoxView;
    /**
     * Holds the last gift box parsed by showGiftBox; null until a response with a gift box
     * arrives, which disables the gift-box click branch.
     */
    GiftBoxAdBean.DataBean.GiftBoxBean giftBox;
    ImageView adView;
    private ImageView filterSelectIcon;
    private ImageView filterSelectLabel;
    private ImageView flashIndicator;
    /**
     * Chooses between the picker-based filter UI and the RecyclerView adapter; it must be set
     * before bindViews and initData run.
     */
    boolean isPolyCamsVariant;
    private CircleImageView menuAvatar;
    private int flashMode;
    /**
     * True once onCameraOpened has run and false after onCameraOpenFailed; flash changes and the
     * shutter are ignored while it is false.
     */
    private boolean previewReady;
    private RecyclerView filterRecyclerView;
    /**
     * Item 0 is treated as "no filter"; the list is replaced on resume or validation when the paid
     * state changes.
     */
    List<FilterBean> filterBeans;
    /**
     * Stays null in the polycams variant, so the list refreshes in onResume and onValidated do
     * nothing there.
     */
    FilterTextBinder filterAdapter;
    List<String> filterNames = new ArrayList<>();
    private PickerView pickerView;
    FilterBean selectedFilter;
    /**
     * Holds the isFront flag from onCameraOpened; while true the flash toggle is ignored.
     */
    boolean isCameraFlipped;
    private AdjustmentData adjustmentData;
    private FilterData filterData;
    private ImageView switchCameraButton;
    /**
     * Time of the last accepted shutter tap, used for the two-second debounce in onClick.
     */
    private long lastTapTime;
    /**
     * The four views are flipped in pairs on each camera-switch click: A and C are shown together,
     * and B and D are shown together.
     */
    private View viewSwitchA;
    private View viewSwitchB;
    private View viewSwitchC;
    private View viewSwitchD;
    /**
     * onPause lets cameraPreview release on pause only while this is null.
     */
    String pendingTag;
    private List<BlendBean> blendList;
    /**
     * Posts the delayed payment launch from the shutter; it is emptied and set to null in
     * onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Set by picker selections; when false the shutter shows a toast and opens payment instead of
     * capturing.
     */
    private boolean filterAllowed = true;
    /**
     * Cached paid state. It is refreshed in onResume, bindViews, initData and isFilterAllowed, and
     * pushed in by onValidated.
     */
    boolean isFilterGroupEnabled;

    // crops a 720x720 square starting 280px from the top
    static Bitmap cropSquare(Bitmap bitmap) {
        // The bitmap must be at least 720 wide and 1000 tall, because 280 + 720 rows are read; a
        // smaller bitmap makes createBitmap throw IllegalArgumentException, and a null bitmap
        // yields null.
        return bitmap != null ? Bitmap.createBitmap(bitmap, 0, 280, 720, 720, null, false) : null;
    }

    // crops the part of the bitmap that lies under the preview frame, scaled to the preview width
    static Bitmap cropToPreviewFrame(HomeFragment fragment, Bitmap bitmap) {
        Bitmap cropped = null;
        // These are previewFrame's layout bounds in its parent's coordinates, measured in screen
        // pixels.
        int left = fragment.previewFrame.getLeft();
        int top = fragment.previewFrame.getTop();
        int right = fragment.previewFrame.getRight();
        int bottom = fragment.previewFrame.getBottom();
        int width = fragment.previewWidth;
        Rect rect = new Rect(left, top, right, bottom);
        if (bitmap != null) {
            // scale is screen pixels per bitmap pixel, so dividing by it maps the frame into
            // bitmap space. Example: previewWidth 1080 and a bitmap 720 wide give scale 1.5, and a
            // frame at top 300 with size 1080x1080 becomes a crop at y 200 of size 720x720.
            float scale = (float) width / bitmap.getWidth();
            cropped = Bitmap.createBitmap(bitmap, (int) (rect.left / scale), (int) (rect.top / scale), (int) (rect.width() / scale),
                    (int) (rect.height() / scale), null, false);
        }
        return cropped;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // displayMetrics and isPolyCamsVariant are set before bindViews because bindViews reads
        // both to size the touch area and pick the filter UI.
        View view = inflater.inflate(R.layout.az, container, false);
        displayMetrics = getResources().getDisplayMetrics();
        if (getActivity() != null) {
            isPolyCamsVariant = "com.cameras.polycams".equals(getActivity().getPackageName());
        }
        bindViews(view);
        // Runs after bindViews because it uses cameraPreview, pickerView and filterRecyclerView,
        // which bindViews looks up.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the display awake only while the fragment is resumed; onPause clears the flag.
        setKeepScreenOn(true);
        if (cameraPreview != null) {
            cameraPreview.onResume();
            // Puts back the filter that onPause cleared, so a resumed preview shows the same look
            // as before.
            cameraPreview.setFilter(filterData, adjustmentData);
            // A cameraId of -1 opens camera 0; otherwise the last used camera is reopened. Passing
            // this makes the open result come back through onCameraOpened or onCameraOpenFailed.
            cameraPreview.startPreview(cameraPreview.cameraId == -1 ? 0 : cameraPreview.cameraId, this);
        }

        // reload filters if necessary
        isFilterGroupEnabled = AccountStore.isPaid(getActivity(), AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        List<FilterBean> filters;
        if (isFilterGroupEnabled) {
            filters = FilterLoader.loadFilters(getActivity());
        } else {
            filters = FilterLoader.loadAvailableFilters(getActivity());
        }
        List<FilterBean> current = filterBeans;
        boolean filtersChanged = false;
        // Uses FilterBean equality through contains. Only items that are missing from the current
        // list count as a change; if every newly loaded item is already present, filterBeans is
        // left as it is.
        for (FilterBean filter : filters) {
            if (!current.contains(filter)) {
                filtersChanged = true;
                break;
            }
        }
        // Requires filterBeans to be non-null, which initData guarantees; the picker variant has
        // no adapter and skips this update.
        if (filtersChanged && filterAdapter != null) {
            filterBeans = filters;
            filterAdapter.setItems(filterBeans);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setKeepScreenOn(false);
        if (cameraPreview != null) {
            cameraPreview.onPause();
            // Clears the filter so the paused preview holds no filter data; onResume sets it
            // again.
            cameraPreview.setFilter((FilterData) null, (AdjustmentData) null);
            cameraPreview.setReleaseOnPause(pendingTag == null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (cameraPreview != null) {
            cameraPreview.release();
        }
        // Drops any pending delayed payment launch posted by the shutter click.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.h1:
                // Flash is toggled only for the non-front camera and only after the preview is
                // ready; otherwise the click does nothing.
                if (!isCameraFlipped && previewReady) {
                    if (flashMode == TYPE_FLASH_OFF) {
                        flashMode = 3;
                    } else {
                        flashMode = TYPE_FLASH_OFF;
                    }
                    applyFlashMode(flashMode);
                }
                break;
            case R.id.gv: {
                Activity activity = getActivity();
                try {
                    // Any exception from event logging is swallowed so the settings screen still
                    // opens.
                    EventLogger.onEvent(activity, "camera_setting_click");
                } catch (Exception e) {
                }
                SettingActivity.start(getActivity());
                break;
            }
            case R.id.h2:
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).popBottomFragment();
                }
                break;
            case R.id.gw: {
                CameraPreview engine = cameraPreview;
                // The checks run in order: no open camera, then no cameras, then only one camera.
                // A switch is posted to the camera's handler only when at least two cameras exist.
                if (engine.camera == null) {
                    Log.e("CameraEngine", "Plz call startPreview(int, CameraEngineListener) before switching camera.");
                } else if (CameraEngine.getCameraCount() <= 0) {
                    Log.e("CameraEngine", "Fail to switch preview because there is no camera.");
                } else if (CameraEngine.getCameraCount() == 1) {
                    Log.e("CameraEngine", "Fail to switch preview because there is only one camera.");
                } else {
                    engine.cameraHandler.post(new CameraPreview.SwitchCameraTask(engine));
                }
                // The indicator pairs flip on every click, even when one of the checks above
                // logged an error and no switch was posted.
                if (viewSwitchA.getVisibility() == View.VISIBLE) {
                    viewSwitchA.setVisibility(View.INVISIBLE);
                    viewSwitchB.setVisibility(View.VISIBLE);
                    viewSwitchC.setVisibility(View.INVISIBLE);
                    viewSwitchD.setVisibility(View.VISIBLE);
                } else {
                    viewSwitchA.setVisibility(View.VISIBLE);
                    viewSwitchB.setVisibility(View.INVISIBLE);
                    viewSwitchC.setVisibility(View.VISIBLE);
                    viewSwitchD.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.h4: {
                int level = toggleButton.getDrawable().getLevel();
                // Flips the toggle icon between levels 0 and 1. In the polycams variant, a click
                // at level 0 hides both the picker and the label, and a click at level 1 shows
                // both.
                toggleButton.setImageLevel(level != 0 ? 0 : 1);
                if (isPolyCamsVariant) {
                    pickerView.setVisibility(level == 0 ? View.INVISIBLE : View.VISIBLE);
                    filterSelectLabel.setVisibility(level != 0 ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            case R.id.h3:
                // When the current picker filter is locked, a toast is shown and payment opens 500
                // ms later; no capture happens.
                if (!filterAllowed) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.al), Toast.LENGTH_SHORT).show();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            PaymentActivity.startPayment(getActivity(), "从滤镜");
                        }
                    }, 500L);
                    break;
                }
                // Two-second debounce: taps at 1000 ms and 2500 ms let only the first through,
                // because lastTapTime moves only on accepted taps. An accepted tap installs a new
                // CaptureHandler and resets frameCaptured on the preview; nothing else is called
                // here.
                if (previewReady && System.currentTimeMillis() - lastTapTime >= 2000L) {
                    lastTapTime = System.currentTimeMillis();
                    CameraPreview preview = cameraPreview;
                    preview.captureCallback = new CaptureHandler(this);
                    preview.frameCaptured = false;
                }
                break;
            case R.id.h5:
                // Acts only when a gift box was loaded and the response type is "1"; event 2 is
                // reported on every such click before the link type is checked.
                if (giftBox != null && "1".equals(giftType)) {
                    AdHolder.reportGiftEvent(2, giftBox.getId(), giftBox.getIsStatAd());
                    // Link type "1" opens WebActivity with the link id as the url extra, "2" opens
                    // it with an ACTION_VIEW intent, "3" downloads it, and "4" opens payment.
                    if ("1".equals(giftBox.getLinkType())) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", "" + giftBox.getLinkId());
                        if (getActivity() != null) {
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.a3, R.anim.a4);
                        }
                    } else if ("2".equals(giftBox.getLinkType())) {
                        Uri uri = Uri.parse("" + giftBox.getLinkId());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else if ("3".equals(giftBox.getLinkType())) {
                        AdHolder.reportGiftEvent(3, giftBox.getId(), giftBox.getIsStatAd());
                        // The statistics record is kept only when the gift box's stat flag is "1";
                        // otherwise info becomes null and nothing is recorded.
                        StatisticsInfo info = new StatisticsInfo();
                        info.setAdType(4);
                        info.setAdId(giftBox.getId());
                        if (!giftBox.getIsStatAd().equals("1")) {
                            info = null;
                        }
                        if (BelribexApplication.instance != null) {
                            BelribexApplication application = BelribexApplication.instance;
                            String linkId = giftBox.getLinkId();
                            String name = giftBox.getName();
                            String md5 = giftBox.getMd5();
                            // The downloader holder is created on first use and kept on the
                            // application instance for later clicks.
                            if (application.config == null) {
                                application.config = new DownloaderHolder(application);
                            }
                            // Names the file after the md5 with an .apk suffix; an empty or null
                            // md5 passes null as the file name.
                            String apkFileName = !TextUtils.isEmpty(md5) ? md5 + ".apk" : null;
                            DownloaderHolder holder = application.config;
                            long downloadId = holder.downloader.createTask(linkId, name, null, apkFileName);
                            // Stores the record with the new download id in the shared
                            // AdHolder.statistics list, which is created on first use, before the
                            // task is started.
                            if (info != null && info.getClass().getSimpleName().equals(StatisticsInfo.class.getSimpleName())) {
                                if (AdHolder.statistics == null) {
                                    AdHolder.statistics = new ArrayList<>();
                                }
                                info.setId(downloadId);
                                AdHolder.statistics.add(info);
                            }
                            holder.downloader.startTask(downloadId);
                        }
                    } else if ("4".equals(giftBox.getLinkType())) {
                        PaymentActivity.startPayment(getActivity(), "");
                    }
                }
                break;
            case R.id.gt:
                // Tap-to-focus starts an autofocus pass whose result is ignored.
                CameraEngine.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public final void onAutoFocus(boolean success, Camera camera) {
                    }
                });
                break;
            case R.id.fo:
                // Reports the event and opens payment with the same label string.
                AnalyticsReporter.reportEventWithValue(getContext(), "pro_introduction", "从首页无AD");

                PaymentActivity.startPayment(getActivity(), "从首页无AD");
                break;
        }
    }

    private void applyFlashMode(int mode) {
        // Does nothing before the camera is open. Otherwise it sends the mode to CameraEngine,
        // then updates the icons.
        if (previewReady) {
            flashMode = mode;
            CameraEngine.setFlashMode(flashMode);

            // The icons keep level 2 only for the front camera in the polycams variant; every
            // other case maps mode 0 to level 0 and any other mode to level 1.
            if (!isCameraFlipped || !isPolyCamsVariant) {
                if (flashMode == TYPE_FLASH_OFF) {
                    flashButton.setImageLevel(0);
                    if (flashIndicator != null) {
                        flashIndicator.setImageLevel(0);
                    }
                } else {
                    flashButton.setImageLevel(1);
                    if (flashIndicator != null) {
                        flashIndicator.setImageLevel(1);
                    }
                }
            }
        }
    }

    @Override
    public final void onCameraOpened(boolean isFront) {
        // Set before the null checks, so previewReady becomes true even if the activity or root
        // view is gone and the camera is left unconfigured.
        previewReady = true;
        if (getActivity() != null && rootView != null) {
            // Orientation, frame rate, preview size and focus mode are set before the texture is
            // attached and the preview starts.
            CameraEngine.setDisplayOrientation(getActivity());
            CameraEngine.setPreviewFrameRate();
            CameraEngine.setPreviewSize(CameraEngine.chooseBestPreviewSize());
            CameraEngine.setFocusMode("auto");

            isCameraFlipped = isFront;
            // For the front camera, the polycams variant shows icon level 2 on both flash views,
            // and the other variant hides the flash button.
            if (isCameraFlipped) {
                if (isPolyCamsVariant) {
                    flashIndicator.setImageLevel(2);
                    flashButton.setImageLevel(2);
                } else {
                    flashButton.setVisibility(View.GONE);
                }
            } else {
                if (isPolyCamsVariant) {
                    flashIndicator.setImageLevel(0);
                    flashButton.setImageLevel(0);
                } else {
                    flashButton.setVisibility(View.VISIBLE);
                }
            }
            // Each time a camera opens, the flash starts off and the icons match.
            applyFlashMode(TYPE_FLASH_OFF);
            CameraEngine.setPreviewTexture(cameraPreview.surfaceTexture);
            CameraEngine.startPreview();
            // The view may not be laid out yet and report 0, in which case the inherited screen
            // size is used.
            if ((previewHeight = cameraPreview.getHeight()) == 0) {
                previewHeight = screenHeight;
            }
            if ((previewWidth = cameraPreview.getWidth()) == 0) {
                previewWidth = screenWidth;
            }
        }
    }

    @Override
    public final void onCameraOpenFailed() {
        previewReady = false;
    }

    /**
     * Needs the fragment to be attached, since it calls getActivity().getWindow() directly.
     */
    private void setKeepScreenOn(boolean on) {
        if (on) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected final void bindViews(View view) {
        int previewWidth = displayMetrics.widthPixels;
        // The preview area has a 720:1280 shape based on the screen width; for example, 1080 px
        // wide gives 1920 px high.
        int previewHeight = displayMetrics.widthPixels * 1280 / 720;

        cameraPreview = (CameraPreview) view.findViewById(R.id.gq);

        // bind touch focus
        View touchArea = view.findViewById(R.id.gt);
        touchArea.setOnClickListener(this);
        // The tap-to-focus area is sized to that shape so taps across the whole preview reach
        // onClick.
        ViewGroup.LayoutParams lp = touchArea.getLayoutParams();
        lp.width = previewWidth;
        lp.height = previewHeight;
        touchArea.setLayoutParams(lp);

        View indicator = view.findViewById(R.id.gs);
        ShapeBuilder.ShapeDrawableBuilder indicatorShape = ShapeBuilder.shape();
        // shapeType is set on the builder before the chained calls that paint the indicator; the
        // avatar shape below uses type 1.
        indicatorShape.shapeType = 0;
        indicatorShape
                .solidColor(0xFFFFFF)
                .cornerRadius(getActivity(), 5.0F)
                .stroke(getActivity(), 4.0F, -14869217)
                .into(indicator);

        view.findViewById(R.id.gv).setOnClickListener(this);

        switchCameraButton = (ImageView) view.findViewById(R.id.gw);
        switchCameraButton.setOnClickListener(this);
        viewSwitchA = view.findViewById(R.id.gx);
        viewSwitchB = view.findViewById(R.id.gz);
        viewSwitchC = view.findViewById(R.id.gy);
        viewSwitchD = view.findViewById(R.id.h0);

        flashButton = (ImageView) view.findViewById(R.id.h1);
        flashButton.setOnClickListener(this);
        // The three levels are used as follows: applyFlashMode sets 0 (off) and 1 (on), and
        // onCameraOpened sets 2 for the front camera in the polycams variant.
        ShapeBuilder.levelList()
                .addLevel(getContext(), R.drawable.d7)
                .addLevel(getContext(), R.drawable.d9)
                .addLevel(getContext(), R.drawable.d5)
                .into(flashButton);

        shootButton = (ImageView) view.findViewById(R.id.h3);
        ShapeBuilder.selector()
                .normal(getContext(), R.drawable.db)
                .pressed(getContext(), R.drawable.d0)
                .into(shootButton);
        shootButton.setOnClickListener(this);

        toggleButton = (ImageView) view.findViewById(R.id.h4);
        toggleButton.setOnClickListener(this);
        // Two levels, which the toggle click flips between 0 and 1.
        ShapeBuilder.levelList()
                .addLevel(getContext(), R.drawable.d3)
                .addLevel(getContext(), R.drawable.d4)
                .into(toggleButton);

        giftBoxView = (ImageView) view.findViewById(R.id.h5);
        // Stays hidden until showGiftBox receives a gift box.
        giftBoxView.setVisibility(View.GONE);
        giftBoxView.setOnClickListener(this);

        // Views found by tag exist only in some layouts, so each of them is null-checked before
        // use.
        adView = (ImageView) view.findViewWithTag("ivAd");
        if (adView != null) {
            // The ad view is shown only to unpaid users; onValidated updates it later.
            isFilterGroupEnabled = AccountStore.isPaid(getActivity(), AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
            if (!isFilterGroupEnabled) {
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
            adView.setOnClickListener(this);
        }

        menuAvatar = (CircleImageView) view.findViewById(R.id.h2);
        menuAvatar.setOnClickListener(this);
        ShapeBuilder.ShapeDrawableBuilder avatarShape = ShapeBuilder.shape();
        avatarShape.shapeType = 1;
        avatarShape
                .solidColor(-3618355)
                .into(menuAvatar);
        String avatarUrl = ImageUtils.getAvatarUrl(getActivity());
        // With no stored avatar URL, the view keeps the solid circle shape set above.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).into(menuAvatar);
        }

        previewFrame = view.findViewById(R.id.gr);

        // The polycams variant hides the list and uses the picker. The other variant gets a
        // horizontal list whose adapter is attached in initData.
        if (isPolyCamsVariant) {
            filterRecyclerView = (RecyclerView) view.findViewById(R.id.gu);
            filterRecyclerView.setVisibility(View.GONE);
            pickerView = (PickerView) view.findViewWithTag("picker_view");
        } else {
            filterRecyclerView = (RecyclerView) view.findViewById(R.id.gu);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            filterRecyclerView.setLayoutManager(layoutManager);
        }

        flashIndicator = (ImageView) view.findViewWithTag("camera_flash_tag");
        if (flashIndicator != null) {
            // Same three-level order as the flash button, so both views can be set to the same
            // level.
            ShapeBuilder.levelList()
                    .addLevel(getContext(), R.drawable.d8)
                    .addLevel(getContext(), R.drawable.d_)
                    .addLevel(getContext(), R.drawable.d6)
                    .into(flashIndicator);
        }
        filterSelectLabel = (ImageView) view.findViewWithTag("camera_filter_select_font");
        if (filterSelectLabel != null) {
            ShapeBuilder.shape()
                    .solidColor(getContext().getResources().getColor(R.color.u))
                    .cornerRadius(getActivity(), 8.0F)
                    .stroke(getActivity(), 1.0F, getContext().getResources().getColor(R.color.v))
                    .into(filterSelectLabel);
        }
        filterSelectIcon = (ImageView) view.findViewWithTag("camera_filter_select");
        if (filterSelectIcon != null) {
            ShapeBuilder.levelList()
                    .addLevel(getContext(), R.drawable.eq)
                    .addLevel(getContext(), R.drawable.er)
                    .into(filterSelectIcon);
        }
    }

    @Override
    protected final void initData() {
        // The paid state chooses the full filter list or only the available filters.
        isFilterGroupEnabled = AccountStore.isPaid(getActivity(), AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (isFilterGroupEnabled) {
            filterBeans = FilterLoader.loadFilters(getActivity());
        } else {
            filterBeans = FilterLoader.loadAvailableFilters(getActivity());
        }
        blendList = FilterLoader.loadBlends(getActivity());

        // The first filter is the default; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        selectedFilter = filterBeans.get(0);
        adjustmentData = new AdjustmentData();
        // Aberration is stored as a fraction and scaled to a percent; for example, 0.25 becomes
        // 25.
        adjustmentData.setAberrationIntensity(selectedFilter.getAberration() * 100.0F);
        adjustmentData.setBeatifyIntensity(20.0f);
        // On the first run filterData is still null, so only the adjustments reach the preview.
        cameraPreview.setFilter(filterData, adjustmentData);

        if (isPolyCamsVariant) {
            isFilterGroupEnabled = AccountStore.isPaid(getActivity(), AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
            filterNames.clear();
            for (int i = 0; i < filterBeans.size(); i++) {
                filterNames.add(filterBeans.get(i).getName());
            }
            pickerView.setData(filterNames);
            // Each selection checks the lock, then either clears filterData (item 0 or id -1) or
            // loads filter data for the chosen item. It then pushes the filter and adjustments to
            // the preview.
            pickerView.setOnSelectedListener(new BasePickerView.OnSelectedListener() {
                @Override
                public final void onSelected(int position) {
                    // isFilterAllowed may call initData again when the paid state has changed,
                    // which rebuilds the lists and this listener before the bean is read.
                    filterAllowed = isFilterAllowed(position);
                    selectedFilter = filterBeans.get(position);
                    // The no-filter entry is always allowed, which overrides any lock result
                    // above. A locked filter is still applied to the preview, but the shutter is
                    // blocked through filterAllowed.
                    if (position == 0 || selectedFilter.getId() == -1) {
                        filterData = null;
                        filterAllowed = true;
                        if (filterSelectIcon != null) {
                            filterSelectIcon.setImageLevel(0);
                        }
                    } else {
                        // Combines the bean with the loaded blend list into a FilterInfo, then
                        // loads the filter data for it, passing "filters".
                        FilterInfo info = FilterLoader.toFilterInfo(selectedFilter, blendList);
                        filterData = FilterDataLoader.loadFilterData(getActivity(), "filters", info);
                        if (filterSelectIcon != null) {
                            filterSelectIcon.setImageLevel(1);
                        }
                    }
                    adjustmentData.setAberrationIntensity(selectedFilter.getAberration() * 100.0F);
                    cameraPreview.setFilter(filterData, adjustmentData);
                }
            });
        } else {
            filterAdapter = new FilterTextBinder(getActivity());
            filterAdapter.itemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(int position) {
                    FilterTextBinder adapter = filterAdapter;
                    // Refreshes the adapter's unlocked flag and redraws every row when the paid
                    // state has flipped.
                    boolean paid = AccountStore.isPaid(adapter.activity, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
                    if (adapter.unlocked != paid) {
                        adapter.unlocked = paid;
                        adapter.notifyDataSetChanged();
                    }
                    boolean allowed;
                    // A filter is locked when it is not free, the user is not paid, and UserPrefs
                    // has no unlock for its id. A locked tap logs events, opens payment and leaves
                    // the selection unchanged.
                    if (!((FilterBean) adapter.getItem(position)).isFree() && !adapter.unlocked
                            && !UserPrefs.isFilterUnlocked(adapter.activity, String.valueOf(((FilterBean) adapter.getItem(position)).getId()))) {
                        AnalyticsReporter.reportEventWithValue(adapter.activity, "pro_introduction_test_1", "从滤镜");
                        Activity activity = adapter.activity;
                        try {
                            EventLogger.onEvent(activity, "pro_introduction_test_2");
                        } catch (Exception e) {
                        }
                        AnalyticsReporter.reportEventWithValue(adapter.activity, "pro_introduction", "从滤镜");
                        PaymentActivity.startPayment(adapter.activity, "从滤镜");
                        allowed = false;
                    } else {
                        allowed = true;
                    }
                    if (allowed) {
                        FilterTextBinder binder = filterAdapter;
                        // Only the rows that changed are redrawn: moving from 2 to 5 refreshes
                        // rows 2 and 5, and tapping 5 again refreshes nothing. A previous value of
                        // -1 means no row was selected.
                        int previous = binder.selectedIndex;
                        binder.selectedIndex = position;
                        if (previous != position) {
                            if (previous != -1) {
                                binder.notifyItemChanged(previous);
                            }
                            binder.notifyItemChanged(position);
                        }
                        selectedFilter = filterBeans.get(position);
                        if (position == 0 || selectedFilter.getId() == -1) {
                            filterData = null;
                            if (filterSelectIcon != null) {
                                filterSelectIcon.setImageLevel(0);
                            }
                        } else {
                            FilterInfo info = FilterLoader.toFilterInfo(selectedFilter, blendList);
                            filterData = FilterDataLoader.loadFilterData(getActivity(), "filters", info);
                            if (filterSelectIcon != null) {
                                filterSelectIcon.setImageLevel(1);
                            }
                        }
                        adjustmentData.setAberrationIntensity(selectedFilter.getAberration() * 100.0F);
                        cameraPreview.setFilter(filterData, adjustmentData);
                    }
                }
            };
            filterRecyclerView.setAdapter(filterAdapter);
            // Hands the adapter the same list object that filterBeans refers to.
            filterAdapter.setItems(filterBeans);
        }
    }

    public final boolean isFilterAllowed(int index) {
        // When the paid state differs from the cached flag, initData reloads everything, which
        // resets selectedFilter to item 0, before index is read from the new list.
        boolean b = AccountStore.isPaid(getActivity(), AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (isFilterGroupEnabled != b) {
            isFilterGroupEnabled = b;
            initData();
        }
        boolean allowed = true;
        FilterBean filterBean = filterBeans.get(index);
        // Returns false only for a non-free filter without paid status, after logging events;
        // payment is not opened here, and the shutter opens it later.
        if (!filterBean.isFree() && !isFilterGroupEnabled) {
            AnalyticsReporter.reportEventWithValue(getActivity(), "pro_introduction_test_1", "从滤镜");
            Activity activity = getActivity();
            try {
                EventLogger.onEvent(activity, "pro_introduction_test_2");
            } catch (Exception e) {
            }
            AnalyticsReporter.reportEventWithValue(getActivity(), "pro_introduction", "从滤镜");
            allowed = false;
        }
        return allowed;
    }

    /**
     * Receives a paid-status result: hides the ad view when paid, and in the list variant swaps in
     * the matching filter set. The picker variant only updates the flag.
     */
    public final void onValidated(boolean paid) {
        isFilterGroupEnabled = paid;
        if (adView != null) {
            adView.setVisibility(paid ? View.GONE : View.VISIBLE);
        }
        if (filterAdapter != null) {
            filterAdapter.unlocked = paid;
            filterBeans = paid ? FilterLoader.loadFilters(getActivity()) : FilterLoader.loadAvailableFilters(getActivity());
            filterAdapter.setItems(filterBeans);
        }
    }

    /**
     * HomeFragment 的请求回调
     */
    static final class getGiftBoxAd extends HttpCallback {
        /**
         * The fragment whose gift-box views the response updates.
         */
        final /* synthetic */ HomeFragment homeFragment;

        getGiftBoxAd( HomeFragment this$0) {

            super();
            homeFragment = this$0;
        }

        @Override
        public final void onSuccess(Object obj,  int requestType) {
             String responseJson = (String) obj;
            showGiftBox(homeFragment, responseJson);
        }

        /**
         * On failure nothing changes, so the gift-box view stays hidden.
         */
        @Override
        public final void onFailure() {
        }
    }

    // parses the gift box response and shows its image, animated for gifs
    static void showGiftBox(HomeFragment fragment, String json) {
        // Gson returns null for null or empty input, and each missing level (bean, data, gift box)
        // stops the method without error.
        GiftBoxAdBean bean = new Gson().fromJson(json, GiftBoxAdBean.class);
        if (bean != null) {
            GiftBoxAdBean.DataBean data = bean.getData();
            if (data != null) {
                // giftType is stored even when the response has no gift box, while giftBox keeps
                // its previous value.
                fragment.giftType = data.getType();
                GiftBoxAdBean.DataBean.GiftBoxBean giftBox = data.getGiftBox();
                if (giftBox != null) {
                    fragment.giftBox = giftBox;
                    String image = giftBox.getImage();
                    fragment.giftBoxView.setVisibility(View.VISIBLE);
                    // GIF detection goes only by the lowercase ".gif" suffix; a null image takes
                    // the static branch.
                    if (image != null && image.endsWith(".gif")) {
                        Glide.with(fragment).load(image).asGif().dontAnimate().into(fragment.giftBoxView);
                    } else {
                        Glide.with(fragment).load(image).dontAnimate().into(fragment.giftBoxView);
                    }
                }
            }
        }
    }
}
