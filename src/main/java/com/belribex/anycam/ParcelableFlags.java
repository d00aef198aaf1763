/*
 * Immutable triple of booleans, written as field ids 2, 3 and 4 inside one object header and
 * rebuilt by ParcelableFlagsCreator, which must read the same ids.
 */
package com.belribex.anycam;

import android.os.Parcel;
import android.os.Parcelable;

@Retained
public final class ParcelableFlags extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableFlags> CREATOR = new ParcelableFlagsCreator();
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;

    public final void writeToParcel(Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out, 20293);
        ParcelWriter.writeField(out, 2, flagOne);
        ParcelWriter.writeField(out, 3, flagTwo);
        ParcelWriter.writeField(out, 4, flagThree);
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }

    public ParcelableFlags(boolean flagOne, boolean flagTwo, boolean flagThree) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }

    /**
     * Copies the three flags out of an AdFlags, so later changes to that AdFlags don't reach this
     * object.
     */
    public ParcelableFlags(AdFlags flags) {
        this(flags.flagOne, flags.flagTwo, flags.flagThree);
    }
}
