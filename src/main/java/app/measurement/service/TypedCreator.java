/*
 * Decodes a ConditionalUserProperty from the field-numbered layout ParcelWriter writes. readEnd
 * gives the object's end; then, for each field, the id and length are read, known ids are decoded
 * and the position jumps to the field's end, so unknown ids are skipped. Fields missing from the
 * parcel keep their defaults: null, 0 or false.
 */
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of the parcel kind it is given; kind 28 reads a ConditionalUserProperty (fields 2 to 12).
 */
public final class TypedCreator implements Parcelable.Creator<ConditionalUserProperty> {
   public final int kind;

   public TypedCreator(int kind) {
      this.kind = kind;
   }

   @Override
   public final ConditionalUserProperty createFromParcel(Parcel parcel) {
      String appId = null, origin = null, triggerName = null;
      UserAttributeParcel attribute = null;
      EventParcel timedOutEvent = null, triggeredEvent = null, expiredEvent = null;
      long creationTime = 0, triggerTimestamp = 0, expiredTimestamp = 0;
      boolean active = false;
      int end = ParcelWriter.readEnd(parcel);
      while (parcel.dataPosition() < end) {
         int id = parcel.readInt();
         // The length is read first, so dataPosition is already past it. Example: if the position
         // is 108 after reading a length of 12, the next field starts at 120.
         int next = parcel.readInt() + parcel.dataPosition();
         switch (id) {
            case 2: appId = parcel.readString(); break;
            case 3: origin = parcel.readString(); break;
            case 4: attribute = UserAttributeParcel.CREATOR.createFromParcel(parcel); break;
            case 5: creationTime = parcel.readLong(); break;
            // Booleans travel as ints (see ParcelWriter.writeBoolean); any non-zero value reads as
            // true.
            case 6: active = parcel.readInt() != 0; break;
            case 7: triggerName = parcel.readString(); break;
            case 8: timedOutEvent = EventParcel.CREATOR.createFromParcel(parcel); break;
            case 9: triggerTimestamp = parcel.readLong(); break;
            case 10: triggeredEvent = EventParcel.CREATOR.createFromParcel(parcel); break;
            case 11: expiredTimestamp = parcel.readLong(); break;
            case 12: expiredEvent = EventParcel.CREATOR.createFromParcel(parcel); break;
            default: break;
         }
         parcel.setDataPosition(next);
      }
      // Lands exactly on the object's end even when the last field's reader stopped short.
      parcel.setDataPosition(end);
      return new ConditionalUserProperty(appId, origin, attribute, creationTime, active, triggerName, timedOutEvent, triggerTimestamp, triggeredEvent, expiredTimestamp, expiredEvent);
   }

   @Override
   public final ConditionalUserProperty[] newArray(int size) {
      return new ConditionalUserProperty[size];
   }
}
