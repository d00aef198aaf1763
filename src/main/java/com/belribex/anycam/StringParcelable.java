/*
 * Parcelable that wraps one string, written as field id 15 inside an object header and read back
 * by StringParcelableCreator, which looks for that same id.
 */
package com.belribex.anycam;

import android.os.Parcel;
import android.os.Parcelable;

@Retained
public final class StringParcelable extends ParcelableBase {
    public static final Parcelable.Creator<StringParcelable> CREATOR = new StringParcelableCreator();
    public final String payload;

    @Override
    public final void writeToParcel(Parcel dest, int i) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeField(dest, 15, payload);
        ParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }

    StringParcelable(String str) {
        payload = str;
    }

    /**
     * Copies the payload of an AdRequestInfo; a null payload stays null.
     */
    public StringParcelable(AdRequestInfo requestInfo) {
        this(requestInfo.payload);
    }
}
