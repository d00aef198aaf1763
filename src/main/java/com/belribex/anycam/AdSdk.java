package com.belribex.anycam;

import android.content.Context;
import android.os.RemoteException;

public class AdSdk {
    private volatile static AdSdk instance;
    private static Context appContext;

    private AdSdk(Context context, String adUnitId) {
        appContext = context;
        AdsSettings settings = AdsSettings.getSettings();
        synchronized (AdsSettings.lock) {
            if (settings.settingManager == null) {
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    ClientApiBroker broker = ClientApis.getBroker();
                    settings.settingManager = ClientApiBroker.resolve(context, false, new SettingManagerCall(broker, context));
                    settings.settingManager.initialize();
                    if (adUnitId != null) {
                        settings.settingManager.initializeWithAppId(adUnitId, Wrappers.wrap(new SettingsInitTask(settings, context)));
                    }
                } catch (RemoteException e) {
                    // A failed remote call leaves the settings uninitialized.
                }
            }
        }
    }

    private static AdSdk createInstance(Context context, String adUnitId) {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk(context, adUnitId);
                }
            }
        }
        appContext = context;
        return instance;
    }

    public static AdSdk getInstance(Context context, String adUnitId) {
        return createInstance(context, adUnitId);
    }

    public static AdRequestConfig newRequestConfig() {
        return new AdRequestConfig();
    }

    public static LoaderBuilder newLoaderBuilder() {
        return new LoaderBuilder(appContext);
    }

    public static NativeLoaderBuilder newNativeLoaderBuilder() {
        return new NativeLoaderBuilder(appContext);
    }
}
