// Stand-in for a Google Play services client told of connection status; it keeps the last one.
package app.client;

import app.status.ConnectionStatus;

public class ConnectionClient {
   public ConnectionStatus lastStatus;

   public void reportConnection(ConnectionStatus status) {
      lastStatus = status;
   }
}
