/*
 * Drives the game's rewarded and interstitial ads through GameRun. Taps pass through the game's
 * frame loop, and the assertions read the GameScreen model and the activity's ad slots. The tests
 * cover continuing a lost round, buying a hit point, tripling result coins, when an interstitial
 * may show and the daily ad-click limit. Each test builds its own GameRun, but shared preferences
 * carry over between GameRuns within one test.
 */
package net.welmenia.eataball2;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.game.ActivityRef;
import app.game.GameScreen;
import app.game.GameState;
import app.game.TouchTarget;

/** The game's ad jobs, through its own ad classes and the ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void watchingAnAdContinuesTheRound() {
        GameRun run = new GameRun();
        assertNotNull(run.activity.rewardedAds[1]);
        run.tap(TouchTarget.FIRE_BUTTON);
        // Ending the game with false moves it to the Continue state.
        run.model().endGame(false);
        assertEquals(GameState.Continue, run.model().state);
        // In Continue, the right board button plays the ad and resumes the round.
        run.tap(TouchTarget.BOARD_RIGHT);
        assertEquals(GameState.Running, run.model().state);
        assertTrue(run.model().continueUsed);
        // The watched ad's slot is loaded again.
        assertNotNull(run.activity.rewardedAds[1]);
    }

    @Test
    public void anAdGivesOneHitPointThenWaitsItsCooldown() {
        GameRun run = new GameRun();
        run.tap(TouchTarget.ENHANCE);
        assertEquals(GameState.Enhance, run.model().state);
        int hitPoint = run.model().hitPoint;
        // Button B on the enhance screen grants one hit point and starts the clock's cooldown.
        run.tap(TouchTarget.ENHANCE_BUTTON_B);
        assertEquals(hitPoint + 1, run.model().hitPoint);
        assertTrue(run.model().clock.timerActive);
        // A second tap during the cooldown adds nothing.
        run.tap(TouchTarget.ENHANCE_BUTTON_B);
        assertEquals(hitPoint + 1, run.model().hitPoint);
    }

    @Test
    public void anAdTriplesTheResultsCoinsOnce() {
        GameRun run = new GameRun();
        run.model().state = GameState.ResultToNext;
        run.model().earnedCoins = 40;
        // 40 coins become 120, and the second tap leaves them at 120, so the bonus applies once.
        run.tap(TouchTarget.BOARD_RIGHT);
        assertEquals(120, run.model().earnedCoins);
        run.tap(TouchTarget.BOARD_RIGHT);
        assertEquals(120, run.model().earnedCoins);
    }

    @Test
    public void anInterstitialMayShowFromTheThirdGameAndItsDismissalReturnsToTheTitle() {
        GameRun run = new GameRun();
        GameScreen model = run.model();
        model.state = GameState.Idle;
        // Up to 100 frames of 0.1 s give the Idle state up to 10 simulated seconds to reach Ready.
        for (int frame = 0; frame < 100 && model.state == GameState.Idle; frame++) {
            run.frame(0.1f);
        }
        // The first two games never show one.
        assertEquals(GameState.Ready, model.state);
        assertEquals(1, model.retryCount);
        // From the third on it shows at random; once shown and dismissed, the count starts again.
        for (int game = 0; game < 40 && model.retryCount != 0; game++) {
            // Setting retryCount to 2 makes each pass a third game. The loop ends when the count
            // drops to 0, which happens after an interstitial is shown and dismissed, and 40 tries
            // leave room for the random chance.
            model.retryCount = 2;
            model.state = GameState.Idle;
            for (int frame = 0; frame < 100 && model.state == GameState.Idle; frame++) {
                run.frame(0.1f);
            }
            assertEquals(GameState.Ready, model.state);
        }
        assertEquals(0, model.retryCount);
        // The next interstitial is loaded.
        assertNotNull(run.activity.interstitialAd);
    }

    @Test
    public void moreThanFiveAdClicksInADayHideTheAdButtonsFor24Hours() {
        GameRun run = new GameRun();
        // Five clicks stay under the limit; the sixth sets it.
        for (int click = 0; click < 5; click++) {
            run.activity.rewardedAds[0].contentCallback.onAdClicked();
        }
        assertFalse(run.model().adsLimited);
        run.activity.rewardedAds[0].contentCallback.onAdClicked();
        assertTrue(run.model().adsLimited);
        // Once the limit is set, the click count stored under decideClick is reset to 0.
        assertEquals(0, run.activity.getSharedPreferences("AdLimit", 0).getInt("decideClick", -1));

        GameRun next = new GameRun();
        // A new GameRun reads the limit back from preferences.
        assertTrue(next.model().adsLimited);
        ((ActivityRef) next.activity.gameScene).adLimitTime -= 25 * 60 * 60 * 1000L;
        // With the limit time moved back 25 hours, past the 24-hour window, one frame clears the
        // limit.
        next.frame(0.02f);
        assertFalse(next.model().adsLimited);
    }
}
