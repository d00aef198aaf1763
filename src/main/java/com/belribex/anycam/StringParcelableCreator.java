/*
 * Rebuilds a StringParcelable by scanning field headers up to the object's end, taking field id 15
 * as the string and skipping any other id.
 */
package com.belribex.anycam;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringParcelableCreator implements Parcelable.Creator {

  public final Object createFromParcel(Parcel parcel) {
    int j = ParcelReader.readObjectHeader(parcel);
    String s = null;
    while (parcel.dataPosition() < j) {
      int k = parcel.readInt();
      // Masking keeps the low 16 bits as the id; if no id 15 appears, the payload stays null.
      switch ('\uFFFF' & k) {
        case 15:
          s = ParcelReader.readString(parcel, k);
          break;

        default:
          ParcelReader.skipUnknownField(parcel, k);
          break;
      }
    }
    ParcelReader.finishObjectHeader(parcel, j);
    return new StringParcelable(s);
  }

  public final Object[] newArray(int i) {
    return new StringParcelable[i];
  }
}
