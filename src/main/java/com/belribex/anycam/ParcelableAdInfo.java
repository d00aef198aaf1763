/*
 * Parcelable copy of an AdSizeData. The constructor copies all ten fields, yet writeToParcel emits
 * only width, height and adUnit, as field ids 2, 3 and 6, so the pixel sizes and the extras are
 * not written.
 */
package com.belribex.anycam;

import android.os.Parcel;

@Retained
public final class ParcelableAdInfo extends AdSizeData {
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeField(parcel, 2, width);
        ParcelWriter.writeField(parcel, 3, height);
        ParcelWriter.writeField(parcel, 6, adUnit);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public ParcelableAdInfo(AdSizeData from) {
        super(from.width, from.height, from.widthPixels, from.heightPixels, from.adUnit, from.extra1, from.extra2, from.extra3, from.extra4, from.extra5);
    }
}
