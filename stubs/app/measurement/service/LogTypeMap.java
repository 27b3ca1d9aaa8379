// Stand-in for Google measurement's log level table: severity n (from 1) reads indices[n - 1]
// (1 info, 2 error, 3 warning, 4 debug, 5 verbose).
package app.measurement.service;

public final class LogTypeMap {
   public static final int[] indices = {1, 2, 3, 4, 5};
}
