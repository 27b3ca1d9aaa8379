// Stand-in for the Google measurement engine's front end (event logging, consent data); it records the calls it gets.
package app.measurement.service;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class EventHandler implements EventSink {
   public final List<String> calls = new ArrayList<>();
   public final FlagConfig config = new FlagConfig();
   public final Object clock = new Object();

   public FlagConfig config() {
      return config;
   }

   public Object getClock() {
      return clock;
   }

   /**
    * Keeps only name, timestamp and referrer as text and drops the bundle and flags, where the
    * real front end logs the event.
    */
   public void handleEvent(String name, String origin, long timestamp, Bundle params, boolean isInternal, boolean isRealtime, boolean isAuthenticated, String referrer) {
      calls.add("event " + name + " " + timestamp + " " + referrer);
   }

   public void recordEvent(String origin, String name, Bundle params, boolean isInternal, boolean isRealtime, long timestamp) {
      calls.add("event " + name + " " + timestamp);
   }

   @Override
   public void logEvent(String origin, String name, Bundle params) {
      recordEvent(origin, name, params, true, true, System.currentTimeMillis());
   }

   public void applyData(EventData data) {
      calls.add("apply " + data);
   }

   public void resetState(boolean full, long timestamp) {
      calls.add("reset " + timestamp);
   }

   public static void dispatchData(EventHandler handler, EventData data, long timestamp, boolean isUpdate, boolean isAuto) {
      handler.calls.add("dispatch " + data + " " + timestamp);
   }

   public static void notifyDataChanged(EventHandler handler, EventData data, EventData previous) {
      handler.calls.add("notify " + data + " " + previous);
   }
}
