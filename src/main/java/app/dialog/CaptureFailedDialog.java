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
 * Tells the user the result could not be captured; closing it lets the scene capture again.
 */
public class CaptureFailedDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext(), R.style.EABDialog)
                .setMessage(R.string.capture_failed)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        StartActivity activity = (StartActivity) getActivity();
        if (activity != null && activity.gameScene != null) {
            activity.gameScene.clearCapture();
        }
    }
}
