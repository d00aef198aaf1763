/*
 * Runs a photo editing screen. It opens the picture named in the intent, hosts a ScrawlEditor
 * preview, and routes callbacks from the filter, blend, brush, adjust and paper fragments into
 * that editor. Four tabs pick a panel through selectTab and then applyTabState. The flags
 * filterPanelHidden and blendHidden decide whether saving is enabled or a PaymentSubAdFragment is
 * shown instead, and that fragment can unlock a choice through a rewarded interstitial that is
 * polled for up to three seconds. Saving stacks SubHdCanvas layers read from the editor's views
 * into one HdCanvas and hands it to HdService. The back key first closes any visible overlay and
 * only then offers an exit dialog.
 */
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements AccountStore.ValidationCallback so that AccountStore.verify, called from
 * requestPermissions, can report back through onPaid.
 */
public class CutpasteActivity extends BaseActivity implements View.OnClickListener, AccountStore.ValidationCallback
{
    private static final String logTag = CutpasteActivity.class.getSimpleName();
    // Fragments
    ImagePreview paperPanel;
    private FilterFragment filterPanel;
    private BlendIntensityFragment blendPanel;
    private FilterAdjustFragment adjustPanel;
    BrushToolbar lightPanel;
    ScrawlEditor editorFragment;
    private PaymentSubAdFragment payAdFragment;
    // Lock state
    private boolean blendHidden;
    /**
     * Set to the opposite of the flag passed to FilterFragment's onLockStateChanged. While it is
     * true, tab 1 shows payAdFragment and keeps saving disabled; onPaid resets it to false.
     */
    private boolean filterPanelHidden;
    // Data
    private String picPath;
    /**
     * Indexed by the position FilterFragment reports, so its order must match the fragment's own
     * list; element 0 is the default filter applied in initData.
     */
    private List<FilterBean> filterBeans;
    /**
     * Indexed directly by the id that BlendIntensityFragment passes to onBlendSelected. It is also
     * handed to FilterLoader.toFilterInfo, which resolves a filter's blend from it.
     */
    private List<BlendBean> blendBeans;
    /**
     * The filter currently applied to the editor. Both intensity callbacks change one of its two
     * intensities and resend both values, so LUT and blend strengths survive each other's edits.
     */
    private FilterInfo currentFilter;
    /**
     * Seeded with aberration and vignette scaled by 100. Once the adjust panel reports a change,
     * this field points at the panel's own AdjustmentData object.
     */
    private AdjustmentData adjustment;
    /**
     * Read from the intent; it is passed to both ScrawlEditor and ImagePreview so the preview and
     * the paper assets use the same ratio.
     */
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
    /**
     * The filter position last chosen. A successful reward on tab 1 selects it again so the
     * unlocked filter is applied.
     */
    private int selectedFilterPos;
    /**
     * The blend list index last chosen; a successful reward on tab 2 selects it again.
     */
    private int blendIndex;
    /**
     * Filter id from the intent, defaulting to 0. It is used by the delayed preselection in
     * initData and is also passed to FilterAdjustFragment.newInstance.
     */
    private int filterId;
    /**
     * Error code from the last failed load of rewardAd, reset to 0 by initPaperAd. The value 3
     * picks a different failure toast and matches AdRequest.ERROR_CODE_NO_FILL in the Mobile Ads
     * SDK.
     */
    private int paperAdResult;
    /**
     * Same role as paperAdResult, but for rewardAdBlend; initLightAd resets it.
     */
    private int blendAdResult;
    /**
     * Created on the first tab 1 reward attempt made while the ad is still loading, then reused;
     * onDestroy cancels it.
     */
    private CountDownTimer adCountdown;
    private CountDownTimer blendAdCountdown;
    private FrameLoadingDialog loadingDialog;
    /**
     * Rewarded ad for locked filters. initPaperAd replaces it with a new instance after every
     * attempt, so each unlock shows a freshly loaded ad.
     */
    private InterstitialAd rewardAd;
    private InterstitialAd rewardAdBlend;
    /**
     * -1 until the first selection. Only tabs 1 to 3 are stored here, so while tab 4 is open it
     * still holds the tab that was active before.
     */
    private int currentTab = -1;
    /**
     * Initial paper position given to ImagePreview.newInstance, then updated on every paper pick
     * that reaches the editor.
     */
    private int paperPos = 1;
    /**
     * Holds the result of AccountStore.isPaid, refreshed by checkPermission. When it is true,
     * onCreate skips the exit ad and reward ad setup, and onBackPressed uses the plain confirm
     * dialog.
     */
    private boolean storagePermissionDenied = false;

