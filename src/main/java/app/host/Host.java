/*
 * Declares what every screen must provide: a per-frame update with elapsed time, drawing,
 * lifecycle hooks (load, pause, dispose), touch and back-key input, and callbacks for rewards,
 * interstitials, the click limit, dialog dismissals, language choice, the daily gift and screen
 * captures.
 */
package app.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.game.LevelConfig;

import net.welmenia.eataball2.StartActivity;

/** The screen the activity currently runs: StartActivity drives it, the dialogs and ad callbacks report to it. */
public abstract class Host {
    /**
     * Stored as a plain Activity although the constructor accepts only a StartActivity, so
     * subclasses reach it without that type.
     */
    public final Activity activity;

    public Host(StartActivity activity) {
        this.activity = activity;
    }

    public abstract LevelConfig snapshot();

    public abstract void update(float deltaTime);

    public abstract void onRewardEarned();

    public abstract void onRewardSkipped();

    public abstract void onInterstitialDone();

    public abstract void onClickLimitReached();

    public abstract void onHelpDialogDismissed();

    public abstract void dispose();

    public abstract void openDailyGift();

    public abstract void onBackKey();

    public abstract void onQuitDialogDismissed();

    public abstract void onTouch(MotionEvent event);

    public abstract void pause();

    public abstract void draw();

    public abstract void onLanguageReverted();

    public abstract void onLanguageConfirmed();

    public abstract void load();

    public abstract void clearCapture();

    public abstract void onCaptureDone(Bitmap bitmap);
}
