/*
 * Supplies a static helper that drains an HTTP connection's input stream into a byte array; the
 * instance itself reports as disabled and hands null to its base class.
 */
package app.measurement.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ConnectionReader extends BaseHttpTask {
   public static byte[] readFully(HttpURLConnection connection) throws IOException {
      InputStream stream = null;
      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         stream = connection.getInputStream();
         byte[] buffer = new byte[1024];
         int read;
         // Each read takes up to 1024 bytes and only the bytes actually read are copied; the loop
         // ends when read returns 0 or -1.
         while ((read = stream.read(buffer)) > 0) {
            output.write(buffer, 0, read);
         }

         return output.toByteArray();
      } finally {
         // Closed in finally so the stream is released even when reading throws; it stays null if
         // getInputStream itself failed.
         if (stream != null) {
            stream.close();
         }

      }
   }

   @Override
   public final boolean isEnabled() {
      return false;
   }

   protected ConnectionReader() {
      super(null);
   }
}
