// Stand-in for AdMob's AdSize (Google Mobile Ads SDK): a banner's width and height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
