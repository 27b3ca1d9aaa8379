/*
 * Bridges the Android activity and the game model: it restores saved progress from shared
 * preferences into a GameScreen, then drives that model once per frame through update and draw.
 * update takes at most one queued touch target per frame, refreshes button sprites and panels, and
 * then runs a state machine that switches on the GameState ordinal to move the board, score hits
 * and misses, rank high scores and spend coins. Touch, back-key, ad-reward, dialog and capture
 * callbacks write to the same model fields (state, rewardKind, touchLocked, capturing, adsLimited)
 * that the next update reads. The 24-hour ad limit timestamp is kept both here and in the AdLimit
 * preferences.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.PixelCopy;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import assets.GameAssets;

import java.time.LocalDate;
import java.util.EnumSet;
import java.util.EventListener;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.counter.Actor;
import app.board.AimLayer;
import config.Config;
import app.figure.BaseFigure;
import shapes.Viewport;
import app.holder.ButtonSprites;
import app.host.Host;
import motion.Bounds;
import motion.Easing;
import motion.Point2;
import app.overlay.OverlaySet;
import app.render.ColorRect;
import app.scene.BoardButtons;
import app.scene.MenuButtons;
import app.scene.EnhanceButtons;
import shapes.FanShape;
import shapes.GridShape;
import shapes.Shape;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.RestartActivity;
import net.welmenia.eataball2.StartActivity;

/**
 * Host subclass that owns one GameScreen and answers the host callbacks for it, so it is the
 * single place where frame updates and asynchronous UI callbacks meet the model.
 */
public final class ActivityRef extends Host implements EventListener {
    /**
     * Wall-clock milliseconds at which the ad click limit was reached, or 0 when no limit is
     * active. onClickLimitReached persists it, the constructor restores it, and update clears it
     * once more than 24 hours have passed.
     */
    public long adLimitTime;
    /**
     * The game state this host drives. The constructor wires it back to this object as host,
     * captureHost and pauseHost.
     */
    public final GameScreen model;

    public ActivityRef(StartActivity activity) {
        super(activity);
        // Saved progress lives in the Handover preferences. Every read supplies a default, so a
        // first launch with empty preferences still builds a full LevelConfig.
        SharedPreferences preferences = activity.getSharedPreferences("Handover", Context.MODE_PRIVATE);

        // Six slots hold five ranked scores plus one scratch slot at the end. The high-score
        // insertion in update writes the new score into that last slot and zeroes it again
        // afterwards.
        int[] highScores = new int[6];
        for (int i = 0; i < 5; i++) {
            highScores[i] = preferences.getInt("score" + i, 0);
        }
        // The scratch slot starts at zero so the table matches what update leaves behind after
        // each insertion.
        highScores[5] = 0;

        // Each boot date part defaults to today's part, so with no saved date the stored date is
        // simply today.
        LocalDate today = LocalDate.now();
        int bootYear = preferences.getInt("bootYear", today.getYear());
        int bootMonth = preferences.getInt("bootMonth", today.getMonthValue());
        int bootDay = preferences.getInt("bootDay", today.getDayOfMonth());

        // Stored upgrade values are raised to their base level, so a missing or lower saved value
        // still gives hitPoint 50 and missLimit 10. The Enhance tab only ever raises them further.
        int hitPoint = preferences.getInt("hitPoint", 50);
        if (hitPoint < 50) {
            hitPoint = 50;
        }
        int missLimit = preferences.getInt("missLimit", 10);
        if (missLimit < 10) {
            missLimit = 10;
        }

        // A fresh install starts with 1200 coins and no recorded timer start.
        int coins = preferences.getInt("coins", 1200);
        long pressedTimeE = preferences.getLong("pressedTimeE", 0L);
        boolean isGiftOpened = preferences.getBoolean("isGiftOpened", false);

        LevelConfig saved = new LevelConfig(highScores, coins, hitPoint, missLimit, pressedTimeE,
                LocalDate.of(bootYear, bootMonth, bootDay), isGiftOpened);
        // The ad limit uses its own AdLimit preference file, separate from the Handover progress.
        SharedPreferences adPrefs = activity.getSharedPreferences("AdLimit", Context.MODE_PRIVATE);
        this.adLimitTime = adPrefs.getLong("adLimitTime", 0L);

        // The model is built from the restored LevelConfig. Its back-references are set right
        // after, and the ad-limit check below reads the model, so that check must come after this
        // construction.
        this.model = new GameScreen
                ((activity).gameContext, activity.getResources(),
                        saved, this);
        this.model.host = this;
        // Ads stay limited for 24 hours after the click limit was reached
        if (this.adLimitTime > 0 && System.currentTimeMillis() - this.adLimitTime < 60 * 60 * 24 * 1000) {
            this.model.adsLimited = true;
        } else {
            // An expired or absent limit clears the in-memory timestamp and resets the stored
            // click counters, so counting starts again from zero.
            this.adLimitTime = 0;
            this.model.adsLimited = false;
            SharedPreferences.Editor editor = adPrefs.edit();
            // Each apply commits the one value put just before it on the same editor.
            editor.putInt("decideClick", 0).apply();
            editor.putLong("decideTime", 0L).apply();
        }
        this.model.captureHost = this;
        this.model.pauseHost = this;
    }

    @Override
    public final LevelConfig snapshot() {
        return new LevelConfig(this.model.highScores, this.model.coinCounter.value,
                this.model.hitPoint, this.model.missLimit, this.model.startTime,
                LocalDate.now(), this.model.infoPanel.dailyActive);
    }

