/*
 * Posted by LiteVersionAdLoaderStub; when run, it reports load failure code 1 to the stub's
 * listener as it stands at that moment, skipping null and swallowing remote errors.
 */
package com.belribex.anycam;

import android.os.RemoteException;

final class LiteVersionAdLoaderRunnable implements Runnable {
    private LiteVersionAdLoaderStub owner;

    LiteVersionAdLoaderRunnable(LiteVersionAdLoaderStub liteVersionAdLoaderStub) {
        owner = liteVersionAdLoaderStub;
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
