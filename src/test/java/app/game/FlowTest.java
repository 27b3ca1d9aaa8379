/*
 * End-to-end Robolectric tests that play the game through StartActivity, as a player would. launch
 * builds the activity, calls its GL surface callbacks by hand, renders one frame and then keeps
 * the ActivityRef scene and its GameScreen model for assertions. Game time advances only through
 * frame, which backdates lastFrameNanos so onDrawFrame measures the wanted interval and then
 * drains the main looper. Taps turn a world point into screen pixels with Config's offset and
 * scale and reach the GL view as a touch-down. Coins, scores, upgrades and gift state persist in
 * the Handover shared preferences, which tests seed before launch and read after stop.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.figure.CounterFigure;
import config.Config;
import motion.Bounds;
import shapes.Shape;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

/** The game as a player meets it: StartActivity with its GL callbacks driven by hand, taps on the GL view. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    ActivityController<StartActivity> controller;
    StartActivity act;
    /**
     * The scene cast to ActivityRef; the cast requires launch to have left that type in gameScene.
     */
    ActivityRef ref;
    GameScreen m;

    void launch() {
        // Robolectric's MediaPlayer plays any source it is told about; the music assets are such sources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        act = controller.get();
        // There is no GL thread under Robolectric, so the surface callbacks are called directly
        // with null GL objects, before the first frame.
        act.onSurfaceCreated(null, null);
        act.onSurfaceChanged(null, 1080, 1920);
        frame(0.02F);
        ref = (ActivityRef) act.gameScene;
        m = ref.model;
    }

    SharedPreferences handover() {
        // The preferences file the game's saved state is kept in; Robolectric resets application
        // state between tests, so each test starts from defaults unless it seeds values.
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Handover", Context.MODE_PRIVATE);
    }

    /** One GL frame, dt seconds after the last. */
    void frame(float dt) {
        // Backdating the previous frame's time by dt makes the activity see exactly that interval,
        // however long the test itself took.
        act.lastFrameNanos = System.nanoTime() - (long) (dt * 1e9);
        act.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void until(BooleanSupplier done) {
        until(done, 0.1F);
    }

    void until(BooleanSupplier done, float dt) {
        // Gives up after 3000 frames and then fails on the assertion, so a condition that never
        // holds fails the test instead of hanging it; at the default 0.1 s that is 300 s of game
        // time.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) frame(dt);
        assertTrue(done.getAsBoolean());
    }

    /** A finger down on the GL view at a world point, then a frame. */
    void tap(Bounds at) {
        // World to screen on each axis: the offset plus the world coordinate times the scale.
        float x = Config.offsetX + at.center.x * Config.scale;
        float y = Config.offsetY + at.center.y * Config.scale;
        // Only ACTION_DOWN is sent, with no matching up; the short frame after it lets the game
        // handle the touch.
        act.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frame(0.001F);
    }

    Bounds menu(TouchTarget target) {
        return m.stage.petals.spriteFor(target);
    }

    Bounds shape(shapes.ShapeRenderer layer, int index) {
        return (layer.shapes.get(index)).transform;
    }

    /** FIRE from the title, then the 3-2-1 countdown and the "Start" fade run out. */
    void startGame() {
        tap(menu(TouchTarget.FIRE_BUTTON));
        assertSame(GameState.Running, m.state);
        // The doll's first take-off is the sign that the countdown has ended and play has begun.
        until(() -> m.gameBoard.figure.tickCount > 0);
    }

    /** A tap while the doll's mouth is open this far. */
    void shoot(float timing) {
        // The spring value is written directly, and the tap goes to a default Bounds; the shot is
        // scored from the spring value, not from where the tap lands.
        m.gameBoard.figure.spring.value = timing;
        tap(new Bounds());
    }

    /** Closes the help the first miss on level 1 shows; the round goes on. */
    void closeHelp() {
        assertSame(GameState.Pause, m.state);
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("helpDialogUI")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(GameState.Running, m.state);
    }

    void missUntilOver() {
        // Only the first miss can bring up help, which must be closed before shooting on; further
        // misses follow until the state leaves Running.
        shoot(0.5F);
        if (m.state == GameState.Pause) closeHelp();
        while (m.state == GameState.Running) shoot(0.5F);
    }

    /** From the end of a round (the continue countdown left to run out) through the tally; returns the coins credited. */
    int finishResult() {
        until(() -> m.state == GameState.ResultToNext);
        // Coins are sampled at ResultToNext, before the tally runs, so the difference returned is
        // what the tally credits.
        int coins = m.coinCounter.value;
        until(() -> m.tally.finished);
        // After the tally one more frame, then FIRE returns to Idle, which in turn moves on to
        // Ready.
        frame(0.1F);
        tap(menu(TouchTarget.FIRE_BUTTON));
        assertSame(GameState.Idle, m.state);
        until(() -> m.state == GameState.Ready);
        return m.coinCounter.value - coins;
    }

    void setScores(int... scores) {
        SharedPreferences.Editor e = handover().edit();
        // Writes exactly the keys score0 to score4, so scores must hold at least five values.
        for (int i = 0; i < 5; i++) e.putInt("score" + i, scores[i]);
        e.commit();
    }

    @Test
    public void titleAndMenuShow() {
        launch();
        assertSame(GameState.Ready, m.state);
        assertTrue(m.stage.petals.shapes.get(m.stage.petals.baseIndex).vertexCount > 0);
        // With no saved preferences the player starts with 1200 coins.
        assertEquals(1200, m.coinCounter.value);
        assertEquals(1, m.level);
    }

    @Test
    public void eachTapIsAShotScoredByTiming() {
        launch();
        startGame();
        shoot(0.5F);
        closeHelp();
        // The miss that brought up the help left the count at 10.
        assertEquals(10, m.missesLeft);
        // Below 0.9 a miss, up to 1.2 perfect (hitPoint 50 doubled), above a hit; the doll's speed
        // (0.125 at the start) raises each.
        shoot(0.895F);
        // 0.895 falls just under 0.9: a miss, taking the count from 10 to 9 and adding no score.
        assertEquals(9, m.missesLeft);
        assertEquals(0, m.score);
        shoot(0.905F);
        // 0.905 and 1.195 both fall in the perfect band and add 112 each; 1.205 is just past it
        // and adds 56, half of a perfect.
        assertEquals(112, m.score);
        shoot(1.195F);
        assertEquals(224, m.score);
        shoot(1.205F);
        assertEquals(280, m.score);
        assertEquals(9, m.missesLeft);
        // Five taps so far and five coins: one coin per shot, misses included.
        assertEquals(5, m.earnedCoins);
    }

    @Test
    public void missesRunOutThenContinueFor300Coins() {
        launch();
        startGame();
        missUntilOver();
        assertSame(GameState.Continue, m.state);
        assertEquals(0, m.missesLeft);
        for (int i = 0; i < 5; i++) frame(0.1F);
        // groupIndices[0] of the board buttons is the continue paid for with coins.
        tap(shape(m.stage.boardButtons, m.stage.boardButtons.groupIndices[0]));
        assertSame(GameState.Running, m.state);
        // The continue costs 300 of the 1200 starting coins and restores the 10 misses.
        assertEquals(900, m.coinCounter.value);
        assertEquals(10, m.missesLeft);
        // A continue is offered once.
        until(() -> m.gameBoard.figure.tickCount > 0);
        while (m.state == GameState.Running) shoot(0.5F);
        assertSame(GameState.Result, m.state);
    }

    @Test
    public void continueRefusedWithTooFewCoins() {
        // 299 is one coin short of the 300 a continue costs, so the tap leaves the state and the
        // coins as they were, and the countdown runs out to Result.
        handover().edit().putInt("coins", 299).commit();
        launch();
        startGame();
        missUntilOver();
        for (int i = 0; i < 5; i++) frame(0.1F);
        tap(shape(m.stage.boardButtons, m.stage.boardButtons.groupIndices[0]));
        assertSame(GameState.Continue, m.state);
        assertEquals(299, m.coinCounter.value);
        until(() -> m.state == GameState.Result);
    }

    @Test
    public void timeUpEndsTheRound() {
        launch();
        startGame();
        // Steps of a whole second make the round clock run out in few frames; a time-up leads to
        // Continue, just as running out of misses does.
        until(() -> m.state != GameState.Running, 1F);
        assertTrue(m.gameBoard.timeUp());
        assertSame(GameState.Continue, m.state);
    }

    @Test
    public void clearedLevelMovesToTheNext() {
        launch();
        startGame();
        // Level 1 clears at 1000; each perfect at 1.0 adds 112, so nine shots reach 1008.
        assertEquals(1000, m.gameBoard.clearScore());
        while (m.state == GameState.Running) shoot(1.0F);
        assertEquals(1008, m.score);
        assertSame(GameState.Clear, m.state);
        until(() -> m.level == 2 && m.state == GameState.Running);
        assertTrue(m.gameBoard.figure instanceof CounterFigure);
        // Level 2's target is the score carried over plus 2000.
        assertEquals(1008 + 2000, m.gameBoard.clearScore());
        assertEquals(10, m.missesLeft);
    }

    @Test
    public void resultEntersHighScoresAndCreditsCoins() {
        setScores(500, 400, 336, 200, 100);
        launch();
        startGame();
        for (int i = 0; i < 3; i++) shoot(1.0F);
        missUntilOver();
        // 336 ties the third entry; the table keeps both. Coins: 14 shots, 200 for level 1,
        // 100 for not being the best.
        assertEquals(314, finishResult());
        // The table has six slots: the tied 336 goes in after the old one, the old 100 drops out
        // and the sixth slot reads 0.
        assertArrayEquals(new int[] {500, 400, 336, 336, 200, 0}, m.highScores);
        // 1200 starting coins plus the 314 credited.
        assertEquals(1514, m.coinCounter.value);
    }

    @Test
    public void highScoreBestDoublesAndUnplacedLeavesTable() {
        launch();
        startGame();
        shoot(1.3F);
        missUntilOver();
        // A new best: (12 shots + 200) doubled.
        assertEquals(424, finishResult());
        // A shot at 1.3 is a plain hit worth 56, and the 12 shots are that hit, the help miss and
        // 10 misses.
        assertArrayEquals(new int[] {56, 0, 0, 0, 0, 0}, m.highScores);
        startGame();
        missUntilOver();
        // 0 does not beat the fifth entry: the table stays, 10 shots + 200 + 100.
        assertEquals(310, finishResult());
        assertArrayEquals(new int[] {56, 0, 0, 0, 0, 0}, m.highScores);
    }

    @Test
    public void menuTabsOpenScrollAndClose() {
        launch();
        tap(menu(TouchTarget.INFO));
        assertSame(GameState.Information, m.state);
        tap(menu(TouchTarget.SETTINGS));
        assertSame(GameState.Settings, m.state);
        tap(menu(TouchTarget.HIGH_SCORES));
        assertSame(GameState.HighScores, m.state);
        tap(menu(TouchTarget.FIRE_BUTTON));
        // FIRE while a board is open raises it (BoardUp) rather than starting a round, and only
        // frames bring the game back to Ready.
        assertSame(GameState.BoardUp, m.state);
        until(() -> m.state == GameState.Ready);
        tap(menu(TouchTarget.ENHANCE));
        assertSame(GameState.Enhance, m.state);
        tap(menu(TouchTarget.ENHANCE));
        // A second tap on ENHANCE closes its own board.
        assertSame(GameState.BoardUp, m.state);
    }

    void openTab(TouchTarget tab) {
        tap(menu(tab));
        // 40 frames of 0.05 s, two seconds in all, for a board to finish moving.
        for (int i = 0; i < 40; i++) frame(0.05F);
    }

    @Test
    public void closedTabsPageGoesAndTheNextTabsPageShows() {
        launch();
        FragmentManager fm = act.getSupportFragmentManager();
        openTab(TouchTarget.INFO);
        // Opening the same tab again closes it and empties the fragment container.
        openTab(TouchTarget.INFO);
        assertNull(fm.findFragmentById(R.id.fragmentContainer));
        openTab(TouchTarget.SETTINGS);
        // Switching to Settings puts its Prefs page in the container.
        assertEquals("Prefs", fm.findFragmentById(R.id.fragmentContainer).getTag());
        openTab(TouchTarget.SETTINGS);
        assertNull(fm.findFragmentById(R.id.fragmentContainer));
    }

    void enhance(int button) {
        tap(shape(m.stage.enhanceButtons, m.stage.enhanceButtons.groupIndices[button]));
        frame(0.05F);
    }

    @Test
    public void enhanceBuysWhileCoinsLast() {
        handover().edit().putInt("coins", 5600).commit();
        launch();
        openTab(TouchTarget.ENHANCE);
        enhance(0);
        // groupIndices[0] buys one hit point for 500 coins: 5600 becomes 5100.
        assertEquals(51, m.hitPoint);
        assertEquals(5100, m.coinCounter.value);
        enhance(2);
        // groupIndices[2] buys one more miss for 5000, leaving 100, below either price.
        assertEquals(11, m.missLimit);
        assertEquals(100, m.coinCounter.value);
        // Too few coins for either.
        enhance(0);
        enhance(2);
        assertEquals(51, m.hitPoint);
        assertEquals(11, m.missLimit);
        assertEquals(100, m.coinCounter.value);
    }

    /** Opens the gift from the Information board, as its gift button does; returns the coins paid. */
    int gift() {
        int coins = m.coinCounter.value;
        // Called on the scene directly instead of through a tap, then one frame lets the payout
        // show in the coin counter.
        ref.openDailyGift();
        frame(0.05F);
        return m.coinCounter.value - coins;
    }

    @Test
    public void dailyGiftPaysOnceADay() {
        launch();
        openTab(TouchTarget.INFO);
        // The test expects the payout to double when today's day of the month is 26.
        int pay = LocalDate.now().getDayOfMonth() == 26 ? 5000 : 2500;
        assertEquals(pay, gift());
        // A second opening on the same day pays nothing.
        assertEquals(0, gift());
    }

    @Test
    public void giftOpenedTodayPaysNothingButYesterdaysDoes() {
        LocalDate day = LocalDate.now();
        // Seeds a gift already opened, with today as the stored boot date.
        handover().edit().putBoolean("isGiftOpened", true).putInt("bootYear", day.getYear())
                .putInt("bootMonth", day.getMonthValue()).putInt("bootDay", day.getDayOfMonth()).commit();
        launch();
        openTab(TouchTarget.INFO);
        assertEquals(0, gift());
        day = day.minusDays(1);
        // Moving the stored boot date back one day and relaunching makes the gift payable again.
        handover().edit().putInt("bootYear", day.getYear()).putInt("bootMonth", day.getMonthValue())
                .putInt("bootDay", day.getDayOfMonth()).commit();
        launch();
        openTab(TouchTarget.INFO);
        assertTrue(gift() > 0);
    }

    @Test
    public void stateIsSavedOnStopAndRestored() {
        launch();
        openTab(TouchTarget.ENHANCE);
        enhance(0);
        openTab(TouchTarget.INFO);
        gift();
        // Pausing and stopping the activity is what the test expects to write the state into
        // Handover.
        controller.pause().stop();
        SharedPreferences p = handover();
        // Expected coins: 1200 at the start, minus 500 for the hit point, plus the gift, which the
        // test expects at 2550 with 51 hit points, or 5100 on the doubling day.
        int coins = 1200 - 500 + (LocalDate.now().getDayOfMonth() == 26 ? 5100 : 2550);
        assertEquals(coins, p.getInt("coins", 0));
        assertEquals(51, p.getInt("hitPoint", 0));
        assertTrue(p.getBoolean("isGiftOpened", false));
        // A fresh launch reads the saved values back; missLimit keeps its starting 10 because only
        // a hit point was bought.
        launch();
        assertEquals(coins, m.coinCounter.value);
        assertEquals(51, m.hitPoint);
        assertEquals(10, m.missLimit);
        assertTrue(m.infoPanel.dailyActive);
    }
}
