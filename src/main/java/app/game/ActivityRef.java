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
import app.holder.Stage;
import app.host.Host;
import motion.Ball;
import motion.Easing;
import motion.Point2;
import app.overlay.OverlaySet;
import app.render.Camera;
import app.scene.DualSpriteScene;
import app.scene.PetalScene;
import app.scene.TripleSpriteScene;
import shapes.FanShape;
import shapes.GridShape;
import shapes.Shape;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.RestartActivity;
import net.welmenia.eataball2.StartActivity;

public final class ActivityRef extends Host implements EventListener {
    public long adShownTime;
    public final GameScreen model;

    public ActivityRef(StartActivity activity) {
        super(activity);
        SharedPreferences preferences = activity.getSharedPreferences("Handover", Context.MODE_PRIVATE);

        int[] values = new int[6];
        // Only the first five saved scores are restored; the sixth slot stays 0 and is the scratch
        // slot the result step writes a new score into before sorting it into the table.
        for (int i = 0; i < 5; i++) {
            values[i] = preferences.getInt("score" + i, 0);
        }
        values[5] = 0;

        LocalDate today = LocalDate.now();
        int bootYear = preferences.getInt("bootYear", today.getYear());
        int bootMonth = preferences.getInt("bootMonth", today.getMonthValue());
        int bootDay = preferences.getInt("bootDay", today.getDayOfMonth());

        // Stored values below the base of 50 are raised to it, so an old or edited preference can
        // never start a session below the base.
        int hitPoint = preferences.getInt("hitPoint", 50);
        if (hitPoint < 50) {
            hitPoint = 50;
        }
        // As with hitPoint, a stored miss limit below 10 is lifted to 10.
        int missLimit = preferences.getInt("missLimit", 10);
        if (missLimit < 10) {
            missLimit = 10;
        }

        int coins = preferences.getInt("coins", 1200);
        long pressedTimeE = preferences.getLong("pressedTimeE", 0L);
        boolean isGiftOpened = preferences.getBoolean("isGiftOpened", false);

        // The boot date falls back to today field by field, so a missing entry yields today's date
        // instead of an invalid date.
        LevelConfig configure = new LevelConfig(values, coins, hitPoint, missLimit, pressedTimeE,
                LocalDate.of(bootYear, bootMonth, bootDay), isGiftOpened);
        SharedPreferences preferences1 = activity.getSharedPreferences("AdLimit", Context.MODE_PRIVATE);
        this.adShownTime = preferences1.getLong("adLimitTime", 0L);

        this.model = new GameScreen
                ((activity).gameContext, activity.getResources(),
                        configure, this);
        this.model.host = this;
        // Ads stay limited for 24 hours after one was shown
        if (this.adShownTime > 0 && System.currentTimeMillis() - this.adShownTime < 60 * 60 * 24 * 1000) {
            this.model.isOver = true;
        } else {
            this.adShownTime = 0;
            this.model.isOver = false;
            // Outside the window the stored click and time counters are cleared. Each put is
            // applied separately, but both go through the same editor.
            SharedPreferences.Editor editor = preferences1.edit();
            editor.putInt("decideClick", 0).apply();
            editor.putLong("decideTime", 0L).apply();
        }
        // The screen reports capture and pause requests back to this host, so these links must be
        // set before the first update runs.
        this.model.captureHost = this;
        this.model.pauseHost = this;
    }

    @Override
    public final LevelConfig snapshot() {
        // The snapshot has the same shape as the LevelConfig built in the constructor, with
        // today's date as the boot date, so saving and restoring round-trip through the same
        // fields.
        return new LevelConfig(this.model.cellIds, this.model.scoreView.value,
                this.model.rowCount, this.model.colCount, this.model.startTime,
                LocalDate.now(), this.model.ballDrawer.dailyActive);
    }

