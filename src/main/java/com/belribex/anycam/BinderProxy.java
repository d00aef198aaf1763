/*
 * Wraps an IBinder as a RemoteInterface whose equals and hashCode defer to the binder, so two
 * proxies over the same binder compare equal.
 */
package com.belribex.anycam;

import android.os.IBinder;

final class BinderProxy implements RemoteInterface {

  private final IBinder binder;

  BinderProxy(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof BinderProxy && ((BinderProxy) o).binder.equals(binder);
  }

  @Override
  public final int hashCode() {
    return binder.hashCode();
  }

}
