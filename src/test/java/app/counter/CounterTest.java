/*
 * Robolectric test of Counter. It sets up screen metrics, a GL context, the numbers texture with
 * ten digit regions and every sound effect GameAssets names. Then it checks that added coins roll
 * up over several steps and end as one digit cell per decimal digit.
 */
package app.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.SoundPool;

import assets.GameAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.game.SoundEffect;
import assets.AssetLoader;
import config.Config;
import core.GameContext;
import gl.Texture;
import shapes.Viewport;

@RunWith(RobolectricTestRunner.class)
public class CounterTest {
    @Test
    public void counterRollsToTheAddedNumberAndDrawsItsDigits() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A 400 by 800 screen has a height of exactly twice the width, so adjustLayout is false
        // and scale is 400 / 4 = 100 pixels per unit.
        new Config(400, 800);
        GameContext gc = new GameContext(new AssetLoader(ctx.getFilesDir(), 12, ctx.getAssets()));
        GameAssets.numbersTexture = new Texture(ctx, "Numbers.png");
        for (int i = 0; i < 10; i++) {
            // Each digit gets its own Viewport object, so the cells' viewports can be matched by
            // identity below.
            GameAssets.digitRegions[i] = new Viewport(1024, 1024, i * 96, 32, 96, 96);
        }
        SoundPool pool = new SoundPool.Builder().build();
        for (String s : ("fireSound clickSound countSound gameStartSound stainSound boardUpSound boardDownSound boardSlideSound missSound"
                + " hitSound inordeSound clearSound gameOverSound confettiSound enhanceSound cameraShutterSound").split(" ")) {
            // Reflection fills each named public static field with a SoundEffect on one shared
            // pool.
            GameAssets.class.getField(s).set(null, new SoundEffect(pool, 1));
        }
        GameAssets.setSoundsEnabled(true);
        assertTrue(GameAssets.inordeSound.enabled);

        Counter counter = new Counter(gc);
        counter.addCoins(42);
        // The first step does not finish: position reaches 3, not 42, so the count rolls up over
        // several steps.
        assertFalse(counter.step());
        assertEquals(3, counter.position);
        // step returns true once the count has reached its target.
        while (!counter.step()) { }

        assertEquals(42, counter.position);
        // Ones digit first; the row is centred on x -0.7.
        assertEquals(2, counter.cells.size());
        assertSame(GameAssets.digitRegions[2], counter.cells.get(0).shapes.get(0).viewport);
        assertSame(GameAssets.digitRegions[4], counter.cells.get(1).shapes.get(0).viewport);
        assertTrue(counter.cells.get(0).shapes.get(0).transform.center.x > -0.7f);
        counter.draw(Config.origin());
        // 16 floats are four vertices of x, y, u and v, which is one quad for the digit.
        assertEquals(16, counter.cells.get(0).buffer.vertexBuffer.limit());
    }
}
