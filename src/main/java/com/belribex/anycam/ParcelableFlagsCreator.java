/*
 * Reads a ParcelableFlags back from a parcel by walking field headers until the object's end
 * position.
 */
package com.belribex.anycam;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableFlagsCreator implements Parcelable.Creator {

  public final Object createFromParcel(Parcel parcel) {
    int j = ParcelReader.readObjectHeader(parcel);
    boolean flag = false;
    boolean flag1 = false;
    boolean flag2 = false;
    while (parcel.dataPosition() < j) {
      int k = parcel.readInt();
      // The low 16 bits of each header are the field id. Ids 2 to 4 fill the three flags in order,
      // any other id is skipped, and a missing field stays false; a parcel holding only field 3
      // set true yields (false, true, false).
      switch ('\uFFFF' & k) {

        case 2:
          flag = ParcelReader.readBoolean(parcel, k);
          break;

        case 3:
          flag1 = ParcelReader.readBoolean(parcel, k);
          break;

        case 4:
          flag2 = ParcelReader.readBoolean(parcel, k);
          break;

        default:
          ParcelReader.skipUnknownField(parcel, k);
          break;
      }
    }
    ParcelReader.finishObjectHeader(parcel, j);
    return new ParcelableFlags(flag, flag1, flag2);
  }

  public final Object[] newArray(int i) {
    return new ParcelableFlags[i];
  }
}
