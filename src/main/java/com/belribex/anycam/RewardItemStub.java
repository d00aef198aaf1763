/*
 * Server-side binder stub for the reward item interface: it registers itself under the interface
 * descriptor and answers incoming transactions by calling the subclass's getType or getAmount. The
 * codes and reply layout here must stay in step with RewardItemProxy.
 */
package com.belribex.anycam;

import android.os.Parcel;
import android.os.RemoteException;

@SuppressWarnings("all")
public abstract class RewardItemStub extends RemoteStub implements RewardItemInterface {

    public RewardItemStub() {
        attachInterface(this, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply,
                              final int flags)
            throws RemoteException {
        // Base transactions are offered first; only codes they do not handle reach the switch,
        // where 1 is the type and 2 is the amount.
        if(!handleBaseTransaction(code, data, reply, flags)) {
            switch (code) {
                case 1:
                    String type = getType();
                    // The no-exception header precedes the value, the order a binder reply reader
                    // expects.
                    reply.writeNoException();
                    reply.writeString(type);
                    return true;
                case 2:
                    int amount = getAmount();
                    reply.writeNoException();
                    reply.writeInt(amount);
                    return true;
                default:
                    // Unknown codes return false so the binder treats them as unhandled.
                    return false;
            }
        } else {
            return true;
        }
    }
}
