package com.belribex.anycam;

public final class AdRequestConfig {
    public String adUnitId;
    public AdRequest adRequest;
    public AdUnit adUnit;
    public AdParams adParams;
}
