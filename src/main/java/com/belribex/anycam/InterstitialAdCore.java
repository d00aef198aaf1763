/*
 * Mutable holder for one interstitial ad that keeps the context, the listeners, the ad unit ID and
 * the adManager that does the work. Queries and listener changes reach adManager only once it is
 * non-null. Until then they fall back to false or just store the value, and failures of remote
 * calls are swallowed.
 */
package com.belribex.anycam;

import android.content.Context;
import android.os.RemoteException;

@Retained
public final class InterstitialAdCore {
    private final AdClient client;
    public AdEventListener adListener;
    public CustomRenderedAdCallback onCustomRenderedAdListener;
    private PlayStoreListener playStoreListener;
    public final Context context;
    public AdManager adManager;
    public AppEventCallback appEventListener;
    public String adUnitId;
    public boolean isLoadedFlag;
    public boolean isLoadingFlag;
    public AdStateListener adLoader;
    public AdMetadataCallback adMetadataListener;
    public VideoControllerCallback videoController;
    public final AdResultFuture resultFuture = new AdResultFuture();

    /**
     * 创建 InterstitialAdCore 对象
     */
    public InterstitialAdCore(Context context) {
        // Uses AdClient.DEFAULT and starts with playStoreListener set to null.
        this(context, AdClient.DEFAULT);
    }

    private InterstitialAdCore(Context context, AdClient client) {
        this.context = context;
        this.client = client;
        this.playStoreListener = null;
    }

    /**
     * 设置广告事件监听
     */
    public final void setAdListener(AdEventListener adEventListener) {
        try {
            // Stored before the manager call, so the field is updated even if adManager is null or
            // the remote call throws; a null listener is passed on as null rather than wrapped.
            this.adListener = adEventListener;
            if (this.adManager != null) {
                this.adManager.setAdListener(adEventListener != null ? new AdListenerWrapper(adEventListener) : null);
            }
        } catch (RemoteException e) {
        }
    }

    public final void ensureAdUnitSet(String str) {
        if (this.adManager == null) {
            // The capacity of 63 is the length of the fixed text, so for str "show" the builder
            // sizes to 67 chars and yields "...before show is called."
            throw new IllegalStateException(new StringBuilder(String.valueOf(str).length() + 63).append("The ad unit ID must be set on InterstitialAd before ").append(str).append(" is called.").toString());
        }
    }

    public final boolean isLoaded() {
        try {
            if (this.adManager != null) {
                return this.adManager.isLoaded();
            }
        } catch (RemoteException e) {
        }
        return false;
    }

    public final boolean isLoading() {
        try {
            if (this.adManager != null) {
                return this.adManager.isLoading();
            }
        } catch (RemoteException e) {
        }
        return false;
    }
}
