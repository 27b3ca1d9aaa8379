/*
 * Unit tests of the game screen's separate layers, each driven by calling its own update,
 * animation or placement methods directly rather than by rendering frames. setUp repeats what the
 * comment below describes, walking every public field of GameAssets by reflection to fill each
 * Viewport field and each slot of each Viewport array with its own new region, and to put a
 * SoundEffect with no source in each sound field. A GameScreen is then built from a LevelConfig,
 * and tests read its layers' shape lists, index fields and public state. Many checks read
 * vertexCount, where 4 means a shape is drawn as a quad and 0 that it is hidden.
 */
package app.game;

import static org.junit.Assert.*;

import android.content.res.Resources;

import assets.GameAssets;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.holder.ButtonSprites;
import config.Config;
import motion.Bounds;
import motion.Point2;
import core.GameContext;
import net.welmenia.eataball.R;
import shapes.GridShape;
import shapes.Shape;
import shapes.Viewport;

/** The game screen's layers, as GameScreen builds them, driven the way ActivityRef drives them. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
    GameContext ctx;
    GameScreen screen;
    Resources res;

    @Before
    public void setUp() throws Exception {
        // What StartActivity sets up on the GL thread: screen metrics, atlas regions and sounds
        // (each region its own, so a test can tell which one a shape shows).
        new Config(1080, 1920);
        int n = 0;
        for (Field f : GameAssets.class.getFields()) {
            // n grows with each viewport created, so the regions differ even by value, and
            // assertSame can tell which region a shape shows.
            if (f.getType() == Viewport.class) f.set(null, new Viewport(1000f, 1000f, n++, 0f, 1f, 1f));
            if (f.getType() == Viewport[].class) {
                Viewport[] views = (Viewport[]) f.get(null);
                for (int i = 0; i < views.length; i++) views[i] = new Viewport(1000f, 1000f, n++, 0f, 1f, 1f);
            }
            if (f.getType() == SoundEffect.class) f.set(null, new SoundEffect(null, 0));
        }
        ctx = new GameContext(null);
        res = RuntimeEnvironment.getApplication().getResources();
        screen = screen(0L);
    }

    /** The game screen as ActivityRef builds it, for a player with 1200 coins and the given ad-upgrade time. */
    GameScreen screen(long pressedTime) {
        // The LevelConfig starts with a six-slot score table of zeros, and today's date is passed
        // in.
        return new GameScreen(ctx, res, new LevelConfig(new int[6], 1200, 50, 10, pressedTime, LocalDate.now(), false), null);
    }

    static GridShape grid(shapes.ShapeRenderer layer, int index) {
        return (GridShape) layer.shapes.get(index);
    }

    @Test
    public void menuCaptionsSitUnderTheIconsAndBoardTitlesFollowTheirBoards() {
        MenuLayer menu = screen.menuLayer;
        for (int i = 0; i < 4; i++) {
            // Captions start at buttonStart, one for each of the four menu icons, and each shares
            // its icon's x centre in the petals layer.
            GridShape caption = grid(menu, menu.buttonStart + i);
            assertEquals(4, caption.vertexCount);
            assertEquals(grid(screen.stage.petals, screen.stage.petals.groupIndices[i]).transform.center.x, caption.transform.center.x, 1e-5f);
        }
        assertEquals("Information", res.getString(R.string.share_title));
        GridShape row = grid(menu, menu.rowStart + 1);
        // The Bounds' third value is a full width of 3.25, so its half width is 1.625.
        menu.updateRow(1, new Bounds(0.2f, 2f, 3.25f, 2.5f));
        assertEquals(4, row.vertexCount);
        assertEquals(0.2f, row.transform.center.x, 1e-5f);
        // 1.8 times the board's half width, an eighth of that high
        assertEquals(1.625f * 1.8f, 2f * row.transform.halfWidth, 1e-5f);
        // Worked: the title is 1.625 × 1.8 = 2.925 wide and 2.925 / 8, about 0.366, high.
        assertEquals(1.625f * 1.8f / 8f, 2f * row.transform.halfHeight, 1e-5f);

        menu.updateRow(1, new Bounds(-3f, 2f, 3.25f, 2.5f));
        assertEquals("a board past x = -2 hides its title", 0, row.vertexCount);
        // A board of zero size hides its title as well.
        menu.updateRow(1, new Bounds(0f, 2f, 0f, 0f));
        assertEquals(0, row.vertexCount);
    }

    @Test
    public void pressedMenuIconFlashesUntilItsEasingRunsOut() {
        ButtonSprites stage = screen.stage;
        // The shape just after icon 2's group start is the one whose radius flashes.
        Shape fan = stage.petals.shapes.get(stage.petals.groupIndices[2] + 1);
        stage.update(0.02f);
        // Before any press the flash radius stays at 0.
        assertEquals(0f, fan.transform.radius, 0f);
        // ActivityRef on a press: new wedges, easing from 0
        stage.petals.flashes[2].reset();
        stage.update(0.02f);
        // One 0.02 s step after the reset gives a radius of 0.35; twelve more steps, 0.24 s, run
        // the easing out back to 0.
        assertEquals(0.35f, fan.transform.radius, 1e-5f);
        for (int i = 0; i < 12; i++) stage.update(0.02f);
        assertEquals(0f, fan.transform.radius, 0f);
    }

    /** Frames until the message has slid in, held and slid out. */
    static int playMessage(MessageLayer message, int resId) {
        // showMessage sets up the title quad; slideTitle returns true once the slide-out has
        // ended, and the loop checks that the title passed through x 0 on the way.
        message.showMessage(resId);
        GridShape title = grid(message, message.titleIndex);
        assertEquals(4, title.vertexCount);
        int frames = 0;
        boolean held = false;
        while (!message.slideTitle(1f / 60f)) {
            held |= title.transform.center.x == 0f;
            // Fails rather than looping forever if the message never finishes.
            assertTrue(++frames < 1000);
        }
        assertTrue("the title stops at the centre", held);
        assertEquals(0, title.vertexCount);
        return frames;
    }

    @Test
    public void messageSlidesInHoldsAndSlidesOut() {
        MessageLayer message = screen.fadeLayer;
        int start = playMessage(message, R.string.start);
        assertEquals("START", message.title);
        int fail = playMessage(message, R.string.fail);
        // "start" holds for half a second, "fail" for one and a half
        assertEquals(60, fail - start, 3);
    }

    @Test
    public void missCounterShowsOneOrTwoDigitsAndFlashesAfterAMiss() {
        MissMeter meter = screen.missMeter;
        GridShape tens = grid(meter, meter.digitStart), ones = grid(meter, meter.digitStart + 1);
        // A hundred updates of 0.01 s, one second, after which the normal digit row shows 4 in the
        // tens cell and 2 in the ones cell.
        for (int i = 0; i < 100; i++) meter.updateDigits(GameState.Running, 42, 0.01f);
        assertSame(GameAssets.missDigitRegions[4], tens.viewport);
        assertSame(GameAssets.missDigitRegions[2], ones.viewport);
        // With two digits the tens digit sits at x 1.23; a single digit moves to 1.43, and the
        // tens cell is hidden.
        assertEquals(1.23f, tens.transform.center.x, 1e-5f);

        // reset restarts the flash, so the next update shows the alternate row.
        meter.reset();
        meter.updateDigits(GameState.Running, 7, 0.01f);
        assertSame("the alternate row right after a miss", GameAssets.missDigitAltRegions[7], ones.viewport);
        assertEquals(1.43f, ones.transform.center.x, 1e-5f);
        assertEquals(0, tens.vertexCount);

        meter.updateDigits(GameState.Ready, 7, 0.01f);
        // Outside Running the counter is hidden.
        assertEquals(0, ones.vertexCount);
    }

    @Test
    public void countdownsReachZero() {
        CountdownScene countdown = screen.timer;
        float time = 0f;
        while (!countdown.updateCountdown(0.01f)) {
            time += 0.01f;
            // While the countdown runs, the shape just after the current step index is a quad of
            // half width 1.
            assertEquals(4, grid(countdown, countdown.remaining + 1).vertexCount);
            assertEquals(1f, grid(countdown, countdown.remaining + 1).transform.halfWidth, 1e-5f);
        }
        assertEquals("3 steps of 2/3 s", 2f, time, 0.05f);
        assertTrue(countdown.finished);
        // Once finished, the first shape's radius is 0.
        assertEquals(0f, countdown.shapes.get(0).transform.radius, 0f);

        // the continue countdown, as GameScreen.endRound starts it: 5 steps at half the speed
        countdown.remaining = 4;
        countdown.finished = false;
        time = 0f;
        while (!countdown.updateTouch(0.01f, new Point2(0f, 3f))) time += 0.01f;
        // Worked: each step takes 2/1.5, about 1.33 s, twice the 2/3 s above, so five steps from 4
        // down to 0 take about 6.67 s.
        assertEquals(5 * 2f / 1.5f, time, 0.05f);
    }

    @Test
    public void boardsScrollAwayAndCentreBoardBouncesToRest() {
        BoardScene board = screen.board;
        board.openTab(1);
        // openTab(1) centres tower 1 at x 0, while the fifth shape of pillar group 2 sits at x 4.
        assertEquals(0f, grid(board, board.towerIndices[1]).transform.center.x, 0f);
        assertEquals(4f, grid(board, board.pillarIndices[2] + 4).transform.center.x, 0f);

        board.scrollOffset = 3.955f;
        // Starting from 3.955, closing first pushes the offset up to the 4.155 clamp, then scrolls
        // it below zero until atTop; throughout, each tower shape's y is its base y plus the
        // offset.
        board.close();
        float lowest = 0f;
        int frames = 0;
        while (!board.atTop) {
            board.scroll(1f / 60f);
            lowest = Math.max(lowest, board.scrollOffset);
            assertEquals(board.towerYs[3] + board.scrollOffset, grid(board, board.towerIndices[0] + 3).transform.center.y, 1e-4f);
            // Fails if the scroll takes two seconds or more at 60 steps a second.
            assertTrue(++frames < 120);
        }
        assertEquals("dips to the clamp first", 4.155f, lowest, 0f);
        assertTrue(board.scrollOffset < 0f);

        // resetPillars starts the result board's bounce; the offset never passes 3.955, and after
        // 400 steps the board has bounced three times and rests at pillar 4's y plus 3.955.
        board.resetPillars();
        Point2 centre = null;
        for (int i = 0; i < 400; i++) {
            centre = board.resultPosition(1f / 60f);
            assertTrue(board.bounceOffset <= 3.955f);
        }
        assertEquals(3, board.bounceCount);
        assertEquals(board.pillarYs[4] + 3.955f, centre.y, 1e-4f);
    }

    @Test
    public void adUpgradeCountdownShowsHoursMinutesSecondsForFiveHours() {
        // A press one hour and half a second ago leaves 3:59:59 and a half of a five-hour wait,
        // shown as 3:59:59.
        screen = screen(System.currentTimeMillis() - 3_600_500L);
        TimerPanel clock = screen.clock;
        ButtonSprites stage = screen.stage;
        Bounds enhanceBoard = new Bounds(0f, 3f, 3.25f, 2.5f);
        assertTrue(clock.timerActive);
        clock.drawState(stage, 50, 10, enhanceBoard, false);
        // 3:59:59 as seconds, minutes and hours, ones digit first, with two separators
        assertEquals(8, clock.timerCounter.cells.size());
        // Cell order: seconds ones and tens, a separator, minutes ones and tens, a separator, then
        // hours ones and tens, so cell 6 holds the hours digit 3 and cell 4 the minutes tens 5.
        assertSame(GameAssets.digitRegions[3], clock.timerCounter.cells.get(6).shapes.get(0).viewport);
        assertSame(GameAssets.digitRegions[5], clock.timerCounter.cells.get(4).shapes.get(0).viewport);
        Shape adMark = stage.enhanceButtons.shapes.get(stage.enhanceButtons.groupIndices[1] + 2);
        // While the wait runs, the ad mark on enhance button 1 is hidden.
        assertEquals(0, adMark.vertexCount);
        // At 300 hit points the countdown's digits go with the rest of its layout.
        clock.drawState(stage, 300, 10, enhanceBoard, false);
        assertEquals(0, clock.timerCounter.cells.size());
        clock.drawState(stage, 50, 10, enhanceBoard, false);

        // A start more than five hours back, 18,000,000 ms, ends the wait: the first drawState
        // clears the digits and deactivates the timer, and the next shows the ad mark and the
        // four-cell 500-coin price.
        clock.startTime = System.currentTimeMillis() - 18_000_001L;
        clock.drawState(stage, 50, 10, enhanceBoard, false);
        assertFalse(clock.timerActive);
        assertEquals(0, clock.timerCounter.cells.size());
        clock.drawState(stage, 50, 10, enhanceBoard, false);
        assertEquals(4, adMark.vertexCount);
        assertEquals("the 500-coin price", 4, stage.enhanceButtons.leftPrice.cells.size());
    }

    @Test
    public void continueButtonsDropTheAdButtonWhenAdsAreLimited() {
        ButtonSprites stage = screen.stage;
        Point2 board = new Point2(0f, 2.6f);
        stage.placeContinue(board);
        Bounds coins = grid(stage.boardButtons, stage.boardButtons.groupIndices[0]).copyTransform();
        Bounds ad = grid(stage.boardButtons, stage.boardButtons.groupIndices[1]).copyTransform();
        // The coin button lies wholly left of the ad button, and the ad button sits 0.55 above the
        // board point at y 2.6.
        assertTrue(coins.right < ad.left);
        assertEquals(3.15f, ad.center.y, 1e-5f);

        stage.placeContinueAdFree(board);
        // Without ads the coin button centres on x 0 and the ad button collapses to zero width.
        assertEquals(0f, grid(stage.boardButtons, stage.boardButtons.groupIndices[0]).transform.center.x, 0f);
        assertEquals(0f, grid(stage.boardButtons, stage.boardButtons.groupIndices[1]).transform.halfWidth, 0f);
    }

    @Test
    public void hitLeavesAStainAndAScorePopUpThatFloatsAway() {
        Effects effects = screen.effects;
        Bounds doll = new Bounds(0f, 3f, 1f, 2f);
        // A hit at the doll's centre worth 150 leaves one stain and a pop-up of three digit cells,
        // one for each digit of 150.
        effects.spawn(3, doll.center, 1f, GameAssets.ballRegions[0], 150, -1);
        assertEquals(1, effects.dollSplats.size());
        assertEquals(3, effects.popups.get(0).cells.size());
        float[] cell = effects.popups.get(0).cells.get(0).shapes.get(0).positions;
        float y = cell[1];
        for (int i = 0; i < 30; i++) effects.step(doll, 0f, 1f / 60f);
        // After thirty steps of 1/60 s the pop-up's first vertex y has decreased.
        assertTrue("the pop-up floats up", cell[1] < y);
        for (int i = 0; i < 40; i++) {
            effects.step(doll, 0f, 1f / 60f);
            // prune removes finished pop-ups; after 70 steps in all, about 1.17 s, none is left,
            // while the stain stays until clear.
            effects.prune();
        }
        assertTrue(effects.popups.isEmpty());
        assertEquals("the stain stays", 1, effects.dollSplats.size());

        effects.clear();
        assertTrue(effects.dollSplats.isEmpty());
    }

    @Test
    public void stainsBelowTheDollDriftTowardsIt() {
        Effects effects = screen.effects;
        Bounds doll = new Bounds(0f, 3f, 1f, 2f);
        effects.spawn(3, new Point2(-1f, 0f), 1f, GameAssets.ballRegions[0], 150, -1);
        effects.spawn(3, new Point2(1f, 0f), 1f, GameAssets.ballRegions[0], 150, -1);
        for (int i = 0; i < 30; i++) effects.step(doll, 0f, 1f / 60f);
        // One stain on each side of x 0, below the doll at y 3; after half a second each origin
        // has moved toward the doll's x.
        assertTrue(((Particle) effects.dollSplats.get(0)).origin.x > -1f);
        assertTrue(((Particle) effects.dollSplats.get(1)).origin.x < 1f);
    }

    @Test
    public void capturedScreenShrinksThenDrops() {
        BackdropLayer backdrop = screen.captureBackdrop;
        // Both the dimmer and the highlight start hidden.
        assertTrue("no dimming before a capture", backdrop.dimmer.hidden && backdrop.highlight.hidden);
        // as ActivityRef.onCaptureDone sets it up
        backdrop.width = 4f;
        backdrop.height = 5f;
        backdrop.yPos = 3f;
        backdrop.frames = 1;
        for (int i = 0; i < 200; i++) backdrop.animateDrop(1f / 60f);
        assertEquals(2f, backdrop.yPos, 0f);
        // After 200 steps of 1/60 s the drop has ended with yPos at 2, and the highlight is 1.025
        // × 2 wide, half the starting width of 4 scaled by 1.025.
        assertEquals(2f * 1.025f, 2f * backdrop.highlight.bounds.halfWidth, 1e-5f);
        assertEquals(2f, grid(backdrop, 0).transform.center.y, 0f);
    }
}
