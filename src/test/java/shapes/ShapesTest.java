/*
 * Checks how ShapeRenderer packs shapes into one vertex and index buffer: shapes join
 * renderer.shapes, updateBuffers() lays out their slots and indices, and draw() fills each vertex
 * as clip-space x, y and texture u, v, four floats each. setUp sets the global Config to 400 by
 * 800 px, from which every expected clip value follows.
 */
package shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import assets.AssetLoader;
import config.Config;
import core.GameContext;
import gl.Texture;

@RunWith(RobolectricTestRunner.class)
public class ShapesTest {
    private ShapeRenderer renderer;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 400 by 800 px: portrait, 100 px per unit, world x 0 at the screen's middle.
        new Config(400, 800);
        GameContext gc = new GameContext(new AssetLoader(ctx.getFilesDir(), 12, ctx.getAssets()));
        renderer = new ShapeRenderer(gc, new Texture(ctx, "Obj3.png")) { };
    }

    /**
     * Copies the floats up to the buffer's limit with an absolute get, so the length shows how
     * many vertices the last updateBuffers() laid out.
     */
    private float[] drawn() {
        renderer.draw(Config.origin());
        float[] data = new float[renderer.buffer.vertexBuffer.limit()];
        renderer.buffer.vertexBuffer.get(0, data);
        return data;
    }

    @Test
    public void batchDrawsShapesInClipSpaceWithTheirUvs() {
        // Vertex 1's u of 0.5 is 512 of the 1024 width, so the quad samples only part of the
        // texture.
        GridShape quad = new GridShape(2, new Viewport(1024, 1024, 0, 0, 512, 256));
        quad.applyTransform(0f, 1f, 1f, 1f);
        quad.updateGrid();
        renderer.shapes.add(quad);
        // A fan of 16 adds 17 vertices, hence the total of 4 + 17 below.
        FanShape fan = new FanShape(16, new Viewport());
        fan.setTransform(1f, 2f, 1f, 1f);
        fan.resetCenter();
        renderer.shapes.add(fan);
        renderer.updateBuffers();

        assertEquals(4 + 17, renderer.totalVertices);
        // Clip x is px / 200 - 1 for the 400 px width, so 150 px gives -0.25.
        float[] d = drawn();
        // Quad vertex 0: x -0.5 -> 150 px -> clip -0.25; u is the viewport's left.
        assertEquals(-0.25f, d[0], 1e-5f);
        assertEquals(0f, d[2], 1e-5f);
        assertEquals(0.5f, d[4 + 2], 1e-5f);
        // Fan centre (vertex 4): world (1, 2) -> px (300, 200) -> clip (0.5, 0.5), uv the middle.
        assertEquals(0.5f, d[16], 1e-5f);
        assertEquals(0.5f, d[17], 1e-5f);
        assertEquals(0.5f, d[18], 1e-5f);
        // Fan indices are offset past the quad's four vertices.
        assertEquals(4, renderer.buffer.indexBuffer.get(6));
    }

    @Test
    public void spritesAreUprightWhetherPlacedByTransformOrBounds() {
        Viewport whole = new Viewport();
        GridShape placed = new GridShape(2, whole);
        placed.applyTransform(0f, 1f, 1f, 1f);
        placed.updateGrid();
        GridShape sized = new GridShape(2, whole);
        sized.applyTransform(0f, 3f, 2f, 2f);
        // sized is placed by transform and then resized by setBounds; both paths must end with the
        // same orientation.
        sized.setBounds(1f, 1f);
        sized.updateGrid();
        renderer.shapes.add(placed);
        renderer.shapes.add(sized);
        renderer.updateBuffers();

        float[] d = drawn();
        for (int s = 0; s < 2; s++) {
            // Each two-by-two grid has four vertices, 16 floats in all. Row 1 starts at the grid's
            // third vertex, float 8, and offsets 1 and 3 are y and v.
            int row0 = s * 16, row1 = row0 + 8;
            // The row higher on screen (larger clip y) samples the bitmap's top (v 0).
            assertTrue(d[row1 + 1] > d[row0 + 1]);
            assertEquals(0f, d[row1 + 3], 0f);
            assertEquals(1f, d[row0 + 3], 0f);
        }
        assertTrue(sized.transform.top > sized.transform.bottom);
    }

    @Test
    public void hiddenShapeKeepsLaterShapesOnTheirIndices() {
        GridShape first = new GridShape(2, new Viewport());
        first.applyTransform(0f, 1f, 1f, 1f);
        first.updateGrid();
        GridShape second = new GridShape(2, new Viewport());
        second.applyTransform(1f, 2f, 1f, 1f);
        second.updateGrid();
        renderer.shapes.add(first);
        renderer.shapes.add(second);
        renderer.updateBuffers();

        // Setting vertexCount to 0 hides the shape without a new updateBuffers(), so the slots are
        // not packed together.
        first.vertexCount = 0;
        float[] d = drawn();
        // second's indices start at vertex 4, so its data must stay there: x 0.5 -> 250 px -> 0.25.
        assertEquals(4, renderer.buffer.indexBuffer.get(6));
        assertEquals(0.25f, d[16], 1e-5f);
        // The hidden slot is zeroed: degenerate triangles.
        assertEquals(0f, d[0], 0f);
        assertEquals(0f, d[1], 0f);
    }

    @Test
    public void shapeAddedAfterUpdateBuffersWaitsForTheNextCall() {
        GridShape first = new GridShape(2, new Viewport());
        first.applyTransform(0f, 1f, 1f, 1f);
        first.updateGrid();
        renderer.shapes.add(first);
        renderer.updateBuffers();
        // Added after updateBuffers(), the fan has no slot yet, so the first draw still returns
        // only the quad's 16 floats.
        renderer.shapes.add(new FanShape(16, new Viewport()));

        assertEquals(4 * 4, drawn().length);
        renderer.updateBuffers();
        assertEquals((4 + 17) * 4, drawn().length);
    }

    @Test
    public void fanOfOneWaveAndTurnsShortOfAFullCircle() {
        FanShape fan = new FanShape(16, new Viewport());
        fan.setTransform(0f, 0f, 1f, 1f);
        fan.randomizeAngles(1);
        assertEquals(java.util.List.of(2.0f), fan.angles);
        fan.buildWedges(1, 0f);

        // 2 radians is not a full turn (2 pi is).
        motion.Point2 p = new motion.Point2(1f, 0f);
        // Rotating (1, 0) by 2 radians about the origin gives (cos 2, sin 2), about (-0.416,
        // 0.909), short of the full turn at 2π ≈ 6.283.
        p.rotate(2f, new motion.Point2());
        assertEquals(Math.cos(2), p.x, 1e-5);
        assertEquals(Math.sin(2), p.y, 1e-5);
    }
}
