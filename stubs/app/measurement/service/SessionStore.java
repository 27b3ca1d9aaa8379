// Stand-in for the Google measurement engine's session store; it keeps the last time it was given.
package app.measurement.service;

public class SessionStore {
   public long time;

   public void updateTime(long time) {
      this.time = time;
   }
}
