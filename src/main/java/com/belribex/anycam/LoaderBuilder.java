/*
 * Collects an ad unit ID and an AdListener in public fields; build then creates a new
 * InterstitialAd on the constructor's context with them and does not load it.
 */
package com.belribex.anycam;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public final class LoaderBuilder {
    public String adUnitId;
    public AdListener params;
    private Context context;

    public LoaderBuilder(Context context) {
        this.context = context;
    }

    public final InterstitialAd build() {
        InterstitialAd loader = new InterstitialAd(context);
        loader.setAdUnitId(adUnitId);
        loader.setAdListener(params);
        return loader;
    }
}
