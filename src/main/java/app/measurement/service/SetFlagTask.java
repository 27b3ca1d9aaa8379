/*
 * Applies new event data on an EventHandler, then dispatches it and reports the change from the
 * previous data. Unlike TaskRunner's kind 0, it first resets handler state at the given timestamp
 * when the reset flag is off, and dispatches with the previous timestamp and true as the third
 * argument.
 */
package app.measurement.service;

import com.google.android.gms.internal.measurement.v7;

public final class SetFlagTask implements Runnable {
   public final EventData data;
   public final long timestamp;
   public final long previousTimestamp;
   public final boolean isAuto;
   public final EventData previous;
   public final EventHandler owner;

   public SetFlagTask(EventHandler owner, EventData data, long timestamp, long previousTimestamp, boolean isAuto, EventData previous) {
      super();
      this.data = data;
      this.timestamp = timestamp;
      this.previousTimestamp = previousTimestamp;
      this.isAuto = isAuto;
      this.previous = previous;
      this.owner = owner;
   }

   @Override
   public final void run() {
      EventHandler handler = this.owner;
      EventData eventData = this.data;
      handler.applyData(eventData);
      v7.a();
      if (!handler.config().isEnabled(null, FlagRegistry.resetFlag)) {
         // resetState gets this.timestamp, while the dispatch below uses previousTimestamp.
         handler.resetState(false, this.timestamp);
      }

      EventHandler.dispatchData(this.owner, this.data, this.previousTimestamp, true, this.isAuto);
      EventHandler.notifyDataChanged(handler, eventData, this.previous);
   }
}
