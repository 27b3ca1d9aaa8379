/*
 * Gives access to a SharedPreferences instance held by the implementer.
 */
package app.measurement.service;

import android.content.SharedPreferences;

public interface PreferencesOwner {
   SharedPreferences getPreferences();
}
