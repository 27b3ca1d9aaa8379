// Stand-in for a Google Play services call status: its status code.
package app.status;

public class ConnectionStatus {
   public final int code;

   public ConnectionStatus(int code) {
      this.code = code;
   }
}
