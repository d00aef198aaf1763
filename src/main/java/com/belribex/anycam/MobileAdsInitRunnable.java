/*
 * Runs getMobileAdsService with the saved manager and context and discards the result; its only
 * effect is forcing the cached service to be built.
 */
package com.belribex.anycam;

import android.content.Context;

public final class MobileAdsInitRunnable implements Runnable {
    private Context context;
    private MobileAdsManager manager;

    public MobileAdsInitRunnable(MobileAdsManager mobileAdsManager, Context context) {
        this.manager = mobileAdsManager;
        this.context = context;
    }

    @Override
    public final void run() {
        manager.getMobileAdsService(context);
    }
}
