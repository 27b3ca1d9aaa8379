package app.dialog;

/**
 * Parent of a NoticeDialogFragment: it gets the button the dialog closed with (DialogInterface
 * BUTTON_POSITIVE -1 or BUTTON_NEGATIVE -2).
 */
public interface NoticeDialogListener {
    /**
     * SettingsFragment acts only on -1 and -2; any other value is ignored there.
     */
    void onButtonClicked(int which);
}