    @Override
    public final void update(float dt) {
        // Lifts the ad limit once more than 24 hours have passed, so a long session does not need
        // a restart to get ads back.
        if (this.adLimitTime != 0 && System.currentTimeMillis() - this.adLimitTime > 60 * 60 * 24 * 1000) {
            this.adLimitTime = 0L;
            this.model.adsLimited = false;
        }
        GameScreen screen = this.model;
        // pressed is null when no touch is queued. Every later check compares pressed by identity,
        // so a null value simply matches no button.
        screen.pressed = screen.pendingEvents.poll();
        ButtonSprites stage = screen.stage;

        // Press feedback for the button touched in this frame
        if (screen.touchLocked) {
            TouchTarget button = screen.pressed;
            // These switches rely on TouchTarget ordinals: 1 to 5 are the menu petals, 6 and 7 the
            // board buttons, and 8 to 10 the enhance buttons. Reordering the enum would send each
            // flash to the wrong sprite.
            if (TouchTarget.menuTargets().contains(button)) {
                MenuButtons petals = stage.petals;
                CopyOnWriteArrayList figures = petals.shapes;
                switch (button.ordinal()) {
                    case 1:
                        ((FanShape) figures.get(petals.baseIndex + 1)).randomizeAngles(8);
                        petals.baseFlash.reset();
                        break;
                    case 2:
                        ((FanShape) figures.get(petals.groupIndices[0] + 1)).randomizeAngles(8);
                        petals.flashes[0].reset();
                        break;
                    case 3:
                        ((FanShape) figures.get(petals.groupIndices[1] + 1)).randomizeAngles(8);
                        petals.flashes[1].reset();
                        break;
                    case 4:
                        ((FanShape) figures.get(petals.groupIndices[2] + 1)).randomizeAngles(8);
                        petals.flashes[2].reset();
                        break;
                    case 5:
                        ((FanShape) figures.get(petals.groupIndices[3] + 1)).randomizeAngles(8);
                        petals.flashes[3].reset();
                        break;
                    default:
                        break;
                }
            } else if (EnumSet.of(TouchTarget.BOARD_LEFT, TouchTarget.BOARD_RIGHT).contains(button)) {
                BoardButtons arrows = stage.boardButtons;
                CopyOnWriteArrayList figures = arrows.shapes;
                switch (button.ordinal()) {
                    case 6:
                        ((FanShape) figures.get(arrows.groupIndices[0] + 1)).randomizeAngles(8);
                        arrows.flashes[0].reset();
                        break;
                    case 7:
                        ((FanShape) figures.get(arrows.groupIndices[1] + 1)).randomizeAngles(8);
                        arrows.flashes[1].reset();
                        break;
                    default:
                        break;
                }
            } else if (EnumSet.of(TouchTarget.ENHANCE_BUTTON_A, TouchTarget.ENHANCE_BUTTON_B,
                    TouchTarget.ENHANCE_BUTTON_C).contains(button)) {
                EnhanceButtons buttons = stage.enhanceButtons;
                CopyOnWriteArrayList figures = buttons.shapes;
                switch (button.ordinal()) {
                    case 8:
                        ((FanShape) figures.get(buttons.groupIndices[0] + 1)).randomizeAngles(8);
                        buttons.flashes[0].reset();
                        break;
                    case 9:
                        ((FanShape) figures.get(buttons.groupIndices[1] + 1)).randomizeAngles(8);
                        buttons.flashes[1].reset();
                        break;
                    case 10:
                        ((FanShape) figures.get(buttons.groupIndices[2] + 1)).randomizeAngles(8);
                        buttons.flashes[2].reset();
                        break;
                    default:
                        break;
                }
            }
        }

        MenuButtons petals = screen.stage.petals;
        // The petal icons use the normal texture regions on the menu-side screens and the
        // alternative regions everywhere else. The same slots are reassigned every frame.
        boolean inMenu = EnumSet.of(GameState.Ready, GameState.Information, GameState.HighScores,
                GameState.Enhance, GameState.Settings, GameState.BoardUp).contains(screen.state);
        CopyOnWriteArrayList petalFigures = petals.shapes;
        int[] petalIndices = petals.groupIndices;
        Shape lastLabel;
        Viewport lastTexture;
        if (inMenu) {
            ((Shape) petalFigures.get(petalIndices[0] + 1)).setViewport(GameAssets.menuFlashRegion);
            ((Shape) petalFigures.get(petalIndices[0] + 2)).setViewport(GameAssets.infoIconRegion);
            ((Shape) petalFigures.get(petalIndices[1] + 1)).setViewport(GameAssets.menuFlashRegion);
            ((Shape) petalFigures.get(petalIndices[1] + 2)).setViewport(GameAssets.highScoresIconRegion);
            ((Shape) petalFigures.get(petalIndices[2] + 1)).setViewport(GameAssets.menuFlashRegion);
            ((Shape) petalFigures.get(petalIndices[2] + 2)).setViewport(GameAssets.enhanceIconRegion);
            ((Shape) petalFigures.get(petalIndices[3] + 1)).setViewport(GameAssets.menuFlashRegion);
            // The last petal's label is assigned after the branch, so both sides share one
            // setViewport call.
            lastLabel = (Shape) petalFigures.get(petalIndices[3] + 2);
            lastTexture = GameAssets.settingsIconRegion;
        } else {
            ((Shape) petalFigures.get(petalIndices[0] + 1)).setViewport(GameAssets.menuFlashAltRegion);
            ((Shape) petalFigures.get(petalIndices[0] + 2)).setViewport(GameAssets.infoIconAltRegion);
            ((Shape) petalFigures.get(petalIndices[1] + 1)).setViewport(GameAssets.menuFlashAltRegion);
            ((Shape) petalFigures.get(petalIndices[1] + 2)).setViewport(GameAssets.highScoresIconAltRegion);
            ((Shape) petalFigures.get(petalIndices[2] + 1)).setViewport(GameAssets.menuFlashAltRegion);
            ((Shape) petalFigures.get(petalIndices[2] + 2)).setViewport(GameAssets.enhanceIconAltRegion);
            ((Shape) petalFigures.get(petalIndices[3] + 1)).setViewport(GameAssets.menuFlashAltRegion);
            lastLabel = (Shape) petalFigures.get(petalIndices[3] + 2);
            lastTexture = GameAssets.settingsIconAltRegion;
        }
        lastLabel.setViewport(lastTexture);

        // In play, result and pause states the hint arrow is hidden by giving it zero vertices. On
        // other screens it bobs instead.
        boolean hideArrow = EnumSet.of(GameState.Idle, GameState.Running, GameState.Continue,
                GameState.Result, GameState.Clear, GameState.ClearToNext, GameState.ClearFinal,
                GameState.CapturePause, GameState.Pause).contains(screen.state);
        BoardButtons arrows = screen.stage.boardButtons;
        if (hideArrow) {
            arrows.shapes.get(arrows.arrowIndex).vertexCount = 0;
        } else {
            Easing arrowEasing = arrows.wobble;
            // The wobble moves between 0.25 and 0.5, so the arrow's y of 5.69 minus that value
            // stays between 5.19 and 5.44 while the value keeps to that range.
            arrowEasing.bounceBetween(0.25F, 0.5F, dt);
            GridShape arrow = (GridShape) arrows.shapes.get(arrows.arrowIndex);
            float arrowY = 5.69F - arrowEasing.value;
            arrow.transform.setPosition(1.25F, arrowY);
            arrow.updateGrid();
            arrow.updateVertexCount();
        }

        // Speech bubble follows the ball on the board
        MenuLayer menuView = screen.menuLayer;
        BoardScene board = screen.board;
        // The bubble is placed from the bounds of the board shape four slots past
        // centerPillarStart.
        Bounds ballFrame = board.shapes.get(board.centerPillarStart + 4).transform;
        CopyOnWriteArrayList promptFigures = menuView.shapes;
        if (ballFrame.radius <= 0.0F) {
            ((Shape) promptFigures.get(menuView.rowStart + 4)).vertexCount = 0;
        }
        float bubbleX = ballFrame.center.x;
        // The bubble is 1.8 half-widths wide and a quarter as tall, and its centre sits half its
        // height above the frame bottom. For example, halfWidth 1 gives a width of 1.8, a height
        // of 0.45 and a y of bottom + 0.225, so the bubble's lower edge lines up with the frame
        // bottom.
        float bubbleWidth = ballFrame.halfWidth * 1.8F;
        float bubbleHeight = 0.25F * bubbleWidth;
        float bubbleY = 0.5F * bubbleHeight + ballFrame.bottom;
        GridShape bubble = (GridShape) promptFigures.get(menuView.rowStart + 4);
        bubble.applyTransform(bubbleX, bubbleY, bubbleWidth, bubbleHeight);
        bubble.updateGrid();
        bubble.updateVertexCount();
        // Each of the four menu rows is refreshed from the board panel with the same index.
        for (int slot = 0; slot < 4; slot++) {
            screen.menuLayer.updateRow(slot, screen.board.panel(slot));
        }

        screen.clearAnim.update(screen.state, screen.stage.hintArrowBounds(), dt);
        // The side panels are only refreshed outside Running. The info and settings panels are
        // also left frozen during Pause.
        if (screen.state != GameState.Running) {
            screen.highScoreBoard.update(screen.highScores, screen.board.panel(1));
            screen.clock.drawState(screen.stage, screen.hitPoint, screen.missLimit, screen.board.panel(2), screen.adsLimited);
            if (screen.state != GameState.Pause) {
                screen.infoPanel.update(screen.board.panel(0), dt);
                screen.settingsPanel.update(screen.board.panel(3));
            }
        }
        screen.board.updateState(screen.state, screen.score, dt);
        screen.missMeter.updateDigits(screen.state, screen.missesLeft, dt);
        screen.spinner.update(dt);

        // effectKind and effectSlot describe the shot effect spawned after the switch. -1 means no
        // fire press. A fire press starts at 1 when the board sits within one unit of its rest
        // offset and at 0 otherwise. The states below overwrite it with 2 for a miss, 3 for a hit
        // or hint, and 4 together with a slot for board-closing presses.
        int effectSlot = -1;
        int effectKind;
        if (screen.pressed == TouchTarget.FIRE_BUTTON) {
            effectKind = Math.abs(screen.boardOffset) < Config.unit ? 1 : 0;
        } else {
            effectKind = -1;
        }
        screen.coinCounter.step();
        switch (screen.state.ordinal()) {
            // The board slides right at 2.1 units per second until it reaches 4 units. While it is
            // between 3 and 4 units the level banner shows. For example, with unit 100 and dt
            // 0.016 it moves 3.36 per frame.
            case 0:
                if (screen.boardOffset < Config.unit * 4.0F) {
                    screen.boardOffset += Config.unit * 2.1F * dt;
                    screen.clearAnim.hideBanner();
                }
                if (screen.boardOffset > 3.0F * Config.unit && screen.boardOffset < Config.unit * 4.0F) {
                    screen.clearAnim.showLevel(screen.level);
                }
                // The 0.7 s wait starts only on the frame that overshoots and clamps. Once
                // clamped, the offset equals 4 units exactly and never exceeds it again, so the
                // timer is not restarted.
                if (screen.boardOffset > Config.unit * 4.0F) {
                    screen.boardOffset = Config.unit * 4.0F;
                    screen.waitTimer.start(0.7F);
                }
                if (screen.boardOffset == Config.unit * 4.0F) {
                    // The game falls back to level 1 once, on the first frame at rest, and the
                    // mouth is closed.
                    if (screen.level != 1) {
                        screen.level = 1;
                        screen.gameBoard.loadLevel(1, 0);
                        screen.mouthOpen = 0.0F;
                    }
                    screen.effects.clear();
                    if (screen.waitTimer.advance(dt)) {
                        screen.clearAnim.hideBanner();
                        // retryCount counts how often this state has passed back toward Ready.
                        // Retries 1 and 2 go straight to Ready, 3 to 5 show prompt 2, and 6 or
                        // more show prompt 5. Rewards and interstitials set it back to 0.
                        int retries = ++screen.retryCount;
                        if (retries > 5) {
                            screen.showPrompt(5);
                        } else if (retries < 3) {
                            screen.state = GameState.Ready;
                        } else {
                            screen.showPrompt(2);
                        }
                    }
                }
                break;
            case 1:
                if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                    screen.waitTimer.reset();
                    screen.clearAnim.hideBanner();
                    // Score starts at -1 and is raised to 0 once the Running state passes its
                    // countdown, so that clamp runs on the first play frame.
                    screen.score = -1;
                    screen.earnedCoins = 0;
                    // The new round takes its miss budget from missLimit.
                    screen.missesLeft = screen.missLimit;
                    screen.startRound();
                    break;
                }
                for (TouchTarget target : EnumSet.of(TouchTarget.INFO, TouchTarget.HIGH_SCORES,
                        TouchTarget.ENHANCE, TouchTarget.SETTINGS)) {
                    if (screen.pressed == target) {
                        screen.waitTimer.reset();
                        screen.clearAnim.hideBanner();
                        GameState next = screen.state = TouchTarget.toState(target);
                        // The tab index is the state ordinal minus 9. This matches the order used
                        // below, where Information opens tab 0 and Settings tab 3, as long as
                        // those states keep ordinals 9 to 12.
                        screen.board.openTab(next.ordinal() - 9);
                    }
                }
                break;
            case 2: {
                if (screen.beforeFirstRound)
                    screen.beforeFirstRound = false;
                // The board slides left back to offset 0 at the same 2.1 units per second rate.
                if (screen.boardOffset > 0.0F)
                    screen.boardOffset -= Config.unit * 2.1F * dt;
                if (screen.boardOffset < 0.0F)
                    screen.boardOffset = 0.0F;
                // Until updateCountdown returns true, the frame only scrolls and animates the
                // board. If this is a continued round, it also re-places the continue buttons and
                // the banner. No scoring happens yet.
                if (!screen.timer.updateCountdown(dt)) {
                    screen.board.scroll(dt);
                    screen.board.animate(dt);
                    if (screen.continueUsed && screen.continuing) {
                        screen.gameBoard.layout(screen.score);
                        Point2 point = screen.board.ballPosition(dt);
                        if (screen.adsLimited) {
                            screen.stage.placeContinueAdFree(point);
                        } else {
                            screen.stage.placeContinue(point);
                        }
                        screen.menuLayer.showBanner();
                        (screen.altMusic ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                    }
                    break;
                }
                MenuLayer prompt = screen.menuLayer;
                // Once the countdown is done, the banner, the figure's top shape and the aim are
                // hidden before play starts.
                prompt.shapes.get(prompt.bannerIndex).vertexCount = 0;
                GameBoard gameBoard = screen.gameBoard;
                gameBoard.figure.shapes.get(gameBoard.figure.topIndex).vertexCount = 0;
                gameBoard.aim.active = false;
                if (screen.score < 0)
                    screen.score = 0;
                (screen.altMusic ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                // Scoring waits until the title slide reports it has finished.
                if (!screen.fadeLayer.slideTitle(dt))
                    break;
                // step returns the mouth opening for this frame, and that value decides whether a
                // fire press is a hit. dollSpeed scales both the points and the shot effect size.
                screen.mouthOpen = screen.gameBoard.step(screen.score, dt);
                screen.dollSpeed = screen.gameBoard.speed();
                if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                    screen.earnedCoins++;
                    // A mouthOpen below 0.9 is a miss. On level 1 with helpPending set, a hint is shown
                    // and no miss is charged.
                    if (screen.mouthOpen < 0.9F) {
                        GameAssets.missSound.play(1.0F);
                        if (screen.level == 1 && screen.helpPending) {
                            screen.showHint();
                            effectKind = 3;
                            break;
                        }
                        // A charged miss costs one from missesLeft and restarts the miss meter.
                        // Reaching exactly 0 ends the game through endGame(true).
                        screen.missesLeft--;
                        screen.missMeter.reset();
                        if (screen.missesLeft == 0) {
                            screen.endGame(true);
                        }
                        effectKind = 2;
                    } else {
                        int gain;
                        // A mouthOpen from 0.9 up to 1.2 earns double points, and faster earns single.
                        // The result is scaled by (dollSpeed + 1). For example, hitPoint 50 at mouthOpen
                        // 1.0 with dollSpeed 0.5 gives (int)(1.5 * 100) = 150.
                        if (screen.mouthOpen < 1.2F) {
                            GameAssets.hitSound.play(1.0F);
                            gain = screen.hitPoint * 2;
                        } else {
                            GameAssets.hitSound.play(1.0F);
                            gain = screen.hitPoint;
                        }
                        screen.hitScore = (int) ((screen.dollSpeed + 1.0F) * (float) gain);
                        screen.score += screen.hitScore;
                        effectKind = 3;
                    }
                }
                // A run out of time ends the game through endGame(false). Otherwise a score
                // strictly above clearScore clears the stage, so a score equal to clearScore is
                // not enough.
                if (screen.gameBoard.timeUp()) {
                    screen.endGame(false);
                } else if (screen.score > screen.gameBoard.clearScore()) {
                    screen.clearStage();
                }
                break;
            }
            case 3: {
                screen.fadeLayer.slideTitle(dt);
                screen.gameBoard.layout(screen.score);
                // The continue offer only appears after waitTimer elapses. updateTouch reports
                // true with the result position to close the offer and move on to Result, with the
                // board bounce values reset for that move.
                if (screen.waitTimer.advance(dt)) {
                    Point2 point2 = screen.board.resultPosition(dt);
                    if (screen.adsLimited) {
                        screen.stage.placeContinueAdFree(point2);
                    } else {
                        screen.stage.placeContinue(point2);
                    }
                    if (screen.timer.updateTouch(dt, point2)) {
                        BoardScene boardScene = screen.board;
                        GameAssets.boardUpSound.play(1.0F);
                        // The board starts its bounce with velocity 2.5 and offset 4.055, and the
                        // 0.7 s wait restarts for the Result state.
                        boardScene.bounceVelocity = 2.5F;
                        boardScene.bounceOffset = 4.055F;
                        screen.waitTimer.reset();
                        screen.waitTimer.start(0.7F);
                        screen.state = GameState.Result;
                    }
                    if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                        // A fire press here spawns a board effect in slot 4, which is past the
                        // four tab slots used by the menu states.
                        effectKind = 4;
                        effectSlot = 4;
                    }
                }
                // A continue costs 300 coins and is ignored when the balance is short. The right
                // board button asks for an ad instead, and rewardKind 2 tells the reward callbacks
                // it was a continue.
                if (screen.pressed == TouchTarget.BOARD_LEFT && screen.coinCounter.value >= 300) {
                    screen.coinCounter.addCoins(-300);
                    screen.continueGame();
                }
                if (screen.pressed == TouchTarget.BOARD_RIGHT) {
                    screen.rewardKind = 2;
                    screen.requestAd(2);
                    // The game waits in Pause while the ad runs. onRewardEarned continues the
                    // game, and onRewardSkipped sets the state back to Continue.
                    screen.state = GameState.Pause;
                }
                break;
            }
            case 4: {
                Point2 point = screen.board.ballPosition(dt);
                if (screen.adsLimited) {
                    screen.stage.placeContinueAdFree(point);
                } else {
                    screen.stage.placeContinue(point);
                }
                screen.fadeLayer.slideTitle(dt);
                (screen.altMusic ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).stop();
                // The board must have bounced and the wait must have elapsed before it slides. It
                // moves toward 1 unit and is clamped there, and the clamp frame does the ranking
                // once before the state changes.
                if (screen.board.bounced && screen.waitTimer.advance(dt)) {
                    if (screen.boardOffset < Config.unit * 4.0F) {
                        screen.boardOffset += Config.unit * 2.1F * dt;
                    }
                    if (screen.boardOffset >= Config.unit * 1.0F) {
                        screen.boardOffset = Config.unit * 1.0F;
                        GameAssets.resultMusic.resume();
                        // Insert the score into the sorted high-score table
                        int[] scores = screen.highScores;
                        // The last slot of highScores is scratch. The score is written there and
                        // bubbled up while it beats its upper neighbour. rank is 1-based and stays
                        // n + 1 when the score does not place.
                        int n = scores.length - 1;
                        scores[n] = screen.score;
                        int rank = n + 1;
                        int prev = n - 1;
                        // Worked example with table 500,400,300,200,100: a score of 350 beats 100,
                        // moves past 100 and 200, and stops below 400. That leaves rank 3 and the
                        // table 500,400,350,300,200. A score equal to an entry it has already
                        // reached inside the loop moves above that entry.
                        if (scores[n] > scores[prev]) {
                            for (int i = 0; i < n; i++) {
                                int[] table = screen.highScores;
                                rank = n - i;
                                table[rank] = table[rank - 1];
                                table[rank - 1] = screen.score;
                                // When i reaches prev the score has reached slot 0 and rank is 1.
                                // The loop stops before it would read table[-1].
                                if (i == prev || screen.score < table[rank - 2]) {
                                    break;
                                }
                            }
                        }
                        screen.highScores[n] = 0;
                        // tally.layout returns the coin amount for this result, and that amount
                        // replaces earnedCoins. The result screen later credits it as coins.
                        screen.earnedCoins = screen.tally.layout(screen.menuLayer, screen.stage, screen.level, screen.score,
                                screen.earnedCoins, rank, screen.adsLimited);
                        screen.waitTimer.reset();
                        screen.continueUsed = false;
                        screen.continuing = false;
                        // Each finished game toggles altMusic, which selects which music track
                        // plays.
                        screen.altMusic ^= true;
                        screen.state = GameState.ResultToNext;
                    }
                }
                break;
            }
            case 5: {
                (screen.altMusic ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                // Each frame during the clear, the figure, aim and board are reset and the mouth
                // is closed. The board slides left to -1 unit, where the clear banner for the
                // current level is shown.
                GameBoard gameBoard = screen.gameBoard;
                gameBoard.figure.reset();
                gameBoard.aim.setProgress(0.0F);
                screen.gameBoard.reset();
                screen.mouthOpen = 0.0F;
                screen.gameBoard.layout(screen.score);
                if (screen.fadeLayer.slideTitle(dt)) {
                    if (screen.boardOffset > Config.unit * -1.0F) {
                        screen.boardOffset -= Config.unit * 2.1F * dt;
                    }
                    if (screen.boardOffset < Config.unit * -1.0F) {
                        screen.boardOffset = Config.unit * -1.0F;
                        screen.clearAnim.showClear(screen.level);
                    }
                    // When the wait elapses the banner is hidden and the continue flag is dropped,
                    // so the next round starts fresh.
                    if (screen.waitTimer.advance(dt)) {
                        screen.waitTimer.reset();
                        MenuLayer prompt = screen.menuLayer;
                        prompt.shapes.get(prompt.bannerIndex).vertexCount = 0;
                        screen.continuing = false;
                        screen.state = GameState.ClearToNext;
                    }
                }
                break;
            }
            case 6: {
                // While a capture is in progress and its copy has arrived, the captured bitmap is
                // re-uploaded to the backdrop texture every frame.
                if (screen.capturing) {
                    BackdropLayer backdrop = screen.captureBackdrop;
                    Bitmap pixel = backdrop.pixel;
                    if (pixel != null) {
                        backdrop.pixelSource.load(pixel);
                    }
                }
                screen.captureBackdrop.animateDrop(dt);
                screen.fadeLayer.slideTitle(dt);
                screen.menuLayer.updateCaptureLabel(dt, screen.tally.getShadeCenter());
                // Until tally.update reports true, the tally is still counting up, the banner and
                // hint arrow stay hidden, and a fire press is ignored.
                if (screen.tally.update(screen.level, dt)) {
                    if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                        screen.tally.restart(screen.menuLayer, screen.stage);
                        // Dismissing the result credits earnedCoins as coins. By this point earnedCoins holds
                        // the value tally.layout returned, possibly tripled by a reward.
                        screen.coinCounter.addCoins(screen.earnedCoins);
                        GameAssets.resultMusic.stop();
                        screen.state = GameState.Idle;
                    }
                } else {
                    BannerLayer clearAnim = screen.clearAnim;
                    clearAnim.shapes.get(clearAnim.bannerIndex).vertexCount = 0;
                    BoardButtons resultArrows = screen.stage.boardButtons;
                    resultArrows.shapes.get(resultArrows.arrowIndex).vertexCount = 0;
                }
                // Sharing is allowed only when no capture is in progress, which prevents a second
                // share during an active capture.
                if (!screen.capturing && screen.pressed == TouchTarget.BOARD_LEFT) {
                    GameAssets.cameraShutterSound.play(1.0F);
                    screen.shareResult();
                }
                // The tripling ad is requested only when markAdRequested returns false. rewardKind
                // 3 lets onRewardEarned triple earnedCoins before the coins are credited here.
                if (screen.pressed == TouchTarget.BOARD_RIGHT && !screen.tally.markAdRequested(screen.stage)) {
                    GameAssets.resultMusic.stop();
                    screen.rewardKind = 3;
                    screen.requestAd(3);
                }
                break;
            }
            case 7:
                screen.clearAnim.hideBanner();
                (screen.altMusic ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                // The board slides left to -3 units and then jumps to +4 units. Because of that
                // jump, the next level slides in from the opposite side. The level number is
                // raised and the running score is carried into loadLevel.
                if (screen.boardOffset > Config.unit * -3.0F) {
                    screen.boardOffset -= Config.unit * 2.1F * dt;
                }
                if (screen.boardOffset < Config.unit * -3.0F) {
                    screen.boardOffset = Config.unit * 4.0F;
                    screen.gameBoard.loadLevel(++screen.level, screen.score);
                    screen.effects.clear();
                    screen.startRound();
                }
                break;
            case 8: {
                screen.board.scroll(dt);
                screen.board.animate(dt);
                BoardScene boardScene = screen.board;
                // When the board reaches the top, the state stored on the board scene takes over.
                // Otherwise a menu petal press opens its tab.
                if (boardScene.atTop) {
                    screen.state = boardScene.state;
                    break;
                }
                if (screen.pressed == TouchTarget.INFO) {
                    boardScene.openTab(0);
                    screen.state = GameState.Information;
                }
                if (screen.pressed == TouchTarget.HIGH_SCORES) {
                    screen.board.openTab(1);
                    screen.state = GameState.HighScores;
                }
                if (screen.pressed == TouchTarget.ENHANCE) {
                    screen.board.openTab(2);
                    screen.state = GameState.Enhance;
                }
                if (screen.pressed == TouchTarget.SETTINGS) {
                    screen.board.openTab(3);
                    screen.state = GameState.Settings;
                }
                break;
            }
            case 9:
                // bonusPending is set by openDailyGift. Worked example: hitPoint 50 pays 2500
                // coins, or 5000 on the 26th. The coins are credited only when startPulse returns
                // false.
                if (screen.bonusPending) {
                    // The daily bonus is 50 coins per hitPoint, doubled on the 26th of the month.
                    // It is paid at most once per claim, since bonusPending is cleared.
                    int dailyCoins = LocalDate.now().getDayOfMonth() != 26 ?
                            screen.hitPoint * 50 : screen.hitPoint * 100;
                    if (!screen.infoPanel.startPulse(dailyCoins)) {
                        GameAssets.enhanceSound.play(1.0F);
                        screen.coinCounter.addCoins(dailyCoins);
                        screen.dailyBonus = true;
                    }
                    GameAssets.clickSound.play(1.0F);
                    screen.bonusPending = false;
                }
                // A fire press in any tab closes the board and goes to BoardUp. The effect slot
                // equals the tab index, from 0 to 3.
                if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                    screen.board.close();
                    screen.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 0;
                    break;
                }
                screen.updateMenu(GameState.Information, dt);
                break;
            case 10:
                if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                    screen.board.close();
                    screen.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 1;
                    break;
                }
                screen.updateMenu(GameState.HighScores, dt);
                break;
            case 11: {
                if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                    screen.board.close();
                    screen.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 2;
                    break;
                }
                if (screen.pressed == TouchTarget.ENHANCE_BUTTON_A) {
                    // Each upgrade costs 500 coins until hitPoint reaches 300, and is free above
                    // that. The value is capped at 300.
                    int price = screen.hitPoint <= 299 ? 500 : 0;
                    if (screen.coinCounter.value >= price) {
                        GameAssets.enhanceSound.play(1.0F);
                        screen.hitPoint++;
                        if (screen.hitPoint > 300) {
                            screen.hitPoint = 300;
                        }
                        screen.coinCounter.addCoins(-price);
                    }
                }
                // The rewarded upgrade cannot be requested again while the clock timer started by
                // a previous reward is still active.
                if (screen.pressed == TouchTarget.ENHANCE_BUTTON_B && !screen.clock.timerActive) {
                    screen.rewardKind = 1;
                    screen.requestAd(1);
                }
                if (screen.pressed == TouchTarget.ENHANCE_BUTTON_C) {
                    // missLimit costs 5000 coins per step up to 99. At 99 the price is 0 and the
                    // cap keeps the value at 99.
                    int price = screen.missLimit <= 98 ? 5000 : 0;
                    if (screen.coinCounter.value >= price) {
                        GameAssets.enhanceSound.play(1.0F);
                        screen.missLimit++;
                        if (screen.missLimit > 99) {
                            screen.missLimit = 99;
                        }
                        screen.coinCounter.addCoins(-price);
                    }
                }
                screen.updateMenu(GameState.Enhance, dt);
                break;
            }
            case 12:
                if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                    screen.board.close();
                    screen.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 3;
                    break;
                }
                screen.updateMenu(GameState.Settings, dt);
                break;
            case 14: {
                GameBoard gameBoard = screen.gameBoard;
                gameBoard.figure.reset();
                gameBoard.aim.setProgress(0.0F);
                screen.gameBoard.reset();
                screen.mouthOpen = 0.0F;
                screen.gameBoard.layout(screen.score);
                // The final clear resets the board like a normal clear, but slides toward 1 unit
                // and shows the final banner each frame until the wait elapses.
                if (screen.fadeLayer.slideTitle(dt)) {
                    if (screen.boardOffset < Config.unit * 4.0F) {
                        screen.boardOffset += Config.unit * 2.1F * dt;
                    }
                    if (screen.boardOffset >= Config.unit * 1.0F) {
                        screen.boardOffset = Config.unit * 1.0F;
                        screen.clearAnim.showFinal();
                        if (screen.waitTimer.advance(dt)) {
                            screen.state = GameState.ClearFinalToNext;
                        }
                    }
                }
                break;
            }
            case 15:
                // A fire press on the final screen restores the pillars, hides the banner and
                // moves on to Result.
                if (screen.pressed == TouchTarget.FIRE_BUTTON) {
                    screen.board.resetPillars();
                    screen.clearAnim.hide();
                    screen.state = GameState.Result;
                }
                break;
            case 16:
                // capturing guards against starting a second capture. clearCapture resets it.
                if (!screen.capturing) {
                    screen.capturing = true;
                    screen.captureHost.captureScreen();
                }
                break;
            default:
                break;
        }

        // Everything from here runs after the state logic in every state, so balls, effects and
        // sprites keep animating in menus and pauses too.
        screen.shooter.updateBalls(dt, screen.beforeFirstRound);
        screen.effects.prune();
        Bounds mouth = screen.gameBoard.mouth;
        // The shot effect plays only when the board is not before its first round. Its size scales with
        // dollSpeed + 1.
        if (screen.pressed == TouchTarget.FIRE_BUTTON && !screen.beforeFirstRound) {
            GameAssets.stainSound.play(1.0F);
            Viewport ballTexture = screen.shooter.fireBall();
            float shotSize = screen.dollSpeed + 1.0F;
            screen.effects.spawn(effectKind, mouth.center, shotSize, ballTexture, screen.hitScore, effectSlot);
        }
        // The board offset is passed in units, for example an offset of 2 * Config.unit becomes 2.
        screen.effects.step(mouth, screen.boardOffset / Config.unit, dt);
        screen.effects.stepBoards(screen.board, dt);
        screen.stage.update(dt);
        // Clearing the lock last lets the next onTouch queue a new target. The press feedback at
        // the top of the next update then sees the lock only if that touch arrived.
        screen.touchLocked = false;
    }

    /**
     * Copies the 4 by 5 unit play area from the GL surface into a bitmap. The copy completes
     * asynchronously on the main looper through CaptureListener. Case 16 calls this once while
     * capturing is false.
     */
    public final void captureScreen() {
        StartActivity startActivity = (StartActivity) activity;
        float unit = Config.unit;
        int width = (int) (unit * 4.0F);
        int height = (int) (unit * 5.0F);
        Rect rect = new Rect();
        // In landscape the area is centred horizontally from the top edge. In portrait it starts
        // half a unit below the top at the left edge.
        if (Config.isLandscape) {
            float left = (Config.screenWidth - Config.unit * 4.0F) * 0.5F;
            rect.set((int) left, 0, (int) (left + width), height);
        } else {
            float top = Config.unit * 0.5F;
            rect.set(0, (int) top, width, (int) (top + height));
        }
        // PixelCopy scales the source rectangle into the destination bitmap. 1024 by 1280 keeps
        // the same 4:5 ratio as the captured area.
        Bitmap bitmap = Bitmap.createBitmap(1024, 1280, Bitmap.Config.ARGB_8888);
        PixelCopy.request(startActivity.glSurfaceView, rect, bitmap, new CaptureListener(startActivity, bitmap),
                new Handler(Looper.getMainLooper()));
    }

    @Override
    public final void onRewardEarned() {
        // rewardKind tells which ad this reward belongs to: 1 is the upgrade, 2 is the continue,
        // and 3 triples the result coins. The ad slot loaded next is that value minus 1.
        int kind = model.rewardKind;
        // The next ad for the same slot is loaded on the UI thread, because this callback can
        // arrive off the game loop.
        Host host = model.host;
        if (host != null) {
            StartActivity startActivity = (StartActivity) host.activity;
            startActivity.runOnUiThread(new LoadAdRunnable(startActivity, kind - 1, 0));
        }
        model.rewardKind = 0;
        // A reward clears retryCount, so the retry prompts in the idle state start counting again.
        model.retryCount = 0;
        if (kind == 1) {
            GameAssets.enhanceSound.play(1.0F);
            model.hitPoint++;
            if (model.hitPoint > 300) {
                model.hitPoint = 300;
            }
            TimerPanel timerPanel = model.clock;
            // The upgrade reward starts the clock timer. While timerActive is set, the Enhance tab
            // will not request this ad again. The start time is also copied to the model so
            // snapshot saves it.
            timerPanel.timerActive = true;
            timerPanel.startTime = System.currentTimeMillis();
            model.startTime = timerPanel.startTime;
        } else if (kind == 2) {
            model.continueGame();
        } else if (kind == 3) {
            GameAssets.resultMusic.resume();
            // The label grows by twice the coins, so the shown total matches earnedCoins being tripled.
            model.tally.counter.addCoins(model.earnedCoins * 2);
            model.earnedCoins *= 3;
        }
    }

    @Override
    public final void onRewardSkipped() {
        int kind = model.rewardKind;
        model.rewardKind = 0;
        if (kind == 2) {
            model.state = GameState.Continue;
        }
        if (kind == 3)
            GameAssets.resultMusic.resume();
    }

    @Override
    public final void onInterstitialDone() {
        Host host = model.host;
        if (host != null) {
            StartActivity startActivity = (StartActivity) host.activity;
            startActivity.runOnUiThread(new ActivityActionRunnable(startActivity, 3));
        }
        model.retryCount = 0;
        model.state = GameState.Ready;
    }

    @Override
    public final void onClickLimitReached() {
        SharedPreferences prefs = ((StartActivity) activity).getSharedPreferences("AdLimit", Context.MODE_PRIVATE);
        adLimitTime = System.currentTimeMillis();
        prefs.edit().putLong("adLimitTime", adLimitTime).apply();
        model.adsLimited = true;
    }

    @Override
    public final void onHelpDialogDismissed() {
        model.helpPending = false;
        model.state = GameState.Running;
    }

    @Override
    public final void dispose() {
        model.state = GameState.Pause;
        if (model.menuLayer.atlas != null)
            model.menuLayer.atlas.recycle();
        model.menuLayer.renderer.dispose();
        if (model.clearAnim.atlas != null)
            model.clearAnim.atlas.recycle();
        model.clearAnim.renderer.dispose();
        if (model.textHud.atlas != null)
            model.textHud.atlas.recycle();
        model.textHud.renderer.dispose();
        if (model.fadeLayer.bitmap != null)
            model.fadeLayer.bitmap.recycle();
        model.fadeLayer.renderer.dispose();
        if (model.captureBackdrop.pixel != null)
            model.captureBackdrop.pixel.recycle();
        model.captureBackdrop.pixelSource.dispose();
    }

    @Override
    public final void openDailyGift() {
        if (!model.touchLocked) {
            model.touchLocked = true;
            model.bonusPending = true;
        }
    }

    @Override
    public final void onBackKey() {
        // Only play and clear states can pause. previousState holds the state to return to, and
        // onQuitDialogDismissed resets it to Ready afterwards.
        if (model.state == GameState.Running ||
                model.state == GameState.Clear ||
                model.state == GameState.ClearToNext) {
            GameAssets.normalModeMusic.pause();
            GameAssets.hardModeMusic.pause();
            GameAssets.resultMusic.pause();
            model.previousState = model.state;
            model.state = GameState.Pause;
        }
    }

    @Override
    public final void onQuitDialogDismissed() {
        if (model.state == GameState.Pause) {
            model.state = model.previousState;
            model.previousState = GameState.Ready;
        }
    }

    @Override
    public final void onTouch(MotionEvent event) {
        Point2 point = new Point2(event.getX(), event.getY());
        // Only the first down event is handled before update clears touchLocked, so at most one
        // target is queued per frame.
        if ((event.getAction() & 255) == MotionEvent.ACTION_DOWN) {
            if (!model.touchLocked) {
                model.touchLocked = true;
                if (model.checkTouch(TouchTarget.menuTargets(), point) ||
                        (switch (model.state.ordinal()) {
                            case 2 -> model.pendingEvents.offer(TouchTarget.FIRE_BUTTON);
                            case 3, 6 -> model.checkTouch(
                                    EnumSet.of(TouchTarget.BOARD_LEFT, TouchTarget.BOARD_RIGHT), point);
                            case 11 -> model.checkTouch(
                                    EnumSet.of(TouchTarget.ENHANCE_BUTTON_A, TouchTarget.ENHANCE_BUTTON_B, TouchTarget.ENHANCE_BUTTON_C),
                                    point);
                            default -> false;
                        })) {
                    (model.pendingEvents.peek() == TouchTarget.FIRE_BUTTON ? GameAssets.fireSound : GameAssets.clickSound).play(1.0F);
                }
            }
        }
    }

    @Override
    public final void pause() {
        GameAssets.normalModeMusic.pause();
        GameAssets.hardModeMusic.pause();
        GameAssets.resultMusic.pause();
    }

    @Override
    public final void draw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        model.missMeter.draw(Config.origin());
        model.textHud.draw(Config.origin());
        ButtonSprites stage = model.stage;
        stage.petals.draw(Config.origin());
        Effects effects = model.effects;
        ((List) effects.backSplats).forEach(new ParticleDrawer(1, Config.origin()));
        GameBoard gameBoard = model.gameBoard;
        gameBoard.figure.draw(Config.origin().offset(model.boardOffset, 0.0F));
        ((List) effects.dollSplats).forEach(new ParticleDrawer(3, Config.origin()));
        gameBoard.aim.draw(Config.origin().offset(model.boardOffset, 0.0F));
        ((List) effects.frontSplats).forEach(new ParticleDrawer(2, Config.origin()));
        effects.popups.drawAll(Config.origin());
        MessageLayer fadeLayer = model.fadeLayer;
        // During CapturePause the fade layer is drawn after the result shade instead of before the
        // board, which puts it on top of the shade.
        if (model.state != GameState.CapturePause) {
            fadeLayer.draw(Config.origin());
        }
        model.board.draw(Config.origin());
        ResultTally round = model.tally;
        if (model.state == GameState.Result ||
                model.state == GameState.ResultToNext ||
                model.state == GameState.CapturePause) {
            round.shade.render(Config.origin());
        }
        if (model.state == GameState.CapturePause) {
            fadeLayer.draw(Config.origin());
        }
        stage.boardButtons.draw(Config.origin());
        if (model.state != GameState.Running) {
            stage.enhanceButtons.draw(Config.origin());
        }
        model.menuLayer.draw(Config.origin());
        if (model.state != GameState.Running) {
            Point2 point = Config.origin();
            InfoPanel info = model.infoPanel;
            info.hud.draw(point);
            info.particles.draw(point);
        }
        if (model.state != GameState.Running) {
            model.highScoreBoard.draw(Config.origin());
        }
        if (model.state != GameState.Running) {
            model.clock.draw(Config.origin());
        }
        model.timer.draw(Config.origin());
        // The result digits, counters and bonuses are drawn only in the three result-side states
        // that also draw the shade.
        if (model.state == GameState.Result ||
                model.state == GameState.ResultToNext ||
                model.state == GameState.CapturePause) {
            Point2 point = Config.origin();
            round.stageDigits.draw(point);
            round.scoreDigits.draw(point);
            round.counter.draw(point);
            round.pointerActor.draw(point);
            round.stageBonus.draw(point);
            round.scoreBonus.draw(point);
            round.coinGain.draw(point);
        }
        ((List) effects.boardSplats).forEach(new ParticleDrawer(4, Config.origin()));
        model.shooter.draw(Config.origin());
        model.clearAnim.draw(Config.origin());
        model.coinCounter.draw(Config.origin());
        model.spinner.draw(Config.origin());
        // The captured backdrop, with its dimmer and highlight, is drawn last of all in
        // ResultToNext so it covers the whole scene.
        if (model.state == GameState.ResultToNext) {
            Point2 point = Config.origin();
            BackdropLayer backdrop = model.captureBackdrop;
            backdrop.dimmer.render(point);
            backdrop.highlight.render(point);
            backdrop.draw(Config.origin());
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public final void onLanguageReverted() {
        SettingsPanel settings = model.settingsPanel;
        Host host = settings.ref;
        FragmentManager childFragmentManager = ((StartActivity) host.activity).getSupportFragmentManager();
        Fragment prefsFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer);
        String fragmentTag = prefsFragment != null ? prefsFragment.getTag() : "";

        if (Objects.equals(fragmentTag, "Prefs")) {
            StartActivity startActivity = (StartActivity) host.activity;
            FragmentManager childFragmentManager2 = startActivity.getSupportFragmentManager();
            startActivity.runOnUiThread(new RemoveOverlayRunnable(14, childFragmentManager2));
        }
        settings.shouldShow = true;
    }

    @Override
    public final void onLanguageConfirmed() {
        model.state = GameState.Pause;
        StartActivity activity1 = (StartActivity) model.settingsPanel.ref.activity;
        FragmentManager childFragmentManager = activity1.getSupportFragmentManager();
        activity1
                .runOnUiThread(new RemoveOverlayRunnable(14, childFragmentManager));
        StartActivity startActivity = (StartActivity) activity;
        startActivity.saveState();
        startActivity.keepStateOnStop = true;
        Context applicationContext = startActivity.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(applicationContext.getPackageName(), RestartActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("RestartActivity.main_pid", android.os.Process.myPid());
        applicationContext.startActivity(intent);
        startActivity.overridePendingTransition(0, 0);
    }

    @Override
    public final void load() {
        // Each texture is reloaded only if its bitmap still exists. dispose recycles
        // these bitmaps, so calling this after it would load recycled bitmaps.
        if (model.menuLayer.atlas != null)
            model.menuLayer.renderer.load(model.menuLayer.atlas);
        if (model.clearAnim.atlas != null)
            model.clearAnim.renderer.load(model.clearAnim.atlas);
        if (model.textHud.atlas != null)
            model.textHud.renderer.load(model.textHud.atlas);
        if (model.fadeLayer.bitmap != null)
            model.fadeLayer.renderer.load(model.fadeLayer.bitmap);
        if (model.captureBackdrop.pixel != null)
            model.captureBackdrop.pixelSource.load(model.captureBackdrop.pixel);
    }

    @Override
    public final void clearCapture() {
        model.capturing = false;
        BackdropLayer backdrop = model.captureBackdrop;
        backdrop.dimmer.hidden = true;
        backdrop.shapes.get(0).vertexCount = 0;
        backdrop.highlight.hidden = true;
        backdrop.pixel = null;
    }

    @Override
    public final void onCaptureDone(Bitmap bitmap) {
        GameBoard gameBoard = model.gameBoard;
        gameBoard.figure.shapes.get(gameBoard.figure.topIndex).vertexCount = 0;
        gameBoard.aim.active = false;
        boolean adFree = model.adsLimited;
        ResultTally round = model.tally;
        Point2 point = round.shade.bounds.center;
        Actor badge = round.pointerActor;
        ButtonSprites stage = model.stage;
        if (adFree) {
            stage.placeResultAdFree(point);
        } else {
            badge.showDefault();
            badge.layoutRowScaled(point.x + 0.4F, point.y + 0.95F, 0.85F, 0.16F, 0.12F);
            stage.placeResult(point);
        }
        // After an ad has been requested the badge is hidden and the right board button's grid is
        // rebuilt.
        if (round.adRequested) {
            badge.hide();
            BoardButtons arrows = stage.boardButtons;
            ((GridShape) arrows.shapes.get(arrows.groupIndices[1] + 3)).updateGrid();
        }

        MessageLayer fadeLayer = model.fadeLayer;
        fadeLayer.shapes.get(fadeLayer.subtitleIndex).vertexCount = 0;
        ShooterScene shooterScene = model.shooter;
        GridShape flash = (GridShape) shooterScene.shapes.get(shooterScene.finalIndex);
        // Zero width and height collapse the flash shape, so it does not show in the captured
        // result.
        flash.applyTransform(0.0F, -2.0F, 0.0F, 0.0F);
        flash.updateGrid();
        if (bitmap != null) {
            BackdropLayer backdropLayer = model.captureBackdrop;
            // The backdrop keeps its own copy of the captured pixels. The result-screen state
            // reloads that copy into its texture while capturing stays set.
            backdropLayer.pixel = Bitmap.createBitmap(bitmap);
            // The backdrop is sized to the same 4 by 5 units that captureScreen copied, with its
            // centre at y 3.
            backdropLayer.width = 4.0F;
            backdropLayer.height = 5.0F;
            backdropLayer.yPos = 3.0F;
            backdropLayer.frames = 1;
            backdropLayer.dimmer.hidden = false;

            ColorRect highlightRect = backdropLayer.highlight;
            // The highlight spans x from -2.05 to 2.05 and y from 0.4375 to 5.5625. That is 4.1 by
            // 5.125 units centred at y 3, a 0.05 unit border at each side and 0.0625 above and
            // below the backdrop.
            highlightRect.setBounds(-2.05F, 0.4375F, 2.05F, 5.5625F);
            highlightRect.hidden = false;
            backdropLayer.shapes.get(0).updateVertexCount();
        }
        model.state = GameState.ResultToNext;
    }
}
