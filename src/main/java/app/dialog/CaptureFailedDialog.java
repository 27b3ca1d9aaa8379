package app.dialog;

import net.welmenia.eataball.R;

/**
 * Tells the user the result could not be captured; closing it lets the scene capture again.
 */
public class CaptureFailedDialog extends CaptureEndDialog {
    public CaptureFailedDialog() {
        // Set in the constructor so it is in place before onCreateDialog reads it.
        messageId = R.string.capture_failed;
    }
}
