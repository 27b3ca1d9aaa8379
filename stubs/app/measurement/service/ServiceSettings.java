// Stand-in for Google measurement's service settings (a type only here).
package app.measurement.service;

public class ServiceSettings {
}
