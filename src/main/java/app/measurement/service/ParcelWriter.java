package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as numbered fields: a header (magic, length), then per field its id, its length
 * and its value. Readers skip ids they do not know; null strings and parcelables are left out.
 */
public final class ParcelWriter {
   public static int begin(Parcel parcel, int magic) {
      parcel.writeInt(magic);
      // Placeholder length; finish overwrites it once the body is written.
      parcel.writeInt(0);
      return parcel.dataPosition();
   }

   /** Fills in the length left open by begin or field. */
   public static void finish(Parcel parcel, int start) {
      int end = parcel.dataPosition();
      // The length slot is the int just before start. Example: magic at 100, length at 104, start
      // 108; a body ending at 120 stores 12.
      parcel.setDataPosition(start - 4);
      parcel.writeInt(end - start);
      parcel.setDataPosition(end);
   }

   private static int field(Parcel parcel, int id) {
      parcel.writeInt(id);
      parcel.writeInt(0);
      return parcel.dataPosition();
   }

   /**
    * A null value writes nothing, not even the id, so readers keep their default.
    */
   public static void writeString(Parcel parcel, int id, String value) {
      if (value != null) {
         int start = field(parcel, id);
         parcel.writeString(value);
         finish(parcel, start);
      }
   }

   public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
      if (value != null) {
         int start = field(parcel, id);
         value.writeToParcel(parcel, flags);
         finish(parcel, start);
      }
   }

   public static void writeLong(Parcel parcel, int id, long value) {
      int start = field(parcel, id);
      parcel.writeLong(value);
      finish(parcel, start);
   }

   public static void writeInt(Parcel parcel, int id, int value) {
      int start = field(parcel, id);
      parcel.writeInt(value);
      finish(parcel, start);
   }

   public static void writeBoolean(Parcel parcel, int id, boolean value) {
      // Stored as 1 or 0, matching readers that test readInt() != 0.
      writeInt(parcel, id, value ? 1 : 0);
   }

   /** Reads a header written by begin and returns the position where the object ends. */
   public static int readEnd(Parcel parcel) {
      parcel.readInt();
      int length = parcel.readInt();
      // The length counts only bytes after the header, as finish stored it.
      return parcel.dataPosition() + length;
   }
}
