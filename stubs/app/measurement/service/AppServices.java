// Stand-in for the Google measurement engine's services component, which hands out its scheduler.
package app.measurement.service;

public class AppServices extends BaseServiceHolder {
   public AppServices(AppContext context) {
      this.context = context;
   }

   public AppController scheduler() {
      return ((AppContext) context).controller;
   }
}
