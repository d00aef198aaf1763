/*
 * Client-side binder proxy that reads a reward item's type and amount from a remote object. Each
 * getter sends an empty request under its transaction code, reads one value from the reply and
 * recycles the reply parcel before returning.
 */
package com.belribex.anycam;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

@SuppressWarnings("all")
public final class RewardItemProxy extends RemoteProxy implements RewardItemInterface {

    RewardItemProxy(final IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }

    @Override
    public final String getType() throws RemoteException {
        // Code 1 is the type request in RewardItemStub; the string is read out before the parcel
        // is recycled.
        Parcel reply = this.transactAndReadReply(1, this.obtainData());
        String type = reply.readString();
        reply.recycle();
        return type;
    }

    @Override
    public final int getAmount() throws RemoteException {
        // Code 2 is the amount request, answered by the stub with a single int.
        Parcel reply = this.transactAndReadReply(2, this.obtainData());
        int amount = reply.readInt();
        reply.recycle();
        return amount;
    }
}
