/*
 * Hosts the home screen: it attaches a home fragment and an album picker fragment, then runs a
 * startup sequence in initData. That sequence blocks use after a long offline stretch, counts
 * launches, and fetches a remote config that can close the activity, set ad flags and trigger an
 * update check. It also posts the package name at most once per stored interval. Account
 * verification through AccountStore starts from initData and again on every onResume, and its
 * onPaid callback refreshes binding info and pushes the paid state into both fragments.
 */
package com.belribex.anycam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.anycam.entity.PinsGlobalConfigResponse;
import com.belribex.poly.R;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements AccountStore.ValidationCallback {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * CLEAR_TOP removes activities above an existing MainActivity, and SINGLE_TOP hands the intent
     * to that instance's onNewIntent instead of creating a new one.
     */
    public static void startClearTop(Activity activity){
        Intent intent = new Intent(activity,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Left null until initViews runs; the config callback and onPaid both check for null before
     * using it.
     */
    HomeFragment homeFragment;
    /**
     * Null until initBottomFragment runs; popBottomFragment treats null as a request to create it
     * instead of toggling it.
     */
    private AlbumPickerFragment bottomFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        initViews();
        initData();

        // proShow rises by at most one per onCreate. For example, launchCount 5 and proShow 2
        // opens the payment screen and stores 3.
        if (!AccountStore.isPaid(this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName)) {
            int proShow = AppPrefs.getInstance(this).getMainProShow();
            int launchCount = AppPrefs.getInstance(this).getAppLaunchCount();
            if (launchCount > proShow) {
                proShow++;
                AppPrefs.getInstance(this).setMainProShow(proShow);
                AnalyticsReporter.reportEventWithValue(this, "pro_introduction", "从首页自动弹出");
                PaymentActivity.startPaymentNoAnim(this, "从首页自动弹出");
            }
        }

        if (UserPrefs.shouldShowRatingOnStart(this)) {
            RatingDialog ratingDialog = new RatingDialog(this, 100);
            ratingDialog.setNotCancelable().show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Verification repeats on every resume, so onPaid can fire after returning from the
        // payment screen.
        requestPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // When the picker is visible, back toggles it instead of leaving the activity.
        if (isFragmentVisible(bottomFragment)) {
            popBottomFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * If the fragment exists but is not added, nothing happens. When it is added, each call flips
     * it between shown and hidden with slide animations.
     */
    public final void popBottomFragment() {
        if (bottomFragment == null) {
            initBottomFragment();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (bottomFragment.isAdded()) {
                if (bottomFragment.isHidden()) {
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.push_in_from_bottom, R.anim.push_in_from_top).show(bottomFragment).commit();
                } else {
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.push_out_from_bottom, R.anim.push_out_from_top).hide(bottomFragment).commit();
                }
                // Running pending transactions at once makes isHidden report the new state before
                // the next toggle. An IllegalStateException from this call is ignored.
                try {
                    fragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    /**
     * The lookup by class-name tag reuses a fragment the FragmentManager restored after
     * recreation, so a second copy is not added.
     */
    private void initBottomFragment() {
        String tag = AlbumPickerFragment.class.getSimpleName();
        bottomFragment = (AlbumPickerFragment) findFragment(tag);
        if (bottomFragment == null) {
            bottomFragment = new AlbumPickerFragment();
            addFragment(bottomFragment, R.id.e6, tag, false);
        }
    }

    /**
     * The home fragment goes into R.id.e5 using the same tag lookup. The picker is prepared right
     * after it, so popBottomFragment normally finds it non-null.
     */
    @Override
    protected final void initViews() {
        String homeFragmentTag = HomeFragment.class.getSimpleName();
        homeFragment = (HomeFragment) findFragment(homeFragmentTag);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            addFragment(homeFragment, R.id.e5, homeFragmentTag, true);
        }
        initBottomFragment();
    }

    @Override
    protected final void initData() {
        // 离线检查：7天限制
        boolean isOnline = BelribexApplication.isNetworkAvailable();
        boolean offlineAllowed = false;
        android.content.SharedPreferences offlinePrefs = getSharedPreferences("offline_timeout", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // Any online start refreshes the stored time, which restarts the offline window.
        if (isOnline) {
            offlineAllowed = true;
            offlinePrefs.edit().putLong("last_online_time", now).apply();
        } else {
            long lastOnline = offlinePrefs.getLong("last_online_time", 0);
            // With no stored time, the first offline start is allowed and starts the clock.
            if (lastOnline == 0) {
                offlineAllowed = true;
                offlinePrefs.edit().putLong("last_online_time", now).apply();
            } else {
                // The limit is 604,800,000 ms. Last online 6 days ago passes; 8 days ago fails.
                long sevenDaysMs = 7 * 24 * 60 * 60 * 1000L;
                offlineAllowed = (now - lastOnline) <= sevenDaysMs;
            }
        }

        boolean appAllowed = offlineAllowed;
        // A failed check shows a dialog that cannot be cancelled, and its confirm button finishes
        // the activity. Everything in the appAllowed block below is skipped, including
        // verification.
        if (!offlineAllowed) {
            OptionDialog exitDialog = new OptionDialog(this, getString(R.string.bj), getString(R.string.aa));
            exitDialog.setCancelable(false);
            exitDialog.show();
            exitDialog.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            };
        }

        if (appAllowed) {
            // Only allowed starts are counted.
            int counter = AppPrefs.getInstance(this).getCounter() + 1;
            AppPrefs.getInstance(this).setCounter(counter);

            // 解锁记录 3 天后清零
            long unlockTime = UserPrefs.getLastUnlockTime(this);
            // The limit is 259,200,000 ms. A stored unlock time of 0 is always older than that, so
            // the records are cleared.
            long threeDaysMs = 3L * 24L * 60L * 60L * 1000L;
            if (System.currentTimeMillis() - unlockTime > threeDaysMs) {
                UnlockPrefs.getInstance(this).clear();
            }

            SessionHelper.queryBindInfo();

            String timeStamp = HttpApi.getTimestampSeconds();
            // The sign covers appId + ts + cacheFolderName. The same recipe is repeated for the
            // gift box request below.
            String sign = HttpApi.encodeString(AppPaths.tempFolderName + timeStamp + AppPaths.cacheFolderName);

            Map<String, String> params = new HashMap<>();
            params.put("chn", BelribexApplication.getChannel());
            params.put("appId", AppPaths.tempFolderName);
            params.put("ts", timeStamp);
            params.put("sign", sign);

            // The success callback parses the body as a string and applies each config field in
            // turn. Failures are ignored, so the stored prefs keep their earlier values.
            HttpApi.post(HttpApi.BASE_URL + "cameraSeries/getConfig.php", params, new HttpCallback() {
                @Override
                public void onSuccess(Object data, int code) {
                    PinsGlobalConfigResponse response = ResponseParser.parsePinsGlobalConfig((String) data);
                    if (response != null) {
                        if (response != null) {
                            PinsGlobalConfigResponse.DataBean dataBean = response.getData();
                            if (dataBean != null) {
                                // finish() does not return from the callback, so the URLs and ad
                                // flags below are still saved.
                                if (!dataBean.isAppCheck()) {
                                    MainActivity.this.finish();
                                }

                                AppPrefs.getInstance(MainActivity.this).setHelpUrl(dataBean.getHelpUrl());
                                AppPrefs.getInstance(MainActivity.this).setShareUrl(dataBean.getShareUrl());

                                PinsGlobalConfigResponse.DataBean.AdConfigBean adConfig = dataBean.getAdConfig();
                                if (adConfig != null) {
                                    AdHolder.adConfig = adConfig;
                                    AdHolder.baseUrl = adConfig.getTjUrl();
                                }

                                PinsGlobalConfigResponse.DataBean.AdSwitchBean adSwitch = dataBean.getAdSwitch();
                                // A missing switch block turns off splash and interstitial ads but
                                // leaves the stored gift box flag unchanged.
                                if (adSwitch == null) {
                                    AppPrefs.getInstance(MainActivity.this).setSplashAdEnabled(false);
                                    AppPrefs.getInstance(MainActivity.this).setInterstitialAdEnabled(false);
                                } else {
                                    AppPrefs.getInstance(MainActivity.this).setSplashAdEnabled(adSwitch.isShanping());
                                    AppPrefs.getInstance(MainActivity.this).setInterstitialAdEnabled(adSwitch.isInterstitial());
                                    AppPrefs.getInstance(MainActivity.this).setGiftBoxEnabled(dataBean.getAdSwitch().isGiftBox());

                                    // The gift box request only goes out when the home fragment
                                    // exists. Its response goes to a getGiftBoxAd bound to that
                                    // fragment.
                                    if (homeFragment != null && dataBean.getAdSwitch().isGiftBox()) {
                                        HomeFragment.getGiftBoxAd post_params =
                                            new HomeFragment.getGiftBoxAd(homeFragment);
                                        String ts = HttpApi.getTimestampSeconds();
                                        String sg = HttpApi.encodeString(
                                            AppPaths.tempFolderName + ts + AppPaths.cacheFolderName);

                                        Map<String, String> post_params_map = new HashMap<>();
                                        post_params_map.put("chn", BelribexApplication.getChannel());
                                        post_params_map.put("appId", AppPaths.tempFolderName);
                                        post_params_map.put("ts", ts);
                                        post_params_map.put("sign", sg);

                                        HttpApi.post(HttpApi.BASE_URL + "lolicam/getGiftBoxAd.php", post_params_map, post_params);
                                    }

                                    String latestVersionStr = dataBean.getLatestAppVer();
                                    if (latestVersionStr != null) {
                                        VersionInfo latestVersion = new VersionInfo(latestVersionStr);
                                        VersionInfo currentVersion = new VersionInfo(HttpApi.getVersionName(MainActivity.this));
                                        // A negative result means the running version sorts below
                                        // the advertised one, which triggers checkUpdate.
                                        if (currentVersion.compareTo(latestVersion) < 0) {
                                            UpdateManager.checkUpdate(MainActivity.this);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });

            String id = AppPaths.tempFolderName;
            String secred = AppPaths.cacheFolderName;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // With the default 24-hour interval the gap must reach 86,400,000 ms. A last time of 0
            // makes the first run always post.
            long lastTime = prefs.getLong("last_upload_time", 0L);
            int interval = prefs.getInt("last_upload_interval", 24);
            long current = System.currentTimeMillis();
            if (current - lastTime >= interval * 3600000) {
                // The time is stored before the request is sent, so a failed post is not retried
                // until the interval passes again.
                prefs.edit().putLong("last_upload_time", current).apply();
                Context ctx = getApplicationContext();
                String ts = String.valueOf(System.currentTimeMillis());
                // Dropping the last three digits of the millisecond string gives whole seconds.
                ts = ts.substring(0, ts.length() - 3);
                Map<String, String> getParams = new HashMap<>();
                getParams.put("appId", id);
                getParams.put("ts", ts);
                getParams.put("sign", SignUtil.sign(id + ts + secred));
                getParams.put("pkgName", ctx.getPackageName());
                HttpClient.post("https://api.photoapp.example/cameraSeries/getAppPkname.php",getParams,new PkgNameCallback(ctx, id));
            }

            // On a first allowed start, verification runs here and again in onResume.
            requestPermissions();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * This activity is passed as the ValidationCallback, so a successful check may call onPaid.
     * Any exception is dropped.
     */
    private void requestPermissions() {
        try {
            AccountStore.verify(MainActivity.this, MainActivity.this, AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPaid() {
        try {
            // Binding errors are caught here so that both fragments below are still updated.
            if (SessionHelper.checkBinding(this)) {
                SessionHelper.showBindingDialog(this);
            }
            SessionHelper.queryBindInfo();
        } catch (Exception e) {
        }
        if (homeFragment != null) {
            homeFragment.onValidated(AccountStore.isPaid(homeFragment.getActivity(), AppPaths.isTablet, AppPaths.tempFolderName, AppPaths.cacheFolderName));
        }
        if (bottomFragment != null) {
            // Unlike the home fragment, the picker's paid check uses its own string resources as
            // the last two arguments.
            bottomFragment.onValidated(AccountStore.isPaid(bottomFragment.getActivity(), AppPaths.isTablet, bottomFragment.getResources().getString(R.string.de), bottomFragment.getResources().getString(R.string.df)));
        }
    }
}
