package app.game;

import assets.GameAssets;

import app.board.AimLayer;
import app.figure.BaseFigure;
import app.figure.CounterFigure;
import app.figure.SwingFigure;
import app.figure.VariantFigure;
import motion.Bounds;
import core.GameContext;
import shapes.Shape;

/**
 * The game board: the doll of the current level (figure), the target sign (aim) and the doll's mouth
 * (mouth), where fired balls land. Each of the 8 levels has its own doll and a score span to eat.
 */
public final class GameBoard {
    /** Score each level's doll must eat; level 5's SwingFigure is built for 6000. */
    public static final int[] SPANS = {1000, 2000, 3000, 4500, 6000, 7500, 9000, 12000};

    public final GameContext context;
    public BaseFigure figure;
    public final AimLayer aim;
    public final Bounds mouth = new Bounds();
    /** The score the level started from. */
    public int startScore;

    /**
     * Builds aim before loadLevel, because layout in loadLevel sets the aim's progress.
     */
    public GameBoard(GameContext gameContext) {
        context = gameContext;
        aim = new AimLayer(gameContext);
        // A new board always starts on level 1 with no score eaten.
        loadLevel(1, 0);
    }

    /** Builds the doll of level (1..8); the level's target is the given score plus its span. */
    public final void loadLevel(int level, int score) {
        startScore = score;
        // Level 1 reads index 0. A level outside 1..8 throws here, before any figure is built.
        int span = SPANS[level - 1];
        switch (level) {
            case 1: figure = new VariantFigure(context, span, 0); break;
            case 2: figure = new CounterFigure(context, span, 0); break;
            case 3: figure = new VariantFigure(context, span, 1); break;
            case 4: figure = new CounterFigure(context, span, 1); break;
            // SwingFigure gets no span argument; clearScore and the aim progress use its own
            // totalFrames.
            case 5: figure = new SwingFigure(context); break;
            case 6: figure = new VariantFigure(context, span, 2); break;
            case 7:
                // No figure is made for the seventh doll: it moves as the fourth does, in its own
                // texture.
                figure = new CounterFigure(context, span, 1);
                figure.texture = GameAssets.dollTextures[6];
                break;
            // Reached only by level 8, since the SPANS lookup already throws for anything outside
            // 1..8.
            default: figure = new VariantFigure(context, span, 3); break;
        }
        // Reset first, so layout reads the rest pose's spring value for the new doll.
        reset();
        layout(score);
    }

    /** Lays the doll out for the score without stepping it: it grows as it eats. */
    public final void layout(int score) {
        figure.layoutSprites(figure.spring.value, score - startScore, figure.totalFrames);
        // The cast comes before the division, so 500 eaten of 1000 gives 0.5 rather than integer
        // 0.
        aim.setProgress((float) (score - startScore) / figure.totalFrames);
        // The mouth is copied after every layout, step and reset, so shots aim at the current head
        // position.
        mouth.copyFrom(figure.shapes.get(figure.headIndex).transform);
    }

    /** Steps the doll one frame and answers the shot timing: how far its mouth is open (0..1.8). */
    public final float step(int score, float dt) {
        figure.update(score - startScore, dt);
        aim.setProgress((float) (score - startScore) / figure.totalFrames);
        mouth.copyFrom(figure.shapes.get(figure.headIndex).transform);
        return figure.spring.value;
    }

    /** The doll's speed, which is the score factor less one. */
    public final float speed() {
        return figure.speed;
    }

    /** The score that clears the level. */
    public final int clearScore() {
        return startScore + figure.totalFrames;
    }

    /** Time is up once the doll has finished its moves. */
    public final boolean timeUp() {
        return figure.finished;
    }

    /** Back to the rest pose with the target sign shown, ready for a round. */
    public final void reset() {
        figure.reset();
        figure.shapes.get(figure.topIndex).updateVertexCount();
        aim.active = true;
        mouth.copyFrom(figure.shapes.get(figure.headIndex).transform);
    }
}
