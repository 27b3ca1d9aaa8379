/*
 * Varies the base figure by variant. Variant 0 puts a single centre wing between the head and the
 * body and hangs two side wings after the legs. Every other value adds a back and a front wing at
 * wingIndex, which applyPose bends with t. A phase counter, advanced by applyRising and read by
 * handleRebound and handleLanding, decides which rising or falling steps multiply spring.speed.
 */
package app.figure;

import assets.GameAssets;

import core.GameContext;
import shapes.GridShape;

public final class CounterFigure extends BaseFigure {
	private int phase;

	public CounterFigure(GameContext coreContext, int totalFrames, int variant) {
		// Variant 1 uses GameAssets.dollTextures[3], every other value GameAssets.dollTextures[1]. The base constructor sets variant
		// before it builds the sprites, which depend on it.
		super(coreContext, variant == 1 ? GameAssets.dollTextures[3] : GameAssets.dollTextures[1], totalFrames, variant);

		if (variant == 1) {
			limit = 119;
		} else {
			limit = 149;
		}

		phase = 0;
	}

	@Override
	public void addSprites() {
		// Variant 0 leaves wingIndex at its default, since its applyPose does not use it.
		if (variant == 0) {
			// Left Wing
			GridShape sideWing = new GridShape(2, GameAssets.leftWingRegion);
			sideWing.applyTransform(-0.725f, 2.4f, 0.4f, 0.5f);
			sideWing.updateGrid();
			shapes.add(sideWing);

			// Right Wing
			sideWing = new GridShape(2, GameAssets.rightWingRegion);
			sideWing.applyTransform(0.72f, 2.4f, 0.4f, 0.5f);
			sideWing.updateGrid();
			shapes.add(sideWing);
		} else {
			// Wings
			wingIndex = shapes.size();

			GridShape centerWing = new GridShape(64, GameAssets.wingBackRegion);
			centerWing.applyTransform(0f, 2.37f, 1.4f, 0.8f);
			centerWing.updateGrid();
			centerWing.scale(1.1f, 1.1f, 0f, 2.37f);
			shapes.add(centerWing);

			centerWing = new GridShape(64, GameAssets.wingFrontRegion);
			centerWing.applyTransform(0f, 2.35f, 1.4f, 0.8f);
			centerWing.updateGrid();
			shapes.add(centerWing);
		}
	}

	@Override
	public void handleRebound() {
		if (variant == 1) {
			if (phase < 3 && spring.value > 0.95f) {
				increaseSpeed();
				spring.direction *= -1;
			}
		}
	}

	@Override
	public void increaseSpeed() {
		if (variant == 0) {
			super.increaseSpeed();
		} else {
			speed += 0.16f;
		}
	}

	@Override
	public void applyRising() {
		// Phase at entry runs 0, 1, 2, 3, 4, then 1, 2, 3, 4 repeatedly. Entries 0, 1, 2 and 4
		// multiply the speed that super set by 5, and entry 3 keeps it. Once finished, speed is 0,
		// so the product is 0 too.
		if (variant == 0) {
			super.applyRising();

			if (phase < 3) {
				spring.speed = speed * 5f;
			}

			if (phase == 4) {
				spring.speed = speed * 5f;
				phase = 0;
			}

			phase += 1;
		} else {

			spring.speed = speed;

			if (tickCount >= 119) {
				speed = 0f;
				finished = true;
			}

			// Phase at entry cycles 0, 1, 2, 3, then 1, 2, 3, because a phase above 2 is reset to
			// 0 before the increment.
			if (phase > 2) {
				phase = 0;
			}

			phase += 1;
		}
	}

	@Override
	public void handleLanding() {
		if (variant == 0) {
			if (phase < 3) {
				// During phases 0 to 2 a landing above 0.9 runs five times faster, and phase 4
				// drops back to plain speed.
				spring.speed = spring.value > 0.9f ? speed * 5f : speed;
			}

			if (phase == 4) {
				spring.speed = speed;
			}
		}
	}

	@Override
	public void reset() {
		if (variant == 0) {
			super.reset();
			phase = 0;
		} else {
			spring.reset();
			spring.speed = 0f;
			layoutSprites(0f, 0, totalFrames);
			// Variants other than 0 restart at speed 1 rather than 0.125.
			speed = 1f;
			finished = false;
			tickCount = 0;
			phase = 0;
		}
	}

	@Override
	public void addBaseSprites() {
		// Variant 0 adds the centre wing here, between the head and the body, so bodyIndex is
		// headIndex + 3.
		if (variant == 0) {
			// Head
			headIndex = shapes.size();
			GridShape top = new GridShape(2, GameAssets.headTopRegion);
			top.applyTransform(0f, 3.4f, 1.4f, 1.4f);
			top.updateGrid();
			top.scale(1.1f, 1.1f, 0f, 3.4f);
			shapes.add(top);

			// Bottom
			GridShape bottom = new GridShape(2, GameAssets.headBottomRegion);
			bottom.applyTransform(0f, 2.5f, 1.6f, 0.8f);
			bottom.updateGrid();
			bottom.scale(1.1f, 1.1f, 0f, 3.32f);
			shapes.add(bottom);

			// Center Wing
			GridShape wing = new GridShape(64, GameAssets.centerWingRegion);
			wing.applyTransform(0f, 2.43f, 1.25f, 0.8f);
			wing.updateGrid();
			shapes.add(wing);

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
		} else {
			super.addBaseSprites();
		}
	}

	@Override
	public void applyPose(float t) {
		GridShape centerWing;

		// Variant 0 has no pose; its wings stay where they were built. Other variants pose the
		// front wing at wingIndex + 1, then the back wing with an extra 1.1 scale.
		if (variant == 0) {

		} else {
			centerWing = (GridShape)shapes.get(wingIndex + 1);
			centerWing.applyTransform(0f, 2.35f, 1.4f, 0.8f);
			centerWing.updateCurve(-t * 0.4f);
			centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);

			centerWing = (GridShape)shapes.get(wingIndex);
			centerWing.applyTransform(0f, 2.37f, 1.4f, 0.8f);
			centerWing.updateCurve(-t * 0.4f);
			centerWing.scale(1.1f, 1.1f, 0f, 2.37f);
			centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);
		}
	}
}
