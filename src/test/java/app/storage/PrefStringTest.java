/*
 * Checks that PrefString reads its key from SharedPreferences once and keeps that value even after
 * the stored value changes. New values are written through to the preferences, and the constructor
 * rejects an empty key.
 */
package app.storage;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefStringTest {
    @Test
    public void prefStringReadsOnceThenCachesAndWritesThrough() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
        prefs.edit().putString("key", "a").commit();
        // The preferences are supplied by a lambda, and PrefString fetches them itself.
        PrefString pref = new PrefString(() -> prefs, "key");
        assertEquals("a", pref.getValue());
        prefs.edit().putString("key", "b").commit();
        // The result is still a because the first read is cached.
        assertEquals("a", pref.getValue());
        pref.setValue("c");
        // setValue writes through to the preferences and updates the cache.
        assertEquals("c", prefs.getString("key", null));
        assertEquals("c", pref.getValue());
        assertThrows(IllegalArgumentException.class, () -> new PrefString(() -> prefs, ""));
    }
}
