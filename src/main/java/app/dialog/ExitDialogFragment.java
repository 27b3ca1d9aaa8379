/*
 * Builds the quit confirmation as an AlertDialog around an inflated layout. Each time it starts,
 * it sizes the window, title and both buttons from the screen width and plays a short bounce on
 * the layout and the buttons. OK gets an ExitClickListener holding this fragment and index 0, and
 * Cancel gets one with index 1. Pausing the host closes the dialog.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import bindings.DialogBinding;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

/**
 * Quit confirmation dialog. Every dismissal is reported to the game scene, and the view binding
 * lives only between onCreateDialog and onDestroyView.
 */
public class ExitDialogFragment extends DialogFragment{

    public static final int DEFAULT_VALUE = 0;

    public DialogBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogBinding.inflate(requireActivity().getLayoutInflater());
        var dialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.EABDialog);

        dialogBuilder.setView(binding.root);
        dialogBuilder.setPositiveButton(android.R.string.ok, new ExitClickListener(this, 0));
        dialogBuilder.setNegativeButton(android.R.string.cancel, new ExitClickListener(this, 1));

        var dialog = dialogBuilder.create();
        // The transparent window background means only the inflated layout's own drawing is
        // visible around the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Because of this dismiss, the dialog never stays up while the host is paused, and the
        // usual dismissal path still reaches onDismiss.
        dismiss();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The binding is cleared here, so onStart and anything else that reads it must not run after
        // this.
        binding = null;
    }

    /**
     * Plays five 80 ms steps in sequence, about 400 ms in all, each scaling X and Y together: 0.9
     * to 1, 1 to 0.9, 0.9 to 1, 1 to 0.95, then 0.95 to 1, so the view ends at full size.
     */
    public void animatePress(View view){
        var zoomInX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f).setDuration(80);
        var zoomInY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f).setDuration(80);

        var zoomOutX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f).setDuration(80);
        var zoomOutY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f).setDuration(80);

        var maxZoomInX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f).setDuration(80);
        var maxZoomInY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f).setDuration(80);

        var maxZoomOutX = ObjectAnimator.ofFloat(view, "scaleX", 1f, .95f).setDuration(80);
        var maxZoomOutY = ObjectAnimator.ofFloat(view, "scaleY", 1f, .95f).setDuration(80);

        var maxZoomInX1Final = ObjectAnimator.ofFloat(view, "scaleX", .95f, 1f).setDuration(80);
        var maxZoomInY1Final = ObjectAnimator.ofFloat(view, "scaleY", .95f, 1f).setDuration(80);

        var animation = new AnimatorSet();
        animation.play(zoomInX).with(zoomInY).before(zoomOutX);
        animation.play(zoomOutX).with(zoomOutY).before(maxZoomInX);
        animation.play(maxZoomInX).with(maxZoomInY).before(maxZoomOutX);
        animation.play(maxZoomOutX).with(maxZoomOutY).before(maxZoomInX1Final);
        animation.play(maxZoomInX1Final).with(maxZoomInY1Final);
        animation.start();
    }

    @Override
    public void onStart(){
        super.onStart();
        var alertDialog = (AlertDialog)getDialog();
        if(alertDialog == null) return;
        // The window takes the full screen width in pixels and a height of 70% of it, so a 1080 px
        // wide screen gives a 1080 by 756 dialog.
        int dialogWidth = getResources().getDisplayMetrics().widthPixels;
        int dialogHeight = (int)(.70f * dialogWidth);

        var metric = getResources().getDisplayMetrics();
        // Dividing by density gives 5% of the width in sp, and the Paint measures in pixels, so
        // the density is multiplied back; width 1080 at density 3 gives 18 sp, measured as 54 px.
        float textSizeSP = .05f * dialogWidth / metric.density;

        Paint textPaint = new Paint();
        textPaint.setTextSize(textSizeSP * metric.density);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        float okTextLine = textPaint.measureText(getString(android.R.string.ok));
        float cancelTextLine = textPaint.measureText(getString(android.R.string.cancel));

        // The cast applies before the multiplication, so the wider label's width is truncated to
        // whole pixels and then doubled.
        int buttonsTextLine = (int)Math.max(okTextLine, cancelTextLine) * 2;

        Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        int margin = negative.getPaddingEnd();
        float buttonWidth = (dialogWidth - 6 * (float) margin) / 6;
        float max = 1.5f * buttonWidth + 4 * margin;
        float newTextSize = textSizeSP;
        // With width 1080 and a padding of 24 px, buttonWidth is (1080 - 144) / 6 = 156 and max is
        // 234 + 96 = 330, so a doubled label of 400 px shrinks the text from 18 to 18 * 330 / 400
        // = 14.85 sp.
        if(buttonsTextLine > max)
            newTextSize *= max / buttonsTextLine;

        // Zero width with weight 1 splits the row's space equally between the two buttons, which
        // share this single params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        negative.setLayoutParams(layoutParams);
        positive.setLayoutParams(layoutParams);
        positive.setTextSize(newTextSize);
        positive.setTypeface(Typeface.DEFAULT_BOLD);
        negative.setTextSize(newTextSize);
        negative.setTypeface(Typeface.DEFAULT_BOLD);
        // In the example above, Cancel moves 180 px left and OK moves 168 px left.
        negative.setTranslationX(-buttonWidth-margin);
        positive.setTranslationX(-buttonWidth-0.5f*margin);

        float titleSizeSP = 0.15f * dialogWidth / metric.density;

        textPaint = new Paint();
        textPaint.setTextSize(titleSizeSP * metric.density);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float titleWidth = textPaint.measureText(getString(R.string.quit));
        newTextSize = titleSizeSP;
        // A title wider than half the screen is scaled to 90% of the size that would just fit; at
        // 54 sp, a 600 px title on a 1080 px screen becomes 54 * 540 / 600 * 0.9 = 43.74 sp.
        if(titleWidth > .5f*dialogWidth)
            newTextSize *= .5f*dialogWidth / titleWidth * .9f;
        binding.title.setWidth((int)(.5f*dialogWidth));
        binding.title.setText(getString(R.string.quit));
        binding.title.setTypeface(Typeface.DEFAULT_BOLD);
        binding.title.setTextSize(newTextSize);
        binding.title.setTextColor(0xFF323232);
        binding.title.setGravity(Gravity.CENTER);

        alertDialog.getWindow().setLayout(dialogWidth, dialogHeight);

        animatePress(binding.getRoot());
        animatePress(negative);
        animatePress(positive);
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // The host must be a StartActivity, and the callback is skipped while it has no game
        // scene.
        var activity = (StartActivity)requireActivity();
        if (activity.gameScene != null) activity.gameScene.onQuitDialogDismissed();
        super.onDismiss(dialog);
    }
}
