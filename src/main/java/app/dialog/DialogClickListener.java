package app.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

/**
 * OK button of the help dialog. The AlertDialog closes itself after the click, and the dismissal
 * reaches HelpDialogFragment.onDismiss, so nothing more is done here.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    @NonNull
    public final HelpDialogFragment fragment;
    public final int action;

    public DialogClickListener(final @NonNull HelpDialogFragment frag, final int _action) {
        this.action = _action;
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
