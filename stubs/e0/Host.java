// Stand-in for Google measurement's component base (the part that knows its engine context); not the game's app.host.Host.
package e0;

public abstract class Host {
   public Object context;

   public void checkThread() {
   }

   public app.measurement.service.AppLogger getLogger() {
      return ((app.measurement.service.AppContext) context).controller.logger();
   }
}
