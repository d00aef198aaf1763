/*
 * Ad manager that stands in when the required services are missing or out of date. loadAd logs a
 * warning, returns false and posts LiteVersionAdManagerRunnable, which later reports failure code
 * 1 to the AdCallback stored by setAdListener. Every other setter ignores its input and every
 * getter returns null or false, getAdListener included, so the object never reports itself as
 * loaded or loading.
 */
package com.belribex.anycam;

public final class LiteVersionAdManager extends AdManagerBase {

    /**
     * Only the AdCallback overload of setAdListener writes this field; the runnable reads it when
     * it runs, not when it is posted.
     */
    AdCallback adListener;

    @Override
    public final void pause() {
    }

    @Override
    public final void destroy() {
    }

    @Override
    public final WrappedObject getContext() {
        return null;
    }

    @Override
    public final void setAdSize(AdSizeData adSize) {
    }

    @Override
    public final boolean loadAd(AdRequestData adRequest) {
        AdLog.warn("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // Posting runs the failure callback on UiHandler.HANDLER's thread rather than inside this
        // call.
        UiHandler.HANDLER.post(new LiteVersionAdManagerRunnable(this));
        return false;
    }

    @Override
    public final void setAdListener(AdCallback adListener) {
        // This is the AdCallback overload; the AdListener3 overload below ignores its argument, so
        // only a listener passed here gets the failure.
        this.adListener = adListener;
    }

    @Override
    public final void setInAppPurchaseListener(PurchaseListener inAppPurchaseListener) {
    }

    @Override
    public final void setPublisherCallback(PublisherCallback publisherCallback) {
    }

    @Override
    public final void setAdListener(AdListener3 adListener3) {
    }

    @Override
    public final void setUserId(String s) {
    }

    @Override
    public final void stopLoading() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final AdSizeData getAdSize() {
        return null;
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final String getAdUnitId() {
        return null;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final void setImmersiveMode(boolean b) {
    }

    @Override
    public final void showInterstitial() {
    }

    @Override
    public final void setNativeAdListener(NativeAdCallback nativeAdListener, String s) {
    }

    @Override
    public final void setNativeOptions(NativeAdSettings nativeOptions) {
    }

    @Override
    public final void setManualImpressions(boolean b) {
    }

    @Override
    public final VideoControllerHandle getVideoController() {
        return null;
    }

    @Override
    public final void setVideoOptions(VideoOptionsCallback videoOptions) {
    }

    @Override
    public final void setParcelableFlags(ParcelableFlags parcelableFlags) {
    }

    @Override
    public final AdCallback getAdListener() {
        // Returns null even after setAdListener, so callers can't read the stored listener back
        // through this method.
        return null;
    }

    @Override
    public final String getAdapterVersion() {
        return null;
    }

    @Override
    public final String getMediationAdapterClassName() {
        return null;
    }

    @Override
    public final void showStaticInterstitial() {
    }

    @Override
    public final void setAdSettings(AdManagerSettings adSettings) {
    }

    @Override
    public final void setAppSettings(AppSettingsParcel appSettings) {
    }

    @Override
    public final AdManagerSettings getAdSettings() {
        return null;
    }
}
