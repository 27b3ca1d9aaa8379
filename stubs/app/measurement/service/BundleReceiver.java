// Stand-in for Google measurement's bundle receiver callback (a type only here).
package app.measurement.service;

public interface BundleReceiver {
}
