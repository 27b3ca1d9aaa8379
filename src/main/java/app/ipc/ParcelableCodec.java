package app.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes and reads a parcelable that may be null: a 1 (then the object) or a 0.
 */
public final class ParcelableCodec {
   public static final ClassLoader classLoader = ParcelableCodec.class.getClassLoader();

   public static void write(Parcel parcel, Parcelable value) {
      if (value == null) {
         parcel.writeInt(0);
      } else {
         parcel.writeInt(1);
         // Flags 0: the object is not being written as a call's return value.
         value.writeToParcel(parcel, 0);
      }
   }

   public static Parcelable read(Parcel parcel, Parcelable.Creator creator) {
      // No type name is stored, so the creator must match the class that was written; a 0 marker
      // yields null.
      return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
   }
}
