// Stand-in for Google measurement's network response listener.
package app.measurement.service;

import java.util.Map;

public interface ResponseListener {
   void reportStatus(String host, int responseCode, Throwable e, byte[] data, Map headers);
}
