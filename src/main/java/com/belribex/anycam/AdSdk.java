/*
 * Keeps one lazily created AdSdk, built with double-checked locking on a volatile field, and its
 * constructor calls MobileAds.initialize with the ID from the first call; IDs passed later are
 * ignored. Every getInstance call still overwrites the static appContext. The builder factories
 * hand that context to LoaderBuilder or NativeLoaderBuilder, so getInstance must run first or the
 * builders receive null.
 */
package com.belribex.anycam;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdSdk {
    private volatile static AdSdk instance;
    private static Context appContext;

    private AdSdk(Context context, String adUnitId) {
        appContext = context;
        MobileAds.initialize(context, adUnitId);
    }

    private static AdSdk createInstance(Context context, String adUnitId) {
        if (instance == null) {
            synchronized (AdSdk.class) {
                if (instance == null) {
                    instance = new AdSdk(context, adUnitId);
                }
            }
        }
        // Runs even when the instance already exists, so the most recent caller's context is the
        // one the builders get.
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
