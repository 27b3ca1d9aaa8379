/*
 * Captures every argument of an event call so the EventHandler can process it later, on whichever
 * thread runs this Runnable.
 */
package app.measurement.service;

import android.os.Bundle;

public final class DelayedEventTask implements Runnable {
   public final String name;
   public final String origin;
   public final long timestamp;
   public final Bundle params;
   public final boolean isInternal;
   public final boolean isRealtime;
   public final boolean isAuthenticated;
   public final String referrer;
   public final EventHandler eventHandler;

   public DelayedEventTask(EventHandler eventHandler, String name, String origin, long timestamp, Bundle params, boolean isInternal, boolean isRealtime, boolean isAuthenticated) {
      super();
      this.name = name;
      this.origin = origin;
      this.timestamp = timestamp;
      this.params = params;
      this.isInternal = isInternal;
      this.isRealtime = isRealtime;
      this.isAuthenticated = isAuthenticated;
      // The constructor has no referrer parameter, so referrer is always null when run hands it to
      // handleEvent.
      this.referrer = null;
      this.eventHandler = eventHandler;
   }

   @Override
   public final void run() {
      // Captured values are passed through unchanged, in the order given to the constructor, with
      // referrer last.
      this.eventHandler.handleEvent(this.name, this.origin, this.timestamp, this.params, this.isInternal, this.isRealtime, this.isAuthenticated, this.referrer);
   }
}
