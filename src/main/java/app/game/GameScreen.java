/*
 * Holds the whole state of one game screen: the `GameState` value, level, score, coins, limits and
 * every scene and layer object that draws it, all built from a `LevelConfig` in the constructor.
 * Each public method moves the screen to a new state and sets up its visuals first. updateMenu
 * bounces the boards and switches tabs, startRound and continueGame set Running, clearStage sets
 * Clear or ClearFinal, endGame sets Continue or Result, shareResult sets CapturePause, and
 * showPrompt and showHint can set Pause. Work that needs the activity is posted to the UI thread
 * through one of three `ActivityRef` fields. checkTouch hit-tests a set of targets and puts the
 * first hit into `pendingEvents`.
 */
package app.game;

import android.content.res.Resources;

import assets.GameAssets;

import app.board.AimLayer;
import app.figure.BaseFigure;
import config.Config;
import core.GameContext;
import motion.Bounds;
import motion.Easing;
import motion.Point2;
import app.holder.ButtonSprites;
import app.counter.Counter;
import app.render.HighScoreBoard;
import app.scene.ArrayFactory;
import app.scene.BoardButtons;
import app.scene.MenuButtons;
import app.scene.EnhanceButtons;
import shapes.GridShape;
import shapes.Shape;

import java.text.DateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.IntStream;

import net.welmenia.eataball2.StartActivity;

public final class GameScreen {
    public boolean touchLocked;
    public TouchTarget pressed;
    public boolean continueUsed;
    public boolean continuing;
    public int attackPower;
    public boolean altMusic;
    public boolean isFanfare;
    public int pitchOffset;
    public boolean prestart;
    public boolean dispatchTouch;
    public int currentTab;
    public int maxAssistMarks;
    public int missesLeft;
    public int earnedCoins;
    public boolean adsLimited;
    public int rewardKind;
    public boolean capturing;
    public boolean bonusPending;
    public int hitScore;
    public int retryCount;
    /**
     * Volatile, so a write from one thread is seen by reads on another thread.
     */
    public volatile float mouthOpen;
    public volatile float dollSpeed;
    /**
     * Filled by checkTouch. The no-argument `LinkedBlockingQueue` is unbounded and thread-safe, so
     * offer only fails at `Integer.MAX_VALUE` entries.
     */
    public final LinkedBlockingQueue<TouchTarget> pendingEvents = new LinkedBlockingQueue<>();
    /**
     * Null until assigned elsewhere. requestAd and showPrompt skip posting when `host` is null,
     * while shareResult reads `captureHost.activity` directly.
     */
    public ActivityRef host = null;
    public ActivityRef captureHost = null;
    public ActivityRef pauseHost = null;
    public GameState state;
    public int level;
    public int score;
    public final int[] highScores;
    public final Counter coinCounter;
    public int hitPoint;
    public int missLimit;
    public long startTime;
    public final TimerPanel clock;
    public boolean dailyBonus;
    public final InfoPanel infoPanel;
    public final HighScoreBoard highScoreBoard;
    public final SettingsPanel settingsPanel;
    public final Easing waitTimer;
    public final GameBoard gameBoard;
    public final MissMeter missMeter;
    public final TitleLayer textHud;
    public final BoardScene board;
    public final ShooterScene shooter;
    public final Effects effects;
    public final ButtonSprites stage;
    public final CountdownScene timer;
    public final MessageLayer fadeLayer;
    public final MenuLayer menuLayer;
    public final BannerLayer clearAnim;
    public final ResultTally tally;
    public final SpinnerScene spinner;
    public final BackdropLayer captureBackdrop;
    public float boardOffset;
    /** The state to return to after Pause. */
    public GameState previousState;
    public boolean beforeFirstRound;
    public boolean helpPending;

