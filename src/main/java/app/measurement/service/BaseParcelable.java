package app.measurement.service;

import android.os.Parcelable;

/**
 * Parcelables written field by field with ParcelWriter.
 */
public abstract class BaseParcelable implements Parcelable {
   @Override
   public final int describeContents() {
      // 0 means the written contents hold no file descriptors.
      return 0;
   }
}
