// Stand-in for the Google measurement engine's screen information (a type only here).
package app.measurement.service;

public class ActivityData {
}
