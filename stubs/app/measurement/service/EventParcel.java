// Stand-in for Google measurement's event parcel; it carries no fields here.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public class EventParcel implements Parcelable {
   public static final Parcelable.Creator<EventParcel> CREATOR = new Parcelable.Creator<EventParcel>() {
      @Override
      public EventParcel createFromParcel(Parcel parcel) {
         return new EventParcel();
      }

      @Override
      public EventParcel[] newArray(int size) {
         return new EventParcel[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Writes nothing, where the real event parcel writes its fields.
    */
   @Override
   public void writeToParcel(Parcel parcel, int flags) {
   }
}