    /**
     * Copies scores, coins, hit point, miss limit and start time from `config`, and gives the same
     * `futureHost` to the info and settings panels. The menu captions are placed only after
     * `stage` and `menuLayer` exist, because their positions come from the stage's icon sprites.
     */
    public GameScreen(GameContext ctx, Resources res, LevelConfig config, ActivityRef futureHost) {
        // The chained assignment keeps `Ready` in a local so `previousState` can be set to the
        // same value at the end.
        GameState ready = state = GameState.Ready;
        level = 1;
        // The score is -1 until the first round starts; the value is passed on unchanged to the board
        // and the shooter scene.
        score = -1;
        highScores = config.scores;
        coinCounter = new Counter(ctx, config.coins);
        hitPoint = config.hitPoint;
        missLimit = config.missLimit;
        // The pressed time is both stored in `startTime` and handed to the clock panel.
        long start = startTime = config.pressedTime;
        clock = new TimerPanel(ctx, start);
        // The daily bonus stays available until the configured date has passed.
        boolean expired = LocalDate.now().isAfter(config.bootDate);
        // Declared here and reused as the caption loop counter further down.
        int i = 0;
        boolean isDailyAvailable;
        // Both conditions are needed. If `giftOpened` is false the bonus is off whatever the date,
        // and a date already passed turns it off even when the gift was opened.
        if (!expired && config.giftOpened) {
            isDailyAvailable = true;
        } else {
            isDailyAvailable = false;
        }
        dailyBonus = isDailyAvailable;
        infoPanel = new InfoPanel(ctx, isDailyAvailable, futureHost);
        highScoreBoard = new HighScoreBoard(ctx, 11);
        settingsPanel = new SettingsPanel(futureHost);
        waitTimer = new Easing(1.0F, 1.5F, 0.0F);
        gameBoard = new GameBoard(ctx);
        missMeter = new MissMeter(ctx);
        textHud = new TitleLayer(ctx, res);
        board = new BoardScene(ctx);
        shooter = new ShooterScene(ctx);
        effects = new Effects(ctx);
        stage = new ButtonSprites(ctx);
        timer = new CountdownScene(ctx);
        fadeLayer = new MessageLayer(ctx, res);
        menuLayer = new MenuLayer(ctx, res);
        // `EnumSet` streams in ordinal order, so `menuBounds[0..3]` follow the enum's declaration
        // order of these four targets. Caption `buttonStart + i` must belong to the same target as
        // `menuBounds[i]`.
        Bounds[] menuBounds = (Bounds[]) EnumSet.of(TouchTarget.INFO, TouchTarget.HIGH_SCORES, TouchTarget.ENHANCE, TouchTarget.SETTINGS).stream()
                .map(stage.petals::spriteFor).toArray(new ArrayFactory(0));
        // Place each menu caption just below its icon.
        for (; i < 4; i++) {
            Bounds bounds = menuBounds[i];
            float x = bounds.center.x;
            // The caption's centre sits 0.125 below the icon's bottom edge.
            float y = bounds.bottom - 0.125F;
            GridShape caption = (GridShape) menuLayer.shapes.get(menuLayer.buttonStart + i);
            caption.applyTransform(x, y, 1.0F, 0.25F);
            caption.updateGrid();
            caption.updateVertexCount();
        }
        clearAnim = new BannerLayer(ctx, res);
        tally = new ResultTally(ctx);
        spinner = new SpinnerScene(ctx);
        captureBackdrop = new BackdropLayer(ctx);
        // The board offset is four times the global scale, e.g. 1.5 gives 6.0.
        boardOffset = Config.scale * 4.0F;
        previousState = ready;
        beforeFirstRound = true;
        helpPending = true;
    }

    /**
     * Posts an ad load on the UI thread with `value - 1`, so a value of 1 reaches the runnable as
     * 0. Without a host nothing is posted.
     */
    public final void requestAd(int value) {
        ActivityRef host = this.host;
        if (host != null) {
            StartActivity activity = (StartActivity) host.activity;
            activity.runOnUiThread(new LoadAdRunnable(activity, value - 1, 1));
        }
    }

    public final void showPrompt(int chance) {
        // `(int) (Math.random() * chance)` is a whole number from 0 to chance − 1. Every nonzero
        // draw leads to Pause, so chance 4 pauses on 3 of 4 calls, and a chance of 1 or 0 always
        // gives Ready.
        if (1 == ((int) (Math.random() * chance) != 0 ? 1 : 0)) {
            // The state becomes Pause even when there is no host to show the prompt.
            state = GameState.Pause;
            ActivityRef host = this.host;
            if (host != null) {
                StartActivity activity = (StartActivity) host.activity;
                activity.runOnUiThread(new ActivityActionRunnable(activity, 1));
            }
        } else {
            state = GameState.Ready;
        }
    }

