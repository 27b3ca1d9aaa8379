// Stand-in for the Google measurement engine's per-app configuration; it answers from the flag's own value.
package app.measurement.service;

public class FlagConfig {
   public boolean isEnabled(String appId, FlagCache flag) {
      return (Boolean) flag.getValue(null);
   }
}
