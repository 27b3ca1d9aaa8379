/*
 * Animates a figure of grid shapes from one Easing spring. update advances the spring and passes
 * each outcome to overridable hooks that tune speed and spring.speed. layoutSprites then turns
 * spring.value into limb offsets, runs the subclass applyPose, and widens the head and body with
 * tick. Subclasses add their own shapes in addSprites and may replace addBaseSprites; reset
 * returns the spring, the counters and the pose to their start.
 */
package app.figure;

import assets.GameAssets;

import core.GameContext;
import motion.Easing;
import gl.Texture;
import shapes.GridShape;
import shapes.ShapeRenderer;

/**
 * Figure built from GridShapes in a fixed order: base sprites (head, body), arms, legs, subclass
 * sprites, then top. The *Index fields record where each group starts, so layoutSprites and
 * applyPose depend on that order.
 */
public abstract class BaseFigure extends ShapeRenderer {
    /**
     * Created last in the constructor, so addBaseSprites and addSprites overrides run while it is
     * still null and must not use it.
     */
    public final Easing spring;
    /**
     * tickCount counts the steps that update accepts and is cleared by reset; limit is only
     * assigned, by subclass constructors after the sprites exist.
     */
    public int tickCount, limit;
    public final int totalFrames;
    /**
     * Step value the hooks copy into spring.speed; it starts at 0.125 and falls to 0 when
     * applyRising finishes.
     */
    public float speed;
    /**
     * Set once tickCount reaches the threshold in applyRising; among the methods shown, only reset
     * clears it.
     */
    public boolean finished;

    /** Per figure, since the kinds and variants add different numbers of shapes. */
    public int wingIndex, bodyIndex, headIndex, armIndex, legIndex, topIndex;
    /** Set before the sprites are added, since the subclasses' add methods branch on it. */
    public final int variant;

    /**
     * Overridable addBaseSprites and addSprites run from here, before the subclass constructor
     * body, so they see only variant and the shapes already added.
     */
    public BaseFigure(GameContext gameContext, Texture renderer, int totalFrames, int variant) {
        super(gameContext, renderer);
        this.variant = variant;

        addBaseSprites();

        // Arms
        armIndex = shapes.size();

        // Left Arm
        GridShape leftArm = new GridShape(2, GameAssets.leftArmRegion);
        leftArm.applyTransform(-0.35f, 2.45f, 0.25f, 0.25f);
        leftArm.updateGrid();
        shapes.add(leftArm);

        // Right Arm
        GridShape rightArm = new GridShape(2, GameAssets.rightArmRegion);
        rightArm.applyTransform(0.35f, 2.45f, 0.25f, 0.25f);
        rightArm.updateGrid();
        shapes.add(rightArm);

        // Legs
        legIndex = shapes.size();

        // Left Leg
        GridShape leftLeg = new GridShape(2, GameAssets.leftLegRegion);
        leftLeg.applyTransform(-0.05f, 2.5f, 0.05f, 0.05f);
        leftLeg.updateGrid();
        shapes.add(leftLeg);

        // Right Leg
        GridShape rightLeg = new GridShape(2, GameAssets.rightLegRegion);
        rightLeg.applyTransform(0.05f, 2.5f, 0.05f, 0.05f);
        rightLeg.updateGrid();
        shapes.add(rightLeg);

        addSprites();

        // Top
        topIndex = shapes.size();
        GridShape top = new GridShape(2, GameAssets.dollTopRegion);
        top.applyTransform(0f, 2.69f, 0.4f, 0.2f);
        top.updateGrid();
        shapes.add(top);

        updateBuffers();

        spring = new Easing(0f, 1.8f, 0f);
        speed = 0.125f;
        this.totalFrames = totalFrames;
    }

    public abstract void addSprites();

    /**
     * Adds two head shapes and then two body shapes, so bodyIndex is headIndex + 2. layoutSprites
     * resizes the first shape of each pair every frame.
     */
    public void addBaseSprites() {
        // Head
        headIndex = shapes.size();
        GridShape top = new GridShape(2, GameAssets.headTopRegion);
        top.applyTransform(0f, 3.4f, 1.4f, 1.4f);
        top.updateGrid();
        top.scale(1.1f, 1.1f, 0f, 3.4f);
        shapes.add(top);

        // Bottom
        GridShape bottom = new GridShape(2, GameAssets.headBottomRegion);
        bottom.applyTransform(0f, 2.52f, 1.6f, 0.8f);
        bottom.updateGrid();
        bottom.scale(1.1f, 1.1f, 0f, 3.32f);
        shapes.add(bottom);

        // Body
        bodyIndex = shapes.size();

        // Top
        top = new GridShape(2, GameAssets.bodyTopRegion);
        top.applyTransform(0f, 3.4f, 1.4f, 1.4f);
        top.updateGrid();
        shapes.add(top);

        // Bottom
        bottom = new GridShape(2, GameAssets.bodyBottomRegion);
        bottom.applyTransform(0f, 2.52f, 1.6f, 0.8f);
        bottom.updateGrid();
        shapes.add(bottom);
    }

