/*
 * Posted by LiteVersionAdCreator.loadAd; it reports failure code 1 to the listener stored on the
 * creator's StubMobileAdsService, read when run, ignoring null and RemoteException.
 */
package com.belribex.anycam;

import android.os.RemoteException;

final class LiteVersionCallbackRunnable implements Runnable {
    private LiteVersionAdCreator owner;

    LiteVersionCallbackRunnable(LiteVersionAdCreator liteVersionAdCreator) {
        owner = liteVersionAdCreator;
    }

    @Override
    public final void run() {
        if (owner.owner.adListener != null) {
            try {
                owner.owner.adListener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
            }
        }
    }
}
