/*
 * Plain holder with public mutable fields for an ad unit ID string, an AdSize, an AdView and an
 * AdListener.
 */
package com.belribex.anycam;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdRequestConfig {
    public String adUnitId;
    public AdSize adRequest;
    public AdView adUnit;
    public AdListener adParams;
}
