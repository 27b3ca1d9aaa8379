package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout: name in field 1, timestamp in 2, value in 3. Field ids must stay the same for
 * readers.
 */
public final class FlagValueParcel extends i3.BaseParcelable {
   public static final Parcelable.Creator<FlagValueParcel> CREATOR = new IndexedCreator(2);
   public final String name;
   public final long timestamp;
   public final int value;

   public FlagValueParcel(int value, long timestamp, String name) {
      super();
      this.name = name;
      this.timestamp = timestamp;
      this.value = value;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Opens a header for the object; the same magic value is used in ConditionalUserProperty.
      int start = o3.ParcelWriter.begin(parcel, 20293);
      o3.ParcelWriter.writeString(parcel, 1, this.name);
      o3.ParcelWriter.writeLong(parcel, 2, this.timestamp);
      o3.ParcelWriter.writeInt(parcel, 3, this.value);
      o3.ParcelWriter.finish(parcel, start);
   }
}
