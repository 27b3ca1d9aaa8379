// Stand-in for Google measurement's engagement-time tracker; it keeps the last time it was given.
package app.measurement.service;

public class EngagementTracker {
   public Object services;
   public long time;

   public EngagementTracker(Object services) {
      this.services = services;
   }

   public void recordTime(long time, boolean force, boolean background) {
      this.time = time;
   }
}
