package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

/**
 * Tells the user the result was captured and saved; closing it lets the scene capture again.
 */
public class CaptureEndDialog extends DialogFragment {
    /** The message shown; CaptureFailedDialog shows its own. */
    protected int messageId = R.string.capture_saved;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.EABDialog)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() is null once detached, hence the check; the cast assumes the host is
        // always StartActivity.
        StartActivity activity = (StartActivity) getActivity();
        if (activity != null && activity.gameScene != null) {
            activity.gameScene.clearCapture();
        }
    }
}
