// Stand-in for the Google measurement part that handles a network response.
package app.measurement.service;

import java.util.Map;

public interface ResponseReceiver {
   void onResponse(String host, int responseCode, Throwable e, byte[] data, Map headers);
}
