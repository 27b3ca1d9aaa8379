// Stand-in for the Google measurement engine's screen tracker; it keeps the screen it was last told of.
package app.measurement.service;

import android.os.Bundle;

public class ScreenTracker implements EventSink {
   public ActivityData current;
   public ActivityData previous;

   public void updateActivity(ActivityData current, ActivityData previous, long time, boolean flag, Bundle params) {
      this.current = current;
      this.previous = previous;
   }

   @Override
   public void logEvent(String origin, String name, Bundle params) {
   }
}
