/*
 * Formats messages for one fixed priority: each variant builds a single string, with arguments
 * after a colon and separated by commas, and passes it to log.
 */
package app.measurement.service;

import android.util.Log;

/**
 * One log level; messages go to android.util.Log under the tag TAG, followed by their values.
 */
public final class LogChannel {
   public static final String TAG = "Measurement";
   public final int priority;

   public LogChannel(int priority) {
      this.priority = priority;
   }

   public final void log(String message) {
      Log.println(priority, TAG, message);
   }

   /**
    * Example: logValue(5, "count") prints "count: 5"; a null value prints as "null" through string
    * concatenation.
    */
   public final void logValue(Object value, String message) {
      log(message + ": " + value);
   }

   public final void logNoArgs(String message) {
      log(message);
   }

   public final void logOneArg(Object arg, String message) {
      logValue(arg, message);
   }

   public final void logTwoArgs(Object arg, Object arg2, String message) {
      log(message + ": " + arg + ", " + arg2);
   }

   public final void logThreeArgs(String message, Object arg, Object arg2, Object arg3) {
      log(message + ": " + arg + ", " + arg2 + ", " + arg3);
   }
}