    public void handleRebound() { }

    public void increaseSpeed() {
        speed += 0.125f;
    }

    public void handleLanding() { }

    /**
     * update calls this before tickCount++, so the 149 check sees only the earlier steps. From
     * then on, speed is 0 and finished is true.
     */
    public void applyRising() {
        spring.speed = speed;

        if (tickCount >= 149) {
            speed = 0f;
            finished = true;
        }
    }

    /**
     * Laying out with t = 0 and tick = 0 puts the limbs back and leaves the head at width 1.4.
     */
    public void reset() {
        spring.reset();
        spring.speed = 0f;
        layoutSprites(0f, 0, totalFrames);
        speed = 0.125f;
        finished = false;
        tickCount = 0;
    }

    public void update(int tick, float dt) {

        // bounce(dt) returning true counts as a step. Direction picks the hook: rising raises
        // spring.speed from speed, falling raises speed. Only these steps bump tickCount.
        if (spring.bounce(dt)) {
            // Each check reads direction as the previous hook left it; with direction 0 neither
            // hook runs, yet the step still counts.
            if (spring.direction > 0) {
                applyRising();
            }

            if (spring.direction < 0)
                increaseSpeed();

            tickCount++;
        } else {

            if (spring.direction > 0)
                handleRebound();

            // A handleRebound that negates direction makes this true, so handleLanding also runs
            // in the same call.
            if (spring.direction < 0)
                handleLanding();
        }

        // Runs on every call, stepped or not.
        layoutSprites(spring.value, tick, totalFrames);
    }

    public abstract void applyPose(float t);

    /**
     * Each limb gets its construction transform again before this frame's scale and rotation. At t
     * = 1, posY is -1, armY 2.35, arm scale 0.95, arm angle 10, legY 2.34 and leg angles 30; at t
     * = 0 every offset and angle is 0.
     */
    public final void layoutSprites(float t, int tick, int totalTicks) {
        float posY = -t;
        float scale = 1f - t * 0.05f;
        float angle = t * 10f;
        float legShift = posY * 0.16f;
        float leftLegAngle = t * 30f;
        float rightLegAngle = t * 30f;

        // Left Arm
        float armY = posY * 0.1f + 2.45f;
        GridShape limb = (GridShape) shapes.get(armIndex);
        limb.applyTransform(-0.35f, armY, 0.25f, 0.25f);
        limb.updateGrid();
        limb.scale(1.0f, scale, -0.35f, 2.55f);
        limb.rotateAbout(-angle, -0.35f, 2.55f);

        // Right Arm
        limb = (GridShape) shapes.get(armIndex + 1);
        limb.applyTransform(0.35f, armY, 0.25f, 0.25f);
        limb.updateGrid();
        limb.scale(1.0f, scale, 0.35f, 2.45f);
        limb.rotateAbout(angle, 0.35f, 2.45f);

        // Left Leg
        float legY = legShift + 2.5f;
        limb = (GridShape) shapes.get(legIndex);
        limb.applyTransform(-0.05f, legY, 0.05f, 0.05f);
        limb.updateGrid();
        limb.rotateAbout(-leftLegAngle, -0.05f, legY);

        // Right Leg
        limb = (GridShape) shapes.get(legIndex + 1);
        limb.applyTransform(0.05f, legY, 0.05f, 0.05f);
        limb.updateGrid();
        limb.rotateAbout(rightLegAngle, .05f, legY);

        // The subclass pose runs after the limbs and before the head and body are resized.
        applyPose(t);

        float headWidth = 1.4f;
        // Width grows by up to 0.6 with progress: tick 3000 of 6000 gives 1.4 + 0.3 = 1.7. A tick
        // at or past totalTicks gives 2 or more and is clamped to 2, while a tick of 0 or less
        // keeps 1.4.
        if (tick > 0) {
            headWidth += (float) tick / totalTicks * 0.6f;
        }

        if (headWidth > 2f) {
            headWidth = 2f;
        }

        ((GridShape) shapes.get(headIndex)).setBounds(headWidth, 1.4f);
        GridShape part = (GridShape) shapes.get(headIndex);
        part.updateGrid();
        part.scale(1.1f, 1.1f, 0f, 3.4f);

        ((GridShape) shapes.get(bodyIndex)).setBounds(headWidth, 1.4f);
        part = (GridShape) shapes.get(bodyIndex);
        part.updateGrid();
    }
}
