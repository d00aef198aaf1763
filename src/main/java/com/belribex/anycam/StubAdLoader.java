/*
 * Ad loader in which every method does nothing: ensureLoaded, both setAdRequest overloads and
 * setCustomData ignore their arguments, and createAdWrapper always returns null.
 */
package com.belribex.anycam;

import android.os.RemoteException;

public final class StubAdLoader extends AdLoaderBase {
    @Override
    public final void ensureLoaded() throws RemoteException {
    }

    @Override
    public final void setAdRequest(WrappedObject context) throws RemoteException {
    }

    @Override
    public final void setAdRequest(WrappedObject context, int n) {
    }

    @Override
    public final void setCustomData(String s, WrappedObject context) throws RemoteException {
    }

    @Override
    public final WrappedObject createAdWrapper(String s) throws RemoteException {
        return null;
    }
}
