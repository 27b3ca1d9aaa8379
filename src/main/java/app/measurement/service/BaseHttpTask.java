package app.measurement.service;

/**
 * Base of the network helpers; the owner may be null.
 */
public abstract class BaseHttpTask {
   /**
    * May be null; subclasses must check it before use.
    */
   public final Object owner;

   protected BaseHttpTask(Object owner) {
      this.owner = owner;
   }

   public abstract boolean isEnabled();
}
