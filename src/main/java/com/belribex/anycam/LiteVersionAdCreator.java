/*
 * Ad loader used when the full ad services are unavailable. Any load request logs a warning and
 * posts a runnable that reports failure code 1 to the listener of the owning StubMobileAdsService,
 * and every query returns null or false.
 */
package com.belribex.anycam;

import android.os.RemoteException;

final class LiteVersionAdCreator extends AdLoaderStub {
    final StubMobileAdsService owner;

    private LiteVersionAdCreator(final StubMobileAdsService owner) {
        super();
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only makes the private one reachable within
     * the package.
     */
    LiteVersionAdCreator(StubMobileAdsService owner, byte b) {
        this(owner);
    }

    @Override
    public final String getMediationAdapterClassName() throws RemoteException {
        return null;
    }

    @Override
    public final void loadAd(AdRequestData adRequest) throws RemoteException {
        // Delegates to the two-argument form, which ignores its int argument, so both overloads
        // behave alike.
        this.loadAd(adRequest, 1);
    }

    @Override
    public final void loadAd(AdRequestData adRequest, int n) throws RemoteException {
        AdLog.warn("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        UiHandler.HANDLER.post(new LiteVersionCallbackRunnable(this));
    }

    @Override
    public final String getVersion() throws RemoteException {
        return null;
    }

    @Override
    public final boolean isLoading() throws RemoteException {
        return false;
    }
}
