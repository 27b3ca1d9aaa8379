// Stand-in for Google measurement's app metadata parcel that the service calls carry; it carries no fields here.
package app.measurement.service;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientCallback implements Parcelable {
   public static final Parcelable.Creator<ClientCallback> CREATOR = new Parcelable.Creator<ClientCallback>() {
      @Override
      public ClientCallback createFromParcel(Parcel parcel) {
         return new ClientCallback();
      }

      @Override
      public ClientCallback[] newArray(int size) {
         return new ClientCallback[size];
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
