/*
 * Sets up process-wide services once when the app process starts. attachBaseContext installs
 * multidex. onCreate stores the static instance, then configures locales, builds the device info
 * and starts network monitoring, statistics, analytics, social sharing and crash reporting. The
 * static helpers read the channel and network state through that instance, so they give meaningful
 * results only after onCreate has run.
 */
package com.belribex.anycam;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.belribex.anycam.entity.DeviceInfo;
import com.belribex.poly.R;

import java.util.Locale;

public class BelribexApplication extends Application {
    /**
     * Built in onCreate, so getDeviceInfo returns null before then.
     */
    private static DeviceInfo deviceInfo;
    public boolean initDone = false;
    /**
     * Assigned in onCreate and passed to ChannelInfoProvider by getChannel and isStarterChannel.
     */
    public static BelribexApplication instance = null;
    DownloaderHolder config;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex has to be installed here, before code in secondary dex files is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The three locales are registered before init is called, and configuration changes are
        // later forwarded through onConfigurationChanged.
        LifecycleHelper.setLocaleConfig(new LifecycleHelper.LocaleConfig(
            new Locale[]{LifecycleHelper.LOCALE_PRIMARY, LifecycleHelper.LOCALE_SECONDARY, LifecycleHelper.LOCALE_TERTIARY}));
        LifecycleHelper.init(this);

        deviceInfo = DeviceInfo.create(this, "", "");
        // getChannel reads the static instance, so this call depends on the assignment of instance
        // above it.
        deviceInfo.setAppChannel(getChannel());

        NetworkStateMonitor.init(this);

        String umengAppKey = getString(R.string.umeng_id);
        EventLogger.StatsConfig statsConfig = new EventLogger.StatsConfig(this, umengAppKey, getChannel(), EventLogger.StatsMode.E_UM_NORMAL);
        EventLogger.init(statsConfig);
        AnalyticsCallback appEventListener = new AnalyticsCallback();
        AnalyticsTracker.getInstance().start(getString(R.string.dh), appEventListener, this);
        AnalyticsTracker.getInstance().init((Application) this);
        UMShareAPI.init(this, getString(R.string.umeng_id));
        UMShareAPI.get(this);
        PlatformConfig.setWeixin(getString(R.string.ef), getString(R.string.eg));
        PlatformConfig.setQQZone(getString(R.string.e_), getString(R.string.ea));
        PlatformConfig.setSinaWeibo(getString(R.string.ed), getString(R.string.ee), "http://sns.whalecloud.com");
        CrashReporter.init(this, getResources().getString(R.string.dk), getChannel());
        CrashReporter.setUserId(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards every configuration change to LifecycleHelper, which was set up with the locale
        // list in onCreate.
        LifecycleHelper.onConfigurationChanged(this, newConfig);
    }

    public static boolean isNetworkAvailable() {
        return NetworkStateMonitor.isOnline();
    }

    public static boolean isStarterChannel() {
        return ChannelInfoProvider.getInstance(instance).isStarter();
    }

    public static String getChannel() {
        return ChannelInfoProvider.getInstance(instance).getChannel();
    }

    public static DeviceInfo getDeviceInfo(){
        return deviceInfo;
    }

}
