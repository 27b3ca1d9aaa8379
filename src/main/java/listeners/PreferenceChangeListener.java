package listeners;

import androidx.preference.Preference;

import assets.GameAssets;

import app.dialog.SettingsFragment;
import app.dialog.NoticeDialogFragment;

/**
 * Change listener of the settings screen: music and sound take effect at once, and a new language
 * is confirmed in the notice dialog. The value is always stored; the notice's Cancel puts the old
 * language back.
 */
public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public PreferenceChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "music" -> {
                // All three tracks are allowed or blocked together; turning music on does not
                // resume a paused track here.
                boolean on = (Boolean) newValue;
                GameAssets.normalModeMusic.playAllowed = on;
                GameAssets.hardModeMusic.playAllowed = on;
                GameAssets.resultMusic.playAllowed = on;
                if (!on) {
                    GameAssets.normalModeMusic.pause();
                    GameAssets.hardModeMusic.pause();
                    GameAssets.resultMusic.pause();
                }
            }
            case "sound" -> GameAssets.setSoundsEnabled((Boolean) newValue);
            // The dialog is shown on the child fragment manager, so the settings fragment owns it.
            case "languages" -> new NoticeDialogFragment().show(fragment.getChildFragmentManager(), "noticeDialog");
            default -> { }
        }
        // Returning true always stores the new value, including for keys not handled above.
        return true;
    }
}
