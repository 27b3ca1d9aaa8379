package app.measurement.service;

import android.util.Log;

/**
 * The measurement client's log channels. The log bridge (app.holder.CallbackHolder) reads the same
 * channels under its own names.
 */
public final class AppLogger {
   public final LogChannel error = new LogChannel(Log.ERROR);
   public final LogChannel warning = new LogChannel(Log.WARN);
   public final LogChannel verbose = new LogChannel(Log.VERBOSE);
   public final LogChannel infoLog = new LogChannel(Log.INFO);
   public final LogChannel generalLog = new LogChannel(Log.DEBUG);
   /**
    * The remaining names are aliases: every error name shares one channel and every warning name
    * another, so all of them log at one level.
    */
   public final LogChannel errorLog = error;
   public final LogChannel errorAlternateLog = error;
   public final LogChannel errorStacktraceLog = error;
   public final LogChannel warningLog = warning;
   public final LogChannel warningAlternateLog = warning;
   public final LogChannel warningStacktraceLog = warning;
   /**
    * Shares the verbose channel.
    */
   public final LogChannel fallbackLog = verbose;
}
