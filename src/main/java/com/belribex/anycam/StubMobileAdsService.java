/*
 * Ads service used without the full ad services; its only effects are keeping the AdCallback from
 * setAdListener and creating loaders. Each createAdLoader call returns a new LiteVersionAdCreator
 * bound to this service, whose loadAd later reports failure code 1 to adListener, and every option
 * setter ignores its input.
 */
package com.belribex.anycam;

import android.os.RemoteException;

public final class StubMobileAdsService extends MobileAdsServiceBase {

    /**
     * Read by LiteVersionCallbackRunnable when it runs, so setting it any time before the posted
     * callback runs is enough; if it is still null, the failure goes unreported.
     */
    AdCallback adListener;

    @Override
    public final AdLoaderHandle createAdLoader() throws RemoteException {
        return new LiteVersionAdCreator(this, (byte) 0);
    }

    @Override
    public final void setAdRequestParcel(RequestParcel adRequestParcel) throws RemoteException {
    }

    @Override
    public final void setAdListener(AdCallback adCallback) throws RemoteException {
        this.adListener = adCallback;
    }

    @Override
    public final void setAdOptions(AppSettingsParcel appSettingsParcel) throws RemoteException {
    }

    @Override
    public final void setNativeOptions(LoaderNativeOptions nativeOptions) throws RemoteException {
    }

    @Override
    public final void setSearchOptions(SearchOptions searchOptions) throws RemoteException {
    }

    @Override
    public final void setRewardedAdOptions(RewardedOptions rewardedOptions) throws RemoteException {
    }

    @Override
    public final void setAdSizeInfo(SizedAdCallback sizedAdCallback, AdSizeData adSizeData) throws RemoteException {
    }

    @Override
    public final void setAdUnitListeners(String adUnitId, AdUnitCallback adUnitCallback, AdUnitClickCallback adUnitClickCallback) throws RemoteException {
    }
}
