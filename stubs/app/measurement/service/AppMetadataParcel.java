// Stand-in for Google measurement's app metadata parcel; it carries no fields here.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public class AppMetadataParcel implements Parcelable {
   public static final Parcelable.Creator<AppMetadataParcel> CREATOR = new Parcelable.Creator<AppMetadataParcel>() {
      @Override
      public AppMetadataParcel createFromParcel(Parcel parcel) {
         return new AppMetadataParcel();
      }

      @Override
      public AppMetadataParcel[] newArray(int size) {
         return new AppMetadataParcel[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Writes nothing, where the real parcel writes its fields.
    */
   @Override
   public void writeToParcel(Parcel parcel, int flags) {
   }
}
