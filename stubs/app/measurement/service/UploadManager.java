// Stand-in for the Google measurement engine's uploader (the network upload can't run here); it counts the uploads started.
package app.measurement.service;

public class UploadManager {
   public int uploads;

   public void startUpload() {
      uploads++;
   }
}
