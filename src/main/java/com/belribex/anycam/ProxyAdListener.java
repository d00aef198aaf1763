/*
 * On ad close and on load failure, first passes the owner's ad unit to owner.callback.onAdEvent,
 * then runs the base class handling.
 */
package com.belribex.anycam;

final class ProxyAdListener extends AdListenerBase {
  private AdOwner owner;

    @Override
    public final void onAdClosed() {
        owner.callback.onAdEvent(owner.getAdUnit());
        super.onAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        owner.callback.onAdEvent(owner.getAdUnit());
        super.onAdFailedToLoad(i);
    }

  ProxyAdListener(AdOwner adOwner) {
    owner = adOwner;
  }
}
