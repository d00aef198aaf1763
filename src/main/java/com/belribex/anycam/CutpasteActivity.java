package com.belribex.anycam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.Toast;

import com.belribex.anycam.binding.PaymentSubAdFragment;
import com.belribex.anycam.entity.BlendBean;
import com.belribex.anycam.entity.FilterBean;
import com.belribex.anycam.entity.PhotoPaperBean;
import com.belribex.entity.AdjustmentData;
import com.belribex.entity.FilterInfo;
import com.belribex.entity.HdCanvas;
import com.belribex.entity.SubHdCanvas;
import com.belribex.hd.HdService;
import com.belribex.poly.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CutpasteActivity extends BaseActivity implements View.OnClickListener, PaymentValidator.ValidationCallback
{
    private static final String logTag = CutpasteActivity.class.getSimpleName();
    // Fragments
    PaperSelectFragment paperPanel;
    private FilterFragment filterPanel;
    private BlendIntensityFragment blendPanel;
    private FilterAdjustFragment adjustPanel;
    BrushSettingFragment lightPanel;
    HdEditFragment editorFragment;
    private PaymentSubAdFragment payAdFragment;
    // Lock state
    private boolean blendHidden;
    private boolean filterPanelHidden;
    // Data
    private String picPath;
    private List<FilterBean> filterBeans;
    private List<BlendBean> blendBeans;
    private FilterInfo currentFilter;
    private AdjustmentData adjustment;
    private int ratioType;
    // Views
    private ImageView filterTab;
    private ImageView lightTab;
    private ImageView blendTab;
    private ImageView adjustTab;
    private ImageView filterBar;
    private ImageView lightBar;
    private ImageView overlayToggle;
    private ImageView tipButton;
    private View tipView;
    private ImageView backButton;
    ImageView saveButton;
    // Dialogs
    NativeAdDialog exitDialog;
    private ConfirmDialog exitConfirmDialog;
    private int selectedFilterPos;
    private int blendIndex;
    private int filterId;
    private int paperAdResult;
    private int blendAdResult;
    private CountDownTimer adCountdown;
    private LoadingDialog2 loadingDialog2;
    private RewardAdController rewardAd;
    private RewardAdController rewardAdBlend;
    private int currentTab = -1;
    private int paperPos = 1;
    private boolean storagePermissionDenied = false;

    static void access$3800(CutpasteActivity activity) {
        activity.setLightPanelVisible(false);
    }

    static void access$4500(CutpasteActivity activity) {
        activity.superOnBackPressed();
    }

    public static void launch(Activity activity, String picPath, int ratioType, int filterId) {
        Intent intent = new Intent(activity, CutpasteActivity.class);
        intent.putExtra("picPath", picPath);
        intent.putExtra("ratioType", ratioType);
        intent.putExtra("filterId", filterId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.a5, R.anim.ab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean pathValid;
        if (savedInstanceState == null) {
            pathValid = true;
        } else {
            String path = getIntent().getStringExtra("picPath");
            pathValid = !TextUtils.isEmpty(path) && ImageUtils.checkImage(this, path, false);
        }
        if (!pathValid) {
            finish();
            return;
        }
        setContentView(R.layout.a1);
        initViews();
        initData();
        checkPermission();
        if (storagePermissionDenied) {
            return;
        }
        exitDialog = new NativeAdDialog(this, getResources().getString(2131165348),
            getResources().getString(R.string.du), getResources().getString(R.string.cm));
        exitDialog.clickListener = new CutpasteActivityClosure11(this);
        // Show and dismiss once so the ad dialog is prepared before it is needed
        exitDialog.show();
        exitDialog.dismiss();
        exitDialog.reloadAd();
        exitDialog.setOnDismissListener(new CutpasteActivityClosure12(this));
        initPaperAd();
        initLightAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitDialog != null) {
            exitDialog.setOnDismissListener(null);
        }
    }

    @Override
    protected final void initViews() {
        backButton = (ImageView) findViewById(R.id.dk);
        saveButton = (ImageView) findViewById(R.id.dl);
        tipButton = (ImageView) findViewById(R.id.dv);
        tipView = findViewById(R.id.dw);
        overlayToggle = (ImageView) findViewById(R.id.du);
        filterTab = (ImageView) findViewById(R.id.dm);
        lightTab = (ImageView) findViewById(R.id.dn);
        blendTab = (ImageView) findViewById(R.id.p2);
        adjustTab = (ImageView) findViewById(R.id.dp);
        filterBar = (ImageView) findViewById(R.id.dq);
        lightBar = (ImageView) findViewById(R.id.dr);
        
        setIconDrawable(overlayToggle, R.drawable.eg, R.drawable.eh);
        setIconDrawable(filterTab, R.drawable.ea, R.drawable.ea);
        setIconDrawable(lightTab, R.drawable.e9, R.drawable.e9);
        setIconDrawable(blendTab, R.drawable.ei, R.drawable.ei);
        setIconDrawable(adjustTab, R.drawable.e6, R.drawable.e6);
        setIconDrawable(saveButton, R.drawable.gd, R.drawable.gv);
        saveButton.setSelected(true);
        
        if (AppPaths.isTablet) {
            blendTab.setVisibility(View.GONE);
            overlayToggle.setVisibility(View.GONE);
        }
        
        Analytics.init(this);
        if (Analytics.isSecondaryFlagSet()) {
            tipView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            Drawables.DrawableBuilder builder = Drawables.shape();
            builder.shapeType = 1;
            builder.color("#ff336d").into(tipView);
        }
        
        tipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v) {
                Analytics.init(CutpasteActivity.this);
                Analytics.markSecondaryFlag();
                tipView.setVisibility(View.INVISIBLE);
                setPaperPanelVisible(true);
            }
        });
        
        Analytics.init(this);
        overlayToggle.setSelected(Analytics.isPrimaryFlagEnabled());
        overlayToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v) {
                if (overlayToggle.isSelected()) {
                    overlayToggle.setSelected(false);
                    Analytics.init(CutpasteActivity.this);
                    Analytics.setPrimaryFlagEnabled(false);
                    if (editorFragment != null) {
                        editorFragment.setDateVisible(false);
                    }
                } else {
                    overlayToggle.setSelected(true);
                    Analytics.init(CutpasteActivity.this);
                    Analytics.setPrimaryFlagEnabled(true);
                    if (editorFragment != null) {
                        editorFragment.setDateVisible(true);
                    }
                }
            }
        });
        
        if (getSupportFragments() != null) {
            payAdFragment = (PaymentSubAdFragment) getSupportFragments().findFragment("PaymentSubAdFragment_cutpaste");
            payAdFragment.adCallback = new PaymentSubAdFragment.AdCallback()
            {
                @Override
                public final void onUnlock() {
                    switch (currentTab) {
                        case 1:
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_direct_pay_click", "从滤镜");
                            break;
                        case 2:
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_direct_pay_click", "从光影");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public final void onDismiss() {
                    switch (currentTab) {
                        case 1:
                        EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click", "从滤镜");
                        if (!BelribexApplication.isNetworkAvailable()) {
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            Toast.makeText(CutpasteActivity.this,
                                CutpasteActivity.this.getResources().getString(R.string.am), 0).show();
                            break;
                        }
                        if (rewardAd == null) {
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            Toast.makeText(CutpasteActivity.this,
                                CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                            initPaperAd();
                            break;
                        }
                        if (rewardAd.ad.isReady()) {
                            if (loadingDialog2 == null) {
                                loadingDialog2 = new LoadingDialog2(CutpasteActivity.this);
                            }
                            loadingDialog2.show();
                            if (adCountdown == null) {
                                // Poll for the reward for up to three seconds
                                adCountdown = new CountDownTimer(3000L, 60L) {
                                    @Override
                                    public final void onTick(long l) {
                                        if (rewardAd.ad.isRewarded()) {
                                            loadingDialog2.cancel();
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            FilterFragment filter = (FilterFragment) findFragment(FilterFragment.class.getName());
                                            if (filter != null) {
                                                filter.selectFilter(selectedFilterPos);
                                            }
                                            if (payAdFragment != null) {
                                                setFilterPanelHidden(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            rewardAd.show();
                                            initPaperAd();
                                            adCountdown.cancel();
                                        }
                                    }
                                    @Override
                                    public final void onFinish() {
                                        loadingDialog2.cancel();
                                        if (rewardAd.ad.isRewarded()) {
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            FilterFragment filter = (FilterFragment) findFragment(FilterFragment.class.getName());
                                            if (filter != null) {
                                                filter.selectFilter(selectedFilterPos);
                                            }
                                            if (payAdFragment != null) {
                                                setFilterPanelHidden(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            rewardAd.show();
                                        } else {
                                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                                            if (paperAdResult == 3) {
                                                Toast.makeText(CutpasteActivity.this,
                                                    CutpasteActivity.this.getResources().getString(R.string.bh), 0).show();
                                            } else {
                                                Toast.makeText(CutpasteActivity.this,
                                                    CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                                            }
                                        }
                                        initPaperAd();
                                    }
                                };
                            }
                            adCountdown.start();
                            break;
                        }
                        if (rewardAd.ad.isRewarded()) {
                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                            FilterFragment filter = (FilterFragment) findFragment(FilterFragment.class.getName());
                            if (filter != null) {
                                filter.selectFilter(selectedFilterPos);
                            }
                            if (payAdFragment != null) {
                                setFilterPanelHidden(payAdFragment, 0, 0, false);
                            }
                            saveButton.setSelected(true);
                            saveButton.setEnabled(true);
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                            rewardAd.show();
                        } else {
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            if (paperAdResult == 3) {
                                Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.bh), 0).show();
                            } else {
                                Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                            }
                        }
                        initPaperAd();
                        break;
                        case 2:
                        EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click", "从光影");
                        if (!BelribexApplication.isNetworkAvailable()) {
                            Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.am), 0).show();
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            break;
                        }
                        if (rewardAdBlend == null) {
                            Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            initLightAd();
                            break;
                        }
                        if (rewardAdBlend.ad.isReady()) {
                            if (loadingDialog2 == null) {
                                loadingDialog2 = new LoadingDialog2(CutpasteActivity.this);
                            }
                            loadingDialog2.show();
                            if (adCountdown == null) {
                                // Poll for the reward for up to three seconds
                                adCountdown = new CountDownTimer(3000L, 60L) {
                                    @Override
                                    public final void onTick(long l) {
                                        if (rewardAdBlend.ad.isRewarded()) {
                                            loadingDialog2.cancel();
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            BlendIntensityFragment blend = (BlendIntensityFragment) findFragment(BlendIntensityFragment.class.getName());
                                            if (blend != null) {
                                                blend.selectBlend(blendIndex);
                                            }
                                            if (payAdFragment != null) {
                                                setFilterPanelHidden(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            rewardAdBlend.show();
                                            initLightAd();
                                            adCountdown.cancel();
                                        }
                                    }
                                    @Override
                                    public final void onFinish() {
                                        loadingDialog2.cancel();
                                        if (rewardAdBlend.ad.isRewarded()) {
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            BlendIntensityFragment blend = (BlendIntensityFragment) findFragment(BlendIntensityFragment.class.getName());
                                            if (blend != null) {
                                                blend.selectBlend(blendIndex);
                                            }
                                            if (payAdFragment != null) {
                                                setFilterPanelHidden(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            rewardAdBlend.show();
                                        } else {
                                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                                            if (blendAdResult == 3) {
                                                Toast.makeText(CutpasteActivity.this,
                                                        CutpasteActivity.this.getResources().getString(R.string.bh), 0).show();
                                            } else {
                                                Toast.makeText(CutpasteActivity.this,
                                                        CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                                            }
                                        }
                                        initLightAd();
                                    }
                                };
                            }
                            adCountdown.start();
                            break;
                        }
                        if (rewardAdBlend.ad.isRewarded()) {
                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                            BlendIntensityFragment blend = (BlendIntensityFragment) findFragment(BlendIntensityFragment.class.getName());
                            if (blend != null) {
                                blend.selectBlend(blendIndex);
                            }
                            if (payAdFragment != null) {
                                setFilterPanelHidden(payAdFragment, 0, 0, false);
                            }
                            saveButton.setSelected(true);
                            saveButton.setEnabled(true);
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                            rewardAdBlend.show();
                        } else {
                            EventReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            if (blendAdResult == 3) {
                                Toast.makeText(CutpasteActivity.this,
                                        CutpasteActivity.this.getResources().getString(R.string.bh), 0).show();
                            } else {
                                Toast.makeText(CutpasteActivity.this,
                                        CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                            }
                        }
                        initLightAd();
                        break;
                        default:
                        break;
                    }
                }
            };
            setFilterPanelHidden(payAdFragment, 0, 0, false);
        }
    }

    private void setIconDrawable(ImageView view, int normalRes, int selectedRes) {
        Drawable selectedDrawable = Drawables.builder().colorRes(this, selectedRes).shapeRes(this, normalRes).build();
        view.setImageDrawable(selectedDrawable);
    }

    private void selectTab(int tabId) {
        if (currentTab == tabId) {
            return;
        }
        filterTab.setSelected(false);
        lightTab.setSelected(false);
        blendTab.setSelected(false);
        adjustTab.setSelected(false);
        switch (tabId) {
            case 1:
                currentTab = tabId;
                filterTab.setSelected(true);
                break;
            case 2:
                currentTab = tabId;
                lightTab.setSelected(true);
                break;
            case 3:
                currentTab = tabId;
                if (editorFragment != null) {
                    editorFragment.setBrushMode(true);
                }
                blendTab.setSelected(true);
                break;
            case 4:
                adjustTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initData() {
        filterBeans = FilterLoader.loadFilters(this);
        blendBeans = FilterLoader.loadBlends(this);
        FilterBean defaultFilter = filterBeans.get(0);
        currentFilter = FilterLoader.toFilterInfo(defaultFilter, blendBeans);
        adjustment = new AdjustmentData();
        adjustment.setAberrationIntensity(defaultFilter.getAberration() * 100.0F);
        adjustment.setVignetteIntensity(defaultFilter.getVignette() * 100.0F);
        picPath = getIntent().getStringExtra("picPath");
        ratioType = getIntent().getIntExtra("ratioType", 0);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        filterTab.setOnClickListener(this);
        lightTab.setOnClickListener(this);
        blendTab.setOnClickListener(this);
        adjustTab.setOnClickListener(this);
        filterId = getIntent().getIntExtra("filterId", 0);
        String path = picPath;
        int type = ratioType;
        String tag = HdEditFragment.class.getSimpleName();
        editorFragment = (HdEditFragment) findFragment(tag);
        if (editorFragment == null) {
            editorFragment = HdEditFragment.newInstance(path, type);
            addFragment(editorFragment, R.id.dj, tag, true);
        }
        editorFragment.listener = new CutpasteActivityClosure2(this);
        initFilterPanel();
        initBlendPanel();
        initAdjustPanel();
        initPaperPanel();
        selectTab(1);
        applyTabState(1);
        if (filterPanel != null) {
            // Preselect the filter passed in by id once the list is ready
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public final void run() {
                    FilterFragment filter = filterPanel;
                    int id = filterId;
                    List<FilterBean> list = filter.filterAdapter.items;
                    if (list != null && list.size() > 0) {
                        for (int position = 0; position < list.size(); position++) {
                            FilterBean bean = list.get(position);
                            if (bean != null && bean.getId() == id) {
                                filter.selectedFilter = bean;
                                filter.intensityBar.setProgress((int) (bean.getIntensity() * 100.0F));
                                filter.intensityBar.setVisibility(4);
                                FilterAdapter adapter = filter.filterAdapter;
                                adapter.selectedItem = adapter.items.get(position);
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                adapter.selectedPosition = position;
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                filter.filterListView.scrollToPosition(position);
                                if (filter.filterListener != null) {
                                    filter.filterListener.onFilterSelected(position);
                                }
                                return;
                            }
                        }
                        return;
                    }
                }
            }, 100L);
        }
    }

    private void checkPermission() {
        boolean paid = PaymentValidator.isPaid(this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (storagePermissionDenied != paid) {
            storagePermissionDenied = paid;
        }
    }

    private void initPaperAd() {
        paperAdResult = 0;
        AdSdk.getInstance(this, getResources().getString(2131165348));
        LoaderBuilder adLoader = AdSdk.newLoaderBuilder();
        adLoader.adUnitId = getResources().getString(R.string.dp);
        adLoader.listener = new AdStateListener()
        {
            @Override public final void onLoaded() {
                super.onLoaded();
            }
            @Override public final void onFailed(int error) {
                super.onFailed(error);
                paperAdResult = error;
            }
            @Override public final void onClosed() {
                super.onClosed();
            }
        };
        rewardAd = adLoader.build();
        rewardAd.load(new AdLoadRequest.Builder().build());
    }

    private void initLightAd() {
        blendAdResult = 0;
        AdSdk.getInstance(this, getResources().getString(2131165348));
        LoaderBuilder adLoader = AdSdk.newLoaderBuilder();
        adLoader.adUnitId = getResources().getString(R.string.dt);
        adLoader.listener = new AdStateListener()
        {
            @Override public final void onLoaded() {
                super.onLoaded();
            }
            @Override public final void onFailed(int error) {
                super.onFailed(error);
                blendAdResult = error;
            }
            @Override public final void onClosed() {
                super.onClosed();
            }
        };
        rewardAdBlend = adLoader.build();
        rewardAdBlend.load(new AdLoadRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        BaseActivity3 frag = findFragment(FilterLockFragment.class.getName());
        if (frag != null && isFragmentVisible(frag)) {
            ((FilterLockFragment) frag).unlock();
            return;
        }
        frag = findFragment(PaperLockFragment.class.getName());
        if (frag != null && isFragmentVisible(frag)) {
            ((PaperLockFragment) frag).unlock();
            return;
        }
        frag = findFragment(AdCountdownFragment.class.getName());
        if (frag != null && isFragmentVisible(frag)) {
            ((AdCountdownFragment) frag).unlock();
            return;
        }
        if (isFragmentVisible(paperPanel)) {
            setPaperPanelVisible(false);
        } else {
            checkPermission();
            if (exitDialog == null || storagePermissionDenied || !exitDialog.adLoaded) {
                if (exitConfirmDialog == null) {
                    exitConfirmDialog = new ConfirmDialog(this, getResources().getString(R.string.cm),
                            getResources().getString(R.string.a9), getResources().getString(R.string.ai));
                    exitConfirmDialog.cancelListener = new View.OnClickListener()
                    {
                        @Override
                        public final void onClick(View v) {
                            CutpasteActivity.super.onBackPressed();
                        }
                    };
                }
                exitConfirmDialog.setCanceledOnTouchOutside(true);
                EventReporter.reportEventWithValue(this, "edit_exit_pop_up", "无AD");
                exitConfirmDialog.show();
            } else {
                EventReporter.reportEventWithValue(this, "edit_exit_pop_up", "AD");
                exitDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dk:
                onBackPressed();
                break;
            case R.id.dl:
                if (editorFragment != null) {
                    saveButton.setEnabled(false);
                    HdEditFragment editor = editorFragment;
                    editor.prepareSave();
                    HostActivity activity = editor.getActivity();
                    try {
                        StatAgent.onEvent(activity, "edit_save_pic");
                    } catch (Exception e) {}
                    if (ProSettings.getSaveQuality(editor.getActivity()) == 0) {
                        EventReporter.reportEventWithValue(editor.getActivity(), "edit_save_pic_px_choose", "一般");
                    } else {
                        EventReporter.reportEventWithValue(editor.getActivity(), "edit_save_pic_px_choose", "高清");
                    }
                    if (editor.filterInfo != null) {
                        EventReporter.reportEventWithValue(editor.getActivity(), "edit_saved_pic_filter_used", editor.filterInfo.getName());
                    }
                    if (editor.exposure >= 0) {
                        EventReporter.reportEventWithValue(editor.getActivity(), "edit_saved_pic_exposure_used", String.valueOf(editor.exposure));
                    }
                    Analytics.init(editor.getContext());
                    if (Analytics.isPrimaryFlagEnabled()) {
                        HostActivity dateActivity = editor.getActivity();
                        try {
                            StatAgent.onEvent(dateActivity, "edit_saved_pic_date_used");
                        } catch (Exception e) {}
                    }
                    new File(editor.workDir).mkdirs();
                    editor.refreshHdState();
                    View outputView = editor.contentView;
                    if (!editor.paperEnabled) {
                        outputView = editor.imageContainer;
                    }
                    int width = outputView.getWidth();
                    int height = outputView.getHeight();
                    HdCanvas canvas = new HdCanvas();
                    canvas.setMargins(new Rect(0, 0, 0, 0));
                    if (ProSettings.getSaveQuality(editor.getActivity()) == 1) {
                        canvas.setMaxDimension(2000);
                    } else {
                        canvas.setMaxDimension(1000);
                    }
                    canvas.setWidth(width);
                    canvas.setHeight(height);
                    canvas.setOutputPath(StorageUtils.getRootPath(BelribexApplication.appContext) + "/DCIM/" + System.currentTimeMillis() + ".jpg");
                    List<SubHdCanvas> layers = new ArrayList<>();
                    // Background layer: plain white, paper colors or paper image
                    SubHdCanvas backgroundLayer = new SubHdCanvas();
                    backgroundLayer.setCanvasLTRB(new Rect(0, 0, width, height));
                    backgroundLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                    backgroundLayer.setImageLTRB(new RectF(0.0F, 0.0F, width, height));
                    backgroundLayer.setImageAngle(0.0F);
                    backgroundLayer.setImageAlpha(1.0F);
                    backgroundLayer.setPostProcess(0);
                    backgroundLayer.setFullHdCanvas(true);
                    if (editor.mode == 0) {
                        backgroundLayer.setImageBgColor(new int[]{Color.parseColor("#ffffff")});
                    } else if (editor.mode == 1) {
                        if (editor.picPaths != null && !editor.picPaths.isEmpty()) {
                            if (editor.picPaths.size() == 1) {
                                backgroundLayer.setImageBgColor(new int[]{Color.parseColor(editor.picPaths.get(0))});
                            } else {
                                int[] colors = new int[editor.picPaths.size()];
                                for (int k = 0; k < editor.picPaths.size(); k++) {
                                    colors[k] = Color.parseColor(editor.picPaths.get(k));
                                }
                                backgroundLayer.setImageBgColor(colors);
                                backgroundLayer.setGradientMode(SubHdCanvas.GradientMode.LINEAR_GRADIENT);
                                if (editor.index == 1) {
                                    backgroundLayer.setOrientation(SubHdCanvas.Orientation.TOP_BOTTOM);
                                } else {
                                    backgroundLayer.setOrientation(SubHdCanvas.Orientation.LEFT_RIGHT);
                                }
                            }
                        }
                    } else if (editor.mode == 2) {
                        String bgPath = editor.workDir + "/bg.png";
                        if (new File(bgPath).exists()) {
                            new File(bgPath).delete();
                        }
                        editor.copyAsset(editor.extraText, bgPath);
                        backgroundLayer.setImagePath(bgPath);
                    }
                    layers.add(backgroundLayer);
                    // Photo layer, filtered by the service
                    View photoView = editor.imageContainer;
                    SubHdCanvas imageLayer = new SubHdCanvas();
                    if (editor.paperEnabled) {
                        imageLayer.setCanvasLTRB(new Rect(photoView.getLeft(), photoView.getTop(), photoView.getRight(),
                                photoView.getBottom()));
                    } else {
                        imageLayer.setCanvasLTRB(new Rect(0, 0, photoView.getWidth(), photoView.getHeight()));
                    }
                    imageLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                    imageLayer.setImageLTRB(new RectF(0.0F, 0.0F, photoView.getWidth(), photoView.getHeight()));
                    imageLayer.setImageAngle(0.0F);
                    imageLayer.setImageAlpha(1.0F);
                    imageLayer.setPostProcess(1);
                    imageLayer.setImagePath(editor.picPath);
                    layers.add(imageLayer);
                    if (editor.paperEnabled && editor.overlayViews != null && !editor.overlayViews.isEmpty() && editor.overlayItems != null
                            && !editor.overlayItems.isEmpty()) {
                        layers.addAll(editor.buildOverlayCanvases(editor.overlayViews, editor.overlayItems));
                    }
                    Analytics.init(editor.getContext());
                    if (Analytics.isPrimaryFlagEnabled() && editor.dateTextView.getWidth() > 0 && editor.dateTextView.getHeight() > 0
                            && editor.timeTextView.getWidth() > 0 && editor.timeTextView.getHeight() > 0) {
                        View dateView = editor.dateTextView;
                        SubHdCanvas dateLayer = new SubHdCanvas();
                        int dateLeft = dateView.getLeft();
                        int dateTop = dateView.getTop();
                        int dateRight = dateView.getWidth() + dateLeft;
                        int dateBottom = dateView.getHeight() + dateTop;
                        dateLayer.setCanvasLTRB(new Rect(dateLeft, dateTop, dateRight, dateBottom));
                        dateLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                        dateLayer.setImageLTRB(new RectF(0.0F, 0.0F, dateView.getWidth(), dateView.getHeight()));
                        dateLayer.setImageAngle(0.0F);
                        dateLayer.setImageAlpha(0.7F);
                        dateLayer.setPostProcess(0);
                        Bitmap dateBitmap = Bitmap.createBitmap(editor.dateTextView.getWidth(), editor.dateTextView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas dateCanvas = new Canvas(dateBitmap);
                        TextPaint datePaint = editor.dateTextView.getPaint();
                        datePaint.setAntiAlias(true);
                        dateCanvas.drawText(editor.dateTextView.getText().toString(), 0.0F, Math.abs(datePaint.getFontMetrics().top),
                                datePaint);
                        dateLayer.setImageByte(HdEditFragment.toBytes(dateBitmap));
                        layers.add(dateLayer);
                        View timeView = editor.timeTextView;
                        SubHdCanvas timeLayer = new SubHdCanvas();
                        int timeLeft = timeView.getLeft();
                        int timeTop = timeView.getTop();
                        int timeRight = timeView.getWidth() + timeLeft;
                        int timeBottom = timeView.getHeight() + timeTop;
                        timeLayer.setCanvasLTRB(new Rect(timeLeft, timeTop, timeRight, timeBottom));
                        timeLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                        timeLayer.setImageLTRB(new RectF(0.0F, 0.0F, timeView.getWidth(), timeView.getHeight()));
                        timeLayer.setImageAngle(0.0F);
                        timeLayer.setImageAlpha(0.7F);
                        timeLayer.setPostProcess(0);
                        Bitmap timeBitmap = Bitmap.createBitmap(editor.timeTextView.getWidth(), editor.timeTextView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas timeCanvas = new Canvas(timeBitmap);
                        TextPaint timePaint = editor.timeTextView.getPaint();
                        timePaint.setAntiAlias(true);
                        timeCanvas.drawText(editor.timeTextView.getText().toString(), 0.0F, Math.abs(timePaint.getFontMetrics().top),
                                timePaint);
                        timeLayer.setImageByte(HdEditFragment.toBytes(timeBitmap));
                        layers.add(timeLayer);
                    }
                    if (editor.paperEnabled && !editor.hdEnabled && editor.mode != 2) {
                        View markView = editor.watermarkView;
                        SubHdCanvas markLayer = new SubHdCanvas();
                        int markLeft = markView.getLeft() - DisplayUtils.dpToPx(editor.getActivity(), 7.5F);
                        int markTop = markView.getTop() - DisplayUtils.dpToPx(editor.getActivity(), 6.0F);
                        int markRight = markView.getWidth() + markLeft;
                        int markBottom = markView.getHeight() + markTop;
                        markLayer.setCanvasLTRB(new Rect(markLeft, markTop, markRight, markBottom));
                        markLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                        markLayer.setImageLTRB(new RectF(0.0F, 0.0F, markView.getWidth(), markView.getHeight()));
                        markLayer.setImageAngle(0.0F);
                        markLayer.setImageAlpha(1.0F);
                        markLayer.setPostProcess(0);
                        markLayer.setImageByte(HdEditFragment.toBytes(BitmapFactory.decodeResource(editor.getResources(), R.drawable.gr)));
                        layers.add(markLayer);
                    }
                    // Scrawl layer, only filled when something was drawn
                    View scrawl = editor.scrawlView;
                    SubHdCanvas scrawlLayer = new SubHdCanvas();
                    int scrawlLeft = scrawl.getLeft() - DisplayUtils.dpToPx(editor.getActivity(), 7.5F);
                    int scrawlTop = scrawl.getTop() - DisplayUtils.dpToPx(editor.getActivity(), 7.0F);
                    int scrawlRight = scrawl.getWidth() + scrawlLeft;
                    int scrawlBottom = scrawl.getHeight() + scrawlTop;
                    scrawlLayer.setCanvasLTRB(new Rect(scrawlLeft, scrawlTop, scrawlRight, scrawlBottom));
                    scrawlLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                    scrawlLayer.setImageLTRB(new RectF(0.0F, 0.0F, scrawl.getWidth(), scrawl.getHeight()));
                    scrawlLayer.setImageAngle(0.0F);
                    scrawlLayer.setImageAlpha(1.0F);
                    scrawlLayer.setPostProcess(0);
                    Bitmap scrawlBitmap;
                    if (editor.scrawlView != null && editor.scrawlView.getDrawPensSize() != 0) {
                        View drawnView = editor.scrawlView;
                        scrawlBitmap = ImageUtils.captureView(drawnView,
                                ViewConfiguration.get(drawnView.getContext()).getScaledMaximumDrawingCacheSize());
                    } else {
                        scrawlBitmap = null;
                    }
                    if (scrawlBitmap != null) {
                        scrawlLayer.setImageByte(HdEditFragment.toBytes(scrawlBitmap));
                    }
                    layers.add(scrawlLayer);
                    canvas.setSubHdList(layers);
                    HdService.register(editor.getActivity(), editor.hdListener);
                    if (editor.sourceFilter != null && editor.filterInfo != null) {
                        String lutImage = editor.sourceFilter.getLutImage();
                        if (!TextUtils.isEmpty(lutImage) && editor.filterInfo.getLutImage() != null) {
                            String lutPath = "filters/" + FileNames.hashName(lutImage) + ".wf";
                            editor.filterInfo.setLutImage(null);
                            editor.filterInfo.setLutImagePath(lutPath);
                        }
                        String blendImage = editor.sourceFilter.getBlendImage();
                        if (!TextUtils.isEmpty(blendImage) && editor.filterInfo.getBlendImage() != null) {
                            String blendPath = "filters/" + FileNames.hashName(blendImage) + ".wf";
                            editor.filterInfo.setBlendImage(null);
                            editor.filterInfo.setBlendImagePath(blendPath);
                        }
                    }
                    HdService.startSave(editor.getActivity(), editor.hdTag, canvas, editor.filterInfo, editor.adjustmentData,
                            "filter|brightness|contrast|saturation|vignette|aberration|beauty");
                }
                break;
            case R.id.dm:
                selectTab(1);
                applyTabState(1);
                filterBar.setVisibility(View.VISIBLE);
                lightBar.setVisibility(View.INVISIBLE);
                break;
            case R.id.dn:
                if (UserPrefs.shouldShowRating(this)) {
                    new RatingDialog(this, 101).setNotCancelable().show();
                    BelribexPrefs.setFlagTrue(this, UserPrefs.ratingShowedKey);
                }
                selectTab(2);
                applyTabState(2);
                filterBar.setVisibility(View.INVISIBLE);
                lightBar.setVisibility(View.VISIBLE);
                break;
            case R.id.p2:
                if (UserPrefs.shouldShowRating(this)) {
                    new RatingDialog(this, 101).setNotCancelable().show();
                    BelribexPrefs.setFlagTrue(this, UserPrefs.ratingShowedKey);
                }
                selectTab(3);
                applyTabState(3);
                break;
            case R.id.dp:
                if (UserPrefs.shouldShowRating(this)) {
                    new RatingDialog(this, 101).setNotCancelable().show();
                    BelribexPrefs.setFlagTrue(this, UserPrefs.ratingShowedKey);
                }
                selectTab(4);
                applyTabState(4);
                break;
            default:
                break;
        }
    }

    private void applyTabState(int tabId) {
        boolean filterLocked = true;
        switch (tabId) {
            case 1:
                setFilterPanelVisible(true);
                setBlendPanelVisible(false);
                setAdjustPanelVisible(false);
                if (payAdFragment != null) {
                    payAdFragment.setMessage(getResources().getString(R.string.aw));
                    setFilterPanelHidden(payAdFragment, R.anim.y, 0, filterPanelHidden);
                }
                saveButton.setSelected(!filterPanelHidden);
                saveButton.setEnabled(!filterPanelHidden ? filterLocked : false);
                break;
            case 2:
                setBlendPanelVisible(true);
                setFilterPanelVisible(false);
                setAdjustPanelVisible(false);
                if (payAdFragment != null) {
                    payAdFragment.setMessage(getResources().getString(R.string.ch));
                    setFilterPanelHidden(payAdFragment, R.anim.y, 0, blendHidden);
                }
                saveButton.setSelected(!blendHidden);
                saveButton.setEnabled(!blendHidden ? filterLocked : false);
                break;
            case 3:
                setLightPanelVisible(true);
                setFilterPanelHidden(payAdFragment, 0, 0, false);
                saveButton.setSelected(true);
                saveButton.setEnabled(true);
                break;
            case 4:
                setAdjustPanelVisible(true);
                setFilterPanelHidden(payAdFragment, 0, 0, false);
                saveButton.setSelected(true);
                saveButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    private void initFilterPanel() {
        String tag = FilterFragment.class.getName();
        filterPanel = (FilterFragment) findFragment(tag);
        if (filterPanel == null) {
            filterPanel = FilterFragment.newInstance(picPath);
            addFragment(filterPanel, R.id.ds, tag, false);
        }
        filterPanel.filterListener = new FilterFragment.FilterListener()
        {
            @Override
            public final void onFilterSelected(int position) {
                selectedFilterPos = position;
                FilterBean selectedFilter = filterBeans.get(position);
                FilterInfo selectedBean = FilterLoader.toFilterInfo(selectedFilter, blendBeans);
                currentFilter = selectedBean;
                adjustment.setAberrationIntensity(selectedFilter.getAberration() * 100.0F);
                adjustment.setVignetteIntensity(selectedFilter.getVignette() * 100.0F);
                editorFragment.applyFilter(selectedBean, adjustment, selectedFilter.getBlendImageId());
                // Select the filter's blend in the blend list, falling back to the first one
                BlendIntensityFragment blend = blendPanel;
                int blendImageId = selectedFilter.getBlendImageId();
                List<BlendBean> blendList = blend.blendAdapter.items;
                if (blendList != null && blendList.size() > 0) {
                    int blendPos = 0;
                    while (true) {
                        if (blendPos >= blendList.size()) {
                            blend.selectBlendItem(blendList.get(0), 0);
                            break;
                        }
                        BlendBean blendBean = blendList.get(blendPos);
                        if (blendBean != null && blendBean.getId() == blendImageId) {
                            blend.selectBlendItem(blendBean, blendPos);
                            break;
                        }
                        blendPos++;
                    }
                }
                FilterAdjustFragment adj = adjustPanel;
                int alpha = (int) (selectedFilter.getAberration() * 100.0F);
                int vignette = (int) (selectedFilter.getVignette() * 100.0F);
                adj.aberrationBar.setProgress(alpha + 100);
                adj.vignetteBar.setProgress(vignette);
                int progress = (int) adj.adjustmentData.getBeatifyIntensity();
                adj.beautifyBar.setProgress(progress);
                if (progress == 0) {
                    adj.beautifyLabel.setText("");
                } else {
                    adj.beautifyLabel.setText(String.valueOf(progress));
                }
                if (alpha == 0) {
                    adj.aberrationLabel.setText("");
                } else {
                    adj.aberrationLabel.setText(String.valueOf(alpha));
                }
                if (vignette == 0) {
                    adj.vignetteLabel.setText("");
                } else {
                    adj.vignetteLabel.setText(String.valueOf(vignette));
                }
                adj.adjustmentData.setAberrationIntensity(alpha);
                adj.adjustmentData.setVignetteIntensity(vignette);
            }

            @Override
            public final void onIntensityChanged(float intensity) {
                if (currentFilter != null) {
                    currentFilter.setLutIntensity(intensity);
                    editorFragment.setIntensity(intensity, currentFilter.getBlendIntensity());
                }
            }

            @Override
            public final void onLockStateChanged(boolean locked) {
                filterPanelHidden = !locked;
                saveButton.setSelected(locked);
                saveButton.setEnabled(locked);
            }
        };
    }

    private void setFilterPanelVisible(boolean visible) {
        if (filterPanel == null) {
            initFilterPanel();
        } else {
            setFilterPanelHidden(filterPanel, 0, 0, visible);
        }
    }

    private void initBlendPanel() {
        String tag = BlendIntensityFragment.class.getName();
        blendPanel = (BlendIntensityFragment) findFragment(tag);
        if (blendPanel == null) {
            blendPanel = new BlendIntensityFragment();
            addFragment(blendPanel, R.id.dt, tag, false);
        }
        blendPanel.blendListener = new BlendIntensityFragment.BlendIntensityListener()
        {
            @Override
            public final void onBlendSelected(int id) {
                blendIndex = id;
                BlendBean bean = blendBeans.get(id);
                if (currentFilter == null) {
                    FilterInfo defaultFilter = new FilterInfo();
                    defaultFilter.setId(bean.getId());
                    defaultFilter.setIndex(bean.getIndex());
                    defaultFilter.setName(bean.getName());
                    defaultFilter.setFree(bean.isFree());
                    currentFilter = defaultFilter;
                }
                currentFilter.setBlendImage(bean.getBlendImage());
                currentFilter.setBlendMode(bean.getBlendMode());
                currentFilter.setBlendIntensity(bean.getIntensity());
                editorFragment.applyFilter(currentFilter, adjustment, id);
            }

            @Override
            public final void onIntensityChanged(float intensity) {
                if (currentFilter != null) {
                    currentFilter.setBlendIntensity(intensity);
                    editorFragment.setIntensity(currentFilter.getLutIntensity(), intensity);
                }
            }

            @Override
            public final void onAdVisibilityChanged(boolean visible) {
                blendHidden = !visible;
                saveButton.setSelected(visible);
                saveButton.setEnabled(visible);
            }
        };
    }

    private void setBlendPanelVisible(boolean visible) {
        if (blendPanel == null) {
            initBlendPanel();
        } else {
            setFilterPanelHidden(blendPanel, 0, 0, visible);
        }
    }

    private void initAdjustPanel() {
        String tag = FilterAdjustFragment.class.getSimpleName();
        adjustPanel = (FilterAdjustFragment) findFragment(tag);
        if (adjustPanel == null) {
            adjustPanel = FilterAdjustFragment.newInstance(filterId);
            addFragment(adjustPanel, R.id.dy, tag, false);
        }
        adjustPanel.adjustListener = new FilterAdjustFragment.OnAdjustListener()
        {
            @Override
            public final void onAdjustmentChanged(AdjustmentData data) {
                adjustment = data;
                HdEditFragment editor = editorFragment;
                AdjustmentData newData = adjustment;
                // Apply the new values on the render thread once the renderer is ready
                if (editor.renderer != null && editor.renderer.ready) {
                    editor.adjustmentData = newData;
                    FilterRenderer renderer = editor.renderer;
                    try {
                        renderer.glView.queueEvent(new DcuClosure3(renderer, newData));
                    } catch (Exception e) {
                        throw e;
                    }
                    renderer.glView.requestRender();
                }
            }

            @Override
            public final void onResetClicked() {
                boolean filterLocked = true;
                setAdjustPanelVisible(false);
                switch (currentTab) {
                    case 1:
                        if (payAdFragment != null) {
                            payAdFragment.setMessage(getResources().getString(R.string.aw));
                            setFilterPanelHidden(payAdFragment, R.anim.y, 0, filterPanelHidden);
                        }
                        saveButton.setSelected(!filterPanelHidden);
                        saveButton.setEnabled(!filterPanelHidden ? filterLocked : false);
                        break;
                    case 2:
                        if (payAdFragment != null) {
                            payAdFragment.setMessage(getResources().getString(R.string.ch));
                            setFilterPanelHidden(payAdFragment, R.anim.y, 0, blendHidden);
                        }
                        saveButton.setSelected(!blendHidden);
                        saveButton.setEnabled(!blendHidden ? filterLocked : false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void setAdjustPanelVisible(boolean visible) {
        if (adjustPanel == null) {
            initAdjustPanel();
        } else {
            setFilterPanelHidden(adjustPanel, 0, 0, visible);
        }
    }

    final void setLightPanelVisible(boolean visible) {
        if (lightPanel == null) {
            String tag = BrushSettingFragment.class.getSimpleName();
            lightPanel = (BrushSettingFragment) findFragment(tag);
            if (lightPanel == null) {
                lightPanel = BrushSettingFragment.newInstance();
                addFragment(lightPanel, R.id.dx, tag, false);
            }
            lightPanel.brushListener = new CutpasteActivityClosure6(this);
        } else {
            setFilterPanelHidden(lightPanel, 0, 0, visible);
        }
    }

    private void initPaperPanel() {
        String tag = PaperSelectFragment.class.getName();
        paperPanel = (PaperSelectFragment) findFragment(tag);
        if (paperPanel == null) {
            paperPanel = PaperSelectFragment.newInstance(picPath, ratioType, paperPos);
            addFragment(paperPanel, R.id.dz, tag, false);
        }
        paperPanel.paperSelectListener = new PaperSelectFragment.PaperSelectListener()
        {
            @Override
            public final void onSelect(PhotoPaperBean.Paper paper, int position) {
                if (paper == null) {
                    return;
                }
                boolean visible = (paper.getColor() == null || paper.getColor().size() <= 0) && (paper.getImg() == null || TextUtils.isEmpty(paper.getImg())) ? false : true;
                if (visible) {
                    tipButton.setImageResource(R.drawable.e8);
                } else {
                    tipButton.setImageResource(R.drawable.e7);
                }
                if (editorFragment == null) {
                    return;
                }
                paperPos = position;
                HdEditFragment editor = editorFragment;
                editor.mode = 0;
                editor.index = -1;
                editor.picPaths = null;
                if (paper != null) {
                    boolean available = (paper.getColor() != null && paper.getColor().size() > 0) || (paper.getImg() != null && !TextUtils.isEmpty(paper.getImg()));
                    editor.updateLayout(available);
                    if (available) {
                        editor.tabLineLeft.setImageResource(0);
                        String image = paper.getImg();
                        if (image == null || TextUtils.isEmpty(image)) {
                            editor.tabLineLeft.setVisibility(View.INVISIBLE);
                            editor.tabLineTop.setVisibility(View.VISIBLE);
                            editor.tabLineTop.setBackgroundColor(0xFFFFFFFF);
                            List<String> color = paper.getColor();
                            if (color != null && color.size() > 0) {
                                editor.mode = 1;
                                editor.picPaths = color;
                                String firstColor = "" + color.get(0);
                                String secondColor = "";
                                if (color.size() > 1) {
                                    secondColor = "" + color.get(1);
                                }
                                if (firstColor.contains("#") && !secondColor.contains("#")) {
                                    Drawables.shape().color(firstColor).into(editor.tabLineTop);
                                }
                                if (firstColor.contains("#") && secondColor.contains("#")) {
                                    GradientDrawable.Orientation orientation = (editor.index = paper.getColorType())
                                            == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
                                            : GradientDrawable.Orientation.LEFT_RIGHT;
                                    Drawables.shape().gradient(orientation, firstColor, secondColor).into(editor.tabLineTop);
                                }
                            }
                        } else {
                            editor.tabLineLeft.setVisibility(View.VISIBLE);
                            editor.tabLineTop.setVisibility(View.INVISIBLE);
                            String suffix;
                            switch (editor.ratioType) {
                                case 1:
                                    suffix = "34";
                                    break;
                                case 2:
                                    suffix = "169";
                                    break;
                                default:
                                    suffix = "11";
                                    break;
                            }
                            String assetPath = "paper/" + image + "_" + suffix + ".jpg";
                            ImageLoader.with(editor.getActivity()).load(Uri.parse("file:///android_asset/" + assetPath)).centerCrop().dontAnimate()
                                    .into(editor.tabLineLeft);
                            editor.extraText = assetPath;
                            editor.mode = 2;
                        }
                        editor.leftTopFrame.setVisibility(View.VISIBLE);
                        editor.layoutTop.setVisibility(View.VISIBLE);
                        editor.layoutLeft.setVisibility(View.VISIBLE);
                        editor.layoutBottom.setVisibility(View.VISIBLE);
                        editor.setHdIconVisible(editor.hdEnabled);
                    } else {
                        editor.tabLineLeft.setVisibility(View.INVISIBLE);
                        editor.tabLineTop.setVisibility(View.INVISIBLE);
                        editor.leftTopFrame.setVisibility(View.INVISIBLE);
                        editor.layoutTop.setVisibility(View.INVISIBLE);
                        editor.layoutLeft.setVisibility(View.INVISIBLE);
                        editor.layoutBottom.setVisibility(View.INVISIBLE);
                        editor.watermarkView.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    private void setPaperPanelVisible(boolean visible) {
        if (paperPanel == null) {
            initPaperPanel();
        } else if (visible) {
            setFilterPanelHidden(paperPanel, R.anim.a5, 0, true);
        } else {
            setFilterPanelHidden(paperPanel, 0, R.anim.a9, false);
            paperPanel.refreshPreview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragments() != null) {
            PaymentSubAdFragment frag = (PaymentSubAdFragment) getSupportFragments().findFragment("PaymentSubAdFragment_cutpaste");
            if (frag != null) {
                frag.handleResult(requestCode, resultCode, data);
            }
        }
        if (paperPanel != null) {
            PaymentSubAdFragment frag = (PaymentSubAdFragment) paperPanel.getChildFragments().findFragment("PaymentSubAdFragment_paper");
            if (frag != null) {
                frag.handleResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 1011) {
            if (resultCode == -1) {
                PaymentValidator.syncIds(this);
                onPaid();
            } else {
                requestPermissions();
            }
        }
    }

    private void requestPermissions() {
        try {
            PaymentValidator.verify(this, this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPaid() {
        try {
            if (filterPanel != null) {
                FilterFragment frag = filterPanel;
                if (frag.filterAdapter != null) {
                    frag.filterAdapter.notifyDataSetChanged();
                }
            }
            if (blendPanel != null) {
                BlendIntensityFragment frag = blendPanel;
                if (frag.blendAdapter != null) {
                    frag.blendAdapter.notifyDataSetChanged();
                }
            }
            if (editorFragment != null) {
                editorFragment.refreshHdState();
            }
            if (paperPanel != null) {
                PaperSelectFragment frag = paperPanel;
                if (frag.paperAdapter != null) {
                    frag.paperAdapter.notifyDataSetChanged();
                }
                if (frag.subAdFragment != null) {
                    frag.showHideChildFragment(frag.subAdFragment, 0, 0, false);
                }
            }
            if (payAdFragment != null) {
                setFilterPanelHidden(payAdFragment, 0, 0, false);
            }
            saveButton.setSelected(true);
            saveButton.setEnabled(true);
            filterPanelHidden = false;
            blendHidden = false;
            if (ProSettings.isSessionActive(this)) {
                ProSettings.endSession(this);
            }
            ProSettings.resetChannel();
        } catch (Exception e) {
        }
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
