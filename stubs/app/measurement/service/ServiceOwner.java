// Stand-in for the Google measurement owner of a service configuration (a type only here).
package app.measurement.service;

public interface ServiceOwner {
}
