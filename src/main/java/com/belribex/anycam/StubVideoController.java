/*
 * Video controller that ignores every call: getVolume always reports 1.0f and isMuted false,
 * whatever setVolume or setMuted received, so setVolume(0.5f) followed by getVolume still gives
 * 1.0f. Loading, source and custom-data calls do nothing.
 */
package com.belribex.anycam;

import android.os.RemoteException;

public final class StubVideoController extends VideoControllerBase {
    @Override
    public final void load() throws RemoteException {
    }

    @Override
    public final float getVolume() throws RemoteException {
        return 1.0f;
    }

    @Override
    public final void setVolume(float f) throws RemoteException {
    }

    @Override
    public final void setSource(WrappedObject context, String s) throws RemoteException {
    }

    @Override
    public final void setCustomData(String s) throws RemoteException {
    }

    @Override
    public final void setCustomData(String s, WrappedObject context) throws RemoteException {
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        return false;
    }

    @Override
    public final void setMuted(boolean b) throws RemoteException {
    }
}
