/*
 * Routes taps on the info screen's rows by the code fixed at construction: 0 opens the daily gift,
 * 1 shares the record, and any other value shows the help dialog.
 */
package app.dialog;

import android.view.View;

import androidx.annotation.NonNull;

import assets.GameAssets;

import net.welmenia.eataball2.StartActivity;

public final class HelpClickListener implements View.OnClickListener {

    @NonNull
    public final InfoFragment fragment;
    public final int action;

    public HelpClickListener(final @NonNull InfoFragment frag, final int _action) {
        this.action = _action;
        this.fragment = frag;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0:
            {
                ((StartActivity) fragment.requireActivity()).gameScene.openDailyGift();
            }
            break;
            case 1:
            {
                // Share and help play the click sound first; the daily gift does not.
                GameAssets.clickSound.play(1.0f);
                ((StartActivity) fragment.requireActivity()).shareRecord();
            }
            break;
            default:
            {
                GameAssets.clickSound.play(1.0f);
                // Shown through the info fragment's child manager under the tag "helpDialog", so
                // the dialog builds on the parent fragment's context and does not notify the game
                // scene when dismissed.
                new HelpDialogFragment().show(fragment.getChildFragmentManager(), "helpDialog");
            }
            break;
        }
    }
}
