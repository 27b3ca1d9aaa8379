/*
 * Fixed figure with texture 4, 6000 frames and variant 0. A five-step cycle in applyRising toggles
 * retreating. While retreating is false, handleRebound flips the spring near the top and raises
 * speed. While it is true, handleLanding jumps the spring to 0.51, flips it and starts a new
 * rising step. The side wings stay fixed, and applyPose bends only the back and front wings at
 * wingIndex.
 */
package app.figure;

import assets.GameAssets;

import core.GameContext;
import shapes.GridShape;

public final class SwingFigure extends BaseFigure {
	private int stepIndex;
	private boolean retreating;

	public SwingFigure(GameContext coreContext) {
		super(coreContext, GameAssets.dollTextures[4], 6000, 0);
		limit = 112;
		// speed keeps the base 0.125 until the first reset sets it to 1.
		stepIndex = 1;
	}

	@Override
	public void handleRebound() {
		// Above 0.85 on the way out, speed grows by 0.125 and the spring turns back early.
		if (!retreating && spring.value > 0.85f) {
			increaseSpeed();
			spring.direction *= -1;
		}
	}

	@Override
	public void increaseSpeed() {
		speed += 0.125f;
	}

	@Override
	public void handleLanding() {
		// The applyRising called here sits outside the accepted-step branch of update, so it
		// advances stepIndex without bumping tickCount.
		if (retreating && spring.value < 0.9f) {
			spring.setProgress(0.51f);
			spring.direction *= -1;
			applyRising();
		}
	}

	@Override
	public void applyRising() {
		spring.speed = speed;

		if (tickCount >= 112) {
			speed = 0f;
			finished = true;
		}

		// stepIndex at entry runs 1, 2, 3, 4, 5, 1, and so on, with 5 reset to 0. Entries 3 and 4
		// set retreating; entries 1, 2 and 5 clear it.
		if (stepIndex == 5) {
			stepIndex = 0;
		}

		if (stepIndex < 3) {
			retreating = false;
		}

		if (stepIndex >= 3) {
			retreating = true;
		}

		stepIndex += 1;
	}

	@Override
	public void reset() {
		spring.reset();
		spring.speed = 0f;
		layoutSprites(0f, 0, totalFrames);
		speed = 1f;
		finished = false;
		tickCount = 0;
		stepIndex = 1;
		retreating = false;
	}

	@Override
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
		bottom.applyTransform(0f, 2.53f, 1.6f, 0.7f);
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

	@Override
	public void applyPose(float t) {
		// The front wing is posed first, then the back wing with the extra 1.1 scale, matching how
		// they were built.
		GridShape centerWing = (GridShape)shapes.get(wingIndex + 1);
		centerWing.applyTransform(0f, 2.175f, 1.1f, 0.4f);
		centerWing.updateCurve(-t * 0.4f);
		centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);

		centerWing = (GridShape)shapes.get(wingIndex);
		centerWing.applyTransform(0f, 2.15f, 1.1f, 0.4f);
		centerWing.updateCurve(-t * 0.4f);
		centerWing.scale(1.1f, 1.1f, 0f, 2.15f);
		centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);
	}

	@Override
	public void addSprites() {
		// Left Wing
		GridShape sideWing = new GridShape(2, GameAssets.leftWingRegion);
		sideWing.applyTransform(-0.625f, 2.53f, 0.4f, 0.4f);
		sideWing.updateGrid();
		shapes.add(sideWing);

		// Center Wings
		wingIndex = shapes.size();
		GridShape centerWing = new GridShape(64, GameAssets.wingBackRegion);
		centerWing.applyTransform(0f, 2.15f, 1.1f, 0.4f);
		centerWing.updateGrid();
		centerWing.scale(1.1f, 1.1f, 0f, 2.15f);
		shapes.add(centerWing);

		centerWing = new GridShape(64, GameAssets.wingFrontRegion);
		centerWing.applyTransform(0f, 2.175f, 1.1f, 0.4f);
		centerWing.updateGrid();
		shapes.add(centerWing);

		// Right Wing
		sideWing = new GridShape(2, GameAssets.rightWingRegion);
		sideWing.applyTransform(0.62f, 2.53f, 0.4f, 0.4f);
		sideWing.updateGrid();
		shapes.add(sideWing);
	}
}
