package listeners;

import androidx.preference.Preference;

import assets.GameAssets;

import app.dialog.DismissListener;
import app.dialog.NoticeDialogFragment;

/**
 * Change listener of the settings screen: music and sound take effect at once, and a new language
 * is confirmed in the notice dialog. The value is always stored; the notice's Cancel puts the old
 * language back.
 */
public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final DismissListener fragment;

    public PreferenceChangeListener(DismissListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case "music" -> {
                boolean on = (Boolean) newValue;
                GameAssets.o1_3.playAllowed = on;
                GameAssets.p1.playAllowed = on;
                GameAssets.q1.playAllowed = on;
                if (!on) {
                    GameAssets.o1_3.pause();
                    GameAssets.p1.pause();
                    GameAssets.q1.pause();
                }
            }
            case "sound" -> GameAssets.y((Boolean) newValue);
            case "languages" -> new NoticeDialogFragment().show(fragment.getChildFragmentManager(), "noticeDialog");
            default -> { }
        }
        return true;
    }
}
