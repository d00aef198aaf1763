/*
 * Process-wide singleton that lazily builds one AdManagerService and hands the same instance to
 * every later caller. Creating the instance and creating the service both hold the static lock, so
 * concurrent first calls build only one of each.
 */
package com.belribex.anycam;

import android.content.Context;

@Retained
public final class MobileAdsManager {
    private static MobileAdsManager instance;
    private AdManagerService adManagerService;
    public static final Object lock = new Object();
    public AdsSettings appSettings;

    /**
     * 获取应用程序管理单例类
     */
    public static MobileAdsManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new MobileAdsManager();
            return instance;
        }
    }

    private MobileAdsManager() {
    }

    /**
     * 获取服务
     */
    public final AdManagerService getMobileAdsService(Context context) {
        synchronized (lock) {
            // Once the service is built, it is reused and the context argument of later calls is
            // ignored.
            if (this.adManagerService != null) {
                return this.adManagerService;
            }
            AdResultFuture resultFuture = new AdResultFuture();
            //初始化广告组件
            AdsComponents components = AdsRegistry.createComponents();
            // The new future goes to AdLoaderCallback together with the components and the
            // context; this method does not wait on it.
            AdManagerInterface adLoader = AdsComponents.createAdManager(context, false, new AdLoaderCallback(components,context,resultFuture));
            this.adManagerService = new AdManagerImpl(context, adLoader);
            return this.adManagerService;
        }
    }
}
