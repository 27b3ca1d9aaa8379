package i3;

import android.os.Parcelable;

/**
 * Parcelables written field by field with o3.ParcelWriter.
 */
public abstract class BaseParcelable implements Parcelable {
   @Override
   public final int describeContents() {
      return 0;
   }
}
