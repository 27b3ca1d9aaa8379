/*
 * Animates a confetti burst of 48 radial shapes in three rings, A with 24 and B and C with 12
 * each, all turned about (0, 2.6). initRandom starts a burst by setting timeLeft and drawing
 * random drift speeds, sway easings and spin rates. Each update then grows the ring radii to their
 * final values, spins every shape, lets the shapes drift and sway once the rings are fully open,
 * and shrinks every shape as timeLeft runs down to zero. Shape startA + i, startB + i or startC +
 * i uses entry i of its ring's arrays.
 */
package app.game;

import assets.GameAssets;

import core.GameContext;
import shapes.FanShape;
import shapes.Shape;
import shapes.ShapeRenderer;
import shapes.Viewport;
import motion.Easing;

public final class SpinnerScene extends ShapeRenderer {
    
    /**
     * Remaining burst life, also passed to setBounds for every shape. At 0 the scene is idle, so
     * update does nothing until initRandom sets it to 0.25.
     */
    public float timeLeft;
    /**
     * Current distance of each ring from the centre; each grows at 3 per unit of elapsed time, to
     * 1.5, 1.1 and 0.7.
     */
    public float radiusA;
    public float radiusB;
    public float radiusC;
    
    /**
     * Index in shapes of ring A's first shape.
     */
    public final int startA;
    /**
     * Accumulated vertical drift per shape, growing by speed times elapsed once the rings have
     * opened.
     */
    public final float[] offsetsA;
    public final float[] speedsA;
    /**
     * Per-shape easing between plus and minus its amplitude; its value is added as the shape's
     * horizontal offset.
     */
    public final Easing[] swaysA;
    public final float[] anglesA;
    /**
     * Degrees per unit of elapsed time, from 10 to 299.
     */
    public final float[] spinRatesA;
    
    /**
     * Ring B, and ring C below, mirror ring A's layout with 12 shapes each.
     */
    public final int startB;
    public final float[] offsetsB;
    public final float[] speedsB;
    public final Easing[] swaysB;
    public final float[] anglesB;
    public final float[] spinRatesB;
    
    public final int startC;
    public final float[] offsetsC;
    public final float[] speedsC;
    public final Easing[] swaysC;
    public final float[] anglesC;
    public final float[] spinRatesC;
    
    public SpinnerScene(GameContext context) {
        super(context, GameAssets.confettiTexture);
        
        offsetsA = new float[24];
        speedsA = new float[24];
        swaysA = new Easing[24];
        anglesA = new float[24];
        spinRatesA = new float[24];
        
        offsetsB = new float[12];
        speedsB = new float[12];
        swaysB = new Easing[12];
        anglesB = new float[12];
        spinRatesB = new float[12];
        
        offsetsC = new float[12];
        speedsC = new float[12];
        swaysC = new Easing[12];
        anglesC = new float[12];
        spinRatesC = new float[12];
        
        initRandom();
        
        
        startA = shapes.size();
        for (int i = 0; i < 24; i++) {
            int hue = (int) (Math.random() * 7);
            Viewport view = GameAssets.confettiRegions[hue];
            // Each shape gets one of seven random views from GameAssets.confettiRegions, index 0 to 6.
            FanShape shape = new FanShape(64, view);
            // Every shape starts at the centre with zero size until update sizes it.
            shape.setTransform(0F, 2.6F, 0F, 0F);
            shapes.add(shape);
            ((FanShape) shapes.get(startA + i)).randomizeAngles(4);
        }
        
        startB = shapes.size();
        for (int i = 0; i < 12; i++) {
            int hue = (int) (Math.random() * 7);
            Viewport view = GameAssets.confettiRegions[hue];
            FanShape shape = new FanShape(64, view);
            shape.setTransform(0F, 2.6F, 0F, 0F);
            shapes.add(shape);
            ((FanShape) shapes.get(startB + i)).randomizeAngles(4);
        }
        
        startC = shapes.size();
        for (int i = 0; i < 12; i++) {
            int hue = (int) (Math.random() * 7);
            Viewport view = GameAssets.confettiRegions[hue];
            FanShape shape = new FanShape(64, view);
            shape.setTransform(0F, 2.6F, 0F, 0F);
            shapes.add(shape);
            ((FanShape) shapes.get(startC + i)).randomizeAngles(4);
        }
        updateBuffers();
        
        // initRandom above filled the per-shape arrays; resetting timeLeft keeps the scene idle
        // until initRandom is called again.
        timeLeft = 0F;
    }