    /**
     * Advances the falling and bouncing boards by one frame, then checks whether a menu tab was
     * pressed. `target` is compared with the pressed tab's state to choose between closing and
     * spinning.
     */
    public final void updateMenu(GameState target, float dt) {
        BoardScene boards = this.board;
        // Velocity grows by 0.9 on every call, whatever `dt` is, and then moves the offset by
        // velocity × dt. For example, velocity 0 and dt 0.016 give velocity 0.9 and add 0.0144 to
        // the offset.
        float offset = boards.scrollOffset = (boards.scrollVelocity += 0.9F) * dt + boards.scrollOffset;
        int bounces = boards.bounceCount;
        // After more than 10 bounces the tower and pillar shapes are no longer repositioned,
        // though the offset still changes above.
        if (bounces <= 10) {
            // Bounce the boards off the rest position, losing half the speed each time.
            if (offset > 3.955F) {
                // The landing sound plays only on the first three bounces.
                if (bounces < 3) {
                    GameAssets.boardDownSound.play(1.0F);
                }
                boards.scrollOffset = 3.955F;
                // Clamps to the rest line and reverses at half speed, e.g. velocity 4 becomes −2.
                boards.scrollVelocity = -boards.scrollVelocity * 0.5F;
                boards.bounceCount++;
            }
            // For each of 4 columns, 6 tower shapes and 6 pillar shapes are found at the column's
            // start index plus the row. Each keeps its x and gets its row's base y plus the scroll
            // offset.
            for (int column = 0; column < 4; column++) {
                CopyOnWriteArrayList shapes = boards.shapes;
                for (int row = 0; row < 6; row++) {
                    int[] leftIndices = boards.towerIndices;
                    float x = ((GridShape) shapes.get(leftIndices[column] + row)).transform.center.x;
                    GridShape shape = (GridShape) shapes.get(leftIndices[column] + row);
                    float y = boards.towerYs[row] + boards.scrollOffset;
                    shape.transform.setPosition(x, y);
                    shape.updateGrid();
                }
                for (int row = 0; row < 6; row++) {
                    int[] rightIndices = boards.pillarIndices;
                    float x = ((GridShape) shapes.get(rightIndices[column] + row)).transform.center.x;
                    GridShape shape = (GridShape) shapes.get(rightIndices[column] + row);
                    float y = boards.pillarYs[row] + boards.scrollOffset;
                    shape.transform.setPosition(x, y);
                    shape.updateGrid();
                }
            }
        }
        boards.animate(dt);
        // `pressed` is only read here, so the same press is handled again on the next call unless
        // it is cleared elsewhere.
        for (TouchTarget menuTarget : EnumSet.of(TouchTarget.INFO, TouchTarget.HIGH_SCORES, TouchTarget.ENHANCE, TouchTarget.SETTINGS)) {
            if (pressed == menuTarget) {
                GameState next = TouchTarget.toState(menuTarget);
                // Pressing the tab that is already open closes the boards and goes to `BoardUp`
                // instead of spinning.
                if (target == next) {
                    boards.close();
                    next = GameState.BoardUp;
                } else {
                    // Subtracting 9 from both ordinals gives tab positions. The spin velocity
                    // changes by 4 per tab moved, e.g. going from position 0 to 2 adds −8.
                    int from = target.ordinal() - 9;
                    int to = next.ordinal() - 9;
                    GameAssets.boardSlideSound.play(1.0F);
                    float distance = Math.abs(boards.spinVelocity += (float) ((from - to) * 4));
                    // Small spins keep a floor damping of 6.4, and larger ones scale with speed,
                    // e.g. |−8| gives 12.8.
                    boards.spinDamping = distance <= 4.0F ? 6.4F : distance * 1.6F;
                }
                state = next;
            }
        }
    }

