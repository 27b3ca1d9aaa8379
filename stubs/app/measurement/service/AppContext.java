// Stand-in for the Google measurement engine's root object, which holds its components; the engine itself is not rebuilt.
package app.measurement.service;

import android.content.Context;

public class AppContext {
   public final AppController controller = new AppController();
   public final PreferenceStore preferenceStore;
   public final EventHandler eventHandler = new EventHandler();
   public final ScreenTracker screenTracker = new ScreenTracker();
   public final AppServices appServices;
   public final SessionManager sessionManager = new SessionManager();
   public final AppTracker appTracker = new AppTracker();
   public final SessionStore sessionStore = new SessionStore();

   public AppContext(Context context) {
      preferenceStore = new PreferenceStore(context);
      appServices = new AppServices(this);
   }

   public SessionManager sessionManager() {
      return sessionManager;
   }

   public AppTracker appTracker() {
      return appTracker;
   }

   public SessionStore sessionStore() {
      return sessionStore;
   }

   public static void checkComponent(Object component) {
      if (component == null) {
         throw new IllegalStateException("Component not created");
      }
   }

   public static void checkInitialized(Object component) {
      if (component == null) {
         throw new IllegalStateException("Component not initialized");
      }
   }
}