    public final void update(float elapsed) {
        if (timeLeft == 0F) {
            return;
        }
        // At this rate a burst of 0.25 lasts 5 units of elapsed time, for example 50 frames at
        // 0.1.
        timeLeft = timeLeft - elapsed * 0.05F;
        // On running out, clamp to zero; the ring loops below then size every shape to zero, so the
        // burst ends hidden, and the next call returns early at the check above.
        if (timeLeft < 0F) {
            timeLeft = 0F;
            shapes.forEach(shape -> (shape).setBounds(1F, 1F));
        }
        radiusA = radiusA + elapsed * 3F;
        if (radiusA > 1.5F) {
            radiusA = 1.5F;
        }
        radiusB = radiusB + elapsed * 3F;
        if (radiusB > 1.1F) {
            radiusB = 1.1F;
        }
        // When ring C passes 0.5 it snaps to 0.7 and pins A and B to their maximums, so from then
        // on the equality test below sees exactly 0.7F. With elapsed 0.1, radiusC goes 0.3, then
        // 0.6, then snaps.
        radiusC = radiusC + elapsed * 3F;
        if (radiusC > 0.5F) {
            radiusC = 0.7F;
            radiusB = 1.1F;
            radiusA = 1.5F;
        }
        for (int i = 0; i < 24; i++) {
            anglesA[i] = anglesA[i] + elapsed * spinRatesA[i];
            if (anglesA[i] > 360F) {
                anglesA[i] = anglesA[i] - 360F;
            }
        }
        for (int i = 0; i < 12; i++) {
            anglesB[i] = anglesB[i] + elapsed * spinRatesB[i];
            if (anglesB[i] > 360F) {
                anglesB[i] = anglesB[i] - 360F;
            }
        }
        for (int i = 0; i < 12; i++) {
            anglesC[i] = anglesC[i] + elapsed * spinRatesC[i];
            if (anglesC[i] > 360F) {
                anglesC[i] = anglesC[i] - 360F;
            }
        }
        float rOffsetA = radiusA;
        float rOffsetB = radiusB;
        float rOffsetC = radiusC;
        //The rings drift only once all of them have reached their final radius.
        if (rOffsetC == 0.7F) {
            for (int i = 0; i < 24; i++) {
                offsetsA[i] = offsetsA[i] + elapsed * speedsA[i];
            }
            for (int i = 0; i < 12; i++) {
                offsetsB[i] = offsetsB[i] + elapsed * speedsB[i];
            }
            for (int i = 0; i < 12; i++) {
                offsetsC[i] = offsetsC[i] + elapsed * speedsC[i];
            }
            for (Easing sway : swaysA) {
                sway.bounce(elapsed);
            }
            for (Easing sway : swaysB) {
                sway.bounce(elapsed);
            }
            for (Easing sway : swaysC) {
                sway.bounce(elapsed);
            }
        }
        for (int i = 0; i < 24; i++) {
            FanShape shape = (FanShape) shapes.get(startA + i);

            // Each shape is first placed at its ring's radius along the vertical through (0, 2.6),
            // then rotated about that point to its slot: 24 slots 15 degrees apart for ring A.
            float offsetY = 0F - 0F + 2.6F;
            offsetY = offsetY - rOffsetA;
            shape.transform.setPosition(0F, offsetY);
            // Size follows timeLeft, so the confetti shrinks from 0.25 to zero over the burst.
            shape.setBounds(timeLeft, timeLeft);

            shape = (FanShape) shapes.get(startA + i);
            // The order is kept: spin about its own centre, then swing to the ring slot, then add
            // sway and drift.
            shape.buildWedges(4, 0.2F);
            shape.rotate(anglesA[i]);
            shape.rotateAbout(i * 15, 0F, 2.6F);
            shape.translate(swaysA[i].value, offsetsA[i]);
        }
        for (int i = 0; i < 12; i++) {
            FanShape shape = (FanShape) shapes.get(startB + i);

            float offsetY = 0F - 0F + 2.6F;
            offsetY = offsetY - rOffsetB;
            shape.transform.setPosition(0F, offsetY);
            shape.setBounds(timeLeft, timeLeft);

            shape = (FanShape) shapes.get(startB + i);
            shape.buildWedges(4, 0.2F);
            shape.rotate(anglesB[i]);
            // Twelve shapes 30 degrees apart fill ring B; ring C uses the same spacing.
            shape.rotateAbout(i * 30, 0F, 2.6F);
            shape.translate(swaysB[i].value, offsetsB[i]);
        }
        for (int i = 0; i < 12; i++) {
            FanShape shape = (FanShape) shapes.get(startC + i);

            float offsetY = 0F - 0F + 2.6F;
            offsetY = offsetY - rOffsetC;
            shape.transform.setPosition(0F, offsetY);
            shape.setBounds(timeLeft, timeLeft);

            shape = (FanShape) shapes.get(startC + i);
            shape.buildWedges(4, 0.2F);
            shape.rotate(anglesC[i]);
            shape.rotateAbout(i * 30, 0F, 2.6F);
            shape.translate(swaysC[i].value, offsetsC[i]);
        }

        // Runs after every ring is transformed; every entry in shapes is cast to FanShape, so
        // only radial shapes may be added here.
        shapes.forEach(shape -> ((FanShape) shape).resetCenter());
    }
    
