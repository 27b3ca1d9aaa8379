/*
 * Parcelable record of a named flag's int value and timestamp, written under tags 1 to 3 between
 * begin and finish.
 */
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagValueParcel extends BaseParcelable {
   public static final Parcelable.Creator<FlagValueParcel> CREATOR = new IndexedCreator(2);
   public final String name;
   public final long timestamp;
   public final int value;

   /**
    * Argument order is value, timestamp, name, the reverse of the tag order used when writing.
    */
   public FlagValueParcel(int value, long timestamp, String name) {
      super();
      this.name = name;
      this.timestamp = timestamp;
      this.value = value;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = ParcelWriter.begin(parcel, 20293);
      ParcelWriter.writeString(parcel, 1, this.name);
      ParcelWriter.writeLong(parcel, 2, this.timestamp);
      ParcelWriter.writeInt(parcel, 3, this.value);
      ParcelWriter.finish(parcel, start);
   }
}
