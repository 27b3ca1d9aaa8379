/*
 * Robolectric tests that drive the game's dialogs and settings pages from a StartActivity obtained
 * through GameRun, then check the callbacks each dialog makes back into the game scene. Setup
 * keeps the activity's first scene in game and installs Scene, whose callbacks append short tags
 * to calls, so a test reads which callbacks fired, and in what order, from that list. Each UI
 * action is followed by idle, because fragment transactions, dialog shows and button handlers are
 * posted to the main looper and only run when it is drained. Dialogs are found by fragment tag,
 * either in the activity's fragment manager or in a fragment's child manager.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import assets.GameAssets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.LevelConfig;
import app.game.ActivityActionRunnable;
import app.game.ShowInfoRunnable;
import app.host.Host;
import net.welmenia.eataball.R;
import net.welmenia.eataball2.GameRun;
import net.welmenia.eataball2.RestartActivity;
import net.welmenia.eataball2.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Log of Scene callbacks in firing order; JUnit builds a new test instance per test method, so
     * each test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();
    StartActivity activity;
    FragmentManager fm;
    /**
     * The scene the activity started with, kept so a test that needs the real game behind a dialog
     * can put it back.
     */
    Host game;

    /** The game scene, reduced to the callbacks the dialogs make. */
    final class Scene extends Host {
        /**
         * An inner class rather than a static one, so its callbacks can append to the enclosing
         * test's calls list.
         */
        Scene(StartActivity a) { super(a); }
        public LevelConfig snapshot() { return null; }
        public void update(float t) { }
        public void onRewardEarned() { }
        public void onRewardSkipped() { }
        public void onInterstitialDone() { }
        public void onClickLimitReached() { }
        /**
         * The tests compare these tags literally, so renaming one means changing the matching
         * assertions.
         */
        public void onHelpDialogDismissed() { calls.add("help"); }
        public void dispose() { }
        public void openDailyGift() { calls.add("gift"); }
        public void onBackKey() { calls.add("back"); }
        public void onQuitDialogDismissed() { calls.add("quit"); }
        public void onTouch(MotionEvent e) { }
        public void pause() { }
        public void draw() { }
        public void onLanguageReverted() { calls.add("reverted"); }
        public void onLanguageConfirmed() { calls.add("confirmed"); }
        public void load() { }
        public void clearCapture() { }
        public void onCaptureDone(Bitmap b) { }
    }

    /** The game running, its scene replaced by one that records the dialogs' callbacks. */
    @Before
    public void start() {
        activity = new GameRun().activity;
        fm = activity.getSupportFragmentManager();
        // The first scene must be read before the replacement is assigned, or game would end up
        // holding the recorder.
        game = activity.gameScene;
        activity.gameScene = new Scene(activity);
    }

    static void idle() {
        // Runs everything queued on the main looper so posted fragment commits, dialog shows and
        // click handlers take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks an AlertDialog button chosen by a DialogInterface constant such as BUTTON_POSITIVE,
     * then drains the looper so the dismissal and its callbacks run; the fragment must already
     * have created its dialog.
     */
    static void press(DialogFragment f, int which) {
        ((AlertDialog) f.getDialog()).getButton(which).performClick();
        idle();
    }

    DialogFragment back() {
        // Only a key-down for BACK is sent; the test then expects a quit dialog tagged
        // onBackKeyDialog to be showing and returns it for the caller to answer.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        DialogFragment quit = (DialogFragment) fm.findFragmentByTag("onBackKeyDialog");
        assertTrue(quit.getDialog().isShowing());
        return quit;
    }

    @Test
    public void backThenOkClosesTheGame() {
        press(back(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the quit dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backThenCancelReturnsToTheGame() {
        press(back(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertNull(fm.findFragmentByTag("onBackKeyDialog"));
        // Index 0 pins the order: the back-key callback is logged before the quit dialog's
        // dismissal.
        assertEquals("back", calls.get(0));
        assertTrue(calls.contains("quit"));
    }

    @Test
    public void helpOpensOnceAndItsDismissalReturnsToTheGame() {
        // Action 0 is requested twice before the looper runs, so both requests are pending
        // together, yet exactly one help fragment may result.
        new ActivityActionRunnable(activity, 0).run();
        new ActivityActionRunnable(activity, 0).run();
        idle();
        assertEquals(1, fm.getFragments().stream().filter(f -> "helpDialogUI".equals(f.getTag())).count());
        DialogFragment help = (DialogFragment) fm.findFragmentByTag("helpDialogUI");
        press(help, DialogInterface.BUTTON_NEGATIVE);
        assertNull(fm.findFragmentByTag("helpDialogUI"));
        // The dismissal is the only callback, so opening help makes no call into the scene.
        assertEquals(List.of("help"), calls);
    }

    @Test
    public void infoRowsDoTheirActions() {
        // The info page comes up in the activity's manager under the tag Info.
        new ShowInfoRunnable(activity, 40f, 600f).run();
        idle();
        InfoFragment info = (InfoFragment) fm.findFragmentByTag("Info");
        View page = info.requireView();
        TextView gift = page.findViewById(R.id.daily_gift);
        assertEquals("Daily gift", gift.getText().toString());
        // The gift row calls the scene's openDailyGift directly.
        gift.performClick();
        assertEquals(List.of("gift"), calls);

        page.findViewById(R.id.share).performClick();
        // Share goes out as a chooser whose EXTRA_INTENT carries the real share intent, with the
        // app name as its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.help_title).performClick();
        idle();
        // Help opened from inside the info page lives in InfoFragment's child manager under
        // helpDialog, apart from the activity-level help.
        FragmentManager child = info.getChildFragmentManager();
        assertEquals(1, child.getFragments().size());
        press((DialogFragment) child.findFragmentByTag("helpDialog"), DialogInterface.BUTTON_NEGATIVE);
        assertNull(child.findFragmentByTag("helpDialog"));
        // Closing this nested help makes no scene callback, unlike the activity-level help: the
        // log still holds only the gift.
        assertEquals(List.of("gift"), calls);

        TextView privacy = page.findViewById(R.id.privacy_policy);
        // LinkMovementMethod is what lets the URLSpan in the text respond to taps; the visible
        // text is only the link label.
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
        Spanned link = (Spanned) privacy.getText();
        URLSpan[] spans = link.getSpans(0, link.length(), URLSpan.class);
        assertEquals("http://policy.example/privacypolicy2.html", spans[0].getURL());
        assertEquals("Privacy policy", link.toString());
    }

    SettingsFragment settings() {
        // Action 2 opens the settings page tagged Prefs, which both the switch test and the
        // language tests use.
        new ActivityActionRunnable(activity, 2).run();
        idle();
        return (SettingsFragment) fm.findFragmentByTag("Prefs");
    }

    @Test
    public void settingsSwitchMusicAndSound() {
        SettingsFragment prefs = settings();
        SwitchPreferenceCompat music = prefs.findPreference("music");
        SwitchPreferenceCompat sound = prefs.findPreference("sound");
        assertTrue(music.isChecked() && sound.isChecked());
        // GameAssets is static and outlives each test, so sounds are switched on explicitly before
        // the sound switch's effect on the click sound is checked.
        GameAssets.setSoundsEnabled(true);
        // Both switches start on, so one click each turns them off; music governs all three music
        // tracks, sound the click sound, and both new values are persisted.
        music.performClick();
        sound.performClick();
        assertFalse(GameAssets.normalModeMusic.playAllowed || GameAssets.hardModeMusic.playAllowed || GameAssets.resultMusic.playAllowed);
        assertFalse(GameAssets.clickSound.enabled);
        SharedPreferences stored = prefs.getPreferenceManager().getSharedPreferences();
        assertFalse(stored.getBoolean("music", true) || stored.getBoolean("sound", true));
        // A second music click turns all three tracks back on.
        music.performClick();
        assertTrue(GameAssets.normalModeMusic.playAllowed && GameAssets.hardModeMusic.playAllowed && GameAssets.resultMusic.playAllowed);
    }

    /** Picks a language as the list dialog does, and returns the notice it brings up. */
    DialogFragment pickLanguage(SettingsFragment prefs, String code) {
        ListPreference languages = prefs.findPreference("languages");
        // Entry values and display entries are parallel arrays, so findIndexOfValue gives the
        // index of a code's display name.
        assertTrue(Arrays.asList(languages.getEntryValues()).containsAll(List.of("BR", "pt", "CN", "TW", "fr")));
        assertEquals("français", languages.getEntries()[languages.findIndexOfValue("fr")]);
        // Mirrors what a ListPreference does on a pick: the value is stored only when the change
        // listener returns true.
        if (languages.callChangeListener(code)) languages.setValue(code);
        idle();
        // The notice lives in the settings fragment's child manager under noticeDialog.
        DialogFragment notice = (DialogFragment) prefs.getChildFragmentManager().findFragmentByTag("noticeDialog");
        assertTrue(notice.getDialog().isShowing());
        return notice;
    }

    @Test
    public void languageCancelPutsTheOldLanguageBack() {
        SettingsFragment prefs = settings();
        SharedPreferences stored = prefs.getPreferenceManager().getSharedPreferences();
        // the language StartActivity stored at start
        assertEquals("en", stored.getString("languages", null));
        // Cancelling keeps en stored and reports a revert, never a confirm.
        press(pickLanguage(prefs, "fr"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("en", stored.getString("languages", null));
        assertTrue(calls.contains("reverted"));
        assertFalse(calls.contains("confirmed"));
    }

    @Test
    public void languageOkRestartsTheGameInIt() {
        // The recorder's callbacks only log, so the real scene is put back to handle the
        // confirmation.
        activity.gameScene = game;
        SettingsFragment prefs = settings();
        press(pickLanguage(prefs, "fr"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("fr", prefs.getPreferenceManager().getSharedPreferences().getString("languages", null));
        // The restart is looked for on the application's shadow rather than the activity's.
        Intent restart = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(RestartActivity.class.getName(), restart.getComponent().getClassName());
    }
}
