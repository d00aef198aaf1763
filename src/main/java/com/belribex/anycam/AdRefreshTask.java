/*
 * Runnable that resets the scheduler's scheduled flag, then, if the weakly held ad still exists,
 * refreshes it with the scheduler's pending request or, when canRefresh refuses that request,
 * hands it to the ad's fallback.
 */
package com.belribex.anycam;

import java.lang.ref.WeakReference;

final class AdRefreshTask implements Runnable {
    private AdRefreshScheduler scheduler;

    /**
     * The ad container if we need to refresh.
     */
    private WeakReference<AdInstance> adRef;

    @Override
    public final void run() {
        // Reset before the ad lookup, so the flag clears even when the ad is gone.
        this.scheduler.scheduled = false;
        AdInstance ad = this.adRef.get();
        if (ad != null) {
            // Read when the task runs, not when it was built, so the latest pending request is
            // used.
            AdRequest request = this.scheduler.pendingRequest;
            if (ad.canRefresh(request)) {
                ad.refresh(request);
            } else {
                ad.fallback.dispatch(request);
            }
        }
    }

    AdRefreshTask(AdRefreshScheduler scheduler,
        WeakReference<AdInstance> adRef) {
        this.scheduler = scheduler;
        this.adRef = adRef;
    }
}