    /**
     * Marks the continue as used, so a later endGame goes straight to Result. The missesLeft is reset
     * to missLimit before the round starts.
     */
    public final void continueGame() {
        // Sends the boards back up with a fixed bounce, restarts the wait timer, refills misses,
        // lays out the board for the current score and then starts a round. `missesLeft` has to be
        // set before `startRound` switches to Running.
        BoardScene boards = this.board;
        GameAssets.boardUpSound.play(1.0F);
        boards.bounceVelocity = 2.5F;
        boards.bounceOffset = 4.055F;
        continueUsed = true;
        continuing = true;
        waitTimer.reset();
        missesLeft = missLimit;
        gameBoard.layout(score);
        startRound();
    }

    /**
     * Points countdown shape 0 at the start-timer region and sets `remaining` to 2, where
     * endGame's continue countdown uses 4. It then resets the figure, the aim progress and the
     * board before the state becomes Running.
     */
    public final void startRound() {
        CountdownScene countdown = timer;
        Shape title = countdown.shapes.get(0);
        title.setViewport(GameAssets.startTimerRegion);
        title.setUniformTransform(0.0F, 3.0F, 2.0F);
        IntStream.range(0, 3).forEach(new IndexConsumer(countdown, 1));
        IntStream.range(0, 5).forEach(new IndexConsumer(countdown, 2));
        countdown.remaining = 2;
        countdown.finished = false;
        fadeLayer.showMessage(net.welmenia.eataball.R.string.start);
        GameBoard board = gameBoard;
        board.figure.reset();
        board.aim.setProgress(0.0F);
        board.reset();
        state = GameState.Running;
    }

