package actions;

import androidx.preference.Preference;

import assets.GameAssets;

/**
 * Click listener of the settings rows: plays the click sound and leaves the click to the
 * preference itself.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;

    public PreferenceClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        GameAssets.clickSound.play(1.0f);
        // Returning false leaves the click unhandled, so the preference still runs its own click
        // behaviour after the sound.
        return false;
    }
}
