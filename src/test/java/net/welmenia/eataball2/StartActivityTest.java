/*
 * Builds the whole game through GameRun under Robolectric and drives StartActivity as the system
 * would: touches on the GL view, controller pause and resume, a screen-off broadcast, the back
 * key, stored settings and started intents. Settings are written before a GameRun is built,
 * because each start reads them. Dialog changes and broadcasts go through the main looper, so each
 * is followed by idle() before its assert.
 */
package net.welmenia.eataball2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;

import assets.GameAssets;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.game.GameState;
import app.game.TouchTarget;
import config.Config;
import motion.Bounds;
import app.scene.MenuButtons;

/** The jobs StartActivity starts, through StartActivity built by Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Robolectric gives each test a fresh application, so preferences written through it in one
     * test do not reach another.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes to the default shared preferences file (package name plus _preferences) that the game
     * reads. Non-Boolean values are cast to String. commit() writes at once, so the next GameRun
     * sees the value.
     */
    static void settings(String key, Object value) {
        android.content.SharedPreferences.Editor edit = app().getSharedPreferences("net.welmenia.eataball2_preferences", 0).edit();
        (value instanceof Boolean ? edit.putBoolean(key, (Boolean) value) : edit.putString(key, (String) value)).commit();
    }

    @Test
    public void startsToTitleAndATapOnFireStartsARound() {
        GameRun run = new GameRun();
        assertEquals(GameState.Ready, run.model().state);
        assertNotNull(GameAssets.backgroundTexture);
        assertFalse(run.activity.getSupportActionBar().isShowing());
        // Screen pixels are world units times scale plus offset, as PlayGame prints them, so the
        // tap lands on the button's centre.
        Bounds fire = run.model().stage.petals.spriteFor(TouchTarget.FIRE_BUTTON);
        float x = fire.center.x * Config.scale + Config.offsetX, y = fire.center.y * Config.scale + Config.offsetY;
        run.activity.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        run.frame(0.02f);
        assertEquals(GameState.Running, run.model().state);
    }

    @Test
    public void pauseStopsTheFramesAndResumeRunsThemAgain() {
        GameRun run = new GameRun();
        run.tap(TouchTarget.FIRE_BUTTON);
        GameAssets.normalModeMusic.resume();
        assertTrue(GameAssets.normalModeMusic.player.isPlaying());
        run.controller.pause();
        assertEquals(5, run.activity.gameState);
        assertFalse(GameAssets.normalModeMusic.player.isPlaying());
        run.controller.resume();
        // After resume the GL view creates its surface again: textures are reloaded and frames run.
        GameRun.onGlThread(() -> run.activity.onSurfaceCreated(null, null));
        assertEquals(2, run.activity.gameState);
        // The screen going off pauses the round.
        run.activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers the broadcast through the main looper, so it reaches the receiver
        // only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameState.Pause, run.model().state);
    }

    @Test
    public void backBeforeTheSurfaceExistsAsksToQuit() {
        // setup() takes the activity through create, start and resume, but no GameRun frames run,
        // so the back key arrives before the game surface exists.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("onBackKeyDialog");
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void musicPlaysAgainAfterItsEnd() {
        settings("music", true);
        new GameRun();
        // As a device does, a call in the wrong player state throws.
        shadowOf(GameAssets.normalModeMusic.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        GameAssets.normalModeMusic.resume();
        // Completion leaves the player stopped. With EMULATE set, the next resume must bring it
        // back to playing without a call that the player's state forbids.
        shadowOf(GameAssets.normalModeMusic.player).invokeCompletionListener();
        assertFalse(GameAssets.normalModeMusic.player.isPlaying());
        GameAssets.normalModeMusic.resume();
        assertTrue(GameAssets.normalModeMusic.player.isPlaying());
    }

    @Test
    public void soundAndMusicFollowTheSettings() {
        settings("sound", false);
        settings("music", true);
        // Each GameRun reads the preferences anew, so the second build below checks that changed
        // settings take effect at the next start, in both directions.
        new GameRun();
        assertFalse(GameAssets.fireSound.enabled);
        GameAssets.normalModeMusic.resume();
        assertTrue(GameAssets.normalModeMusic.player.isPlaying());
        settings("sound", true);
        settings("music", false);
        new GameRun();
        assertTrue(GameAssets.fireSound.enabled);
        GameAssets.normalModeMusic.resume();
        assertFalse(GameAssets.normalModeMusic.player.isPlaying());
    }

    @Test
    public void theChosenLanguageIsAppliedAtStart() {
        new GameRun();
        assertEquals("en", app().getSharedPreferences("net.welmenia.eataball2_preferences", 0).getString("languages", null));
        settings("languages", "ja");
        GameRun run = new GameRun();
        assertEquals("ja", run.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        settings("languages", "TW");
        run = new GameRun();
        // The stored value can name a country rather than a language: TW shows up as the locale's
        // country.
        assertEquals("TW", run.activity.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    @Test
    public void theResultIsCapturedAndSharedAsImageElseAsText() {
        GameRun run = new GameRun();
        run.activity.shareRecord();
        // The share goes through a chooser, whose EXTRA_INTENT holds the real share intent; with
        // no capture yet, that intent is plain text.
        Intent sent = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());

        // The state is set directly so that the tap on BOARD_LEFT is handled in ResultToNext
        // without playing a round first.
        run.model().state = GameState.ResultToNext;
        run.tap(TouchTarget.BOARD_LEFT);
        assertEquals(GameState.CapturePause, run.model().state);
        run.frame(0.02f);
        assertTrue(new File(run.activity.getFilesDir(), "EAB_Record.png").exists());
        DialogFragment dialog = (DialogFragment) run.activity.getSupportFragmentManager().findFragmentByTag("captureEndDialog");
        assertNotNull(dialog);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(run.model().capturing);

        // Once the file exists, the same call shares it as a PNG through a content URI of the
        // app's FileProvider instead of as text.
        run.activity.shareRecord();
        sent = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://net.welmenia.eataball.fileprovider/files/EAB_Record.png", uri.toString());
    }

    @Test
    public void closingAndRestartingKeepsHighScoresAndCoins() {
        GameRun run = new GameRun();
        // The expected count is the start value plus 55; for example, 10 coins at start gives 65
        // after the restart.
        int coins = run.model().coinCounter.value + 55;
        run.model().highScores[0] = 321;
        run.model().coinCounter.addCoins(55);
        run.controller.pause().stop();

        // The language change restarts the game through RestartActivity.
        run.model().highScores[1] = 123;
        // highScores[1] is changed after stop, so it persists only if the language confirmation
        // saves again before the restart.
        run.activity.gameScene.onLanguageConfirmed();
        Intent restart = shadowOf(app()).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
        // Building RestartActivity from the recorded intent runs it, and it starts StartActivity
        // again.
        Robolectric.buildActivity(RestartActivity.class, restart).setup();
        assertEquals(StartActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        GameRun next = new GameRun();
        assertEquals(321, next.model().highScores[0]);
        assertEquals(123, next.model().highScores[1]);
        assertEquals(coins, next.model().coinCounter.value);
    }
}
