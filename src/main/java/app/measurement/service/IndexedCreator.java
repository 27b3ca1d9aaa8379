package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of the parcel kind it is given; kind 2 reads a FlagValueParcel (name 1, timestamp 2,
 * value 3), whose constructor takes them in the reverse order.
 */
public final class IndexedCreator implements Parcelable.Creator<FlagValueParcel> {
   public final int kind;

   public IndexedCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public final FlagValueParcel createFromParcel(Parcel parcel) {
      // Fields missing from the parcel keep these defaults: null name, 0 timestamp, 0 value.
      String name = null;
      long timestamp = 0;
      int value = 0;
      int end = ParcelWriter.readEnd(parcel);
      while (parcel.dataPosition() < end) {
         int id = parcel.readInt();
         // The length follows the id; jumping to next skips ids this reader does not know.
         int next = parcel.readInt() + parcel.dataPosition();
         switch (id) {
            case 1: name = parcel.readString(); break;
            case 2: timestamp = parcel.readLong(); break;
            case 3: value = parcel.readInt(); break;
            default: break;
         }
         parcel.setDataPosition(next);
      }
      parcel.setDataPosition(end);
      // Arguments go in reverse id order: value, timestamp, name.
      return new FlagValueParcel(value, timestamp, name);
   }

   @Override
   public final FlagValueParcel[] newArray(int size) {
      return new FlagValueParcel[size];
   }
}
