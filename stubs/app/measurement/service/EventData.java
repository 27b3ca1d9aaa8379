// Stand-in for the Google measurement engine's consent settings data (a type only here).
package app.measurement.service;

public class EventData {
}
