package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Checks;

public final class ConditionalUserProperty extends BaseParcelable {
   /**
    * Field ids run from 2 to 12 and must match the creator's reader.
    */
   public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new TypedCreator(28);
   public String name;
   public String origin;
   public UserAttributeParcel value;
   public long creationTime;
   public boolean active;
   public String triggerName;
   public final EventParcel timeToLive;
   public long triggerTimestamp;
   public EventParcel triggerParams;
   public final long expiredTimestamp;
   public final EventParcel expiredParams;

   public ConditionalUserProperty(String name, String origin, UserAttributeParcel value, long creationTime, boolean active, String triggerName, EventParcel timeToLive, long triggerTimestamp, EventParcel triggerParams, long expiredTimestamp, EventParcel expiredParams) {
      super();
      this.name = name;
      this.origin = origin;
      this.value = value;
      this.creationTime = creationTime;
      this.active = active;
      this.triggerName = triggerName;
      this.timeToLive = timeToLive;
      this.triggerTimestamp = triggerTimestamp;
      this.triggerParams = triggerParams;
      this.expiredTimestamp = expiredTimestamp;
      this.expiredParams = expiredParams;
   }

   /**
    * Shallow copy: the parcelable members are shared with the source object, not cloned.
    */
   public ConditionalUserProperty(ConditionalUserProperty other) {
      super();
      // Rejects a null source before any field is read.
      Checks.checkNotNull(other);
      this.name = other.name;
      this.origin = other.origin;
      this.value = other.value;
      this.creationTime = other.creationTime;
      this.active = other.active;
      this.triggerName = other.triggerName;
      this.timeToLive = other.timeToLive;
      this.triggerTimestamp = other.triggerTimestamp;
      this.triggerParams = other.triggerParams;
      this.expiredTimestamp = other.expiredTimestamp;
      this.expiredParams = other.expiredParams;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int start = ParcelWriter.begin(parcel, 20293);
      ParcelWriter.writeString(parcel, 2, this.name);
      ParcelWriter.writeString(parcel, 3, this.origin);
      ParcelWriter.writeParcelable(parcel, 4, this.value, flags);
      ParcelWriter.writeLong(parcel, 5, this.creationTime);
      ParcelWriter.writeBoolean(parcel, 6, this.active);
      ParcelWriter.writeString(parcel, 7, this.triggerName);
      ParcelWriter.writeParcelable(parcel, 8, this.timeToLive, flags);
      ParcelWriter.writeLong(parcel, 9, this.triggerTimestamp);
      ParcelWriter.writeParcelable(parcel, 10, this.triggerParams, flags);
      ParcelWriter.writeLong(parcel, 11, this.expiredTimestamp);
      ParcelWriter.writeParcelable(parcel, 12, this.expiredParams, flags);
      ParcelWriter.finish(parcel, start);
   }
}
