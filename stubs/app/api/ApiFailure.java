// Stand-in for Google Play services' API exception, which carries the failing call's status.
package app.api;

import app.status.ConnectionStatus;

public class ApiFailure extends Exception {
   public final ConnectionStatus status;

   public ApiFailure(ConnectionStatus status) {
      super("API call failed: " + status.code);
      this.status = status;
   }
}
