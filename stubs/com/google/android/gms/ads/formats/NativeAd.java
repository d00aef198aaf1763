// Stand-in for AdMob's NativeAd and its Image (Google Mobile Ads SDK); never filled here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
