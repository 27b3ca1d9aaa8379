/*
 * Holds either database-opening settings or one cached string preference. The first constructor
 * fills the generic fields with a context, a name, a callback and a flag. The second binds a
 * non-empty key to a PreferencesOwner, which getValue and setValue need. getValue reads the
 * preference once and caches the result, even when it is null. setValue writes through with apply
 * and updates the cache but leaves loaded unchanged, so an instance that was never loaded re-reads
 * on its next get.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.measurement.service.PreferencesOwner;
import app.util.Checks;

public final class PrefString {
    public Object value;
    public String key;
    public Object owner;
    public boolean loaded;

    public PrefString(Context context, String storageKey, SupportSQLiteOpenHelper.Callback callback, boolean unused) {
        this.value = context;
        this.key = storageKey;
        this.owner = callback;
        this.loaded = unused;
    }

    public PrefString(PreferencesOwner target, String preferenceKey) {
        this.owner = target;
        Checks.checkNotEmpty(preferenceKey);
        this.key = preferenceKey;
    }

    public final String getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = ((PreferencesOwner) owner).getPreferences().getString(this.key, null);
        }
        return (String) this.value;
    }

    public final void setValue(String input) {
        SharedPreferences.Editor editor = ((PreferencesOwner) owner).getPreferences().edit();
        editor.putString(this.key, input);
        editor.apply();
        this.value = input;
    }
}
