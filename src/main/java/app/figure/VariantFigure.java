/*
 * Builds one of four figure kinds from variant, which selects the texture, the limit, the wing
 * placement and the step rules. Every kind adds a left wing, a centre wing at wingIndex and a
 * right wing. applyPose bends only the centre wing, repeating its build transform before the
 * curve. Values other than 1, 2 and 3 follow the default branches, and only variant 0 gets the
 * rebound and speed rules written for it.
 */
package app.figure;

import assets.GameAssets;

import core.GameContext;
import shapes.GridShape;

public final class VariantFigure extends BaseFigure {
	/**
	 * The base constructor sets variant before it calls addSprites, so addSprites can branch on it.
	 */
	public VariantFigure(GameContext coreContext, int totalFrames, int variant) {
		super(coreContext, variant == 1 ?
				GameAssets.dollTextures[2] : (variant == 2 ?
				GameAssets.dollTextures[5] : (variant == 3 ? GameAssets.dollTextures[7] : GameAssets.dollTextures[0])), totalFrames, variant);

		if (variant == 1) {
			limit = 750;
		} else if (variant == 2) {
			limit = 99;
		} else {
			limit = 149;
		}
	}

	@Override
	public void addSprites() {
		// Variants 2 and 3 use the same side wings; they differ only in the centre wing's offset
		// and height.
		if (variant == 1) {
			// Left Wing
			GridShape sideWing = new GridShape(2, GameAssets.leftWingRegion);
			sideWing.applyTransform(-0.605f, 2.55f, 0.55f, 0.7f);
			sideWing.updateGrid();
			shapes.add(sideWing);

			// Center Wing
			wingIndex = shapes.size();
			GridShape centerWing = new GridShape(64, GameAssets.centerWingRegion);
			centerWing.applyTransform(0f, 2.4f, 1.4f, 0.7f);
			centerWing.updateGrid();
			shapes.add(centerWing);

			// Right Wing
			sideWing = new GridShape(2, GameAssets.rightWingRegion);
			sideWing.applyTransform(0.6f, 2.55f, 0.55f, 0.7f);
			sideWing.updateGrid();
			shapes.add(sideWing);
		} else if (variant == 2) {
			// Left Wing
			GridShape sideWing = new GridShape(2, GameAssets.leftWingRegion);
			sideWing.applyTransform(-0.505f, 2.55f, 0.55f, 0.7f);
			sideWing.updateGrid();
			shapes.add(sideWing);

			// Center Wing
			wingIndex = shapes.size();
			GridShape centerWing = new GridShape(64, GameAssets.centerWingRegion);
			centerWing.applyTransform(0f, 2.4f, 1.4f, 0.7f);
			centerWing.updateGrid();
			shapes.add(centerWing);

			// Right Wing
			sideWing = new GridShape(2, GameAssets.rightWingRegion);
			sideWing.applyTransform(0.5f, 2.55f, 0.55f, 0.7f);
			sideWing.updateGrid();
			shapes.add(sideWing);
		} else if (variant == 3) {
			// Left Wing
			GridShape sideWing = new GridShape(2, GameAssets.leftWingRegion);
			sideWing.applyTransform(-0.505f, 2.55f, 0.55f, 0.7f);
			sideWing.updateGrid();
			shapes.add(sideWing);

			// Center Wing
			wingIndex = shapes.size();
			GridShape centerWing = new GridShape(64, GameAssets.centerWingRegion);
			centerWing.applyTransform(0.05f, 2.47f, 1.4f, 0.85f);
			centerWing.updateGrid();
			shapes.add(centerWing);

			// Right Wing
			sideWing = new GridShape(2, GameAssets.rightWingRegion);
			sideWing.applyTransform(0.5f, 2.55f, 0.55f, 0.7f);
			sideWing.updateGrid();
			shapes.add(sideWing);
		} else {
			// Left Wing
			GridShape sideWing = new GridShape(2, GameAssets.leftWingRegion);
			sideWing.applyTransform(-0.55f, 2.5f, 0.5f, 0.5f);
			sideWing.updateGrid();
			shapes.add(sideWing);

			// Center Wing
			wingIndex = shapes.size();
			GridShape centerWing = new GridShape(64, GameAssets.centerWingRegion);
			centerWing.applyTransform(0f, 2.3f, 1.4f, 0.7f);
			centerWing.updateGrid();
			shapes.add(centerWing);

			// Right Wing
			sideWing = new GridShape(2, GameAssets.rightWingRegion);
			sideWing.applyTransform(0.75f, 2.5f, 0.5f, 0.5f);
			sideWing.updateGrid();
			shapes.add(sideWing);
		}
	}

