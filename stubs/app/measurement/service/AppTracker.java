// Stand-in for the Google measurement engine's app tracker (a type only here).
package app.measurement.service;

public class AppTracker {
}
