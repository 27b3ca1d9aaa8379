/*
 * Gives subclasses typed access to components held by the AppContext in this.context, so every
 * accessor casts it and fails with ClassCastException if the context is of another type. Most
 * getters pass the field through AppContext.checkInitialized before returning it, while the
 * session manager and app tracker come from AppContext methods instead. checkThread checks the
 * controller as a component and then leaves the thread assertion to it.
 */
package app.measurement.service;

public abstract class BaseServiceHolder extends MeasurementComponent {
   @Override
   public final void checkThread() {
      AppController controller = ((AppContext) this.context).controller;
      AppContext.checkComponent(controller);
      controller.assertThread();
   }

   public final SessionManager getSessionManager() {
      return ((AppContext) this.context).sessionManager();
   }

   public final PreferenceStore getPreferenceStore() {
      AppContext app = (AppContext) this.context;
      AppContext.checkInitialized(app.preferenceStore);
      return app.preferenceStore;
   }

   public final EventHandler getEventHandler() {
      EventHandler handler = ((AppContext) this.context).eventHandler;
      AppContext.checkInitialized(handler);
      return handler;
   }

   public final ScreenTracker getScreenTracker() {
      ScreenTracker tracker = ((AppContext) this.context).screenTracker;
      AppContext.checkInitialized(tracker);
      return tracker;
   }

   public final AppTracker getAppTracker() {
      return ((AppContext) this.context).appTracker();
   }

   public final AppServices getAppServices() {
      AppServices services = ((AppContext) this.context).appServices;
      AppContext.checkInitialized(services);
      return services;
   }
}