    /**
     * Each of the two sounds plays only while its `enabled` flag is set. The message, spinner and
     * effects are reset before the level is checked.
     */
    public final void clearStage() {
        SoundEffect fanfare = GameAssets.clearSound;
        if (fanfare.enabled) {
            fanfare.pool.play(fanfare.soundId, 1.0F, 1.0F, 2, 0, 1.0F);
        }
        SoundEffect cheer = GameAssets.confettiSound;
        if (cheer.enabled) {
            cheer.pool.play(cheer.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
        }
        fadeLayer.showMessage(net.welmenia.eataball.R.string.clear);
        spinner.initRandom();
        effects.clear();
        int level = this.level;
        GameState next;
        // Levels below 8 go to Clear, and level 8 goes to ClearFinal after the banner takes its
        // final image. Above 8 the method returns early and leaves `state` unchanged, even though
        // the sounds and message have already started.
        if (level < 8) {
            next = GameState.Clear;
        } else {
            if (level != 8) {
                return;
            }
            BannerLayer anim = clearAnim;
            CopyOnWriteArrayList shapes = anim.shapes;
            GridShape banner = (GridShape) shapes.get(anim.bannerIndex);
            banner.setViewport(anim.finalViewport);
            banner.setTransform(0.0F, 1.2F, 4.0F, 1.0F);
            GridShape shownBanner = (GridShape) shapes.get(anim.bannerIndex);
            shownBanner.updateGrid();
            shownBanner.updateVertexCount();
            next = GameState.ClearFinal;
        }
        state = next;
    }

    /**
     * Stops whichever track `altMusic` selects and shows the fail or time-up message.
     */
    public final void endGame(boolean failed) {
        (altMusic ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).stop();
        GameAssets.gameOverSound.play(1.0F);
        int message = failed ? net.welmenia.eataball.R.string.fail : net.welmenia.eataball.R.string.time_is_up;
        fadeLayer.showMessage(message);
        GameState next;
        // Only one continue is offered per `continueUsed` flag, which continueGame sets. Once it
        // is set, the next end goes straight to Result.
        if (continueUsed) {
            next = GameState.Result;
        } else {
            board.resetPillars();
            CountdownScene countdown = timer;
            Shape title = countdown.shapes.get(0);
            title.setViewport(GameAssets.continueTimerRegion);
            title.setUniformTransform(0.0F, 3.0F, 1.0F);
            IntStream.range(0, 5).forEach(new IndexConsumer(countdown, 0));
            // Arms the continue countdown: shape 0 gets the continue region and `remaining` starts
            // at 4.
            countdown.remaining = 4;
            countdown.finished = false;
            next = GameState.Continue;
        }
        state = next;
    }

    /**
     * Builds a still frame for a result image. It writes the final score onto the score panel,
     * hides the clear label, the arrow and the title by zeroing their vertex counts, and shows
     * today's date as the subtitle.
     */
    public final void shareResult() {
        gameBoard.reset();
        int finalScore = score;
        BoardScene boards = this.board;
        boards.setScoreDigits(finalScore);
        boards.scorePanelOffset = 0.0F;
        boards.placeScorePanel();
        BannerLayer anim = clearAnim;
        ((GridShape) anim.shapes.get(anim.labelIndex)).vertexCount = 0;
        ButtonSprites stage = this.stage;
        BoardButtons boardLabels = stage.boardButtons;
        boardLabels.shapes.get(boardLabels.arrowIndex).vertexCount = 0;
        // Style 2 is `DateFormat.MEDIUM`, formatted in the first locale of `captureHost`'s
        // activity, so the date follows that activity's language.
        String date = DateFormat.getDateInstance(2,
                ((StartActivity) captureHost.activity).getResources().getConfiguration().getLocales().get(0)).format(new Date());
        ResultTally round = tally;
        // The coin tally jumps to its end, so the capture shows the final count.
        round.counter.position = round.counter.target;
        round.counter.step();
        Point2 center = round.shade.bounds.center;
        float dateX = center.x;
        // The date label sits 0.65 above the centre of the tally's shade.
        float dateY = center.y + 0.65F;
        MessageLayer messages = fadeLayer;
        messages.subtitle = date;
        messages.redraw();
        CopyOnWriteArrayList messageShapes = messages.shapes;
        ((Shape) messageShapes.get(messages.titleIndex)).vertexCount = 0;
        GridShape dateLabel = (GridShape) messageShapes.get(messages.subtitleIndex);
        dateLabel.applyTransform(dateX, dateY, 1.5F, 0.375F);
        dateLabel.updateGrid();
        dateLabel.updateVertexCount();
        BoardButtons boardScene = stage.boardButtons;
        boardScene.state = 2;
        CopyOnWriteArrayList shapes = boardScene.shapes;
        int[] indices = boardScene.groupIndices;
        // Move both boards and their parts out of view.
        Shape leftBoard = (Shape) shapes.get(indices[0]);
        leftBoard.setViewport(GameAssets.resultButtonRegion);
        leftBoard.setTransform(0.0F, -2.0F, 0.0F, 0.0F);
        ((GridShape) shapes.get(indices[0])).updateGrid();
        Shape leftLabel = (Shape) shapes.get(indices[0] + 1);
        leftLabel.setViewport(GameAssets.resultButtonFlashRegion);
        leftLabel.setUniformTransform(0.0F, -2.0F, 0.0F);
        GridShape leftPart = (GridShape) shapes.get(indices[0] + 2);
        leftPart.applyTransform(0.0F, -2.0F, 0.0F, 0.0F);
        leftPart.updateGrid();
        Shape rightBoard = (Shape) shapes.get(indices[1]);
        rightBoard.setViewport(GameAssets.resultButtonRegion);
        rightBoard.setTransform(0.0F, -2.0F, 0.0F, 0.0F);
        ((GridShape) shapes.get(indices[1])).updateGrid();
        Shape rightLabel = (Shape) shapes.get(indices[1] + 1);
        rightLabel.setViewport(GameAssets.resultButtonFlashRegion);
        rightLabel.setUniformTransform(0.0F, -2.0F, 0.0F);
        GridShape rightPart = (GridShape) shapes.get(indices[1] + 2);
        rightPart.applyTransform(0.0F, -2.0F, 0.0F, 0.0F);
        rightPart.updateGrid();
        GridShape rightExtra = (GridShape) shapes.get(indices[1] + 3);
        rightExtra.applyTransform(0.0F, -2.0F, 0.0F, 0.0F);
        rightExtra.updateGrid();
        MenuLayer menu = menuLayer;
        // Hides the fifth result label, at `resultLabelStart + 4`.
        menu.shapes.get(menu.resultLabelStart + 4).vertexCount = 0;
        ShooterScene shooterScene = shooter;
        GridShape badge = (GridShape) shooterScene.shapes.get(shooterScene.finalIndex);
        badge.applyTransform(1.36F, 5.3F, 1.0F, 0.25F);
        badge.updateGrid();
        state = GameState.CapturePause;
    }

    /**
     * Posts activity action 0, while showPrompt posts action 1, and the state becomes Pause in
     * either case.
     */
    public final void showHint() {
        // Unlike requestAd, this does not check pauseHost for null.
        StartActivity activity = (StartActivity) pauseHost.activity;
        activity.runOnUiThread(new ActivityActionRunnable(activity, 0));
        state = GameState.Pause;
    }

    /**
     * Tests targets in the `EnumSet`'s ordinal order and stops at the first hit, so overlapping
     * targets resolve to the lowest ordinal. Returns false for an empty set or a miss, and
     * otherwise the result of queuing the hit.
     */
    public final boolean checkTouch(EnumSet targets, Point2 touch) {
        Iterator iterator = targets.iterator();
        boolean hit;
        TouchTarget target;
        do {
            boolean hasNext = iterator.hasNext();
            hit = false;
            if (!hasNext) {
                return false;
            }
            target = (TouchTarget) iterator.next();
            ButtonSprites stage = this.stage;
            // Targets in none of the three groups keep an empty `Bounds`.
            Bounds bounds = new Bounds();
            if (TouchTarget.menuTargets().contains(target)) {
                bounds = stage.petals.spriteFor(target);
            } else if (EnumSet.of(TouchTarget.BOARD_LEFT, TouchTarget.BOARD_RIGHT).contains(target)) {
                BoardButtons boards = stage.boardButtons;
                int ordinal = target.ordinal();
                CopyOnWriteArrayList shapes = boards.shapes;
                int[] indices = boards.groupIndices;
                // Ordinals 6 and 7 are BOARD_LEFT and BOARD_RIGHT, and 8 to 10 are the three
                // enhance buttons; any other target gets empty Bounds.
                if (ordinal != 6) {
                    if (ordinal != 7) {
                        bounds = new Bounds();
                    } else {
                        bounds = ((GridShape) shapes.get(indices[1])).copyTransform();
                    }
                } else {
                    bounds = ((GridShape) shapes.get(indices[0])).copyTransform();
                }
            } else if (EnumSet.of(TouchTarget.ENHANCE_BUTTON_A, TouchTarget.ENHANCE_BUTTON_B, TouchTarget.ENHANCE_BUTTON_C).contains(target)) {
                EnhanceButtons buttons = stage.enhanceButtons;
                int ordinal = target.ordinal();
                CopyOnWriteArrayList shapes = buttons.shapes;
                int[] indices = buttons.groupIndices;
                switch (ordinal) {
                    case 8:
                        bounds = ((GridShape) shapes.get(indices[0])).copyTransform();
                        break;
                    case 9:
                        bounds = ((GridShape) shapes.get(indices[1])).copyTransform();
                        break;
                    case 10:
                        bounds = ((GridShape) shapes.get(indices[2])).copyTransform();
                        break;
                    default:
                        bounds = new Bounds();
                        break;
                }
            }
            // Convert the target's bounds to screen space and test the touch point.
            Point2 center = bounds.center;
            float scale = Config.scale;
            // World coordinates become screen coordinates through `Config.scale` and offset, with
            // full width taken as twice the half width. For example, centre x 1, scale 100 and
            // offsetX 20 give a screen centre of 120, and half width 0.5 gives width 100.
            Bounds screenBounds = new Bounds(center.x * scale + Config.offsetX, center.y * scale + Config.offsetY,
                    bounds.halfWidth * scale * 2.0F, bounds.halfHeight * scale * 2.0F);
            float left = screenBounds.left;
            float touchX = touch.x;
            if (left <= touchX && screenBounds.right >= touchX) {
                float bottom = screenBounds.bottom;
                float touchY = touch.y;
                // Edges count as hits, and the test needs `top ≥ bottom`, so y grows upward in
                // this space.
                if (bottom <= touchY && screenBounds.top >= touchY) {
                    hit = true;
                }
            }
        } while (!hit);
        return pendingEvents.offer(target);
    }
}
