/*
 * Yields a flag value on demand; FlagCache falls back when get throws IllegalStateException or
 * SecurityException.
 */
package app.measurement.service;

public interface ValueSupplier {
    Object get();
}
