package app.measurement.service;

import android.os.Bundle;

/**
 * A part of the measurement client that events can be handed to: the front end (EventHandler), the
 * screen tracker (ScreenTracker) and the client-side event interceptor.
 */
public interface EventSink {
   /**
    * Every sink receives the origin separately from the event name.
    */
   void logEvent(String origin, String name, Bundle params);
}
