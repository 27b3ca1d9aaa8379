package callback;

import android.content.DialogInterface;

import app.dialog.NoticeDialogListener;

/**
 * Button of the language notice: passes the pressed button on to the dialog's parent fragment.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final NoticeDialogListener listener;

    public DialogButtonListener(int kind, NoticeDialogListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only which is passed on, for example DialogInterface.BUTTON_POSITIVE; the dialog itself
        // is not.
        listener.onButtonClicked(which);
    }
}
