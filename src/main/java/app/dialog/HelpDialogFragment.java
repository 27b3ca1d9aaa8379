/*
 * Shows the help text in a square alert dialog as wide as the screen. onCreateDialog() inflates
 * the layout, checks its required views, keeps them in the binding and builds the dialog with two
 * OK buttons. Once the dialog exists, onStart() sizes the button and message text from the screen
 * width, hides the positive button, resizes the window and plays a scale pulse. show() does not
 * open a second copy while one under the same tag is showing, the dialog closes itself whenever
 * the fragment pauses, and only the instance tagged "helpDialogUI" reports its dismissal to the
 * game scene.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

import bindings.DialogBinding;
import bindings.ViewBindings;
import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

/**
 * Dialog that shows the help message in a window as tall as it is wide; only the negative button
 * is visible, because the positive one is hidden in onStart().
 */
public class HelpDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog() and cleared in onDestroyView(); onStart() reads its message view,
     * relying on the dialog having been created first.
     */
    public DialogBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        // mark the lifecycle call as done and close the dialog
        super.onPause();
        // Closing on pause means the help dialog does not survive the app going to the background;
        // it has to be opened again.
        dismiss();
    }
    @Override
    public void onDismiss( @NonNull DialogInterface dialog ) {
        // Any other tag, such as the "helpDialog" used from the info screen, dismisses without a
        // callback.
        if(Objects.equals(getTag(), "helpDialogUI")) {
            ((StartActivity) requireActivity()).gameScene.onHelpDialogDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when no dialog was built, so sizing is skipped rather than failing.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if ( dialog == null ) return;

        final Resources r = getResources();
        final DisplayMetrics dm = r.getDisplayMetrics();

        final int dialogWidth = dm.widthPixels;
        final int dialogHeight = dialogWidth;

        final float density = dm.density;

        // Button text size in sp: 5% of the screen width turned from pixels back by the density,
        // so on a 1080 px screen at density 3 it is 18, and the paint below measures it at 18 × 3
        // = 54 px.
        final float textSize = 0.05f * dialogWidth / density;
        final Button positiveBtn = dialog.getButton( DialogInterface.BUTTON_POSITIVE );
        final Button negativeBtn = dialog.getButton( DialogInterface.BUTTON_NEGATIVE );
        final int btnMargin = negativeBtn.getPaddingEnd();
        // With a button padding of 24 px this gives (1080 − 96) / 6 = 164, and the limit on the
        // next line is 24 × 3 × 2 + 164 × 2 = 472 px for the OK label.
        final float btnWidth = ((float)dialogWidth - (float)(btnMargin * 4)) / 6.0f;
        final float positiveBtnTextMaxWidth = (float)btnMargin * density * 2.0f + btnWidth * 2.0f;
        final Paint positiveBtnTextPaint = new Paint();
        positiveBtnTextPaint.setTextSize(textSize * density);
        positiveBtnTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        final float currPositiveBtnTextWidth = positiveBtnTextPaint.measureText(getString(android.R.string.ok));

        float okTextSize;
        // A label wider than the limit shrinks in proportion: measured at 590 px against 472, the
        // size becomes 18 × 0.8 = 14.4.
        if( currPositiveBtnTextWidth > positiveBtnTextMaxWidth ){
            okTextSize = textSize * (positiveBtnTextMaxWidth / currPositiveBtnTextWidth);
        }else {
            okTextSize = textSize;
        }
        final LinearLayout.LayoutParams btnParams =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 with zero width splits the button row equally between the two buttons.
        btnParams.weight = (float) 1.0;
        positiveBtn.setLayoutParams(btnParams);
        negativeBtn.setLayoutParams(btnParams);
        negativeBtn.setTextSize(okTextSize);
        negativeBtn.setTypeface(Typeface.DEFAULT_BOLD);
        // INVISIBLE, not GONE, so the hidden positive button still takes its half of the row and
        // the negative button keeps its place.
        positiveBtn.setVisibility(View.INVISIBLE);

        final float helpMessageTextSize;
        // The message starts at 15% of the width in sp (54 on the example screen) and is measured
        // in pixels (162 px) as one unbroken line.
        final float baseHelpMessageTextSize = ((float)dialogWidth * 0.15f / density);
        final Paint helpMessageTextPaint = new Paint();
        helpMessageTextPaint.setTextSize(baseHelpMessageTextSize * density);
        helpMessageTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        final float helpMessageTextWidth = helpMessageTextPaint.measureText( getString( R.string.help_massage ) );
        final float helpMessageTextMaxWidthScale = (float)2.5;
        // The view below is half the dialog wide, so a budget of 2.5 dialog widths allows roughly
        // five wrapped lines; text measured at 3000 px on a 1080 px screen gets 2700 / 3000 × 0.9
        // = 0.81, landing 10% under the budget.
        final float helpMessageTextMaxWidth = (float)dialogWidth * helpMessageTextMaxWidthScale;
        if( helpMessageTextWidth > helpMessageTextMaxWidth ) {
            final float fontRate = (helpMessageTextMaxWidth / helpMessageTextWidth) * 0.9f;
            helpMessageTextSize = baseHelpMessageTextSize * fontRate;
        } else {
            helpMessageTextSize = baseHelpMessageTextSize;
        }
        final TextView helpMessageTextView = binding.message;
        helpMessageTextView.setWidth((int)((float)dialogWidth * 0.5f ));
        helpMessageTextView.setText( R.string.help_massage );
        helpMessageTextView.setTypeface( Typeface.DEFAULT_BOLD );
        helpMessageTextView.setTextSize( helpMessageTextSize );
        helpMessageTextView.setTextColor( 0xFF323232 );
        helpMessageTextView.setGravity( Gravity.CENTER );

        final Window dialogWindow = dialog.getWindow();
        // The window is resized here rather than in onCreateDialog(), because the window has no final size
        // until the dialog is shown.
        dialogWindow.setLayout(dialogWidth, dialogHeight);

        // Both pulses start at once as the dialog appears, not in response to a press.
        animateButtonPress( binding.getRoot() );
        animateButtonPress( negativeBtn );

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No parent is given, so the root's XML layout parameters are not applied; the dialog
        // hosts the view through setView().
        final View root = requireActivity().getLayoutInflater().inflate(R.layout.help_dialog, null, false);
        // id follows the view being looked up, so the exception at the end names whichever
        // required view was missing.
        int id = R.id.dialog_bg;
        // The background image is only checked for presence; it is not kept in the binding.
        if (((ImageView) ViewBindings.findChildViewById(root, R.id.dialog_bg)) != null) {
            id = R.id.message;
            final TextView helpMessageTextView = (TextView) ViewBindings.findChildViewById(root, R.id.message);
            if (helpMessageTextView != null) {
                binding = new DialogBinding((ConstraintLayout) root, helpMessageTextView, 0);

                final AlertDialog.Builder dialogBuilder;
                // The "helpDialogUI" instance builds on its own activity; other instances use the
                // parent fragment's context.
                if(Objects.equals(getTag(), "helpDialogUI")) {
                    dialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.EABDialog);
                }else{
                    dialogBuilder = new AlertDialog.Builder(getParentFragment().requireContext(), R.style.EABDialog);
                }
                dialogBuilder.setView( (ConstraintLayout)root );
                // The positive button gets no listener; the negative button, wired to
                // DialogClickListener with code 1, is the one that acts.
                dialogBuilder.setPositiveButton( android.R.string.ok, null );
                dialogBuilder.setNegativeButton( android.R.string.ok, new DialogClickListener( HelpDialogFragment.this, 1) );
                final Dialog dialog = dialogBuilder.create();
                // Taps outside the window do not close it; it closes through its button, the back
                // key or a pause.
                dialog.setCanceledOnTouchOutside( false );
                // A transparent window background leaves the inflated layout as the only thing
                // that draws a background.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                return dialog;
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @Override
    public void show(FragmentManager manager, String tag) { // ヘルプ画面を２回以上タップしたときにエラーになるのを防止
        Fragment existing = manager.findFragmentByTag(tag);
        Dialog shownDialog;
        boolean alreadyShown;
        // Skipped only when a fragment under the same tag is a DialogFragment whose dialog is
        // showing right now; an existing but hidden one does not block a new show.
        if (existing instanceof DialogFragment && (shownDialog = ((DialogFragment) existing).getDialog()) != null && shownDialog.isShowing()) {
            alreadyShown = true;
        } else alreadyShown = false;
        if (!alreadyShown) {
            // The add is committed at once, so a second tap already finds this dialog showing.
            showNow(manager, tag);
        }
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
    }

    /**
     * Runs a 400 ms pulse on the view: five 80 ms steps one after another, scaling X and Y
     * together 0.9→1, 1→0.9, 0.9→1, 1→0.95, 0.95→1, so it ends at full size.
     */
    public void animateButtonPress(final View view) {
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
        // Each play().with() pairs an X and a Y step; before() puts the pair ahead of the next X
        // step, whose Y partner is joined on the following line.
        as_animationIn.play( a_scaleIn1XUp ).with( a_scaleIn1YUp ).before( a_scaleX_0_9to0_9 );
        as_animationIn.play( a_scaleX_0_9to0_9 ).with( a_scaleY_0_9to0_9 ).before( a_scaleX_0_9to1 );
        as_animationIn.play( a_scaleX_0_9to1 ).with( a_scaleY_0_9to1 ).before( a_scaleX_0_95to0_95 );
        as_animationIn.play( a_scaleX_0_95to0_95 ).with( a_scaleY_0_95to0_95 ).before( a_scaleX_0_95to1 );
        as_animationIn.play( a_scaleX_0_95to1).with( a_scaleY_0_95to1 );
        as_animationIn.start();
    }

}
