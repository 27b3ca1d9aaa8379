/*
 * Shows a notice that the language has changed in an alert dialog as wide as the screen and 70% as
 * tall, with OK and Cancel buttons. onAttach() takes the parent fragment as the listener, and
 * onCreateDialog() inflates the binding and gives both buttons a DialogButtonListener for it.
 * onStart() fits the button and message text to the screen width, shifts the buttons, sizes the
 * window and pulses the content and buttons. Every dismissal, including the one forced when the
 * fragment pauses, reports -2 to the listener.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import bindings.DialogBinding;
import callback.DialogButtonListener;
import net.welmenia.eataball.R;

public class NoticeDialogFragment extends DialogFragment {

    /**
     * Inflated in onCreateDialog() and cleared in onDestroyView(); onStart() reads its message and
     * root views.
     */
    public DialogBinding binding;
    /**
     * The parent fragment, assigned in onAttach(), which runs before onCreateDialog() hands it to
     * the button listeners.
     */
    public NoticeDialogListener listener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        // mark the lifecycle call as done and close the dialog
        super.onPause();
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog dialog = (AlertDialog) getDialog();
        if ( dialog == null ) return;

        final Resources r = getResources();
        final DisplayMetrics dm = r.getDisplayMetrics();

        final int dialogWidth = dm.widthPixels;
        // On a 1080 px screen the window is 1080 × 756 px.
        final int dialogHeight = (int)((float)dialogWidth * 0.7f);
        final float density = dm.density;

        final float textSize = 0.05f * dialogWidth / density;
        final Paint btnTextPaint = new Paint();
        btnTextPaint.setTextSize(textSize * density);
        btnTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The wider of the two labels at the 54 px paint size, cut to whole pixels and then
        // doubled: a Cancel label of 170.4 px gives 340.
        final int btnTextWidth = (int)(Math.max(btnTextPaint.measureText(getString(android.R.string.ok)),
                        btnTextPaint.measureText(getString(android.R.string.cancel)))) * 2;

        final Button positiveButton = dialog.getButton( DialogInterface.BUTTON_POSITIVE );
        final Button negativeButton = dialog.getButton( DialogInterface.BUTTON_NEGATIVE );
        final float btnMargin = negativeButton.getPaddingEnd();
        // With a padding of 24 px, btnWidth = (1080 − 144) / 6 = 156 and the limit is 1.5 × 156 +
        // 96 = 330, so the example's 340 shrinks both labels from 18 to 18 × 330 / 340 ≈ 17.5 sp.
        final float btnWidth = (dialogWidth - (btnMargin * 6)) / 6.0f;
        final float btnTextLimit = 1.5f * btnWidth + (btnMargin * 4);
        float currBtnTextSize;
        if( btnTextWidth > btnTextLimit ){
            currBtnTextSize = textSize * (btnTextLimit / btnTextWidth);
        }else {
            currBtnTextSize = textSize;
        }
        final LinearLayout.LayoutParams btnParams =
                new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT );
        // Weight 1 with zero width gives each button half the row.
        btnParams.weight = (float)1.0;
        negativeButton.setLayoutParams(btnParams);
        positiveButton.setLayoutParams(btnParams);
        positiveButton.setTextSize( currBtnTextSize );
        positiveButton.setTypeface( Typeface.DEFAULT_BOLD );
        negativeButton.setTextSize( currBtnTextSize );
        negativeButton.setTypeface( Typeface.DEFAULT_BOLD );
        // Translation moves only where the buttons are drawn, not their layout slots; with the
        // example numbers Cancel shifts 180 px left and OK 168 px.
        negativeButton.setTranslationX(-btnWidth - btnMargin);
        positiveButton.setTranslationX(-btnWidth - btnMargin * 0.5f);

        final float messageTextSize;
        final float baseMessageTextSize = ((float)dialogWidth * 0.15f / density);
        final Paint messagePaint = new Paint();
        messagePaint.setTextSize(baseMessageTextSize * density);
        messagePaint.setTypeface(Typeface.DEFAULT_BOLD);
        final float messageWidth = messagePaint.measureText( getString( R.string.language_changed ) );
        // The budget here is a single dialog width; in a view half as wide that allows roughly two
        // wrapped lines, and text over it is scaled by its ratio times 0.9.
        final float messageMaxWidth = dialogWidth;
        if( messageWidth > messageMaxWidth ) {
            final float fontRate = (messageMaxWidth / messageWidth) * 0.9f;
            messageTextSize = baseMessageTextSize * fontRate;
        }else{
            messageTextSize = baseMessageTextSize;
        }
        final TextView languageChangedTextView = binding.message;
        languageChangedTextView.setWidth((int)((float)dialogWidth * 0.5f ));
        languageChangedTextView.setText( R.string.language_changed );
        languageChangedTextView.setTypeface( Typeface.DEFAULT_BOLD );
        languageChangedTextView.setTextSize( messageTextSize );
        languageChangedTextView.setTextColor( 0xFF323232 );
        languageChangedTextView.setGravity( Gravity.CENTER );

        final Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(dialogWidth, dialogHeight);

        // All three pulses start together as the dialog appears.
        animateButtonPress( binding.getRoot() );
        animateButtonPress( negativeButton );
        animateButtonPress( positiveButton );
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The binding is made before any use in onStart(), which runs after the dialog exists.
        binding = DialogBinding.inflate(requireActivity().getLayoutInflater() );

        // Builds on the parent fragment's context, so the dialog has to be shown from a parent
        // fragment's child manager.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( getParentFragment().requireContext(), R.style.EABDialog );

        dialogBuilder.setView( binding.root );
        // button texts and listeners go straight into the builder's params
        final String okText = getString( android.R.string.ok );
        final DialogButtonListener okListener = new DialogButtonListener( 4, listener );
        dialogBuilder.setPositiveButton( okText, okListener );
        final String cancelText = getString( android.R.string.cancel );
        // Both buttons use code 4; the listener passes on the button's own value (-1 OK, -2 Cancel).
        final DialogButtonListener cancelListener = new DialogButtonListener( 4, listener );
        dialogBuilder.setNegativeButton( cancelText, cancelListener );
        final Dialog dialog = dialogBuilder.create();
        // Transparent, so only the inflated layout draws a background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return dialog;
    }

    @Override
    public void onDismiss( @NonNull DialogInterface dialog ) {
        // Sent on every dismissal, whichever way it happens, on top of anything the button
        // listeners report.
        listener.onButtonClicked(-2);
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach( @NonNull final Context context ) {
        super.onAttach(context);
        // Verify that the parent fragment implements the callback interface.
        try {
            // Keep the parent fragment as the listener for dialog events.
            listener = (NoticeDialogListener)getParentFragment();
        } catch( ClassCastException e ) {
            // The parent fragment doesn't implement the interface, throw exception.
            throw new ClassCastException( context + " must implement NoticeDialogListener" );
        }
    }

    /**
     * The same 400 ms pulse as in HelpDialogFragment: five chained 80 ms scale steps on X and Y,
     * ending at full size.
     */
    public void animateButtonPress( final View view ) {
        final ObjectAnimator a_scaleIn1XUp = ObjectAnimator.ofFloat( view, "scaleX", 0.9f, 1.0f ).setDuration( 80L );
        final ObjectAnimator a_scaleIn1YUp = ObjectAnimator.ofFloat( view, "scaleY", 0.9f, 1.0f ).setDuration( 80L );
        final ObjectAnimator a_scaleX_0_9to0_9 = ObjectAnimator.ofFloat( view, "scaleX", 1.0f, 0.9f ).setDuration( 80L );
        final ObjectAnimator a_scaleY_0_9to0_9 = ObjectAnimator.ofFloat( view, "scaleY", 1.0f, 0.9f ).setDuration( 80L );
        final ObjectAnimator a_scaleX_0_9to1 = ObjectAnimator.ofFloat( view, "scaleX", 0.9f, 1.0f ).setDuration( 80L );
        final ObjectAnimator a_scaleY_0_9to1 = ObjectAnimator.ofFloat( view, "scaleY", 0.9f, 1.0f ).setDuration( 80L );
        final ObjectAnimator a_scaleX_0_95to0_95 = ObjectAnimator.ofFloat( view, "scaleX", 1.0f, 0.95f ).setDuration( 80L );
        final ObjectAnimator a_scaleY_0_95to0_95 = ObjectAnimator.ofFloat( view, "scaleY", 1.0f, 0.95f ).setDuration( 80L );
        final ObjectAnimator a_scaleX_0_95to1 = ObjectAnimator.ofFloat( view, "scaleX", 0.95f, 1.0f ).setDuration( 80L );
        final ObjectAnimator a_scaleY_0_95to1 = ObjectAnimator.ofFloat( view, "scaleY", 0.95f, 1.0f ).setDuration( 80L );
        final AnimatorSet as_animationIn = new AnimatorSet();
        as_animationIn.play( a_scaleIn1XUp ).with( a_scaleIn1YUp ).before( a_scaleX_0_9to0_9 );
        as_animationIn.play( a_scaleX_0_9to0_9 ).with( a_scaleY_0_9to0_9 ).before( a_scaleX_0_9to1 );
        as_animationIn.play( a_scaleX_0_9to1 ).with( a_scaleY_0_9to1 ).before( a_scaleX_0_95to0_95 );
        as_animationIn.play( a_scaleX_0_95to0_95 ).with( a_scaleY_0_95to0_95 ).before( a_scaleX_0_95to1 );
        as_animationIn.play( a_scaleX_0_95to1).with( a_scaleY_0_95to1 );
        as_animationIn.start();
    }

}
