package com.belribex.anycam;

import android.content.Context;

public final class NativeLoaderBuilder {

    private Context context;

    private AdLoaderImpl.AdLoaderBuilder builder;

    public String adUnitId;

    public NativeAd.NativeAdListener nativeAdListener;

    public AdParams adParams;

    public VideoOptions videoOptions;

    public NativeLoaderBuilder(Context context) {
        this.context = context;
    }

    public final AdLoaderImpl build() {
        builder = new AdLoaderImpl.AdLoaderBuilder(context, adUnitId);

        if (adParams != null) {
            builder.setAdParams(adParams);
        }
        if (videoOptions != null) {
            builder.setVideoOptions(videoOptions);
        }
        if (nativeAdListener != null) {
            builder.setNativeAdListener(nativeAdListener);
        }

        return builder.build();
    }

}
