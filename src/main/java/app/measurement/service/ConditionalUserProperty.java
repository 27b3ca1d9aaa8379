/*
 * Carries a conditional user property across a Parcel: the owning app id and origin, the
 * attribute, its creation time and active state, a trigger name, and the events and timestamps for
 * timeout, trigger and expiry. Instances are built either field by field or from another instance,
 * and writeToParcel emits each field under its own numeric tag.
 */
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.Checks;

public final class ConditionalUserProperty extends BaseParcelable {
   public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new TypedCreator(28);
   public String appId;
   public String origin;
   public UserAttributeParcel attribute;
   public long creationTime;
   public boolean active;
   public String triggerName;
   /**
    * timedOutEvent, expiredTimestamp and expiredEvent are final and fixed at construction; the
    * other fields can still be reassigned afterwards.
    */
   public final EventParcel timedOutEvent;
   public long triggerTimestamp;
   public EventParcel triggeredEvent;
   public final long expiredTimestamp;
   public final EventParcel expiredEvent;

   public ConditionalUserProperty(String appId, String origin, UserAttributeParcel attribute, long creationTime, boolean active, String triggerName, EventParcel timedOutEvent, long triggerTimestamp, EventParcel triggeredEvent, long expiredTimestamp, EventParcel expiredEvent) {
      super();
      this.appId = appId;
      this.origin = origin;
      this.attribute = attribute;
      this.creationTime = creationTime;
      this.active = active;
      this.triggerName = triggerName;
      this.timedOutEvent = timedOutEvent;
      this.triggerTimestamp = triggerTimestamp;
      this.triggeredEvent = triggeredEvent;
      this.expiredTimestamp = expiredTimestamp;
      this.expiredEvent = expiredEvent;
   }

   public ConditionalUserProperty(ConditionalUserProperty other) {
      super();
      // Fails on a null source before any field is read; the copy shares the attribute and event
      // objects with other, so changes made to those objects show through both instances.
      Checks.checkNotNull(other);
      this.appId = other.appId;
      this.origin = other.origin;
      this.attribute = other.attribute;
      this.creationTime = other.creationTime;
      this.active = other.active;
      this.triggerName = other.triggerName;
      this.timedOutEvent = other.timedOutEvent;
      this.triggerTimestamp = other.triggerTimestamp;
      this.triggeredEvent = other.triggeredEvent;
      this.expiredTimestamp = other.expiredTimestamp;
      this.expiredEvent = other.expiredEvent;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Tags run from 2 to 12 in field order; begin returns the start position that finish takes,
      // so the two calls must bracket every write.
      int start = ParcelWriter.begin(parcel, 20293);
      ParcelWriter.writeString(parcel, 2, this.appId);
      ParcelWriter.writeString(parcel, 3, this.origin);
      // The caller's flags are passed on so nested parcelables are written with the same flags as
      // this one.
      ParcelWriter.writeParcelable(parcel, 4, this.attribute, flags);
      ParcelWriter.writeLong(parcel, 5, this.creationTime);
      ParcelWriter.writeBoolean(parcel, 6, this.active);
      ParcelWriter.writeString(parcel, 7, this.triggerName);
      ParcelWriter.writeParcelable(parcel, 8, this.timedOutEvent, flags);
      ParcelWriter.writeLong(parcel, 9, this.triggerTimestamp);
      ParcelWriter.writeParcelable(parcel, 10, this.triggeredEvent, flags);
      ParcelWriter.writeLong(parcel, 11, this.expiredTimestamp);
      ParcelWriter.writeParcelable(parcel, 12, this.expiredEvent, flags);
      ParcelWriter.finish(parcel, start);
   }
}
