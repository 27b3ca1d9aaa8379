/*
 * Host that swaps itself out on its first update. update builds a new ActivityRef on the same
 * StartActivity, pauses and disposes whatever `gameScene` holds, loads the new host, runs it once
 * with zero elapsed time, and only then stores it in `gameScene`. Every other callback does
 * nothing, and snapshot returns null.
 */
package app.game;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import app.host.Host;

import net.welmenia.eataball2.StartActivity;

/** Placeholder host that replaces itself with a game host when started. */
public final class BlankScreen extends Host {
    public BlankScreen(StartActivity app) {
        super(app);
    }

    @Override
    public final LevelConfig snapshot() {
        return null;
    }

    @Override
    public final void update(float deltaTime) {
        StartActivity activity = (StartActivity) this.activity;
        ActivityRef next = new ActivityRef(activity);
        activity.gameScene.pause();
        activity.gameScene.dispose();
        // Loading and the zero-time update both run before the assignment below, so `gameScene` is
        // never set to a host that has not been loaded and stepped once.
        next.load();
        next.update(0.0F);
        activity.gameScene = next;
    }

    @Override
    public final void onRewardEarned() {}

    @Override
    public final void onRewardSkipped() {}

    @Override
    public final void onInterstitialDone() {}

    @Override
    public final void onClickLimitReached() {}

    @Override
    public final void onHelpDialogDismissed() {}

    @Override
    public final void dispose() {}

    @Override
    public final void openDailyGift() {}

    @Override
    public final void onBackKey() {}

    @Override
    public final void onQuitDialogDismissed() {}

    @Override
    public final void onTouch(MotionEvent event) {}

    @Override
    public final void pause() {}

    @Override
    public final void draw() {}

    @Override
    public final void onLanguageReverted() {}

    @Override
    public final void onLanguageConfirmed() {}

    @Override
    public final void load() {}

    @Override
    public final void clearCapture() {}

    @Override
    public final void onCaptureDone(Bitmap bitmap) {}
}
