/*
 * Runnable that, when run, hands its stored listener a fixed response code 3 together with an
 * empty SKU details list.
 */
package com.belribex.anycam;

import java.util.ArrayList;

public final class SkuDetailsUnavailableTask implements Runnable {
    final PayClient client;
    final PayClient.SkuDetailsListener listener;

    public SkuDetailsUnavailableTask(final PayClient client, final PayClient.SkuDetailsListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A new list is built on each run, so no call shares its list with another.
        this.listener.onSkuDetailsResponse(3, new ArrayList<PayClient.SkuDetails>());
    }
}
