// Stand-in for the Google measurement engine's session manager (a type only here).
package app.measurement.service;

public class SessionManager {
}