    /**
     * The extra keys written here must match those read back in onCreate and initData: "picPath",
     * "ratioType" and "filterId".
     */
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
        // A fresh launch trusts the intent. When the activity is recreated from saved state, the
        // stored path is checked again and the screen closes if it is empty or
        // ImageUtils.checkImage rejects it.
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
        // initViews must run before initData, because initData attaches click listeners to the
        // views that initViews looks up.
        setContentView(R.layout.a1);
        initViews();
        initData();
        // When the flag comes back true, setup stops here: exitDialog stays null and neither
        // reward ad is created. Back presses then fall to ConfirmDialog, and reward attempts hit
        // the null-ad branch, which starts a load on demand.
        checkPermission();
        if (storagePermissionDenied) {
            return;
        }
        exitDialog = new NativeAdDialog(this, getResources().getString(R.string.admob_app_id),
            getResources().getString(R.string.du), getResources().getString(R.string.cm));
        // The exit dialog's click handling lives in a separate listener object that holds this
        // activity.
        exitDialog.clickListener = new CutpasteExitClickListener(this);
        // Show and dismiss once so the ad dialog is prepared before it is needed
        exitDialog.show();
        exitDialog.dismiss();
        exitDialog.reloadAd();
        // The dismiss listener is attached only after the priming show and dismiss, so that first
        // dismiss does not trigger it.
        exitDialog.setOnDismissListener(new CutpasteExitDismissListener(this));
        // Both rewarded ads start loading at creation, so an unlock tap usually finds one loaded
        // or still loading.
        initPaperAd();
        initLightAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Verification runs again on every resume. Its outcome comes back through the
        // ValidationCallback, which is onPaid.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps a late dismiss of the dialog from calling into this
        // destroyed activity.
        if (exitDialog != null) {
            exitDialog.setOnDismissListener(null);
        }
        // Cancelling the polling timers stops onTick and onFinish from touching dialogs and views
        // after the activity is gone.
        if (adCountdown != null) {
            adCountdown.cancel();
        }
        if (blendAdCountdown != null) {
            blendAdCountdown.cancel();
        }
    }

    @Override
    protected final void initViews() {
        // The view ids come from layout a1, set in onCreate just before this method runs.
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
        
        // Each icon gets a selector drawable, so setSelected on these views swaps between the
        // normal and selected images. Tabs use the same image for both states.
        setIconDrawable(overlayToggle, R.drawable.eg, R.drawable.eh);
        setIconDrawable(filterTab, R.drawable.ea, R.drawable.ea);
        setIconDrawable(lightTab, R.drawable.e9, R.drawable.e9);
        setIconDrawable(blendTab, R.drawable.ei, R.drawable.ei);
        setIconDrawable(adjustTab, R.drawable.e6, R.drawable.e6);
        setIconDrawable(saveButton, R.drawable.gd, R.drawable.gv);
        // Saving starts enabled and highlighted. applyTabState then re-derives this state from the
        // lock flags.
        saveButton.setSelected(true);
        
        // On tablets the blend tab and the date overlay toggle are removed from the layout with
        // GONE.
        if (AppPaths.isTablet) {
            blendTab.setVisibility(View.GONE);
            overlayToggle.setVisibility(View.GONE);
        }
        
        AppPrefs.getInstance(this);
        // The secondary preference flag records that the paper tip was tapped. Until it is set,
        // the tip badge is shown as a filled shape in the given color.
        if (AppPrefs.isSecondaryFlagSet()) {
            tipView.setVisibility(View.INVISIBLE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            ShapeBuilder.ShapeDrawableBuilder builder = ShapeBuilder.shape();
            builder.shapeType = 1;
            builder.solid("#ff336d").into(tipView);
        }
        
        // Tapping the tip marks it as seen so the badge stays hidden on later launches, and then
        // slides the paper panel in.
        tipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v) {
                AppPrefs.getInstance(CutpasteActivity.this);
                AppPrefs.markSecondaryFlag();
                tipView.setVisibility(View.INVISIBLE);
                setPaperPanelVisible(true);
            }
        });
        
        AppPrefs.getInstance(this);
        // The toggle starts from the primary preference flag. The same flag decides, at save time,
        // whether the date views are drawn into the output.
        overlayToggle.setSelected(AppPrefs.isPrimaryFlagEnabled());
        overlayToggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v) {
                // Each tap flips the selection, the stored flag and the editor's date visibility
                // together, so the preview matches what will be saved.
                if (overlayToggle.isSelected()) {
                    overlayToggle.setSelected(false);
                    AppPrefs.getInstance(CutpasteActivity.this);
                    AppPrefs.setPrimaryFlagEnabled(false);
                    if (editorFragment != null) {
                        editorFragment.setDateVisible(false);
                    }
                } else {
                    overlayToggle.setSelected(true);
                    AppPrefs.getInstance(CutpasteActivity.this);
                    AppPrefs.setPrimaryFlagEnabled(true);
                    if (editorFragment != null) {
                        editorFragment.setDateVisible(true);
                    }
                }
            }
        });
        
        // The pay fragment is looked up by tag, so the layout must declare it under
        // "PaymentSubAdFragment_cutpaste"; if it is missing, setting its listener throws
        // NullPointerException.
        if (getSupportFragmentManager() != null) {
            payAdFragment = (PaymentSubAdFragment) getSupportFragmentManager().findFragmentByTag("PaymentSubAdFragment_cutpaste");
            // Both callbacks branch on currentTab. onUnlock only reports analytics. onDismiss runs
            // the rewarded ad flow, using rewardAd and the filter panel for tab 1 and
            // rewardAdBlend and the blend panel for tab 2. Other tabs do nothing.
            payAdFragment.listener = new PaymentSubAdFragment.AdCallback()
            {
                @Override
                public final void onUnlock() {
                    switch (currentTab) {
                        case 1:
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_direct_pay_click", "从滤镜");
                            break;
                        case 2:
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_direct_pay_click", "从光影");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public final void onDismiss() {
                    switch (currentTab) {
                        case 1:
                        AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click", "从滤镜");
                        // With no network the attempt fails at once with a toast, and no ad is
                        // loaded or shown.
                        if (!BelribexApplication.isNetworkAvailable()) {
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            Toast.makeText(CutpasteActivity.this,
                                CutpasteActivity.this.getResources().getString(R.string.am), 0).show();
                            break;
                        }
                        // No ad object exists yet, which happens when onCreate stopped early. A
                        // load is started so the next tap can succeed.
                        if (rewardAd == null) {
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            Toast.makeText(CutpasteActivity.this,
                                CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                            initPaperAd();
                            break;
                        }
                        // While the ad is still loading, a loading dialog covers the wait and the
                        // timer polls every 60 ms for up to 3000 ms, about 50 checks.
                        if (rewardAd.isLoading()) {
                            if (loadingDialog == null) {
                                loadingDialog = new FrameLoadingDialog(CutpasteActivity.this);
                            }
                            loadingDialog.show();
                            // The timer is built once and only restarted on later taps. Its
                            // callbacks read the rewardAd field, so they always see the newest
                            // instance assigned by initPaperAd.
                            if (adCountdown == null) {
                                // Poll for the reward for up to three seconds
                                adCountdown = new CountDownTimer(3000L, 60L) {
                                    @Override
                                    public final void onTick(long l) {
                                        // On the first tick that finds the ad loaded, the unlock
                                        // is granted before the ad is shown: the unlock time is
                                        // stored, the chosen filter is reapplied, the pay fragment
                                        // is hidden and saving is enabled.
                                        if (rewardAd.isLoaded()) {
                                            loadingDialog.cancel();
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            FilterFragment filter = (FilterFragment) findFragment(FilterFragment.class.getName());
                                            if (filter != null) {
                                                filter.selectFilter(selectedFilterPos);
                                            }
                                            if (payAdFragment != null) {
                                                showHideFragment(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            // The ad is shown first. initPaperAd then swaps in a
                                            // new instance, so the next unlock needs a fresh load.
                                            rewardAd.show();
                                            initPaperAd();
                                            // Cancelling here also suppresses onFinish, so the
                                            // unlock is not granted a second time when the three
                                            // seconds run out.
                                            adCountdown.cancel();
                                        }
                                    }
                                    @Override
                                    public final void onFinish() {
                                        loadingDialog.cancel();
                                        if (rewardAd.isLoaded()) {
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            FilterFragment filter = (FilterFragment) findFragment(FilterFragment.class.getName());
                                            if (filter != null) {
                                                filter.selectFilter(selectedFilterPos);
                                            }
                                            if (payAdFragment != null) {
                                                showHideFragment(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            rewardAd.show();
                                        } else {
                                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                                            // A no-fill code gets its own message; every other
                                            // failure or a still-pending load shows the generic
                                            // text.
                                            if (paperAdResult == 3) {
                                                Toast.makeText(CutpasteActivity.this,
                                                    CutpasteActivity.this.getResources().getString(R.string.bh), 0).show();
                                            } else {
                                                Toast.makeText(CutpasteActivity.this,
                                                    CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                                            }
                                        }
                                        // A new load starts after every timed-out attempt,
                                        // whatever the outcome.
                                        initPaperAd();
                                    }
                                };
                            }
                            adCountdown.start();
                            break;
                        }
                        // The ad was not loading, so it is either ready now or its load already
                        // failed; there is no wait in this path.
                        if (rewardAd.isLoaded()) {
                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                            FilterFragment filter = (FilterFragment) findFragment(FilterFragment.class.getName());
                            if (filter != null) {
                                filter.selectFilter(selectedFilterPos);
                            }
                            if (payAdFragment != null) {
                                showHideFragment(payAdFragment, 0, 0, false);
                            }
                            saveButton.setSelected(true);
                            saveButton.setEnabled(true);
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                            rewardAd.show();
                        } else {
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            if (paperAdResult == 3) {
                                Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.bh), 0).show();
                            } else {
                                Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                            }
                        }
                        // Reloading after a success or a failure keeps a fresh rewardAd ready for
                        // the next tap.
                        initPaperAd();
                        break;
                        // The tab 2 branch mirrors tab 1 with rewardAdBlend, blendAdCountdown,
                        // blendAdResult and initLightAd. A success reselects blendIndex in the
                        // blend panel instead of a filter.
                        case 2:
                        AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click", "从光影");
                        if (!BelribexApplication.isNetworkAvailable()) {
                            Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.am), 0).show();
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            break;
                        }
                        if (rewardAdBlend == null) {
                            Toast.makeText(CutpasteActivity.this,
                                    CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                            initLightAd();
                            break;
                        }
                        if (rewardAdBlend.isLoading()) {
                            if (loadingDialog == null) {
                                loadingDialog = new FrameLoadingDialog(CutpasteActivity.this);
                            }
                            loadingDialog.show();
                            // This timer is separate from the tab 1 timer, so polls for the two
                            // ads never cancel each other.
                            if (blendAdCountdown == null) {
                                // Poll for the reward for up to three seconds
                                blendAdCountdown = new CountDownTimer(3000L, 60L) {
                                    @Override
                                    public final void onTick(long l) {
                                        // A success here unlocks the blend in the same order as
                                        // tab 1: grant, reselect, hide the pay fragment, enable
                                        // saving, show the ad, reload, cancel.
                                        if (rewardAdBlend.isLoaded()) {
                                            loadingDialog.cancel();
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            BlendIntensityFragment blend = (BlendIntensityFragment) findFragment(BlendIntensityFragment.class.getName());
                                            if (blend != null) {
                                                blend.selectBlend(blendIndex);
                                            }
                                            if (payAdFragment != null) {
                                                showHideFragment(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            rewardAdBlend.show();
                                            initLightAd();
                                            blendAdCountdown.cancel();
                                        }
                                    }
                                    @Override
                                    public final void onFinish() {
                                        loadingDialog.cancel();
                                        if (rewardAdBlend.isLoaded()) {
                                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                                            BlendIntensityFragment blend = (BlendIntensityFragment) findFragment(BlendIntensityFragment.class.getName());
                                            if (blend != null) {
                                                blend.selectBlend(blendIndex);
                                            }
                                            if (payAdFragment != null) {
                                                showHideFragment(payAdFragment, 0, 0, false);
                                            }
                                            saveButton.setSelected(true);
                                            saveButton.setEnabled(true);
                                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                                            rewardAdBlend.show();
                                        } else {
                                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
                                            if (blendAdResult == 3) {
                                                Toast.makeText(CutpasteActivity.this,
                                                        CutpasteActivity.this.getResources().getString(R.string.bh), 0).show();
                                            } else {
                                                Toast.makeText(CutpasteActivity.this,
                                                        CutpasteActivity.this.getResources().getString(R.string.a5), 0).show();
                                            }
                                        }
                                        // Every timed-out blend attempt is followed by a new load.
                                        initLightAd();
                                    }
                                };
                            }
                            blendAdCountdown.start();
                            break;
                        }
                        // The blend ad was not loading: show it and grant the unlock if it is
                        // ready, otherwise report the failure with a toast chosen by
                        // blendAdResult.
                        if (rewardAdBlend.isLoaded()) {
                            UserPrefs.setLastUnlockTime(CutpasteActivity.this, Long.valueOf(System.currentTimeMillis()));
                            BlendIntensityFragment blend = (BlendIntensityFragment) findFragment(BlendIntensityFragment.class.getName());
                            if (blend != null) {
                                blend.selectBlend(blendIndex);
                            }
                            if (payAdFragment != null) {
                                showHideFragment(payAdFragment, 0, 0, false);
                            }
                            saveButton.setSelected(true);
                            saveButton.setEnabled(true);
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "成功");
                            rewardAdBlend.show();
                        } else {
                            AnalyticsReporter.reportEventWithValue(CutpasteActivity.this, "pro_edit_watch_ad_click_result", "失败");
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
            // The pay fragment starts hidden; applyTabState shows it when the active tab's choice
            // is locked.
            showHideFragment(payAdFragment, 0, 0, false);
        }
    }

    private void setIconDrawable(ImageView view, int normalRes, int selectedRes) {
        // The selected state maps to selectedRes and the default state to normalRes.
        Drawable selectedDrawable = ShapeBuilder.selector().selected(this, selectedRes).normal(this, normalRes).build();
        view.setImageDrawable(selectedDrawable);
    }

    /**
     * Updates only tab highlights and currentTab. Callers pair it with applyTabState, which
     * switches panels and save state.
     */
    private void selectTab(int tabId) {
        // Tapping the tab that is already current changes no highlights.
        if (currentTab == tabId) {
            return;
        }
        filterTab.setSelected(false);
        lightTab.setSelected(false);
        blendTab.setSelected(false);
        adjustTab.setSelected(false);
        switch (tabId) {
            // Tabs 1 to 3 record themselves in currentTab. Tab 3 also turns scrawling on in the
            // editor.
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
                    editorFragment.setScrawlEnabled(true);
                }
                blendTab.setSelected(true);
                break;
            // Tab 4 is highlighted but not stored in currentTab, so onResetClicked can later
            // restore the pay state of the tab that was open before.
            case 4:
                adjustTab.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected final void initData() {
        // The filter and blend lists are loaded once here; both panel listeners index into these
        // lists.
        filterBeans = FilterLoader.loadFilters(this);
        blendBeans = FilterLoader.loadBlends(this);
        // Requires a non-empty filter list, because get(0) throws on an empty one. That first
        // filter becomes the initial currentFilter.
        FilterBean defaultFilter = filterBeans.get(0);
        currentFilter = FilterLoader.toFilterInfo(defaultFilter, blendBeans);
        adjustment = new AdjustmentData();
        // Filter values are fractions scaled to the 0-100 style used by AdjustmentData; for
        // example, an aberration of 0.25 becomes 25.0.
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
        // Looking the editor up by tag first reuses the instance the fragment manager restored
        // after recreation, so no duplicate is added.
        String tag = ScrawlEditor.class.getSimpleName();
        editorFragment = (ScrawlEditor) findFragment(tag);
        if (editorFragment == null) {
            editorFragment = ScrawlEditor.newInstance(path, type);
            addFragment(editorFragment, R.id.dj, tag, true);
        }
        // The listener is set on both paths, because a restored fragment is a new instance without
        // the previous activity's listener.
        editorFragment.mListener = new CutpasteScrawlListener(this);
        // Every panel must exist before any selection callback runs: onFilterSelected writes into
        // blendPanel and adjustPanel without null checks.
        initFilterPanel();
        initBlendPanel();
        initAdjustPanel();
        initPaperPanel();
        // The screen opens on the filter tab.
        selectTab(1);
        applyTabState(1);
        if (filterPanel != null) {
            // Preselect the filter passed in by id once the list is ready
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public final void run() {
                    // The search runs against the fragment's adapter list, not filterBeans, so it
                    // has to wait until that list exists. If the list is still null or empty after
                    // 100 ms, nothing is preselected.
                    FilterFragment filter = filterPanel;
                    int id = filterId;
                    List<FilterBean> list = filter.filterAdapter.filterBeans;
                    if (list != null && list.size() > 0) {
                        for (int position = 0; position < list.size(); position++) {
                            FilterBean bean = list.get(position);
                            if (bean != null && bean.getId() == id) {
                                filter.currentFilter = bean;
                                // Intensity is stored as a fraction; 0.8, for example, sets the
                                // seek bar to 80.
                                filter.intensitySeekBar.setProgress((int) (bean.getIntensity() * 100.0F));
                                filter.intensitySeekBar.setVisibility(View.INVISIBLE);
                                FilterAdapter adapter = filter.filterAdapter;
                                adapter.selectedBean = adapter.filterBeans.get(position);
                                // The old row is notified before selectedPosition moves, so both
                                // the previously selected row and the new one are redrawn.
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                adapter.selectedPosition = position;
                                adapter.notifyItemChanged(adapter.selectedPosition);
                                // Scrolling makes the preselected filter visible even when it lies
                                // far down the list.
                                filter.filterRecycler.scrollToPosition(position);
                                if (filter.listener != null) {
                                    // Going through the listener applies the filter exactly as a
                                    // user tap would, including the sync of the blend and adjust
                                    // panels.
                                    filter.listener.onFilterSelected(position);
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
        // Re-read before each decision that depends on it, because the stored result can change
        // while the activity runs, for example after a purchase.
        boolean paid = AccountStore.isPaid(this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        if (storagePermissionDenied != paid) {
            storagePermissionDenied = paid;
        }
    }

    /**
     * Starts a fresh load for the filter reward ad. The load runs in the background, and onDismiss
     * polls isLoading and isLoaded rather than waiting for onAdLoaded.
     */
    private void initPaperAd() {
        // Clearing the old code keeps a previous no-fill from picking the toast text for a later
        // failure.
        paperAdResult = 0;
        // Initializes the ad SDK with the app id before a loader is built; it is called again on
        // every reload.
        AdSdk.getInstance(this, getResources().getString(R.string.admob_app_id));
        LoaderBuilder adLoader = AdSdk.newLoaderBuilder();
        adLoader.adUnitId = getResources().getString(R.string.dp);
        adLoader.params = new AdListener()
        {
            @Override public final void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override public final void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                // Only failures are recorded. Success is read back through isLoaded on the ad
                // object.
                paperAdResult = error;
            }
            @Override public final void onAdClosed() {
                super.onAdClosed();
            }
        };
        // The previous instance is dropped; the polling timer reads the field, so it follows this
        // new object.
        rewardAd = adLoader.build();
        rewardAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same as initPaperAd, but for the blend reward ad, which uses its own ad unit and its own
     * result field.
     */
    private void initLightAd() {
        blendAdResult = 0;
        AdSdk.getInstance(this, getResources().getString(R.string.admob_app_id));
        LoaderBuilder adLoader = AdSdk.newLoaderBuilder();
        adLoader.adUnitId = getResources().getString(R.string.dt);
        adLoader.params = new AdListener()
        {
            @Override public final void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override public final void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                blendAdResult = error;
            }
            @Override public final void onAdClosed() {
                super.onAdClosed();
            }
        };
        rewardAdBlend = adLoader.build();
        rewardAdBlend.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // Visible lock and countdown fragments take the back press first, in this fixed order.
        // Each one consumes the press through its own method, so the screen stays open.
        Fragment frag = findFragment(FilterLockFragment.class.getName());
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
            ((AdCountdownFragment) frag).completeAndNavigate();
            return;
        }
        // An open paper panel is closed by the back press instead of leaving the screen.
        if (isFragmentVisible(paperPanel)) {
            setPaperPanelVisible(false);
        } else {
            checkPermission();
            // The ad-backed exit dialog is used only when it exists, the flag from
            // AccountStore.isPaid is false and its ad has loaded; otherwise a plain confirm dialog
            // is shown.
            if (exitDialog == null || storagePermissionDenied || !exitDialog.adLoaded) {
                // The confirm dialog is built once and reused on later back presses.
                if (exitConfirmDialog == null) {
                    exitConfirmDialog = new ConfirmDialog(this, getResources().getString(R.string.cm),
                            getResources().getString(R.string.a9), getResources().getString(R.string.ai));
                    exitConfirmDialog.cancelListener = new View.OnClickListener()
                    {
                        @Override
                        public final void onClick(View v) {
                            // Calls the superclass directly so the exit skips this override's
                            // overlay and dialog checks, which would otherwise show the dialog
                            // again.
                            CutpasteActivity.super.onBackPressed();
                        }
                    };
                }
                exitConfirmDialog.setCanceledOnTouchOutside(true);
                // The analytics value tells exits shown without an ad apart from exits shown with
                // one.
                AnalyticsReporter.reportEventWithValue(this, "edit_exit_pop_up", "无AD");
                exitConfirmDialog.show();
            } else {
                AnalyticsReporter.reportEventWithValue(this, "edit_exit_pop_up", "AD");
                exitDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button takes the same path as the system back key.
            case R.id.dk:
                onBackPressed();
                break;
            case R.id.dl:
                if (editorFragment != null) {
                    // Saving is disabled as soon as a save starts, so a second tap cannot start a
                    // parallel save.
                    saveButton.setEnabled(false);
                    ScrawlEditor editor = editorFragment;
                    editor.showLoading();
                    FragmentActivity activity = editor.getActivity();
                    try {
                        EventLogger.onEvent(activity, "edit_save_pic");
                    } catch (Exception e) {}
                    // Quality 0 is reported as the normal setting; any other value is reported as
                    // HD, matching the 1000 and 2000 pixel limits set below.
                    if (SessionHelper.getImageQuality(editor.getActivity()) == 0) {
                        AnalyticsReporter.reportEventWithValue(editor.getActivity(), "edit_save_pic_px_choose", "一般");
                    } else {
                        AnalyticsReporter.reportEventWithValue(editor.getActivity(), "edit_save_pic_px_choose", "高清");
                    }
                    if (editor.mFilterData != null) {
                        AnalyticsReporter.reportEventWithValue(editor.getActivity(), "edit_saved_pic_filter_used", editor.mFilterData.getName());
                    }
                    if (editor.mFilterPosition >= 0) {
                        AnalyticsReporter.reportEventWithValue(editor.getActivity(), "edit_saved_pic_exposure_used", String.valueOf(editor.mFilterPosition));
                    }
                    AppPrefs.getInstance(editor.getContext());
                    if (AppPrefs.isPrimaryFlagEnabled()) {
                        FragmentActivity dateActivity = editor.getActivity();
                        try {
                            EventLogger.onEvent(dateActivity, "edit_saved_pic_date_used");
                        } catch (Exception e) {}
                    }
                    // Creates the editor's output directory before the mode 2 background is copied
                    // into it as bg.png.
                    new File(editor.mFileDesDir).mkdirs();
                    editor.refreshHdState();
                    // An expanded editor saves the whole frame, including the paper border;
                    // otherwise only the image view is measured. Every layer below is positioned
                    // in this view's pixel space.
                    View outputView = editor.mRoundFrame;
                    if (!editor.isExpand) {
                        outputView = editor.mImageView;
                    }
                    int width = outputView.getWidth();
                    int height = outputView.getHeight();
                    HdCanvas canvas = new HdCanvas();
                    canvas.setMargins(new Rect(0, 0, 0, 0));
                    // Quality 1 allows up to 2000 px on the output's largest side; every other
                    // value uses 1000 px.
                    if (SessionHelper.getImageQuality(editor.getActivity()) == 1) {
                        canvas.setMaxDimension(2000);
                    } else {
                        canvas.setMaxDimension(1000);
                    }
                    canvas.setWidth(width);
                    canvas.setHeight(height);
                    // Each save writes a new JPEG under DCIM on the storage root, named by the
                    // current time in milliseconds.
                    canvas.setOutputPath(StorageUtils.getRootPath(BelribexApplication.instance) + "/DCIM/" + System.currentTimeMillis() + ".jpg");
                    List<SubHdCanvas> layers = new ArrayList<>();
                    // Background layer: plain white, paper colors or paper image
                    SubHdCanvas backgroundLayer = new SubHdCanvas();
                    // The background spans the whole canvas and takes no post-processing.
                    backgroundLayer.setCanvasLTRB(new Rect(0, 0, width, height));
                    backgroundLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                    backgroundLayer.setImageLTRB(new RectF(0.0F, 0.0F, width, height));
                    backgroundLayer.setImageAngle(0.0F);
                    backgroundLayer.setImageAlpha(1.0F);
                    backgroundLayer.setPostProcess(0);
                    backgroundLayer.setFullHdCanvas(true);
                    // editor.mMode is set by the paper panel listener: 0 when no paper is chosen,
                    // 1 for color papers and 2 for image papers.
                    if (editor.mMode == 0) {
                        backgroundLayer.setImageBgColor(new int[]{Color.parseColor("#ffffff")});
                    } else if (editor.mMode == 1) {
                        // Every color string must parse with Color.parseColor, which throws
                        // IllegalArgumentException on a malformed entry. A single color fills the
                        // background; two or more form a linear gradient.
                        if (editor.mPngList != null && !editor.mPngList.isEmpty()) {
                            if (editor.mPngList.size() == 1) {
                                backgroundLayer.setImageBgColor(new int[]{Color.parseColor(editor.mPngList.get(0))});
                            } else {
                                int[] colors = new int[editor.mPngList.size()];
                                for (int k = 0; k < editor.mPngList.size(); k++) {
                                    colors[k] = Color.parseColor(editor.mPngList.get(k));
                                }
                                backgroundLayer.setImageBgColor(colors);
                                backgroundLayer.setGradientMode(SubHdCanvas.GradientMode.LINEAR_GRADIENT);
                                // Uses the same rule as the preview: mIndex 1 runs top to bottom,
                                // any other value left to right.
                                if (editor.mIndex == 1) {
                                    backgroundLayer.setOrientation(SubHdCanvas.Orientation.TOP_BOTTOM);
                                } else {
                                    backgroundLayer.setOrientation(SubHdCanvas.Orientation.LEFT_RIGHT);
                                }
                            }
                        }
                    } else if (editor.mMode == 2) {
                        // Any old bg.png is deleted before the paper asset recorded in mResultPath
                        // is copied to that path.
                        String bgPath = editor.mFileDesDir + "/bg.png";
                        if (new File(bgPath).exists()) {
                            new File(bgPath).delete();
                        }
                        editor.copyAssetToFile(editor.mResultPath, bgPath);
                        backgroundLayer.setImagePath(bgPath);
                    }
                    layers.add(backgroundLayer);
                    // Photo layer, filtered by the service
                    View photoView = editor.mImageView;
                    SubHdCanvas imageLayer = new SubHdCanvas();
                    // When expanded, the photo sits at its own bounds inside the frame; otherwise
                    // it fills the canvas from the origin.
                    if (editor.isExpand) {
                        imageLayer.setCanvasLTRB(new Rect(photoView.getLeft(), photoView.getTop(), photoView.getRight(),
                                photoView.getBottom()));
                    } else {
                        imageLayer.setCanvasLTRB(new Rect(0, 0, photoView.getWidth(), photoView.getHeight()));
                    }
                    imageLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                    imageLayer.setImageLTRB(new RectF(0.0F, 0.0F, photoView.getWidth(), photoView.getHeight()));
                    imageLayer.setImageAngle(0.0F);
                    imageLayer.setImageAlpha(1.0F);
                    // This is the only layer given post-process 1; all other layers pass 0.
                    imageLayer.setPostProcess(1);
                    imageLayer.setImagePath(editor.mPicPath);
                    layers.add(imageLayer);
                    // Decorative icons are added only in the expanded layout, and only when both
                    // the view list and the resource list are non-empty.
                    if (editor.isExpand && editor.mIconViewList != null && !editor.mIconViewList.isEmpty() && editor.mIconResList != null
                            && !editor.mIconResList.isEmpty()) {
                        layers.addAll(editor.buildSubCanvases(editor.mIconResList, editor.mIconViewList));
                    }
                    AppPrefs.getInstance(editor.getContext());
                    // The date layers need the overlay flag and non-zero view sizes, because
                    // Bitmap.createBitmap throws on a zero width or height and an unlaid-out view
                    // measures zero.
                    if (AppPrefs.isPrimaryFlagEnabled() && editor.mDate.getWidth() > 0 && editor.mDate.getHeight() > 0
                            && editor.mDateShadow.getWidth() > 0 && editor.mDateShadow.getHeight() > 0) {
                        View dateView = editor.mDate;
                        SubHdCanvas dateLayer = new SubHdCanvas();
                        // The layer rectangle is the view's own bounds inside its parent; right
                        // and bottom are the left and top plus the view's size.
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
                        Bitmap dateBitmap = Bitmap.createBitmap(editor.mDate.getWidth(), editor.mDate.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas dateCanvas = new Canvas(dateBitmap);
                        TextPaint datePaint = editor.mDate.getPaint();
                        datePaint.setAntiAlias(true);
                        // The text is drawn with its baseline at the absolute font top. For a
                        // metrics top of -30, the baseline lands at y = 30, so the tallest glyphs
                        // start at the bitmap's top edge.
                        dateCanvas.drawText(editor.mDate.getText().toString(), 0.0F, Math.abs(datePaint.getFontMetrics().top),
                                datePaint);
                        // The rendered text is passed as PNG bytes at alpha 0.7, so it is
                        // composited slightly transparent.
                        dateLayer.setImageByte(ScrawlEditor.toPngBytes(dateBitmap));
                        layers.add(dateLayer);
                        // The second date view becomes its own layer, built exactly like the
                        // first.
                        View timeView = editor.mDateShadow;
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
                        Bitmap timeBitmap = Bitmap.createBitmap(editor.mDateShadow.getWidth(), editor.mDateShadow.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas timeCanvas = new Canvas(timeBitmap);
                        TextPaint timePaint = editor.mDateShadow.getPaint();
                        timePaint.setAntiAlias(true);
                        timeCanvas.drawText(editor.mDateShadow.getText().toString(), 0.0F, Math.abs(timePaint.getFontMetrics().top),
                                timePaint);
                        timeLayer.setImageByte(ScrawlEditor.toPngBytes(timeBitmap));
                        layers.add(timeLayer);
                    }
                    // The HD mark is stamped only in the expanded layout, when editor.isPaid is
                    // false and the background is not an image paper.
                    if (editor.isExpand && !editor.isPaid && editor.mMode != 2) {
                        View markView = editor.mHDIcon;
                        SubHdCanvas markLayer = new SubHdCanvas();
                        // The mark's rectangle is moved 7.5 dp left and 6 dp up from the view's
                        // position.
                        int markLeft = markView.getLeft() - DensityUtils.dpToPx(editor.getActivity(), 7.5F);
                        int markTop = markView.getTop() - DensityUtils.dpToPx(editor.getActivity(), 6.0F);
                        int markRight = markView.getWidth() + markLeft;
                        int markBottom = markView.getHeight() + markTop;
                        markLayer.setCanvasLTRB(new Rect(markLeft, markTop, markRight, markBottom));
                        markLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                        markLayer.setImageLTRB(new RectF(0.0F, 0.0F, markView.getWidth(), markView.getHeight()));
                        markLayer.setImageAngle(0.0F);
                        markLayer.setImageAlpha(1.0F);
                        markLayer.setPostProcess(0);
                        // The mark comes from a drawable resource, not from the on-screen view.
                        markLayer.setImageByte(ScrawlEditor.toPngBytes(BitmapFactory.decodeResource(editor.getResources(), R.drawable.gr)));
                        layers.add(markLayer);
                    }
                    // Scrawl layer, only filled when something was drawn
                    View scrawl = editor.mScrawlView;
                    SubHdCanvas scrawlLayer = new SubHdCanvas();
                    // The scrawl rectangle is moved 7.5 dp left and 7 dp up from the view's
                    // position.
                    int scrawlLeft = scrawl.getLeft() - DensityUtils.dpToPx(editor.getActivity(), 7.5F);
                    int scrawlTop = scrawl.getTop() - DensityUtils.dpToPx(editor.getActivity(), 7.0F);
                    int scrawlRight = scrawl.getWidth() + scrawlLeft;
                    int scrawlBottom = scrawl.getHeight() + scrawlTop;
                    scrawlLayer.setCanvasLTRB(new Rect(scrawlLeft, scrawlTop, scrawlRight, scrawlBottom));
                    scrawlLayer.setCanvasPaddings(new Rect(0, 0, 0, 0));
                    scrawlLayer.setImageLTRB(new RectF(0.0F, 0.0F, scrawl.getWidth(), scrawl.getHeight()));
                    scrawlLayer.setImageAngle(0.0F);
                    scrawlLayer.setImageAlpha(1.0F);
                    scrawlLayer.setPostProcess(0);
                    Bitmap scrawlBitmap;
                    // The view is captured only if at least one pen stroke exists, with the
                    // capture capped at the system's maximum drawing cache size.
                    if (editor.mScrawlView != null && editor.mScrawlView.getDrawPensSize() != 0) {
                        View drawnView = editor.mScrawlView;
                        scrawlBitmap = ImageUtils.captureView(drawnView,
                                ViewConfiguration.get(drawnView.getContext()).getScaledMaximumDrawingCacheSize());
                    } else {
                        scrawlBitmap = null;
                    }
                    if (scrawlBitmap != null) {
                        scrawlLayer.setImageByte(ScrawlEditor.toPngBytes(scrawlBitmap));
                    }
                    // The scrawl layer is added even when no bitmap was captured, in which case it
                    // carries no image bytes.
                    layers.add(scrawlLayer);
                    // The layers are added in a fixed sequence: background, photo, icons, date
                    // views, HD mark, scrawl.
                    canvas.setSubHdList(layers);
                    // The editor's service connection is registered before the save request is
                    // sent.
                    HdService.register(editor.getActivity(), editor.serviceConnection);
                    // Image data held in memory for the filter is replaced by an asset path under
                    // filters/ with the .wf extension. The path is set only when the filter info
                    // names an image and the data still holds one.
                    if (editor.mFilterInfo != null && editor.mFilterData != null) {
                        String lutImage = editor.mFilterInfo.getLutImage();
                        if (!TextUtils.isEmpty(lutImage) && editor.mFilterData.getLutImage() != null) {
                            String lutPath = "filters/" + FileUtils.toAssetName(lutImage) + ".wf";
                            editor.mFilterData.setLutImage(null);
                            editor.mFilterData.setLutImagePath(lutPath);
                        }
                        String blendImage = editor.mFilterInfo.getBlendImage();
                        if (!TextUtils.isEmpty(blendImage) && editor.mFilterData.getBlendImage() != null) {
                            String blendPath = "filters/" + FileUtils.toAssetName(blendImage) + ".wf";
                            editor.mFilterData.setBlendImage(null);
                            editor.mFilterData.setBlendImagePath(blendPath);
                        }
                    }
                    // The final argument is a pipe-separated list of the processing steps the
                    // service should apply.
                    HdService.startSave(editor.getActivity(), editor.mMessenger, canvas, editor.mFilterData, editor.mAdjustmentData,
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
                // The rating dialog is offered on the first tab switch that UserPrefs allows. The
                // key under UserPrefs.ratingShowedKey is set right after showing it.
                if (UserPrefs.shouldShowRating(this)) {
                    new RatingDialog(this, 101).setNotCancelable().show();
                    PrefsHelper.setFlagTrue(this, UserPrefs.ratingShowedKey);
                }
                selectTab(2);
                applyTabState(2);
                filterBar.setVisibility(View.INVISIBLE);
                lightBar.setVisibility(View.VISIBLE);
                break;
            case R.id.p2:
                if (UserPrefs.shouldShowRating(this)) {
                    new RatingDialog(this, 101).setNotCancelable().show();
                    PrefsHelper.setFlagTrue(this, UserPrefs.ratingShowedKey);
                }
                // The scrawl tab shows the same rating prompt before switching.
                selectTab(3);
                applyTabState(3);
                break;
            case R.id.dp:
                // The adjust tab shows the same rating prompt before switching.
                if (UserPrefs.shouldShowRating(this)) {
                    new RatingDialog(this, 101).setNotCancelable().show();
                    PrefsHelper.setFlagTrue(this, UserPrefs.ratingShowedKey);
                }
                selectTab(4);
                applyTabState(4);
                break;
            default:
                break;
        }
    }

    private void applyTabState(int tabId) {
        // This value is always true, so in the tab 1 and tab 2 branches saving is enabled exactly
        // when the tab's hidden flag is false.
        boolean filterLocked = true;
        switch (tabId) {
            case 1:
                // Showing one panel hides the others. In tab 1, for example, filter becomes
                // visible while blend and adjust are hidden.
                setFilterPanelVisible(true);
                setBlendPanelVisible(false);
                setAdjustPanelVisible(false);
                // The pay fragment gets a tab-specific message and slides in only when
                // filterPanelHidden is true; otherwise it is hidden.
                if (payAdFragment != null) {
                    payAdFragment.setMessage(getResources().getString(R.string.aw));
                    showHideFragment(payAdFragment, R.anim.y, 0, filterPanelHidden);
                }
                // With filterPanelHidden true, the save button is both unselected and disabled.
                saveButton.setSelected(!filterPanelHidden);
                saveButton.setEnabled(!filterPanelHidden ? filterLocked : false);
                break;
            case 2:
                setBlendPanelVisible(true);
                setFilterPanelVisible(false);
                setAdjustPanelVisible(false);
                if (payAdFragment != null) {
                    payAdFragment.setMessage(getResources().getString(R.string.ch));
                    showHideFragment(payAdFragment, R.anim.y, 0, blendHidden);
                }
                saveButton.setSelected(!blendHidden);
                saveButton.setEnabled(!blendHidden ? filterLocked : false);
                break;
            case 3:
                // Tab 3 shows the brush panel, enables scrawling and drops the pay fragment.
                // Saving is always allowed here, whatever the lock flags say.
                setLightPanelVisible(true);
                editorFragment.setScrawlEnabled(true);
                // Unlike tabs 1 and 2, this call has no null check, so payAdFragment must already
                // exist.
                showHideFragment(payAdFragment, 0, 0, false);
                saveButton.setSelected(true);
                saveButton.setEnabled(true);
                break;
            case 4:
                // The adjust panel is shown over whatever panels are open, and the pay fragment is
                // dropped while it is visible.
                setAdjustPanelVisible(true);
                showHideFragment(payAdFragment, 0, 0, false);
                saveButton.setSelected(true);
                saveButton.setEnabled(true);
                break;
            default:
                break;
        }
    }

    private void initFilterPanel() {
        // The full class name is the tag, and it must match the one used by findFragment in
        // onBackPressed and in the reward callbacks.
        String tag = FilterFragment.class.getName();
        filterPanel = (FilterFragment) findFragment(tag);
        if (filterPanel == null) {
            filterPanel = FilterFragment.newInstance(picPath);
            addFragment(filterPanel, R.id.ds, tag, false);
        }
        // The listener is reassigned even for a restored fragment, so its callbacks always refer
        // to this activity.
        filterPanel.listener = new FilterFragment.FilterListener()
        {
            @Override
            public final void onFilterSelected(int position) {
                // The stored position lets a later reward reapply this exact filter.
                selectedFilterPos = position;
                FilterBean selectedFilter = filterBeans.get(position);
                // The FilterBean is converted against blendBeans so the applied filter carries its
                // blend settings.
                FilterInfo selectedBean = FilterLoader.toFilterInfo(selectedFilter, blendBeans);
                currentFilter = selectedBean;
                // Aberration and vignette are scaled by 100 into the activity's adjustment before
                // the editor renders with it.
                adjustment.setAberrationIntensity(selectedFilter.getAberration() * 100.0F);
                adjustment.setVignetteIntensity(selectedFilter.getVignette() * 100.0F);
                // The third argument here is the filter's blend image id, whereas the blend panel
                // passes a list index in the same position.
                editorFragment.applyFilter(selectedBean, adjustment, selectedFilter.getBlendImageId());
                // Select the filter's blend in the blend list, falling back to the first one
                BlendIntensityFragment blend = blendPanel;
                // The blend list is searched by id, not by index, so it may be ordered differently
                // from blendBeans.
                int blendImageId = selectedFilter.getBlendImageId();
                List<BlendBean> blendList = blend.adapter.blendList;
                if (blendList != null && blendList.size() > 0) {
                    int blendPos = 0;
                    while (true) {
                        // When no entry matches, the first blend is selected instead.
                        if (blendPos >= blendList.size()) {
                            blend.setSelectedBlend(blendList.get(0), 0);
                            break;
                        }
                        BlendBean blendBean = blendList.get(blendPos);
                        if (blendBean != null && blendBean.getId() == blendImageId) {
                            blend.setSelectedBlend(blendBean, blendPos);
                            break;
                        }
                        blendPos++;
                    }
                }
                FilterAdjustFragment adj = adjustPanel;
                // Truncated to ints; for example, an aberration of -0.257 gives -25.
                int alpha = (int) (selectedFilter.getAberration() * 100.0F);
                int vignette = (int) (selectedFilter.getVignette() * 100.0F);
                // The aberration bar is offset by 100 so negative values fit. An aberration of -25
                // sets progress 75, and 0 sets the middle, 100.
                adj.aberrationBar.setProgress(alpha + 100);
                adj.vignetteBar.setProgress(vignette);
                // Beautify keeps the panel's own current value, because filters carry no beautify
                // setting.
                int progress = (int) adj.adjustmentData.getBeatifyIntensity();
                adj.beautifyBar.setProgress(progress);
                // A zero value clears its label instead of showing "0".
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
                // The panel's data receives truncated ints while the activity's adjustment keeps
                // the unrounded product; for a vignette of 0.257, they hold 25 and 25.7.
                adj.adjustmentData.setAberrationIntensity(alpha);
                adj.adjustmentData.setVignetteIntensity(vignette);
            }

            @Override
            public final void onIntensityChanged(float intensity) {
                // Only the LUT intensity changes; the blend intensity is passed back unchanged so
                // the editor keeps it.
                if (currentFilter != null) {
                    currentFilter.setLutIntensity(intensity);
                    editorFragment.setIntensity(intensity, currentFilter.getBlendIntensity());
                }
            }

            @Override
            public final void onLockStateChanged(boolean locked) {
                // Inverted into filterPanelHidden, so a true flag enables saving and a false flag
                // disables it and brings the pay fragment back on the next applyTabState.
                filterPanelHidden = !locked;
                saveButton.setSelected(locked);
                saveButton.setEnabled(locked);
            }
        };
    }

    private void setFilterPanelVisible(boolean visible) {
        // When the panel does not exist yet, it is created instead of shown; a later call then
        // applies the visibility.
        if (filterPanel == null) {
            initFilterPanel();
        } else {
            showHideFragment(filterPanel, 0, 0, visible);
        }
    }

    /**
     * Looks up or creates the blend panel and wires its selection, intensity and ad callbacks into
     * currentFilter and the editor.
     */
    private void initBlendPanel() {
        String tag = BlendIntensityFragment.class.getName();
        blendPanel = (BlendIntensityFragment) findFragment(tag);
        if (blendPanel == null) {
            blendPanel = new BlendIntensityFragment();
            addFragment(blendPanel, R.id.dt, tag, false);
        }
        blendPanel.listener = new BlendIntensityFragment.BlendIntensityListener()
        {
            @Override
            public final void onBlendSelected(int id) {
                // The id is used directly as an index into blendBeans and stored for the reward
                // reselection.
                blendIndex = id;
                BlendBean bean = blendBeans.get(id);
                // Normally filled by initData. Without a filter, one is built from the blend's
                // identity so the blend can still be applied.
                if (currentFilter == null) {
                    FilterInfo defaultFilter = new FilterInfo();
                    defaultFilter.setId(bean.getId());
                    defaultFilter.setIndex(bean.getIndex());
                    defaultFilter.setName(bean.getName());
                    defaultFilter.setFree(bean.isFree());
                    currentFilter = defaultFilter;
                }
                // Only the blend fields of the current filter change; its LUT settings stay as
                // they are.
                currentFilter.setBlendImage(bean.getBlendImage());
                currentFilter.setBlendMode(bean.getBlendMode());
                currentFilter.setBlendIntensity(bean.getIntensity());
                // The editor is re-rendered with the updated filter and the current adjustment.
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
                // Inverted into blendHidden, which tab 2 and onResetClicked use to gate saving and
                // the pay fragment.
                blendHidden = !visible;
                saveButton.setSelected(visible);
                saveButton.setEnabled(visible);
            }
        };
    }

    /**
     * Same pattern as setFilterPanelVisible: creates the panel if it is missing, otherwise shows
     * or hides it.
     */
    private void setBlendPanelVisible(boolean visible) {
        if (blendPanel == null) {
            initBlendPanel();
        } else {
            showHideFragment(blendPanel, 0, 0, visible);
        }
    }

    private void initAdjustPanel() {
        // This panel is tagged by simple class name; the lookup and the add both use this same
        // tag.
        String tag = FilterAdjustFragment.class.getSimpleName();
        adjustPanel = (FilterAdjustFragment) findFragment(tag);
        if (adjustPanel == null) {
            adjustPanel = FilterAdjustFragment.newInstance(filterId);
            addFragment(adjustPanel, R.id.dy, tag, false);
        }
        adjustPanel.listener = new FilterAdjustFragment.OnAdjustListener()
        {
            @Override
            public final void onAdjustmentChanged(AdjustmentData data) {
                // The activity keeps the panel's own object, so later edits the panel makes in
                // place also reach the activity.
                adjustment = data;
                ScrawlEditor editor = editorFragment;
                AdjustmentData newData = adjustment;
                // Apply the new values on the render thread once the renderer is ready
                if (editor.mImageProcessor != null && editor.mImageProcessor.resumed) {
                    // The new data is recorded on the editor only when the renderer is present and
                    // resumed; otherwise this change is not forwarded.
                    editor.mAdjustmentData = newData;
                    FilterRenderer renderer = editor.mImageProcessor;
                    try {
                        // The change is queued on the GL thread and a render is requested, so the
                        // new values take effect on the next frame.
                        renderer.glHelper.queueEvent(new AdjustmentTask(renderer, newData));
                    } catch (Exception e) {
                        throw e;
                    }
                    renderer.glHelper.requestRender();
                }
            }

            @Override
            public final void onResetClicked() {
                // This value is always true, so saving again depends only on the hidden flags.
                boolean filterLocked = true;
                setAdjustPanelVisible(false);
                // Because tab 4 never overwrites currentTab, closing the adjust panel restores the
                // pay fragment and save state of the tab that was open before it.
                switch (currentTab) {
                    case 1:
                        if (payAdFragment != null) {
                            payAdFragment.setMessage(getResources().getString(R.string.aw));
                            showHideFragment(payAdFragment, R.anim.y, 0, filterPanelHidden);
                        }
                        saveButton.setSelected(!filterPanelHidden);
                        saveButton.setEnabled(!filterPanelHidden ? filterLocked : false);
                        break;
                    case 2:
                        if (payAdFragment != null) {
                            payAdFragment.setMessage(getResources().getString(R.string.ch));
                            showHideFragment(payAdFragment, R.anim.y, 0, blendHidden);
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
            showHideFragment(adjustPanel, 0, 0, visible);
        }
    }

    /**
     * The first call finds or creates the brush toolbar and sets its listener; later calls only
     * show or hide it.
     */
    final void setLightPanelVisible(boolean visible) {
        if (lightPanel == null) {
            String tag = BrushToolbar.class.getSimpleName();
            lightPanel = (BrushToolbar) findFragment(tag);
            if (lightPanel == null) {
                lightPanel = BrushToolbar.newInstance();
                // A newly created toolbar is added with the requested visibility; a fragment
                // restored from the manager is not shown by this first call.
                addFragment(lightPanel, R.id.dx, tag, visible);
            }
            lightPanel.listener = new CutpasteBrushToolbarListener(this);
        } else {
            showHideFragment(lightPanel, 0, 0, visible);
        }
    }

    private void initPaperPanel() {
        String tag = ImagePreview.class.getName();
        // The paper panel is looked up by its full class name, the same tag onBackPressed uses.
        paperPanel = (ImagePreview) findFragment(tag);
        if (paperPanel == null) {
            // paperPos chooses which paper entry the new panel starts on.
            paperPanel = ImagePreview.newInstance(picPath, ratioType, paperPos);
            addFragment(paperPanel, R.id.dz, tag, false);
        }
        paperPanel.paperSelectListener = new ImagePreview.PaperSelectListener()
        {
            @Override
            public final void onSelect(PhotoPaperBean.Paper paper, int position) {
                // A null paper is ignored, and the editor keeps its current background.
                if (paper == null) {
                    return;
                }
                // A paper counts as real when it has at least one color or a non-empty image name.
                // The tip button's icon shows whether one is chosen.
                boolean visible = (paper.getColor() == null || paper.getColor().size() <= 0) && (paper.getImg() == null || TextUtils.isEmpty(paper.getImg())) ? false : true;
                if (visible) {
                    tipButton.setImageResource(R.drawable.e8);
                } else {
                    tipButton.setImageResource(R.drawable.e7);
                }
                if (editorFragment == null) {
                    return;
                }
                // The position is stored only once an editor exists to receive the paper.
                paperPos = position;
                ScrawlEditor editor = editorFragment;
                // The background state is reset before each choice, so an empty paper leaves mode
                // 0, which saves a plain white background.
                editor.mMode = 0;
                editor.mIndex = -1;
                editor.mPngList = null;
                if (paper != null) {
                    boolean available = (paper.getColor() != null && paper.getColor().size() > 0) || (paper.getImg() != null && !TextUtils.isEmpty(paper.getImg()));
                    // Tells the editor whether to use the framed layout; save reads that layout
                    // through editor.isExpand.
                    editor.updateLayout(available);
                    if (available) {
                        editor.mFrameIcon.setImageResource(0);
                        String image = paper.getImg();
                        if (image == null || TextUtils.isEmpty(image)) {
                            editor.mFrameIcon.setVisibility(View.INVISIBLE);
                            editor.mLineView.setVisibility(View.VISIBLE);
                            editor.mLineView.setBackgroundColor(0xFFFFFFFF);
                            List<String> color = paper.getColor();
                            if (color != null && color.size() > 0) {
                                // Color papers use mode 1, and their full color list becomes the
                                // save background.
                                editor.mMode = 1;
                                editor.mPngList = color;
                                String firstColor = "" + color.get(0);
                                String secondColor = "";
                                if (color.size() > 1) {
                                    secondColor = "" + color.get(1);
                                }
                                // One color, or a second value without '#', previews as a solid
                                // fill. Only the first two entries are previewed, but save uses
                                // every entry.
                                if (firstColor.contains("#") && !secondColor.contains("#")) {
                                    DrawableBuilder.create().setColor(firstColor).into(editor.mLineView);
                                }
                                if (firstColor.contains("#") && secondColor.contains("#")) {
                                    // The color type is stored in editor.mIndex, which the save
                                    // path reads. For example, ["#ff0000", "#0000ff"] with type 1
                                    // previews as a top-to-bottom gradient.
                                    GradientDrawable.Orientation orientation = (editor.mIndex = paper.getColorType())
                                            == 1 ? GradientDrawable.Orientation.TOP_BOTTOM
                                            : GradientDrawable.Orientation.LEFT_RIGHT;
                                    DrawableBuilder.create().setGradient(orientation, firstColor, secondColor).into(editor.mLineView);
                                }
                            }
                        } else {
                            editor.mFrameIcon.setVisibility(View.VISIBLE);
                            editor.mLineView.setVisibility(View.INVISIBLE);
                            String suffix;
                            // Picks the asset suffix by ratio: 1 gives "34", 2 gives "169",
                            // anything else "11". An image named "p1" with ratio 2, for example,
                            // loads paper/p1_169.jpg.
                            switch (editor.mRatioType) {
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
                            // Glide loads the image from the APK assets with centerCrop and no
                            // animation.
                            Glide.with(editor.getActivity()).load(Uri.parse("file:///android_asset/" + assetPath)).centerCrop().dontAnimate()
                                    .into(editor.mFrameIcon);
                            // The asset path is stored for the save path, which copies it to
                            // bg.png as the mode 2 background.
                            editor.mResultPath = assetPath;
                            editor.mMode = 2;
                        }
                        // A real paper shows all four edge icons; the HD icon follows
                        // editor.isPaid.
                        editor.mRightIcon.setVisibility(View.VISIBLE);
                        editor.mTopIcon.setVisibility(View.VISIBLE);
                        editor.mLeftIcon.setVisibility(View.VISIBLE);
                        editor.mBottomIcon.setVisibility(View.VISIBLE);
                        editor.setHdIconVisible(editor.isPaid);
                    } else {
                        // Without a real paper, the frame, line view, edge icons and HD icon are
                        // hidden, and the HD icon is removed from layout with GONE.
                        editor.mFrameIcon.setVisibility(View.INVISIBLE);
                        editor.mLineView.setVisibility(View.INVISIBLE);
                        editor.mRightIcon.setVisibility(View.INVISIBLE);
                        editor.mTopIcon.setVisibility(View.INVISIBLE);
                        editor.mLeftIcon.setVisibility(View.INVISIBLE);
                        editor.mBottomIcon.setVisibility(View.INVISIBLE);
                        editor.mHDIcon.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * As with the other panels, the first call only creates the fragment; later calls slide it in
     * or out.
     */
    private void setPaperPanelVisible(boolean visible) {
        if (paperPanel == null) {
            initPaperPanel();
        } else if (visible) {
            showHideFragment(paperPanel, R.anim.a5, 0, true);
        } else {
            showHideFragment(paperPanel, 0, R.anim.a9, false);
            // The preview is refreshed after the panel is dismissed.
            paperPanel.refreshPreview();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by hand to the activity-level pay fragment and to the paper
        // panel's child pay fragment.
        if (getSupportFragmentManager() != null) {
            PaymentSubAdFragment frag = (PaymentSubAdFragment) getSupportFragmentManager().findFragmentByTag("PaymentSubAdFragment_cutpaste");
            if (frag != null) {
                frag.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (paperPanel != null) {
            PaymentSubAdFragment frag = (PaymentSubAdFragment) paperPanel.getChildFragmentManager().findFragmentByTag("PaymentSubAdFragment_paper");
            if (frag != null) {
                frag.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Request code 1011 is handled here. RESULT_OK (-1) is treated as success: ids are synced
        // and the paid state is applied. Any other result runs verification again.
        if (requestCode == 1011) {
            if (resultCode == -1) {
                AccountStore.syncIds(this);
                onPaid();
            } else {
                requestPermissions();
            }
        }
    }

    private void requestPermissions() {
        // The activity is its own callback. Any exception from verification is caught and ignored,
        // leaving the current state unchanged.
        try {
            AccountStore.verify(this, this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        } catch (Exception e) {
        }
    }

    /**
     * Applies the unlocked state everywhere: lists redraw, the editor refreshes its HD state, both
     * pay fragments are hidden, saving is enabled and the lock flags are cleared.
     */
    @Override
    public final void onPaid() {
        // The whole update sits in one try block, so an exception from any step skips every step
        // after it.
        try {
            if (filterPanel != null) {
                FilterFragment frag = filterPanel;
                if (frag.filterAdapter != null) {
                    frag.filterAdapter.notifyDataSetChanged();
                }
            }
            if (blendPanel != null) {
                BlendIntensityFragment frag = blendPanel;
                if (frag.adapter != null) {
                    frag.adapter.notifyDataSetChanged();
                }
            }
            if (editorFragment != null) {
                editorFragment.refreshHdState();
            }
            if (paperPanel != null) {
                ImagePreview frag = paperPanel;
                if (frag.paperAdapter != null) {
                    frag.paperAdapter.notifyDataSetChanged();
                }
                if (frag.subAdFragment != null) {
                    frag.showHideChildFragment(frag.subAdFragment, 0, 0, false);
                }
            }
            if (payAdFragment != null) {
                showHideFragment(payAdFragment, 0, 0, false);
            }
            saveButton.setSelected(true);
            saveButton.setEnabled(true);
            // Clearing both flags keeps applyTabState and onResetClicked from bringing the pay
            // fragment back later.
            filterPanelHidden = false;
            blendHidden = false;
            // The binding dialog appears only when SessionHelper.checkBinding returns true; the
            // binding info query runs on every call.
            if (SessionHelper.checkBinding(this)) {
                SessionHelper.showBindingDialog(this);
            }
            SessionHelper.queryBindInfo();
        } catch (Exception e) {
        }
    }

    /**
     * Exposes the default back behavior, which skips the overlay and exit-dialog checks that
     * onBackPressed performs.
     */
    final void superOnBackPressed() {
        super.onBackPressed();
    }
}
