/*
 * Robolectric tests of the doll figures' jump animation and of the shape indices each figure kind
 * records. setUp fills the static GameAssets with the eight doll textures and, through reflection,
 * gives every doll part its own new Viewport object, so a test can tell which part a shape draws
 * by comparing viewports with assertSame. Figures are built over a GameContext whose AssetLoader
 * is rooted at the app's files directory and assets.
 */
package app.figure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import assets.GameAssets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import assets.AssetLoader;
import core.GameContext;
import gl.Texture;
import shapes.Viewport;

@RunWith(RobolectricTestRunner.class)
public class FigureTest {
    private GameContext gc;

    @Before
    public void setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        gc = new GameContext(new AssetLoader(ctx.getFilesDir(), 12, ctx.getAssets()));
        for (int i = 0; i < 8; i++) GameAssets.dollTextures[i] = new Texture(ctx, "dolls/DollR" + (char) ('A' + i) + ".png");
        // A distinct region per doll part, so a shape's part can be told by its viewport.
        for (String name : ("dollTopRegion leftArmRegion rightArmRegion leftLegRegion rightLegRegion leftWingRegion rightWingRegion"
                + " centerWingRegion bodyBottomRegion bodyTopRegion headBottomRegion headTopRegion wingFrontRegion wingBackRegion").split(" ")) {
            // getField requires each name to be a public field of GameAssets; a misspelt name
            // throws NoSuchFieldException and setUp fails.
            GameAssets.class.getField(name).set(null, new Viewport());
        }
    }

    @Test
    public void dollJumpsTurnsAtTheTopAndLands() {
        VariantFigure doll = new VariantFigure(gc, 6000, 0);
        doll.reset();
        float top = 0f, armY = 9f;
        boolean turned = false;
        // At most 400 steps of 0.1, stopping once tickCount reaches 3, while recording the
        // spring's highest value, whether its direction went negative and the lowest arm y.
        for (int i = 0; i < 400 && doll.tickCount < 3; i++) {
            doll.update(i, 0.1f);
            top = Math.max(top, doll.spring.value);
            turned |= doll.spring.direction < 0;
            armY = Math.min(armY, doll.shapes.get(doll.armIndex).transform.center.y);
        }
        // Rises to the upper bound, turns, lands (tick 3 is the second take-off).
        assertEquals(1.8f, top, 1e-4f);
        assertTrue(turned);
        assertEquals(3, doll.tickCount);
        // The pose follows the spring: the arms rest at y 2.45 and rise 0.1 per unit of it.
        assertEquals(2.45f - 0.18f, armY, 1e-4f);
    }

    @Test
    public void eachFigureKindKeepsItsOwnShapeIndices() {
        CounterFigure five = new CounterFigure(gc, 6000, 0);
        VariantFigure four = new VariantFigure(gc, 6000, 0);
        // The counter figure is updated once before its indices are read, while the variant figure
        // is read straight after construction.
        five.update(0, 0.1f);
        assertSame(GameAssets.leftArmRegion, five.shapes.get(five.armIndex).viewport);
        assertSame(GameAssets.leftArmRegion, four.shapes.get(four.armIndex).viewport);
        assertSame(GameAssets.headTopRegion, five.shapes.get(five.headIndex).viewport);
        assertSame(GameAssets.dollTopRegion, five.shapes.get(five.topIndex).viewport);
    }

    @Test
    public void variantIsKnownWhileTheSpritesAreBuilt() {
        VariantFigure one = new VariantFigure(gc, 6000, 1);
        // Variant 1's left wing sits at x -0.605 (variant 0's at -0.55).
        assertEquals(-0.605f, one.shapes.get(one.wingIndex - 1).transform.center.x, 1e-6f);
    }
}
