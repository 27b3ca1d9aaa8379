// Stand-in for Google Play services' connection status listener.
package app.connection;

import app.status.ConnectionStatus;

public interface ConnectionReportListener {
   void onConnectionStatus(ConnectionStatus status);
}