	@Override
	public void handleRebound() {
		if (variant == 0) {
			// Variant 0 rebounds five times faster until the value passes 0.9. Variant 2 doubles
			// its speed above 0.9 and turns back above 1.4.
			spring.speed = spring.value < 0.9f ? speed * 5f : speed;
		} else if (variant == 2) {
			if (spring.value > 0.9f) {
				spring.speed = speed * 2f;
			}

			if (spring.value > 1.4f) {
				increaseSpeed();
				spring.direction *= -1;
			}
		}
	}

	@Override
	public void increaseSpeed() {
		if (variant == 0) {
			// spring.speed is set from the old speed before super adds 0.125: speed 0.125 gives
			// spring.speed 1.25 and speed 0.25.
			spring.speed = speed * 10f;
			super.increaseSpeed();
		} else if (variant == 1) {
			speed += 0.04f;
		} else if (variant == 2) {
			speed += 0.125f;
		} else {
			super.increaseSpeed();
		}
	}

	@Override
	public void applyRising() {
		if (variant == 1) {
			spring.speed = speed;

			if (tickCount >= 750) {
				speed = 0f;
				finished = true;
			}

			// tickCount has not been incremented yet, so the counts 0, 10, 20 and so on get ten
			// times the speed, and the other nine of every ten get 0.
			if (tickCount % 10 == 0) {
				spring.speed = speed * 10f;
			} else {
				spring.speed = 0;
			}
		} else if (variant == 2) {
			spring.speed = speed;

			if (tickCount >= 99) {
				speed = 0f;
				finished = true;
			}
		} else if (variant == 3) {
			super.applyRising();
			// (int)(Math.random() * 13) is 0 to 12, so upperBound takes one of 0.6, 0.7, … 1.8 on
			// each rising step.
			spring.upperBound = 0.6f + 0.1f * ((int) (Math.random() * 13));
		} else {
			super.applyRising();
		}
	}

	@Override
	public void handleLanding() {
		// Only variant 2 changes its landing: above 0.9 it moves at five times speed.
		if (variant == 2) {
			if (spring.value > 0.9f) {
				spring.speed = speed * 5f;
			}
		}
	}

	@Override
	public void reset() {
		if (variant == 2) {
			spring.reset();
			spring.speed = 0f;
			layoutSprites(0f, 0, totalFrames);
			// Variant 2 restarts at speed 0.2; the others take the base 0.125.
			speed = 0.2f;
			finished = false;
			tickCount = 0;
		} else {
			super.reset();
		}
	}

	@Override
	public void applyPose(float t) {
		GridShape centerWing;

		// Each branch repeats that variant's build transform for the centre wing; all of them
		// scale about the same pivot, y 2.3.
		if (variant == 1) {
			centerWing = (GridShape)shapes.get(wingIndex);
			centerWing.applyTransform(0f, 2.4f, 1.4f, 0.7f);
			centerWing.updateCurve(-t * 0.4f);
			centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);
		} else if (variant == 2) {
			centerWing = (GridShape)shapes.get(wingIndex);
			centerWing.applyTransform(0f, 2.4f, 1.4f, 0.7f);
			centerWing.updateCurve(-t * 0.4f);
			centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);
		} else if (variant == 3) {
			centerWing = (GridShape)shapes.get(wingIndex);
			centerWing.applyTransform(0.05f, 2.47f, 1.4f, 0.85f);
			centerWing.updateCurve(-t * 0.4f);
			centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);
		} else {
			centerWing = (GridShape)shapes.get(wingIndex);
			centerWing.applyTransform(0f, 2.3f, 1.4f, 0.7f);
			centerWing.updateCurve(-t * 0.4f);
			centerWing.scale(1f, 1f - t * 0.1f, 0f, 2.3f);
		}
	}
}
