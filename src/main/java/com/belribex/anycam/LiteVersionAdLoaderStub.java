/*
 * Manager used when the full ad services are missing. It stores an ad listener, answers isReady
 * with false and the adapter name with null, and ignores lifecycle and option calls. Setting the
 * app event listener is what logs the warning and posts LiteVersionAdLoaderRunnable, whose failure
 * report goes to whatever adListener is stored when it runs.
 */
package com.belribex.anycam;

import android.os.RemoteException;

public final class LiteVersionAdLoaderStub extends AdManagerStub {

  AdListener3 adListener;

  @Override
  public final void pause() throws RemoteException {
  }

  @Override
  public final void destroy() throws RemoteException {
  }

  @Override
  public final boolean isReady() throws RemoteException {
    return false;
  }

  @Override
  public final void setAdListener(AdListener3 adListener) throws RemoteException {
    // Read later by the posted runnable, so a listener set after setAppEventListener but before
    // the post runs still receives the failure.
    this.adListener = adListener;
  }

  @Override
  public final void showInterstitial() throws RemoteException {
  }

  @Override
  public final void setAppEventListener(AppEventRequest appEventListener) throws RemoteException {
    // The passed listener itself is neither stored nor called; only adListener hears of the
    // failure.
    AdLog.warn("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
    UiHandler.HANDLER.post(new LiteVersionAdLoaderRunnable(this));
  }

  @Override
  public final void setUserId(String s) throws RemoteException {
  }

  @Override
  public final void setImmersiveMode(boolean b) throws RemoteException {
  }

  @Override
  public final void setContext(WrappedObject context) throws RemoteException {
  }

  @Override
  public final void pause(WrappedObject context) throws RemoteException {
  }

  @Override
  public final void resume(WrappedObject context) throws RemoteException {
  }

  @Override
  public final void resume() throws RemoteException {
  }

  @Override
  public final String getMediationAdapterClassName() throws RemoteException {
    return null;
  }
}
