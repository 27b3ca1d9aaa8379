// Stand-in for the Google measurement engine's upload scheduler.
package app.measurement.service;

public class UploadScheduler {
   public final UploadManager manager = new UploadManager();
   public final AppLogger logger = new AppLogger();

   public void ensureReady() {
   }

   public AppLogger logger() {
      return logger;
   }
}
