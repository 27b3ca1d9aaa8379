/*
 * Adds an InfoFragment tagged Info to the activity's fragment container, passing textSize and
 * blankWidth as the TextSize and BlankWidth arguments. Nothing happens while the container already
 * holds a fragment, so Info and Settings never stack.
 */
package app.game;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.InfoFragment;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

public final class ShowInfoRunnable implements Runnable {

    public final StartActivity activity;
    public final float textSize, blankWidth;

    public ShowInfoRunnable(StartActivity activity, float textSize, float blankWidth) {
        this.activity = activity;
        this.textSize = textSize;
        this.blankWidth = blankWidth;
    }

    @Override
    public final void run() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = new InfoFragment();
            Bundle bundle = new Bundle();
            bundle.putFloat("TextSize", textSize);
            bundle.putFloat("BlankWidth", blankWidth);
            // Arguments are set before the commit, so the fragment can read them once it is
            // created.
            fragment.setArguments(bundle);
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.add(R.id.fragmentContainer, fragment, "Info");
            fragmentTransaction.commit();
        }
    }
}
