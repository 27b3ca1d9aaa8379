/*
 * Runs one UI action on the activity, chosen by the action code. Code 0 shows the help dialog, and
 * code 2 adds the settings fragment. Code 1 shows the cached interstitial, or starts a load when
 * none is cached. Any other code only loads an interstitial. Loads report through
 * InterstitialCallback, which stores the ad in activity.interstitialAd for a later action 1.
 */
package app.game;

import adload.Interstitial;

import adrequest.LoadRequest;
import adrequest.LoadRequestBuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.SettingsFragment;
import app.dialog.HelpDialogFragment;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

public final class ActivityActionRunnable implements Runnable {

    public final int action;
    public final StartActivity activity;

    public ActivityActionRunnable(StartActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final StartActivity activity = this.activity;
        switch(action) {
            case 0: {
                new HelpDialogFragment().show(activity.getSupportFragmentManager(), "helpDialogUI");
                break;
            }
            case 1: {
                Interstitial interstitial = activity.interstitialAd;
                if(interstitial != null) {
                    interstitial.show(activity);
                } else {
                    LoadRequestBuilder builder = new LoadRequestBuilder();

                    Interstitial.load(activity, "ca-app-pub-0000000000000000/0000000000", new LoadRequest(builder), new InterstitialCallback(activity));
                    // With no ad shown, no dismissal will reach AdCallback's onInterstitialDone
                    // call, so the scene is told here directly.
                    activity.gameScene.onInterstitialDone();
                }
                break;
            }
            case 2: {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
                // The container holds one fragment at a time; if one is already there, settings
                // are not added on top of it.
                if(fragment != null) {
                    break;
                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragment = new SettingsFragment();

                fragmentTransaction.setReorderingAllowed(true);
                fragmentTransaction.add(R.id.fragmentContainer, fragment, "Prefs");
                fragmentTransaction.commit();
                break;
            }
            default: {
                LoadRequestBuilder builder = new LoadRequestBuilder();
                Interstitial.load(activity, "ca-app-pub-0000000000000000/0000000000", new LoadRequest(builder), new InterstitialCallback(activity));
            }
        }
    }
}
