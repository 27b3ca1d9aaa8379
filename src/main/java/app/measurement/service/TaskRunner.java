/*
 * Runs deferred work for either an EventHandler or a ScreenTracker; the constructor used fixes
 * kind and so the casts run performs. newValue and oldValue hold current and previous data for
 * both jobs, and time and flag pass straight through.
 */
package app.measurement.service;

/**
 * One Runnable for two jobs: kind 0 drives an EventHandler, and any other kind updates
 * ScreenTracker activity.
 */
public final class TaskRunner implements Runnable {
   public final int kind;
   public final Object newValue;
   public final Object oldValue;
   public final long time;
   public final boolean flag;
   /**
    * Typed as EventSink so one field can hold either owner; run casts it back according to kind.
    */
   public final EventSink owner;

   /**
    * Kind 0 stores the new data in newValue and the previous data in oldValue.
    */
   public TaskRunner(EventHandler handler, EventData data, long time, boolean flag, EventData previous) {
      super();
      this.kind = 0;
      this.newValue = data;
      this.time = time;
      this.flag = flag;
      this.oldValue = previous;
      this.owner = handler;
   }

   /**
    * Sets kind 1, so run takes the default branch and passes current, previous, time, flag and a
    * null final argument to updateActivity.
    */
   public TaskRunner(ScreenTracker manager, ActivityData current, ActivityData previous, long time, boolean flag) {
      super();
      kind = 1;
      newValue = current;
      oldValue = previous;
      this.time = time;
      this.flag = flag;
      owner = manager;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0: {
            EventHandler handler = (EventHandler) owner;
            EventData data = (EventData) newValue;
            handler.applyData(data);
            // Dispatch gets false where SetFlagTask passes true, and no reset step runs here, so
            // this path only applies, dispatches and notifies.
            EventHandler.dispatchData(handler, data, time, false, flag);
            EventData previous = (EventData) oldValue;
            EventHandler.notifyDataChanged(handler, data, previous);
            return;
         }
         default: {
            ((ScreenTracker) owner).updateActivity((ActivityData) newValue, (ActivityData) oldValue, time, flag, null);
         }
      }
   }
}
