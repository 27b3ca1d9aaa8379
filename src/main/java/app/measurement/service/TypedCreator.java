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
      String name = null, origin = null, triggerName = null;
      UserAttributeParcel value = null;
      EventParcel timeToLive = null, triggerParams = null, expiredParams = null;
      long creationTime = 0, triggerTimestamp = 0, expiredTimestamp = 0;
      boolean active = false;
      int end = ParcelWriter.readEnd(parcel);
      while (parcel.dataPosition() < end) {
         int id = parcel.readInt();
         int next = parcel.readInt() + parcel.dataPosition();
         switch (id) {
            case 2: name = parcel.readString(); break;
            case 3: origin = parcel.readString(); break;
            case 4: value = UserAttributeParcel.CREATOR.createFromParcel(parcel); break;
            case 5: creationTime = parcel.readLong(); break;
            case 6: active = parcel.readInt() != 0; break;
            case 7: triggerName = parcel.readString(); break;
            case 8: timeToLive = EventParcel.CREATOR.createFromParcel(parcel); break;
            case 9: triggerTimestamp = parcel.readLong(); break;
            case 10: triggerParams = EventParcel.CREATOR.createFromParcel(parcel); break;
            case 11: expiredTimestamp = parcel.readLong(); break;
            case 12: expiredParams = EventParcel.CREATOR.createFromParcel(parcel); break;
            default: break;
         }
         parcel.setDataPosition(next);
      }
      parcel.setDataPosition(end);
      return new ConditionalUserProperty(name, origin, value, creationTime, active, triggerName, timeToLive, triggerTimestamp, triggerParams, expiredTimestamp, expiredParams);
   }

   @Override
   public final ConditionalUserProperty[] newArray(int size) {
      return new ConditionalUserProperty[size];
   }
}
