/*
 * Handles a button of the exit dialog: the action code fixed at construction decides whether the
 * click closes the hosting activity or tells the game scene that the quit dialog was dismissed.
 */
package app.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

import net.welmenia.eataball2.StartActivity;

public final class ExitClickListener implements DialogInterface.OnClickListener {

    @NonNull
    public final ExitDialogFragment fragment;
    public final int action;

    public ExitClickListener(final @NonNull ExitDialogFragment frag, final int _action){
        this.action=_action;
        this.fragment=frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Code 0 ends the activity; every other code casts the host to StartActivity and notifies
        // the game scene, skipping the call while no scene exists.
        switch (action) {
            case 0x00:
            {
                fragment.requireActivity().finish();
            }
            break;
            default:
            {
                final StartActivity activity=(StartActivity) fragment.requireActivity();
                if (activity.gameScene != null) activity.gameScene.onQuitDialogDismissed();
            }
            break;
        }
    }
}
