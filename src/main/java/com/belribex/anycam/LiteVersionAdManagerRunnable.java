/*
 * Posted by LiteVersionAdManager.loadAd; it reads the manager's adListener at run time, reports
 * failure code 1 if one is set, and drops any RemoteException.
 */
package com.belribex.anycam;

import android.os.RemoteException;

final class LiteVersionAdManagerRunnable implements Runnable {
    private LiteVersionAdManager owner;

    LiteVersionAdManagerRunnable(LiteVersionAdManager liteVersionAdManager) {
        owner = liteVersionAdManager;
    }

    @Override
    public final void run() {
        if (owner.adListener != null) {
            try {
                owner.adListener.onAdFailedToLoad(1);
            } catch (RemoteException e) {
            }
        }
    }
}
