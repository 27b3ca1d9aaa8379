package listeners;

import androidx.preference.Preference;

import com.google.android.gms.internal.measurement.w4_2;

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
                w4_2.o1_3.playAllowed = on;
                w4_2.p1.playAllowed = on;
                w4_2.q1.playAllowed = on;
                if (!on) {
                    w4_2.o1_3.pause();
                    w4_2.p1.pause();
                    w4_2.q1.pause();
                }
            }
            case "sound" -> w4_2.y((Boolean) newValue);
            case "languages" -> new NoticeDialogFragment().show(fragment.getChildFragmentManager(), "noticeDialog");
            default -> { }
        }
        return true;
    }
}
