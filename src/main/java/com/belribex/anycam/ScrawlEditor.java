/*
 * Shows a decoded picture inside a framed card, filters it through a FilterRenderer and lets the
 * user scrawl over it with a ScrawlView. Creation runs bindViews, then initData, which decodes the
 * file at a heap-dependent size, starts the renderer, sizes four icons and the frame from the
 * picture's aspect ratio and mRatioType, and slides the frame in. Filter and intensity changes
 * reach the renderer only while it is resumed; each new result is stored in mFilteredBitmap,
 * handed to the ScrawlListener and displayed. Save results arrive as Messages on mMessenger, whose
 * handler scans the file, opens SaveActivity and reports onSaved, while undo and redo availability
 * from the ScrawlView goes to the same listener.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.anycam.brush.ScrawlView;
import com.belribex.ad.admob.widget.RFrameLayout;
import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterData;
import com.belribex.entity.FilterInfo;
import com.belribex.entity.SubHdCanvas;
import com.belribex.poly.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScrawlEditor extends BaseFragment {
    /**
     * Keys under which newInstance stores its arguments and initBitmap reads them back, so both
     * sides must use these same constants.
     */
    private static final String ARGUMENT_KRA_PATH = "picPath";
    private static final String ARGUMENT_RATIO_TYPE = "ratioType";

    // Original decoded picture
    private Bitmap mBitmap;
    ImageView mImageView;

    FrameLayout mContainer;
    RFrameLayout mRoundFrame;
    View mLineView;

    /**
     * Selects one of three layout presets in initData and updateLayout: 1 and 2 pick their own
     * drawables and dp sizes, and any other value falls through to the default branch.
     */
    int mRatioType = 0;
    private final int default_ratio = 0;
    private final int first_ratio = 1;
    private final int second_ratio = 2;
    String mPicPath;

    List<String> mPngList;
    String mResultPath;

    /**
     * Created in initData for the decoded bitmap, paused and resumed with the fragment and
     * released in onDestroy; applyFilter and setIntensity do nothing unless it exists and its
     * resumed flag is set.
     */
    FilterRenderer mImageProcessor;
    // Latest filtered picture
    Bitmap mFilteredBitmap;

    /**
     * Last position passed to applyFilter; stays -1 until a filter has been applied.
     */
    int mFilterPosition = -1;
    FilterInfo mFilterInfo;
    AdjustmentData mAdjustmentData;
    FilterData mFilterData;

    TextView mDate;
    TextView mDateShadow;

    ScrawlView mScrawlView;

    ImageView mFrameIcon;
    ImageView mHDIcon;

    // Default expand status
    boolean isExpand = true;

    // With HD or not
    boolean isPaid;

    ImageView mLeftIcon;
    ImageView mTopIcon;
    ImageView mRightIcon;
    ImageView mBottomIcon;

    int mMode;
    int mIndex = -1;
    /**
     * Parallel lists filled in initData in the order left, top, right, bottom, so index i of the
     * resource list is the drawable shown by view i; buildSubCanvases relies on this pairing.
     */
    List<Integer> mIconResList;
    List<View> mIconViewList;

    /**
     * Temporary directory whose contents are deleted in onDestroy.
     */
    String mFileDesDir = AppPaths.getHdTempDir();

    /**
     * Receives bitmap, undo/redo and save events; every call site checks it for null, so leaving
     * it unset only silences those events.
     */
    ScrawlListener mListener;

    // Handler of incoming messages from clients.
    final Messenger mMessenger = new Messenger(new MessageHandler(this));

    /**
     * Handler of incoming messages from clients.
     */
    static final class MessageHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep the fragment in memory; once the reference
         * is cleared the message does nothing.
         */
        private final WeakReference<ScrawlEditor> activityRef;

        MessageHandler(ScrawlEditor activity) {
            this.activityRef = new WeakReference<ScrawlEditor>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Messages are dropped when the fragment is gone or its activity is finishing, and the
            // loading state is then left as it was.
            ScrawlEditor scrawlEditor = activityRef.get();
            if (scrawlEditor != null) {
                Activity activity = scrawlEditor.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    // The "path" entry is the saved file: it is scanned so the media store sees
                    // it, shown in SaveActivity, then the loading indicator is hidden and the
                    // listener told.
                    String source = msg.getData().getString("path");

                    MediaScanner.scanFile(activity, source);

                    SaveActivity.start(activity, source);

                    scrawlEditor.hideLoading();

                    if (scrawlEditor.mListener != null) {
                        scrawlEditor.mListener.onSaved();
                    }
                }
            }
        }
    }

    /**
     * Stores the picture path and ratio preset as fragment arguments; initBitmap expects them to
     * be present when initData runs.
     */
    public static ScrawlEditor newInstance(String kraPath, int ratio_type) {
        ScrawlEditor fragment = new ScrawlEditor();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_KRA_PATH, kraPath);
        bundle.putInt(ARGUMENT_RATIO_TYPE, ratio_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.b0, container, false);
        // Views must be bound before initData, which sets images and layout params on them, and
        // the paid check comes last so mHDIcon is already bound.
        bindViews(rootView);
        initData();

        isPaid = AccountStore.isPaid(getActivity(), AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        setHdIconVisible(isPaid);

        return rootView;
    }

    /**
     * Re-reads the paid state and touches the HD icon only when it differs from the cached isPaid
     * value.
     */
    public final void refreshHdState() {
        boolean currentPaid = AccountStore.isPaid(getActivity(), AppPaths.isTablet,
                AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (isPaid != currentPaid) {
            isPaid = currentPaid;
            setHdIconVisible(isPaid);
        }
    }

    @Override
    protected final void bindViews(View view) {
        mImageView = (ImageView) view.findViewById(R.id.h_);
        mDateShadow = (TextView) view.findViewById(R.id.ha);
        mDate = (TextView) view.findViewById(R.id.hb);
        mHDIcon = (ImageView) view.findViewById(R.id.hg);
        mRoundFrame = (RFrameLayout) view.findViewById(R.id.h6);
        mContainer = (FrameLayout) view.findViewById(R.id.h7);
        mLineView = view.findViewById(R.id.h8);
        mFrameIcon = (ImageView) view.findViewById(R.id.h9);

        mLeftIcon = (ImageView) view.findViewById(R.id.hc);
        mTopIcon = (ImageView) view.findViewById(R.id.hd);
        mRightIcon = (ImageView) view.findViewById(R.id.he);
        mBottomIcon = (ImageView) view.findViewById(R.id.hf);

        mScrawlView = (ScrawlView) view.findViewById(R.id.hh);

        // On tablets, or with no context, the date views keep the font and text from the layout.
        if (getContext() != null && !AppPaths.isTablet) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Digital.otf");
            mDateShadow.setTypeface(typeface);
            mDate.setTypeface(typeface);

            final Date now;
            now = Calendar.getInstance().getTime();
            // The pattern yields ten characters: two year digits, two spaces, two month digits,
            // two spaces, two day digits.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy  MM  dd");
            String yearString = simpleDateFormat.format(now);
            StringBuilder stringBuilder = new StringBuilder(yearString);
            // Inserting from the highest index down keeps the lower positions valid: 9 splits the
            // day digits, then 5 the month digits, then 1 the year digits, so "YY  MM  DD" becomes
            // "Y Y  M M  D D" before the apostrophe is prefixed.
            stringBuilder.insert(9, " ");
            stringBuilder.insert(5, " ");
            stringBuilder.insert(1, " ");
            yearString = "'" + stringBuilder.toString();

            // The shadow copy is drawn as an outline with a red glow about 1 dp wide behind the
            // filled text; both views get the same string and, in updateLayout, the same params,
            // so they overlap.
            mDateShadow.getPaint().setStyle(Paint.Style.STROKE);
            mDateShadow.getPaint().setShadowLayer(DensityUtils.dpToPxRound(getContext(), 1F), 0, 0, 0xFFFF0000);

            mDateShadow.setText(yearString);
            mDate.setText(yearString);
        }

        AppPrefs.getInstance(getContext());
        setDateVisible(AppPrefs.isPrimaryFlagEnabled());

        // Set OnTouchListener
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Pressing shows the unfiltered picture for comparison and releasing or cancelling
                // shows the filtered one again; returning true for every action keeps the rest of
                // the gesture coming to this listener after ACTION_DOWN.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showOriginalBitmap();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        showFilteredBitmap();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Both date views are toggled together, and GONE also removes them from layout.
     */
    public final void setDateVisible(boolean visible) {
        if (visible) {
            mDate.setVisibility(View.VISIBLE);
            mDateShadow.setVisibility(View.VISIBLE);
        } else {
            mDate.setVisibility(View.GONE);
            mDateShadow.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the arguments set by newInstance; mRatioType falls back to 0, the default preset, when
     * absent.
     */
    private void initBitmap() {
        Bundle bundle = getArguments();
        mPicPath = bundle.getString(ARGUMENT_KRA_PATH);
        mRatioType = bundle.getInt(ARGUMENT_RATIO_TYPE, 0);
    }

    @Override
    protected final void initData() {
        initBitmap();

        if (mPicPath != null) {
            // Caps the decode size by heap: a max heap of 64 MB or less gives 512, anything larger
            // 1024, so a 256 MB heap gives 1024; the sample size computed from that cap makes
            // BitmapFactory decode a reduced copy.
            long maxMemory = Runtime.getRuntime().maxMemory();
            int maxImgSize = 512;
            if (maxMemory / 1024L / 1024L <= 64L) {
                maxImgSize = 512;
            } else {
                maxImgSize = 1024;
            }
            BitmapFactory.Options options = BitmapUtils.getOptions(mPicPath);
            int simpleSize = BitmapUtils.calculateInSampleSize(options, maxImgSize);
            options.inSampleSize = simpleSize;
            // Clearing inJustDecodeBounds makes decodeFile return pixels rather than only
            // dimensions.
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(mPicPath, options);
        }

        if (mBitmap != null) {
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            showOriginalBitmap();

            // A renderer left from an earlier call is released before it is replaced.
            if (mImageProcessor != null) {
                mImageProcessor.release();
            }
            mImageProcessor = new FilterRenderer(getActivity(), mBitmap,
                    true, "filter|brightness|contrast|saturation|vignette|aberration|beauty");
            // Each frame is stored and shown inside runOnUiThread so views are touched on the UI
            // thread; with no activity attached the frame is dropped.
            mImageProcessor.pipeline.listener = new FilterRenderer.OnFrameReadyListener() {
                @Override
                public final void onFrameReady(final Bitmap result) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                mFilteredBitmap = result;
                                notifyListener();
                                showFilteredBitmap();
                            }
                        });
                    }
                }
            };
            mImageProcessor.onResume();
        }

        // A missing picture is fatal: a null or empty path is reported as such, otherwise the
        // message carries whether the file exists and its length, telling an absent file from one
        // that failed to decode.
        if (mBitmap == null) {
            if (TextUtils.isEmpty(mPicPath)) {
                throw new RuntimeException("mPicPath : " + mPicPath);
            }
            File file = new File(mPicPath);
            throw new RuntimeException(mPicPath + " exists: " + file.exists() + "," + file.length());
        }

        // Must come after the null check because updateLayout divides the bitmap height by its
        // width.
        updateLayout(true);

        // Aspect ratio as height over width, e.g. a 1000x750 picture gives 0.75.
        float ratio = (float) mBitmap.getHeight() / mBitmap.getWidth();
        int leftIconRes;
        int rightIconRes;
        int topIconRes;
        int bottomIconRes;

        float leftIconWidth;

        float leftIconTopMargin;
        float rightIconTopMargin;

        float topIconTopMargin;
        float bottomIconTopMargin;

        // Each preset picks four drawables and dp measurements; the side icons get the preset
        // width times the picture ratio as height, while the top and bottom icons get that width
        // directly.
        switch (mRatioType) {
            case first_ratio:
                leftIconRes = R.drawable.fp;
                rightIconRes = R.drawable.fs;
                topIconRes = R.drawable.fv;
                bottomIconRes = R.drawable.fm;

                leftIconWidth = 231f;

                leftIconTopMargin = 31f;
                rightIconTopMargin = 31f;

                topIconTopMargin = 30.5f;
                bottomIconTopMargin = 337.5f;
                break;
            case second_ratio:
                leftIconRes = R.drawable.fo;
                rightIconRes = R.drawable.fr;
                topIconRes = R.drawable.fu;
                bottomIconRes = R.drawable.fl;

                leftIconWidth = 279f;

                leftIconTopMargin = 18f;
                rightIconTopMargin = 18f;

                topIconTopMargin = 17f;
                bottomIconTopMargin = 173.5f;
                break;
            default:
                leftIconRes = R.drawable.fn;
                rightIconRes = R.drawable.fq;
                topIconRes = R.drawable.ft;
                bottomIconRes = R.drawable.fk;

                leftIconWidth = 279f;

                leftIconTopMargin = 14f;
                rightIconTopMargin = 14f;

                topIconTopMargin = 13f;
                bottomIconTopMargin = 291f;
                break;
        }

        // For example, the default preset at ratio 0.75 gives 279 * 0.75 = 209.25 dp.
        float leftIconHeight = leftIconWidth * ratio;

        mIconResList = new ArrayList<Integer>();
        mIconViewList = new ArrayList<View>();
        mIconViewList.add(mLeftIcon);
        mIconResList.add(leftIconRes);
        mIconViewList.add(mTopIcon);
        mIconResList.add(topIconRes);
        mIconViewList.add(mRightIcon);
        mIconResList.add(rightIconRes);
        mIconViewList.add(mBottomIcon);
        mIconResList.add(bottomIconRes);

        mLeftIcon.setImageResource(leftIconRes);
        mRightIcon.setImageResource(rightIconRes);
        mTopIcon.setImageResource(topIconRes);
        mBottomIcon.setImageResource(bottomIconRes);

        // All values are dp passed through DensityUtils; the left and right icons get 13 dp side
        // margins, while the top and bottom icons only get a width and top margin.
        FrameLayout.LayoutParams leftIconParams = (FrameLayout.LayoutParams) mLeftIcon.getLayoutParams();
        leftIconParams.height = DensityUtils.dpToPx(getActivity(), leftIconHeight);
        leftIconParams.topMargin = DensityUtils.dpToPx(getActivity(), leftIconTopMargin);
        leftIconParams.leftMargin = DensityUtils.dpToPx(getActivity(), 13f);
        mLeftIcon.setLayoutParams(leftIconParams);

        FrameLayout.LayoutParams rightIconParams = (FrameLayout.LayoutParams) mRightIcon.getLayoutParams();
        rightIconParams.height = DensityUtils.dpToPx(getActivity(), leftIconHeight);
        rightIconParams.topMargin = DensityUtils.dpToPx(getActivity(), rightIconTopMargin);
        rightIconParams.rightMargin = DensityUtils.dpToPx(getActivity(), 13f);
        mRightIcon.setLayoutParams(rightIconParams);

        FrameLayout.LayoutParams topIconParams = (FrameLayout.LayoutParams) mTopIcon.getLayoutParams();
        topIconParams.width = DensityUtils.dpToPx(getActivity(), leftIconWidth);
        topIconParams.topMargin = DensityUtils.dpToPx(getActivity(), topIconTopMargin);
        mTopIcon.setLayoutParams(topIconParams);

        FrameLayout.LayoutParams bottomIconParams = (FrameLayout.LayoutParams) mBottomIcon.getLayoutParams();
        bottomIconParams.width = DensityUtils.dpToPx(getActivity(), leftIconWidth);
        bottomIconParams.topMargin = DensityUtils.dpToPx(getActivity(), bottomIconTopMargin);
        mBottomIcon.setLayoutParams(bottomIconParams);

        // The frame starts one full own height above its place and slides down over 1000 ms;
        // fillAfter keeps the end position after the animation ends.
        Animation uiAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        uiAnimation.setDuration(1000);
        uiAnimation.setFillAfter(true);
        mImageView.setVisibility(View.VISIBLE);
        mRoundFrame.setVisibility(View.VISIBLE);
        mRoundFrame.startAnimation(uiAnimation);

        if (mScrawlView != null) {
            // Passes undo and redo availability straight to the listener.
            mScrawlView.setCallback(new ScrawlView.Callback() {
                @Override
                public final void onUndoStateChanged(boolean enableUndo) {
                    if (mListener != null) {
                        mListener.onUndoStateChanged(enableUndo);
                    }
                }

                @Override
                public final void onRedoStateChanged(boolean enableRedo) {
                    if (mListener != null) {
                        mListener.onRedoStateChanged(enableRedo);
                    }
                }
            });
        }

        // Drawing starts disabled until a caller passes true to setScrawlEnabled.
        setScrawlEnabled(false);
    }

    /**
     * Shows the decoded picture without any filter.
     */
    private void showOriginalBitmap() {
        mImageView.setImageBitmap(mBitmap);
    }

    /**
     * Before the first filter result there is nothing to swap in, so the unfiltered picture stays
     * visible.
     */
    final void showFilteredBitmap() {
        if (mFilteredBitmap != null) {
            mImageView.setImageBitmap(mFilteredBitmap);
        }
    }

    /**
     * The renderer is paused before the superclass call and resumed after it.
     */
    @Override
    public void onPause() {
        if (mImageProcessor != null) {
            mImageProcessor.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mImageProcessor != null) {
            mImageProcessor.onResume();
        }
    }

    /**
     * Kept so onDestroy can unbind it; connecting only logs, while disconnecting hides the loading
     * indicator on the UI thread unless the activity is finishing.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("HdService", "HdService onServiceConnected");
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Log.e("HdService", "HdService onServiceDisconnected");
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        hideLoading();
                    }
                });
            }
        }
    };

    @Override
    public final void onDestroy() {
        if (mImageProcessor != null) {
            mImageProcessor.release();
        }

        // unbindService throws when this connection is not bound, and a null activity would throw
        // too; both are caught and ignored.
        try {
            getActivity().unbindService(serviceConnection);
        } catch (Exception ignored) {}

        // A failed delete of the temporary directory is ignored.
        try {
            FileUtils.deletePath(mFileDesDir);
        } catch (IOException ignored) {}

        super.onDestroy();
    }

    /**
     * Unless the renderer exists and is resumed the call is ignored, stored state included. A null
     * filterInfo clears mFilterData, so the renderer gets null filter data together with the
     * adjustments. A null result leaves the shown picture and the listener untouched.
     */
    public final void applyFilter(FilterInfo filterInfo, AdjustmentData adjustmentData, int filterPosition) {
        if (mImageProcessor != null && mImageProcessor.resumed) {
            mFilterInfo = filterInfo;
            mFilterData = filterInfo == null ? null :
                    FilterDataLoader.loadFilterData(getActivity(), "filters", filterInfo);
            mAdjustmentData = adjustmentData;
            mFilterPosition = filterPosition;

            Bitmap result = mImageProcessor.applyFilter(mFilterData, mAdjustmentData);
            if (result != null) {
                mFilteredBitmap = result;
                notifyListener();
                showFilteredBitmap();
            }
        }
    }

    /**
     * Both values must lie in [0, 1]; the stored filter data is updated, an intensity task is
     * queued on the renderer's GL helper and a render requested, so no bitmap is returned here.
     */
    public final void setIntensity(float lutIntensity, float blendIntensity) {
        if (mImageProcessor != null && mImageProcessor.resumed) {
            if (mFilterData != null) {
                mFilterData.setLutIntensity(lutIntensity);
                mFilterData.setBlendIntensity(blendIntensity);
            }
            FilterRenderer renderer = mImageProcessor;
            if (lutIntensity < 0.0F || lutIntensity > 1.0F || blendIntensity < 0.0F || blendIntensity > 1.0F) {
                throw new IllegalArgumentException("intensity should be >-= 0.0 && <= 1.0");
            }
            try {
                renderer.glHelper.queueEvent(new FilterIntensityTask(renderer, lutIntensity, blendIntensity));
            } catch (Exception e) {
                throw e;
            }
            renderer.glHelper.requestRender();
        }
    }

    /**
     * Recomputes sizes for the image, frame, date and scrawl view from the preset, picture ratio
     * and expand flag, and needs mBitmap decoded. Clearing animations first stops the slide-in
     * from initData so the new params are not shown under a running translation.
     */
    public final void updateLayout(boolean expand) {
        final float roundFrameMarginTop;
        final float topIconWidth;
        final float topMargin;
        final float bottomIconHeight;
        isExpand = expand;

        mImageView.clearAnimation();
        mRoundFrame.clearAnimation();

        // Per-preset dp values; only the frame's top margin comes from a dimension resource.
        switch (mRatioType) {
            case first_ratio:
                roundFrameMarginTop = getFloatFromRes(getActivity(), R.dimen.dr);
                topIconWidth = 231f;
                topMargin = 31.5f;
                bottomIconHeight = 117f;
                break;
            case second_ratio:
                roundFrameMarginTop = getFloatFromRes(getActivity(), R.dimen.dq);
                topIconWidth = 279f;
                topMargin = 18f;
                bottomIconHeight = 88f;
                break;
            default:
                roundFrameMarginTop = getFloatFromRes(getActivity(), R.dimen.ds);
                topIconWidth = 279f;
                topMargin = 14f;
                bottomIconHeight = 146f;
                break;
        }

        FrameLayout.LayoutParams imageViewParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        float ratio = (float) mBitmap.getHeight() / mBitmap.getWidth();
        // Expanded image height in px: if 279 dp converts to 558 px, ratio 0.75 gives 418.5.
        float imageHeight = DensityUtils.dpToPx(getActivity(), topIconWidth) * ratio;

        FrameLayout.LayoutParams roundFrameParams = (FrameLayout.LayoutParams) mRoundFrame.getLayoutParams();
        FrameLayout.LayoutParams scrawlParams = (FrameLayout.LayoutParams) mScrawlView.getLayoutParams();

        // Expanded, the frame is the image width plus 43 dp and its height is the preset bottom
        // height plus the image height; collapsed, the image is 307 dp wide at the top and the
        // frame 322 dp wide and 15 dp taller than the image. For the default preset 279 + 28 + 15
        // gives the same 322 dp frame width in both states.
        if (expand) {
            imageViewParams.width = DensityUtils.dpToPx(getActivity(), topIconWidth);
            imageViewParams.topMargin = DensityUtils.dpToPx(getActivity(), topMargin);
            roundFrameParams.width = DensityUtils.dpToPx(getContext(), topIconWidth + 28 + 15);
            roundFrameParams.height = (int) (DensityUtils.dpToPx(getActivity(), bottomIconHeight) + imageHeight);
        } else {
            imageViewParams.width = DensityUtils.dpToPx(getActivity(), 307f);
            imageViewParams.topMargin = 0;
            roundFrameParams.width = DensityUtils.dpToPx(getContext(), 322f);
            roundFrameParams.height = (int) ((float) imageViewParams.width * ratio +
                    DensityUtils.dpToPx(getContext(), 15f));
        }
        // Image height follows width and ratio, e.g. 614 px wide at ratio 0.75 gives 460 px after
        // truncation.
        imageViewParams.height = (int) ((float) imageViewParams.width * ratio);
        mImageView.setLayoutParams(imageViewParams);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDate.getLayoutParams();
        int rightMargin = DensityUtils.dpToPxRound(getActivity(), 15);
        int bottomMargin = DensityUtils.dpToPxRound(getActivity(), 10);
        TextPaint textPaint = mDate.getPaint();
        // Size is measured from the text already in mDate, which is then placed 15 dp from the
        // right and 10 dp from the bottom edge of the image.
        int textWidth = (int) (textPaint.measureText(mDate.getText().toString()));
        int textHeight = (int) (Math.ceil(
                textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent));

        // Expanded uses a fixed 14 dp left offset instead of the image's left margin; the top is
        // the image bottom minus the inset and text height in both states.
        if (expand) {
            layoutParams.leftMargin = DensityUtils.dpToPxRound(getActivity(), 14f) +
                    imageViewParams.width - rightMargin - textWidth;
            layoutParams.topMargin = imageViewParams.topMargin +
                    imageViewParams.height - bottomMargin - textHeight;
        } else {
            layoutParams.leftMargin = imageViewParams.leftMargin +
                    imageViewParams.width - rightMargin - textWidth;
            layoutParams.topMargin = imageViewParams.topMargin +
                    imageViewParams.height - bottomMargin - textHeight;
        }

        // Both views share one params object so the shadow stays exactly under the date.
        mDate.setLayoutParams(layoutParams);
        mDateShadow.setLayoutParams(layoutParams);

        // Only the second preset when collapsed adds its top margin to the frame's offset; every
        // other case uses the resource value alone.
        if (mRatioType == second_ratio && !expand) {
            roundFrameParams.topMargin = DensityUtils.dpToPx(getActivity(),
                    roundFrameMarginTop + topMargin);
        } else {
            roundFrameParams.topMargin = DensityUtils.dpToPx(getActivity(),
                    roundFrameMarginTop);
        }

        mRoundFrame.setLayoutParams(roundFrameParams);

        // Computed after the frame so the scrawl view fills it inside its own margins, e.g. a 644
        // px frame with 10 px side margins gives a 624 px wide canvas.
        scrawlParams.width = roundFrameParams.width - scrawlParams.leftMargin - scrawlParams.rightMargin;
        scrawlParams.height = roundFrameParams.height - scrawlParams.topMargin - scrawlParams.bottomMargin;
        mScrawlView.setLayoutParams(scrawlParams);
    }

    /**
     * True hides the HD icon and false shows it; callers pass isPaid, so paid users do not see it.
     */
    public final void setHdIconVisible(boolean show) {
        if (show) {
            mHDIcon.setVisibility(View.GONE);
        } else {
            mHDIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when the layout has no scrawl view.
     */
    public final void setScrawlEnabled(boolean enabled) {
        if (mScrawlView != null) {
            mScrawlView.touchEnabled = enabled;
        }
    }

    /**
     * Builds one canvas per non-null view in list order, placed where the view sits in its parent
     * and carrying its drawable as PNG bytes; null views are skipped, so the result can be shorter
     * than the input. getLeft, getTop, getWidth and getHeight are zero until the views have been
     * laid out.
     */
    final List<SubHdCanvas> buildSubCanvases(List<Integer> iconResList, List<View> iconViewList) {
        List<SubHdCanvas> subHdCanvasList = new ArrayList<SubHdCanvas>();
        for (int i = 0; i < iconViewList.size(); i++) {
            View child = iconViewList.get(i);
            if(child != null) {
                SubHdCanvas subHdCanvas = new SubHdCanvas();
                int l = child.getLeft();
                int t = child.getTop();
                int r = l + child.getWidth();
                int b = t + child.getHeight();
                Rect rect = new Rect(l, t, r, b);
                subHdCanvas.setCanvasLTRB(rect);
                subHdCanvas.setCanvasPaddings(new Rect(0, 0, 0, 0));
                RectF rectF = new RectF(0, 0, child.getWidth(), child.getHeight());
                subHdCanvas.setImageLTRB(rectF);
                subHdCanvas.setImageAngle(0);
                subHdCanvas.setImageAlpha(1);
                subHdCanvas.setPostProcess(0);
                // The drawable is taken by the same index as the view, so both lists must stay
                // aligned.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResList.get(i));
                subHdCanvas.setImageByte(toPngBytes(bitmap));
                subHdCanvasList.add(subHdCanvas);
            }
        }
        return subHdCanvasList;
    }

    /**
     * Copies an asset to dest in 1 KB chunks; if the asset cannot be opened nothing is written,
     * and later I/O errors are printed rather than thrown, so the caller gets no signal of
     * failure.
     */
    final void copyAssetToFile(String fileName, String dest) {
        Context context = getActivity();
        int bufferSize = 1024;

        InputStream mInput = null;
        try {
            mInput = context.getResources().getAssets().open(fileName);
        } catch (IOException e) {
            return;
        }

        OutputStream mOutput = null;
        try {
            File out = new File(dest);

            mOutput = new FileOutputStream(out);
            byte[] buffer = new byte[bufferSize];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = mInput.read(buffer)) > 0) {
                mOutput.write(buffer, 0, length);
            }

            mInput.close();
            mOutput.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the host: bitmap changes come from notifyListener, undo and redo from the
     * scrawl view, and onSaved from the message handler.
     */
    public interface ScrawlListener {
        void onBitmapChanged(Bitmap bitmap);

        void onUndoStateChanged(boolean enableUndo);

        void onRedoStateChanged(boolean enableRedo);

        void onSaved();
    }

    /**
     * Lossless PNG encoding into memory, used to embed icon bitmaps in each SubHdCanvas.
     */
    static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Sends the filtered picture when one exists, otherwise the unfiltered one, so the listener
     * gets the picture currently meant for display.
     */
    final void notifyListener() {
        if (mListener != null) {
            if(mFilteredBitmap != null) {
                mListener.onBitmapChanged(mFilteredBitmap);
            } else {
                mListener.onBitmapChanged(mBitmap);
            }
        }
    }

}
