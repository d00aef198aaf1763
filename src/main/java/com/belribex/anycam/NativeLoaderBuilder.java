/*
 * Gathers an ad unit ID, an app-install listener, an AdListener and NativeAdOptions in public
 * fields. build then makes a new AdLoader.Builder on the constructor's context, adds only the
 * non-null parts and returns the built AdLoader.
 */
package com.belribex.anycam;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public final class NativeLoaderBuilder {

    private Context context;

    private AdLoader.Builder builder;

    public String adUnitId;

    public NativeAppInstallAd.OnAppInstallAdLoadedListener nativeAdListener;

    public AdListener adParams;

    public NativeAdOptions videoOptions;

    public NativeLoaderBuilder(Context context) {
        this.context = context;
    }

    public final AdLoader build() {
        // A new builder is made on each call, so repeated builds never carry listeners or options
        // over from an earlier call.
        builder = new AdLoader.Builder(context, adUnitId);

        if (adParams != null) {
            builder.withAdListener(adParams);
        }
        if (videoOptions != null) {
            builder.withNativeAdOptions(videoOptions);
        }
        if (nativeAdListener != null) {
            builder.forAppInstallAd(nativeAdListener);
        }

        return builder.build();
    }

}
