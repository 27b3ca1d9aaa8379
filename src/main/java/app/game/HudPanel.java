package app.game;

import assets.GameAssets;

import core.GameContext;
import motion.Easing;
import shapes.GridShape;
import shapes.ShapeRenderer;

/**
 * Four-icon panel drawn beside the ball; the first icon wobbles while idle.
 */
public final class HudPanel extends ShapeRenderer {
    /**
     * Counts wobble ticks from 0 to 19 and then wraps.
     */
    public int animFrame;
    public int animDirection;
    public final Easing wobble = new Easing(100.0F, 15.0F, 0.0F);

    /**
     * Shape order matters: index 0 is the icon, 1 its badge, 2 the label and 3 the preset, as
     * InfoPanel reads them.
     */
    public HudPanel(GameContext ctx) {
        super(ctx, GameAssets.numbersTexture);
        shapes.add(new GridShape(2, GameAssets.dailyGiftRegion));
        shapes.add(new GridShape(2, GameAssets.checkMarkRegion));
        shapes.add(new GridShape(2, GameAssets.shareIconRegion));
        shapes.add(new GridShape(2, GameAssets.helpIconRegion));
        updateBuffers();
    }
}
