/*
 * Holds the info page's root layout and its four row text views exactly as given. Unlike
 * DialogBinding, the constructor looks nothing up.
 */
package bindings;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of R.layout.fragment_info: the info page rows.
 */
public final class InfoFragmentBinding {

    @NonNull
    public final ConstraintLayout root;
    public final TextView dailyGift;
    public final TextView helpTitle;
    public final TextView privacyPolicy;
    public final TextView share;

    /**
     * Arguments are stored without checks, so a null row stays null.
     */
    public InfoFragmentBinding(@NonNull ConstraintLayout root, TextView dailyGift, TextView helpTitle,
                               TextView privacyPolicy, TextView share) {
        this.root = root;
        this.dailyGift = dailyGift;
        this.helpTitle = helpTitle;
        this.privacyPolicy = privacyPolicy;
        this.share = share;
    }
}
