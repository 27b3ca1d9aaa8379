// Stand-in for the Google measurement engine's preference store.
package app.measurement.service;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore implements PreferencesOwner {
   public final Context context;

   public PreferenceStore(Context context) {
      this.context = context;
   }

   @Override
   public SharedPreferences getPreferences() {
      return context.getSharedPreferences("measurement", Context.MODE_PRIVATE);
   }
}