    /**
     * Restarts a burst. Drift speeds are (int(random × 10) + 1) × 0.1, from 0.1 to 1.0, so a draw
     * of 0.37 gives (3 + 1) × 0.1 = 0.4. Spin rates are whole numbers from 10 to 299, and every
     * angle and offset restarts at zero.
     */
    public final void initRandom() {
        timeLeft = 0.25F;
        for (int i = 0; i < 24; i++) {
            offsetsA[i] = 0F;
            speedsA[i] = (((int) (Math.random() * 10))+1) * 0.1F;
            float speed = (((int) (Math.random() * 10))+1) * 0.1F;
            // Amplitudes are 0.01 to 0.1, passed as a positive and negative pair.
            float amplitude = (((int) (Math.random() * 10))+1) * 0.01F;
            swaysA[i] = new Easing(speed, amplitude, -amplitude);
            anglesA[i] = 0F;
            spinRatesA[i] = (int) (Math.random() * 290) + 10;
        }
        for (int i = 0; i < 12; i++) {
            offsetsB[i] = 0F;
            speedsB[i] = (((int) (Math.random() * 10))+1) * 0.1F;
            float speed = (((int) (Math.random() * 10))+1) * 0.1F;
            float amplitude = (((int) (Math.random() * 10))+1) * 0.01F;
            swaysB[i] = new Easing(speed, amplitude, -amplitude);
            anglesB[i] = 0F;
            spinRatesB[i] = (int) (Math.random() * 290) + 10;
        }
        for (int i = 0; i < 12; i++) {
            offsetsC[i] = 0F;
            speedsC[i] = (((int) (Math.random() * 10))+1) * 0.1F;
            float speed = (((int) (Math.random() * 10))+1) * 0.1F;
            float amplitude = (((int) (Math.random() * 10))+1) * 0.01F;
            swaysC[i] = new Easing(speed, amplitude, -amplitude);
            anglesC[i] = 0F;
            spinRatesC[i] = (int) (Math.random() * 290) + 10;
        }
    }
}
