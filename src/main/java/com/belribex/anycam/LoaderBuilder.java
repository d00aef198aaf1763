package com.belribex.anycam;

import android.content.Context;

public final class LoaderBuilder {
    public String adUnitId;
    public AdParams params;
    private Context context;

    public LoaderBuilder(Context context) {
        this.context = context;
    }

    public final AdLoader build() {
        AdLoader loader = new AdLoader(context);
        loader.setAdUnitId(adUnitId);
        loader.setAdParams(params);
        return loader;
    }
}