    @Override
    public final void update(float f10) {
        // This repeats the one-day check each frame, so the ad limit ends while the app keeps
        // running and not only on the next launch.
        if (this.adShownTime != 0 && System.currentTimeMillis() - this.adShownTime > 60 * 60 * 24 * 1000) {
            this.adShownTime = 0L;
            this.model.isOver = false;
        }
        GameScreen bmp = this.model;
        // At most one queued touch is taken per frame, and a null poll leaves no tab selected.
        // Every switch branch below reads only this value, never the queue.
        bmp.selectedTab = (TouchTarget) bmp.pendingEvents.poll();
        Stage stage = bmp.stage;

        // Press feedback for the button touched in this frame
        if (bmp.isFrozen) {
            TouchTarget tab = bmp.selectedTab;
            if (TouchTarget.menuTargets().contains(tab)) {
                PetalScene petals = (PetalScene) stage.petals;
                CopyOnWriteArrayList figures = petals.shapes;
                // The case labels are TouchTarget ordinals. Reordering that enum would silently
                // change which figure flashes.
                switch (tab.ordinal()) {
                    case 1:
                        ((FanShape) figures.get(petals.endIndex + 1)).randomizeAngles(8);
                        petals.wobble.reset();
                        break;
                    case 2:
                        ((FanShape) figures.get(petals.groupIndices[0] + 1)).randomizeAngles(8);
                        petals.bodies[0].reset();
                        break;
                    case 3:
                        ((FanShape) figures.get(petals.groupIndices[1] + 1)).randomizeAngles(8);
                        petals.bodies[1].reset();
                        break;
                    case 4:
                        ((FanShape) figures.get(petals.groupIndices[2] + 1)).randomizeAngles(8);
                        petals.bodies[2].reset();
                        break;
                    case 5:
                        ((FanShape) figures.get(petals.groupIndices[3] + 1)).randomizeAngles(8);
                        petals.bodies[3].reset();
                        break;
                    default:
                        break;
                }
            } else if (EnumSet.of(TouchTarget.BOARD_LEFT, TouchTarget.BOARD_RIGHT).contains(tab)) {
                DualSpriteScene arrows = (DualSpriteScene) stage.arrows;
                CopyOnWriteArrayList figures = arrows.shapes;
                switch (tab.ordinal()) {
                    case 6:
                        ((FanShape) figures.get(arrows.groupIndices[0] + 1)).randomizeAngles(8);
                        arrows.bodies[0].reset();
                        break;
                    case 7:
                        ((FanShape) figures.get(arrows.groupIndices[1] + 1)).randomizeAngles(8);
                        arrows.bodies[1].reset();
                        break;
                    default:
                        break;
                }
            } else if (EnumSet.of(TouchTarget.ENHANCE_BUTTON_A, TouchTarget.ENHANCE_BUTTON_B,
                    TouchTarget.ENHANCE_BUTTON_C).contains(tab)) {
                TripleSpriteScene buttons = (TripleSpriteScene) stage.scene;
                CopyOnWriteArrayList figures = buttons.shapes;
                switch (tab.ordinal()) {
                    case 8:
                        ((FanShape) figures.get(buttons.groupIndices[0] + 1)).randomizeAngles(8);
                        buttons.bodies[0].reset();
                        break;
                    case 9:
                        ((FanShape) figures.get(buttons.groupIndices[1] + 1)).randomizeAngles(8);
                        buttons.bodies[1].reset();
                        break;
                    case 10:
                        ((FanShape) figures.get(buttons.groupIndices[2] + 1)).randomizeAngles(8);
                        buttons.bodies[2].reset();
                        break;
                    default:
                        break;
                }
            }
        }

        PetalScene petals = (PetalScene) bmp.stage.petals;
        boolean inMenu = EnumSet.of(GameState.Ready, GameState.Information, GameState.HighScores,
                GameState.Enhance, GameState.Settings, GameState.BoardUp).contains(bmp.state);
        CopyOnWriteArrayList petalFigures = petals.shapes;
        int[] petalIndices = petals.groupIndices;
        Shape lastLabel;
        Viewport lastTexture;
        // In menu states all four petals swap to one texture set, otherwise to the other. The
        // fourth label's texture is applied after the branch.
        if (inMenu) {
            ((Shape) petalFigures.get(petalIndices[0] + 1)).setViewport(GameAssets.menuFlashRegion);
            ((Shape) petalFigures.get(petalIndices[0] + 2)).setViewport(GameAssets.infoIconRegion);
            ((Shape) petalFigures.get(petalIndices[1] + 1)).setViewport(GameAssets.menuFlashRegion);
            ((Shape) petalFigures.get(petalIndices[1] + 2)).setViewport(GameAssets.highScoresIconRegion);
            ((Shape) petalFigures.get(petalIndices[2] + 1)).setViewport(GameAssets.menuFlashRegion);
            ((Shape) petalFigures.get(petalIndices[2] + 2)).setViewport(GameAssets.enhanceIconRegion);
            ((Shape) petalFigures.get(petalIndices[3] + 1)).setViewport(GameAssets.menuFlashRegion);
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

        boolean hideArrow = EnumSet.of(GameState.Idle, GameState.Running, GameState.Continue,
                GameState.Result, GameState.Clear, GameState.ClearToNext, GameState.ClearFinal,
                GameState.CapturePause, GameState.Pause).contains(bmp.state);
        DualSpriteScene arrows = (DualSpriteScene) bmp.stage.arrows;
        // In play and result states the hint arrow is hidden. In other states it bobs down from y
        // 5.69 by the easing value.
        if (hideArrow) {
            ((Shape) arrows.shapes.get(arrows.endIndex)).vertexCount = 0;
        } else {
            Easing arrowEasing = arrows.wobble;
            arrowEasing.bounceBetween(0.25F, 0.5F, f10);
            GridShape arrow = (GridShape) arrows.shapes.get(arrows.endIndex);
            float arrowY = 5.69F - arrowEasing.value;
            arrow.transform.setPosition(1.25F, arrowY);
            arrow.updateGrid();
            arrow.updateVertexCount();
        }

        // Speech bubble follows the ball on the board
        MenuLayer promptView = bmp.promptView;
        BoardScene board = bmp.board;
        Ball ballFrame = ((Shape) board.shapes.get(board.pillarEnd + 4)).transform;
        CopyOnWriteArrayList promptFigures = promptView.shapes;
        // A fully transparent ball hides the bubble, but the bubble's rect is still recomputed
        // below, so it stays aligned once it reappears.
        if (ballFrame.radius <= 0.0F) {
            ((Shape) promptFigures.get(promptView.rowStart + 4)).vertexCount = 0;
        }
        float bubbleX = ballFrame.center.x;
        // The bubble is 1.8 ball widths wide and a quarter of that high, centred just above the
        // ball. For a width of 1.0 that gives a 1.8 by 0.45 bubble whose centre sits 0.225 above
        // the ball's bottom.
        float bubbleWidth = ballFrame.halfWidth * 1.8F;
        float bubbleHeight = 0.25F * bubbleWidth;
        float bubbleY = 0.5F * bubbleHeight + ballFrame.bottom;
        GridShape bubble = (GridShape) promptFigures.get(promptView.rowStart + 4);
        bubble.applyTransform(bubbleX, bubbleY, bubbleWidth, bubbleHeight);
        bubble.updateGrid();
        bubble.updateVertexCount();
        for (int slot = 0; slot < 4; slot++) {
            bmp.promptView.updateIcon(slot, bmp.board.panel(slot));
        }

        bmp.clearAnim.update(bmp.state, bmp.stage.activePanel(), f10);
        // The side panels refresh only outside Running, and the ball and message panels also skip
        // Pause, so they freeze during play.
        if (bmp.state != GameState.Running) {
            bmp.timerDisplay.update(bmp.cellIds, bmp.board.panel(1));
            bmp.clock.drawState(bmp.stage, bmp.rowCount, bmp.colCount, bmp.board.panel(2), bmp.isOver);
            if (bmp.state != GameState.Pause) {
                bmp.ballDrawer.drawBall(bmp.board.panel(0), f10);
                bmp.messageBox.onBallUpdate(bmp.board.panel(3));
            }
        }
        bmp.board.updateState(bmp.state, bmp.bonusIndex, f10);
        bmp.buttonSet.updateDigits(bmp.state, bmp.savedLevel, f10);
        bmp.resultPanel.update(f10);

        // effectKind and effectSlot pick the burst shown at the end of the frame. -1 means no
        // burst unless a state below sets one.
        int effectSlot = -1;
        int effectKind;
        if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
            // A fire press while the board is within one unit of centre gives effect kind 1,
            // otherwise 0.
            effectKind = Math.abs(bmp.cellScale) < Config.unit ? 1 : 0;
        } else {
            effectKind = -1;
        }
        bmp.scoreView.step();
        switch (bmp.state.ordinal()) {
            case 0:
                // The board offset slides toward 4 units at 2.1 units per second, scaled by frame
                // time. Past 3 units the level banner shows, and it is clamped at exactly 4 units
                // so the equality test below can hold.
                if (bmp.cellScale < Config.unit * 4.0F) {
                    bmp.cellScale += Config.unit * 2.1F * f10;
                    bmp.clearAnim.stop();
                }
                if (bmp.cellScale > 3.0F * Config.unit && bmp.cellScale < Config.unit * 4.0F) {
                    bmp.clearAnim.showLevel(bmp.level);
                }
                if (bmp.cellScale > Config.unit * 4.0F) {
                    bmp.cellScale = Config.unit * 4.0F;
                    bmp.velocity.start(0.7F);
                }
                if (bmp.cellScale == Config.unit * 4.0F) {
                    // On the first settled frame the level resets to 1 and the board is rebuilt
                    // once. The test on level keeps later frames from rebuilding it again.
                    if (bmp.level != 1) {
                        bmp.level = 1;
                        bmp.gameBoard.i(1, 0);
                        bmp.speedX = 0.0F;
                    }
                    bmp.effects.h();
                    if (bmp.velocity.advance(f10)) {
                        bmp.clearAnim.stop();
                        // retryCount counts round trips through this state. The first two go
                        // straight to Ready, the third to fifth show prompt 2, and later ones show
                        // prompt 5. It is cleared when a reward is earned or on reset.
                        int retries = ++bmp.retryCount;
                        if (retries > 5) {
                            bmp.showPrompt(5);
                        } else if (retries < 3) {
                            bmp.state = GameState.Ready;
                        } else {
                            bmp.showPrompt(2);
                        }
                    }
                }
                break;
            case 1:
                if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                    bmp.velocity.reset();
                    bmp.clearAnim.stop();
                    bmp.bonusIndex = -1;
                    bmp.lives = 0;
                    // The new round takes its miss budget from colCount.
                    bmp.savedLevel = bmp.colCount;
                    bmp.startRound();
                    break;
                }
                for (TouchTarget target : EnumSet.of(TouchTarget.INFO, TouchTarget.HIGH_SCORES,
                        TouchTarget.ENHANCE, TouchTarget.SETTINGS)) {
                    if (bmp.selectedTab == target) {
                        bmp.velocity.reset();
                        bmp.clearAnim.stop();
                        GameState next = bmp.state = TouchTarget.toState(target);
                        // The board tab index is the target state's ordinal minus 9, so
                        // Information through Settings map to tabs 0 through 3.
                        bmp.board.openTab(next.ordinal() - 9);
                    }
                }
                break;
            case 2: {
                if (bmp.isInitialized)
                    bmp.isInitialized = false;
                if (bmp.cellScale > 0.0F)
                    bmp.cellScale -= Config.unit * 2.1F * f10;
                if (bmp.cellScale < 0.0F)
                    bmp.cellScale = 0.0F;
                // While the start timer is still running, the board only scrolls and the ball is
                // tracked. Scoring begins once advance returns true.
                if (!bmp.timer.updateCountdown(f10)) {
                    bmp.board.scroll(f10);
                    bmp.board.animate(f10);
                    if (bmp.continueUsed && bmp.isPlaying) {
                        bmp.gameBoard.o(bmp.bonusIndex);
                        Point2 point = bmp.board.ballPosition(f10);
                        if (bmp.isOver) {
                            bmp.stage.trackAdFree(point);
                        } else {
                            bmp.stage.track(point);
                        }
                        bmp.promptView.resetBadge();
                        (bmp.isHardMode ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                    }
                    break;
                }
                MenuLayer prompt = bmp.promptView;
                ((Shape) prompt.shapes.get(prompt.badgeIndex)).vertexCount = 0;
                GameBoard gameBoard = bmp.gameBoard;
                ((Shape) gameBoard.c.shapes.get(gameBoard.c.topIndex)).vertexCount = 0;
                ((AimLayer) gameBoard.d_3).active = false;
                // A negative score, such as the -1 set when a round starts, is raised to 0 before
                // scoring begins.
                if (bmp.bonusIndex < 0)
                    bmp.bonusIndex = 0;
                (bmp.isHardMode ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                // Until the fade finishes, shots are not scored this frame.
                if (!bmp.fadeLayer.fade(f10))
                    break;
                bmp.speedX = bmp.gameBoard.m(bmp.bonusIndex, f10);
                bmp.speedY = bmp.gameBoard.c();
                if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                    bmp.lives++;
                    // A speed below 0.9 is a miss. On level 1 with isReady set, a hint is shown
                    // and no miss is charged.
                    if (bmp.speedX < 0.9F) {
                        GameAssets.missSound.play(1.0F);
                        if (bmp.level == 1 && bmp.isReady) {
                            bmp.showHint();
                            effectKind = 3;
                            break;
                        }
                        bmp.savedLevel--;
                        bmp.buttonSet.reset();
                        // The game ends when the miss budget reaches exactly 0.
                        if (bmp.savedLevel == 0) {
                            bmp.endGame(true);
                        }
                        effectKind = 2;
                    } else {
                        int gain;
                        // A speed from 0.9 up to 1.2 earns double points, and faster earns single.
                        // The result is scaled by (speedY + 1). For example, rowCount 50 at speed
                        // 1.0 with speedY 0.5 gives (int)(1.5 * 100) = 150.
                        if (bmp.speedX < 1.2F) {
                            GameAssets.hitSound.play(1.0F);
                            gain = bmp.rowCount * 2;
                        } else {
                            GameAssets.hitSound.play(1.0F);
                            gain = bmp.rowCount;
                        }
                        bmp.hitScore = (int) ((bmp.speedY + 1.0F) * (float) gain);
                        bmp.bonusIndex += bmp.hitScore;
                        effectKind = 3;
                    }
                }
                // The end check runs before the clear check, so a frame that meets both ends the
                // game.
                if (bmp.gameBoard.e()) {
                    bmp.endGame(false);
                } else if (bmp.bonusIndex > bmp.gameBoard.d()) {
                    bmp.clearStage();
                }
                break;
            }
            case 3: {
                bmp.fadeLayer.fade(f10);
                bmp.gameBoard.o(bmp.bonusIndex);
                if (bmp.velocity.advance(f10)) {
                    Point2 point2 = bmp.board.resultPosition(f10);
                    if (bmp.isOver) {
                        bmp.stage.trackAdFree(point2);
                    } else {
                        bmp.stage.track(point2);
                    }
                    if (bmp.timer.updateTouch(f10, point2)) {
                        BoardScene boardScene = bmp.board;
                        GameAssets.boardUpSound.play(1.0F);
                        boardScene.bounceVelocity = 2.5F;
                        boardScene.bounceOffset = 4.055F;
                        bmp.velocity.reset();
                        bmp.velocity.start(0.7F);
                        bmp.state = GameState.Result;
                    }
                    if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                        effectKind = 4;
                        effectSlot = 4;
                    }
                }
                // A continue costs 300 coins and is ignored when the balance is short. The right
                // board button asks for an ad instead, and lastScore 2 tells the reward callbacks
                // it was a continue.
                if (bmp.selectedTab == TouchTarget.BOARD_LEFT && bmp.scoreView.value >= 300) {
                    bmp.scoreView.addCoins(-300);
                    bmp.continueGame();
                }
                if (bmp.selectedTab == TouchTarget.BOARD_RIGHT) {
                    bmp.lastScore = 2;
                    bmp.requestAd(2);
                    bmp.state = GameState.Pause;
                }
                break;
            }
            case 4: {
                Point2 point = bmp.board.ballPosition(f10);
                if (bmp.isOver) {
                    bmp.stage.trackAdFree(point);
                } else {
                    bmp.stage.track(point);
                }
                bmp.fadeLayer.fade(f10);
                (bmp.isHardMode ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).stop();
                if (bmp.board.bounced && bmp.velocity.advance(f10)) {
                    if (bmp.cellScale < Config.unit * 4.0F) {
                        bmp.cellScale += Config.unit * 2.1F * f10;
                    }
                    // The offset grows by 2.1 units per second toward 4 but is clamped to 1 as
                    // soon as it reaches 1, so the result block runs once per entry.
                    if (bmp.cellScale >= Config.unit * 1.0F) {
                        bmp.cellScale = Config.unit * 1.0F;
                        GameAssets.resultMusic.resume();
                        // Insert the score into the sorted high-score table
                        int[] scores = bmp.cellIds;
                        // The last slot of cellIds is scratch. The score is written there and
                        // bubbled up while it beats its upper neighbour. rank is 1-based and stays
                        // n + 1 when the score does not place.
                        int n = scores.length - 1;
                        scores[n] = bmp.bonusIndex;
                        int rank = n + 1;
                        int prev = n - 1;
                        if (scores[n] > scores[prev]) {
                            for (int i = 0; i < n; i++) {
                                int[] table = bmp.cellIds;
                                rank = n - i;
                                table[rank] = table[rank - 1];
                                table[rank - 1] = bmp.bonusIndex;
                                // The loop stops at the top slot, or once the score is below the
                                // entry above, so equal scores keep their place below it.
                                if (i == prev || bmp.bonusIndex < table[rank - 2]) {
                                    break;
                                }
                            }
                        }
                        // The scratch slot is cleared again, so it never counts as a stored score.
                        bmp.cellIds[n] = 0;
                        bmp.lives = bmp.bannerView.layout(bmp.promptView, bmp.stage, bmp.level, bmp.bonusIndex,
                                bmp.lives, rank, bmp.isOver);
                        bmp.velocity.reset();
                        bmp.continueUsed = false;
                        bmp.isPlaying = false;
                        // Each finished game toggles hard mode, which selects which music track
                        // plays.
                        bmp.isHardMode ^= true;
                        bmp.state = GameState.ResultToNext;
                    }
                }
                break;
            }
            case 5: {
                (bmp.isHardMode ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                GameBoard gameBoard = bmp.gameBoard;
                ((BaseFigure) gameBoard.c).reset();
                ((AimLayer) gameBoard.d_3).setProgress(0.0F);
                bmp.gameBoard.l();
                bmp.speedX = 0.0F;
                bmp.gameBoard.o(bmp.bonusIndex);
                if (bmp.fadeLayer.fade(f10)) {
                    if (bmp.cellScale > Config.unit * -1.0F) {
                        bmp.cellScale -= Config.unit * 2.1F * f10;
                    }
                    // The board offset is clamped at -1 unit when the clear banner shows.
                    if (bmp.cellScale < Config.unit * -1.0F) {
                        bmp.cellScale = Config.unit * -1.0F;
                        bmp.clearAnim.showClear(bmp.level);
                    }
                    if (bmp.velocity.advance(f10)) {
                        bmp.velocity.reset();
                        MenuLayer prompt = bmp.promptView;
                        ((Shape) prompt.shapes.get(prompt.badgeIndex)).vertexCount = 0;
                        bmp.isPlaying = false;
                        bmp.state = GameState.ClearToNext;
                    }
                }
                break;
            }
            case 6: {
                // While a capture is pending, the captured bitmap is loaded into the bottom bar's
                // texture each frame.
                if (bmp.isSoundOn) {
                    BackdropLayer backdrop = bmp.bottomBar;
                    Bitmap pixel = backdrop.pixel;
                    if (pixel != null) {
                        backdrop.pixelSource.load(pixel);
                    }
                }
                bmp.bottomBar.animateDrop(f10);
                bmp.fadeLayer.fade(f10);
                bmp.promptView.updateCursor(f10, bmp.bannerView.getBallPosition());
                if (bmp.bannerView.update(bmp.level, f10)) {
                    if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                        bmp.bannerView.restart(bmp.promptView, bmp.stage);
                        // Dismissing the result credits lives as coins. By this point lives holds
                        // the value banner.show returned, possibly tripled by a reward.
                        bmp.scoreView.addCoins(bmp.lives);
                        GameAssets.resultMusic.stop();
                        bmp.state = GameState.Idle;
                    }
                } else {
                    ClearAnim clearAnim = bmp.clearAnim;
                    ((Shape) clearAnim.shapes.get(clearAnim.bannerIndex)).vertexCount = 0;
                    DualSpriteScene resultArrows = (DualSpriteScene) bmp.stage.arrows;
                    ((Shape) resultArrows.shapes.get(resultArrows.endIndex)).vertexCount = 0;
                }
                if (!bmp.isSoundOn && bmp.selectedTab == TouchTarget.BOARD_LEFT) {
                    GameAssets.cameraShutterSound.play(1.0F);
                    bmp.shareResult();
                }
                if (bmp.selectedTab == TouchTarget.BOARD_RIGHT && !bmp.bannerView.markStarted(bmp.stage)) {
                    GameAssets.resultMusic.stop();
                    bmp.lastScore = 3;
                    bmp.requestAd(3);
                }
                break;
            }
            case 7:
                bmp.clearAnim.stop();
                (bmp.isHardMode ? GameAssets.hardModeMusic : GameAssets.normalModeMusic).resume();
                if (bmp.cellScale > Config.unit * -3.0F) {
                    bmp.cellScale -= Config.unit * 2.1F * f10;
                }
                // Past -3 units the offset jumps back to +4, so the next level slides in from the
                // other side.
                if (bmp.cellScale < Config.unit * -3.0F) {
                    bmp.cellScale = Config.unit * 4.0F;
                    bmp.gameBoard.i(++bmp.level, bmp.bonusIndex);
                    bmp.effects.h();
                    bmp.startRound();
                }
                break;
            case 8: {
                bmp.board.scroll(f10);
                bmp.board.animate(f10);
                BoardScene boardScene = bmp.board;
                if (boardScene.atTop) {
                    bmp.state = boardScene.state;
                    break;
                }
                if (bmp.selectedTab == TouchTarget.INFO) {
                    boardScene.openTab(0);
                    bmp.state = GameState.Information;
                }
                if (bmp.selectedTab == TouchTarget.HIGH_SCORES) {
                    bmp.board.openTab(1);
                    bmp.state = GameState.HighScores;
                }
                if (bmp.selectedTab == TouchTarget.ENHANCE) {
                    bmp.board.openTab(2);
                    bmp.state = GameState.Enhance;
                }
                if (bmp.selectedTab == TouchTarget.SETTINGS) {
                    bmp.board.openTab(3);
                    bmp.state = GameState.Settings;
                }
                break;
            }
            case 9:
                if (bmp.bonusPending) {
                    // The daily bonus is 50 coins per rowCount, doubled on the 26th of the month.
                    // It is paid at most once per claim, since bonusPending is cleared.
                    int n = LocalDate.now().getDayOfMonth() != 26 ?
                            bmp.rowCount * 50 : bmp.rowCount * 100;
                    if (!bmp.ballDrawer.startPulse(n)) {
                        GameAssets.enhanceSound.play(1.0F);
                        bmp.scoreView.addCoins(n);
                        bmp.dailyBonus = true;
                    }
                    GameAssets.clickSound.play(1.0F);
                    bmp.bonusPending = false;
                }
                if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                    bmp.board.close();
                    bmp.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 0;
                    break;
                }
                bmp.updateMenu(GameState.Information, f10);
                break;
            case 10:
                if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                    bmp.board.close();
                    bmp.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 1;
                    break;
                }
                bmp.updateMenu(GameState.HighScores, f10);
                break;
            case 11: {
                if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                    bmp.board.close();
                    bmp.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 2;
                    break;
                }
                if (bmp.selectedTab == TouchTarget.ENHANCE_BUTTON_A) {
                    // Each upgrade costs 500 coins until rowCount reaches 300, and is free above
                    // that. The value is capped at 300.
                    int price = bmp.rowCount <= 299 ? 500 : 0;
                    if (bmp.scoreView.value >= price) {
                        GameAssets.enhanceSound.play(1.0F);
                        bmp.rowCount++;
                        if (bmp.rowCount > 300) {
                            bmp.rowCount = 300;
                        }
                        bmp.scoreView.addCoins(-price);
                    }
                }
                if (bmp.selectedTab == TouchTarget.ENHANCE_BUTTON_B && !bmp.clock.timerActive) {
                    bmp.lastScore = 1;
                    bmp.requestAd(1);
                }
                if (bmp.selectedTab == TouchTarget.ENHANCE_BUTTON_C) {
                    // This upgrade costs 5000 coins per step and is capped at 99.
                    int price = bmp.colCount <= 98 ? 5000 : 0;
                    if (bmp.scoreView.value >= price) {
                        GameAssets.enhanceSound.play(1.0F);
                        bmp.colCount++;
                        if (bmp.colCount > 99) {
                            bmp.colCount = 99;
                        }
                        bmp.scoreView.addCoins(-price);
                    }
                }
                bmp.updateMenu(GameState.Enhance, f10);
                break;
            }
            case 12:
                if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                    bmp.board.close();
                    bmp.state = GameState.BoardUp;
                    effectKind = 4;
                    effectSlot = 3;
                    break;
                }
                bmp.updateMenu(GameState.Settings, f10);
                break;
            case 14: {
                GameBoard gameBoard = bmp.gameBoard;
                ((BaseFigure) gameBoard.c).reset();
                ((AimLayer) gameBoard.d_3).setProgress(0.0F);
                bmp.gameBoard.l();
                bmp.speedX = 0.0F;
                bmp.gameBoard.o(bmp.bonusIndex);
                if (bmp.fadeLayer.fade(f10)) {
                    if (bmp.cellScale < Config.unit * 4.0F) {
                        bmp.cellScale += Config.unit * 2.1F * f10;
                    }
                    if (bmp.cellScale >= Config.unit * 1.0F) {
                        bmp.cellScale = Config.unit * 1.0F;
                        bmp.clearAnim.showFinal();
                        if (bmp.velocity.advance(f10)) {
                            bmp.state = GameState.ClearFinalToNext;
                        }
                    }
                }
                break;
            }
            case 15:
                if (bmp.selectedTab == TouchTarget.FIRE_BUTTON) {
                    bmp.board.resetPillars();
                    bmp.clearAnim.hide();
                    bmp.state = GameState.Result;
                }
                break;
            case 16:
                // isSoundOn guards against starting a second capture. clearCapture resets it.
                if (!bmp.isSoundOn) {
                    bmp.isSoundOn = true;
                    bmp.captureHost.captureScreen();
                }
                break;
            default:
                break;
        }

        bmp.captureSprites.updateBalls(f10, bmp.isInitialized);
        bmp.effects.g();
        Ball ball = (Ball) bmp.gameBoard.e;
        // The shot effect plays only when the board is not initializing. Its size scales with
        // speedY + 1.
        if (bmp.selectedTab == TouchTarget.FIRE_BUTTON && !bmp.isInitialized) {
            GameAssets.stainSound.play(1.0F);
            Viewport f4 = bmp.captureSprites.fireBall();
            float f5 = bmp.speedY + 1.0F;
            bmp.effects.a(effectKind, ball.center, f5, f4, bmp.hitScore, effectSlot);
        }
        bmp.effects.d(ball, bmp.cellScale / Config.unit, f10);
        bmp.effects.e(bmp.board, f10);
        bmp.stage.update(f10);
        // This clears the per-frame touch lock, so the next ACTION_DOWN can be taken.
        bmp.isFrozen = false;
    }

    public final void captureScreen() {
        StartActivity startActivity = (StartActivity) activity;
        float unit = Config.unit;
        // The capture rect covers the 4 by 5 unit play area, centred horizontally in landscape and
        // offset half a unit down in portrait. The target bitmap is a fixed 1024 by 1280, and
        // PixelCopy scales into it.
        int width = (int) (unit * 4.0F);
        int height = (int) (unit * 5.0F);
        Rect rect = new Rect();
        if (Config.isLandscape) {
            float left = (Config.screenWidth - Config.unit * 4.0F) * 0.5F;
            rect.set((int) left, 0, (int) (left + width), height);
        } else {
            float top = Config.unit * 0.5F;
            rect.set(0, (int) top, width, (int) (top + height));
        }
        Bitmap bitmap = Bitmap.createBitmap(1024, 1280, Bitmap.Config.ARGB_8888);
        PixelCopy.request(startActivity.glSurfaceView, rect, bitmap, new CaptureListener(startActivity, bitmap),
                new Handler(Looper.getMainLooper()));
    }

    @Override
    public final void onRewardEarned() {
        // lastScore tells which ad this reward belongs to: 1 is the upgrade, 2 is the continue,
        // and 3 triples the result coins. The ad slot loaded next is that value minus 1.
        int cellId = model.lastScore;
        Host host = model.host;
        if (host != null) {
            StartActivity startActivity = (StartActivity) host.activity;
            startActivity.runOnUiThread(new LoadAdRunnable(startActivity, cellId - 1, 0));
        }
        model.lastScore = 0;
        model.retryCount = 0;
        if (cellId == 1) {
            GameAssets.enhanceSound.play(1.0F);
            model.rowCount++;
            if (model.rowCount > 300) {
                model.rowCount = 300;
            }
            TimerPanel timerPanel = model.clock;
            timerPanel.timerActive = true;
            timerPanel.startTime = System.currentTimeMillis();
            model.startTime = timerPanel.startTime;
        } else if (cellId == 2) {
            model.continueGame();
        } else if (cellId == 3) {
            GameAssets.resultMusic.resume();
            // The label grows by twice the coins, so the shown total matches lives being tripled.
            model.bannerView.counter.addCoins(model.lives * 2);
            model.lives *= 3;
        }
    }

    @Override
    public final void onRewardSkipped() {
        int n = model.lastScore;
        model.lastScore = 0;
        // A closed continue ad leaves the Pause state set when the ad was requested and moves to
        // Continue.
        if (n == 2) {
            model.state = GameState.Continue;
        }
        if (n == 3)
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
        adShownTime = System.currentTimeMillis();
        prefs.edit().putLong("adLimitTime", adShownTime).apply();
        model.isOver = true;
    }

    @Override
    public final void onHelpDialogDismissed() {
        model.isReady = false;
        model.state = GameState.Running;
    }

    @Override
    public final void dispose() {
        model.state = GameState.Pause;
        if (model.promptView.atlas != null)
            model.promptView.atlas.recycle();
        model.promptView.renderer.dispose();
        if (model.clearAnim.atlas != null)
            model.clearAnim.atlas.recycle();
        model.clearAnim.renderer.dispose();
        if (model.textHud.atlas != null)
            model.textHud.atlas.recycle();
        model.textHud.renderer.dispose();
        if (model.fadeLayer.bitmap != null)
            model.fadeLayer.bitmap.recycle();
        model.fadeLayer.renderer.dispose();
        if (model.bottomBar.pixel != null)
            model.bottomBar.pixel.recycle();
        model.bottomBar.pixelSource.dispose();
    }

    @Override
    public final void openDailyGift() {
        if (!model.isFrozen) {
            model.isFrozen = true;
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
        // Only the first down event is handled before update clears isFrozen, so at most one
        // target is queued per frame.
        if ((event.getAction() & 255) == MotionEvent.ACTION_DOWN) {
            if (!model.isFrozen) {
                model.isFrozen = true;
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
        // Premultiplied-alpha blending is used. The draw order below sets the layering.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        model.buttonSet.draw(Config.origin());
        model.textHud.draw(Config.origin());
        Stage stage = model.stage;
        ((PetalScene) stage.petals).draw(Config.origin());
        Effects effects = model.effects;
        ((List) effects.b).forEach(new SpriteUpdater(1, Config.origin()));
        GameBoard gameBoard = model.gameBoard;
        ((BaseFigure) gameBoard.c).draw(Config.origin().offset(model.cellScale, 0.0F));
        ((List) effects.c).forEach(new SpriteUpdater(3, Config.origin()));
        ((AimLayer) gameBoard.d_3).draw(Config.origin().offset(model.cellScale, 0.0F));
        ((List) effects.d).forEach(new SpriteUpdater(2, Config.origin()));
        ((OverlaySet) effects.f).drawAll(Config.origin());
        MessageLayer fadeLayer = model.fadeLayer;
        // In CapturePause the fade is drawn after the banner frame, so it sits above it.
        if (model.state != GameState.CapturePause) {
            fadeLayer.draw(Config.origin());
        }
        model.board.draw(Config.origin());
        GameRound bannerView = model.bannerView;
        if (model.state == GameState.Result ||
                model.state == GameState.ResultToNext ||
                model.state == GameState.CapturePause) {
            bannerView.camera.render(Config.origin());
        }
        if (model.state == GameState.CapturePause) {
            fadeLayer.draw(Config.origin());
        }
        ((DualSpriteScene) stage.arrows).draw(Config.origin());
        if (model.state != GameState.Running) {
            ((TripleSpriteScene) stage.scene).draw(Config.origin());
        }
        model.promptView.draw(Config.origin());
        if (model.state != GameState.Running) {
            Point2 point = Config.origin();
            BallDrawer ballDrawer = model.ballDrawer;
            ballDrawer.hud.draw(point);
            ballDrawer.particles.draw(point);
        }
        if (model.state != GameState.Running) {
            model.timerDisplay.draw(Config.origin());
        }
        if (model.state != GameState.Running) {
            model.clock.draw(Config.origin());
        }
        model.timer.draw(Config.origin());
        if (model.state == GameState.Result ||
                model.state == GameState.ResultToNext ||
                model.state == GameState.CapturePause) {
            Point2 point = Config.origin();
            bannerView.leftActor.draw(point);
            bannerView.rightActor.draw(point);
            bannerView.counter.draw(point);
            bannerView.pointerActor.draw(point);
            bannerView.winActor.draw(point);
            bannerView.loseActor.draw(point);
            bannerView.countdownActor.draw(point);
        }
        ((List) effects.e).forEach(new SpriteUpdater(4, Config.origin()));
        model.captureSprites.draw(Config.origin());
        model.clearAnim.draw(Config.origin());
        model.scoreView.draw(Config.origin());
        model.resultPanel.draw(Config.origin());
        if (model.state == GameState.ResultToNext) {
            Point2 point = Config.origin();
            BackdropLayer bottomBar = model.bottomBar;
            bottomBar.dimmer.render(point);
            bottomBar.highlight.render(point);
            bottomBar.draw(Config.origin());
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public final void onLanguageReverted() {
        ActivityNotifier messageBox = model.messageBox;
        Host host = messageBox.ref;
        FragmentManager childFragmentManager = ((StartActivity) host.activity).getSupportFragmentManager();
        Fragment prefsFragment = childFragmentManager.findFragmentById(R.id.fragmentContainer);
        // A missing fragment yields an empty tag, which never matches "Prefs".
        String fragmentTag = prefsFragment != null ? prefsFragment.getTag() : "";

        if (Objects.equals(fragmentTag, "Prefs")) {
            StartActivity startActivity = (StartActivity) host.activity;
            FragmentManager childFragmentManager2 = startActivity.getSupportFragmentManager();
            startActivity.runOnUiThread(new RemoveOverlayRunnable(14, childFragmentManager2));
        }
        messageBox.notified = true;
    }

    @Override
    public final void onLanguageConfirmed() {
        model.state = GameState.Pause;
        StartActivity activity1 = (StartActivity) model.messageBox.ref.activity;
        FragmentManager childFragmentManager = activity1.getSupportFragmentManager();
        activity1
                .runOnUiThread(new RemoveOverlayRunnable(14, childFragmentManager));
        StartActivity startActivity = (StartActivity) activity;
        // State is saved and kept on stop before the restart activity launches, so the new process
        // can restore it. The pid lets the restart activity target this process.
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
        if (model.promptView.atlas != null)
            model.promptView.renderer.load(model.promptView.atlas);
        if (model.clearAnim.atlas != null)
            model.clearAnim.renderer.load(model.clearAnim.atlas);
        if (model.textHud.atlas != null)
            model.textHud.renderer.load(model.textHud.atlas);
        if (model.fadeLayer.bitmap != null)
            model.fadeLayer.renderer.load(model.fadeLayer.bitmap);
        if (model.bottomBar.pixel != null)
            model.bottomBar.pixelSource.load(model.bottomBar.pixel);
    }

    @Override
    public final void clearCapture() {
        model.isSoundOn = false;
        BackdropLayer bottomBar = model.bottomBar;
        bottomBar.dimmer.hidden = true;
        ((Shape) bottomBar.shapes.get(0)).vertexCount = 0;
        bottomBar.highlight.hidden = true;
        bottomBar.pixel = null;
    }

    @Override
    public final void onCaptureDone(Bitmap bitmap) {
        GameBoard gameBoard = model.gameBoard;
        ((Shape) gameBoard.c.shapes.get(gameBoard.c.topIndex)).vertexCount = 0;
        ((AimLayer) gameBoard.d_3).active = false;
        boolean adFree = model.isOver;
        GameRound bannerView = model.bannerView;
        Point2 point = ((Ball) bannerView.camera.target).center;
        Actor badge = bannerView.pointerActor;
        Stage stage = model.stage;
        if (adFree) {
            stage.placeAdFree(point);
        } else {
            badge.showDefault();
            badge.layoutRowScaled(point.x + 0.4F, point.y + 0.95F, 0.85F, 0.16F, 0.12F);
            stage.place(point);
        }
        if (bannerView.started) {
            badge.hide();
            DualSpriteScene arrows = (DualSpriteScene) stage.arrows;
            ((GridShape) arrows.shapes.get(arrows.groupIndices[1] + 3)).updateGrid();
        }

        MessageLayer fadeLayer = model.fadeLayer;
        ((Shape) fadeLayer.shapes.get(fadeLayer.subtitleIndex)).vertexCount = 0;
        ShooterScene captureSprites = model.captureSprites;
        GridShape flash = (GridShape) captureSprites.shapes.get(captureSprites.finalIndex);
        flash.applyTransform(0.0F, -2.0F, 0.0F, 0.0F);
        flash.updateGrid();
        if (bitmap != null) {
            BackdropLayer backdropLayer = model.bottomBar;
            // The captured bitmap is copied before it is kept, and it is shown as a 4 by 5 unit
            // backdrop at y 3.
            backdropLayer.pixel = Bitmap.createBitmap(bitmap);
            backdropLayer.width = 4.0F;
            backdropLayer.height = 5.0F;
            backdropLayer.yPos = 3.0F;
            backdropLayer.frames = 1;
            backdropLayer.dimmer.hidden = false;

            Camera camera = backdropLayer.highlight;
            camera.setBounds(-2.05F, 0.4375F, 2.05F, 5.5625F);
            camera.hidden = false;
            ((Shape) backdropLayer.shapes.get(0)).updateVertexCount();
        }
        // The state changes here even when the capture failed and the bitmap is null.
        model.state = GameState.ResultToNext;
    }
}
