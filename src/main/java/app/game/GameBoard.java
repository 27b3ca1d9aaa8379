package app.game;

import assets.GameAssets;

import app.board.AimLayer;
import app.figure.BaseFigure;
import app.figure.CounterFigure;
import app.figure.SwingFigure;
import app.figure.VariantFigure;
import motion.Ball;
import core.GameContext;
import shapes.Shape;

/**
 * The game board: the doll of the current level (c), the target sign (d_3) and the doll's mouth
 * (e), where fired balls land. Each of the 8 levels has its own doll and a score span to eat.
 */
public final class GameBoard {
    /** Score each level's doll must eat; level 5's SwingFigure is built for 6000. */
    public static final int[] SPANS = {1000, 2000, 3000, 4500, 6000, 7500, 9000, 12000};

    public final GameContext a;
    public BaseFigure c;
    public final AimLayer d_3;
    public final Ball e = new Ball();
    /** The score the level started from. */
    public int b;

    public GameBoard(GameContext gameContext) {
        a = gameContext;
        d_3 = new AimLayer(gameContext);
        i(1, 0);
    }

    /** Builds the doll of level (1..8); the level's target is the given score plus its span. */
    public final void i(int level, int score) {
        b = score;
        int span = SPANS[level - 1];
        switch (level) {
            case 1: c = new VariantFigure(a, span, 0); break;
            case 2: c = new CounterFigure(a, span, 0); break;
            case 3: c = new VariantFigure(a, span, 1); break;
            case 4: c = new CounterFigure(a, span, 1); break;
            case 5: c = new SwingFigure(a); break;
            case 6: c = new VariantFigure(a, span, 2); break;
            case 7:
                // No figure is made for the seventh doll: it moves as the fourth does, in its own
                // texture.
                c = new CounterFigure(a, span, 1);
                c.texture = GameAssets.dollTextures[6];
                break;
            default: c = new VariantFigure(a, span, 3); break;
        }
        l();
        o(score);
    }

    /** Lays the doll out for the score without stepping it: it grows as it eats. */
    public final void o(int score) {
        c.layoutSprites(c.spring.value, score - b, c.totalFrames);
        d_3.setProgress((float) (score - b) / c.totalFrames);
        e.copyFrom(((Shape) c.shapes.get(c.headIndex)).transform);
    }

    /** Steps the doll one frame and answers the shot timing: how far its mouth is open (0..1.8). */
    public final float m(int score, float dt) {
        c.update(score - b, dt);
        d_3.setProgress((float) (score - b) / c.totalFrames);
        e.copyFrom(((Shape) c.shapes.get(c.headIndex)).transform);
        return c.spring.value;
    }

    /** The doll's speed, which is the score factor less one. */
    public final float c() {
        return c.speed;
    }

    /** The score that clears the level. */
    public final int d() {
        return b + c.totalFrames;
    }

    /** Time is up once the doll has finished its moves. */
    public final boolean e() {
        return c.finished;
    }

    /** Back to the rest pose with the target sign shown, ready for a round. */
    public final void l() {
        c.reset();
        ((Shape) c.shapes.get(c.topIndex)).updateVertexCount();
        d_3.active = true;
        e.copyFrom(((Shape) c.shapes.get(c.headIndex)).transform);
    }
}
