/*
 * Keeps a VideoEvents.Listener, while the close, focus, load-failure, loaded and opened overrides
 * all have empty bodies and so ignore those events.
 */
package com.belribex.anycam;

public final class ForwardingAdListener extends AdListenerAdapter {
  private final VideoEvents.Listener callback;

  public ForwardingAdListener(VideoEvents.Listener listener) {
    callback = listener;
  }

  public final void onAdClosed() {
  }

  public final void onAdFocusChanged(boolean b) {
  }

  public final void onAdFailedToLoad() {
  }

  public final void onAdLoaded() {
  }

  public final void onAdOpened() {
  }
}
