// Stand-in for Google measurement's user attribute parcel; it carries no fields here.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAttributeParcel implements Parcelable {
   public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new Parcelable.Creator<UserAttributeParcel>() {
      @Override
      public UserAttributeParcel createFromParcel(Parcel parcel) {
         // Reads nothing, as writeToParcel writes nothing, unlike the real parcel, which carries
         // attribute fields.
         return new UserAttributeParcel();
      }

      @Override
      public UserAttributeParcel[] newArray(int size) {
         return new UserAttributeParcel[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
   }
}
