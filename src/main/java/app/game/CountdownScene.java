/*
 * Runs a three-step countdown: shape 0 is a radial timer that fills in step with stepProgress, and
 * shapes 1 to 5 are number sprites, of which only the one at remaining + 1 is shown.
 * updateCountdown, or updateTouch to follow a cursor, is called each frame. Both share
 * stepProgress, remaining and finished, hide each sprite as its step ends, and hide the timer once
 * remaining drops below zero.
 */
package app.game;

import assets.GameAssets;

import core.GameContext;
import shapes.GridShape;
import shapes.FanShape;
import shapes.Shape;
import shapes.ShapeRenderer;
import motion.Point2;

public final class CountdownScene extends ShapeRenderer {

	public boolean finished;
	/**
	 * Progress through the current step, from 0 up to just over 2; zero marks the start of a step.
	 */
	public float stepProgress;
	public int remaining;
	
    public CountdownScene(GameContext context) {
        super(context, GameAssets.countTexture);
        
        shapes.add(new FanShape(
			64,
			GameAssets.startTimerRegion
			)
		);
        // The sprite for countdown value n sits at index n + 1, so remaining 2 shows the sprite
        // built from continueCountRegions[2].
        shapes.add(new GridShape(
			2,
			GameAssets.continueCountRegions[0]
			)
		);
        shapes.add(new GridShape(
			2,
			GameAssets.continueCountRegions[1]
			)
		);
        shapes.add(new GridShape(
			2,
			GameAssets.continueCountRegions[2]
			)
		);
        shapes.add(new GridShape(
			2,
			GameAssets.continueCountRegions[3]
			)
		);
        shapes.add(new GridShape(
			2,
			GameAssets.continueCountRegions[4]
			)
		);
        updateBuffers();
		
        //Index of the countdown sprite currently shown.
        remaining = 2;
    }
    
    /**
     * Returns true once the countdown is over. With dt = 0.1 a step takes seven calls (0.3 … 2.1),
     * and steps run for remaining 2, 1 and 0.
     */
    public final boolean updateCountdown(float dt) {
		if (finished) {
			return true;
		}
		// Fires once at the start of each step, since stepProgress is reset to zero after each.
		if (this.stepProgress == 0F) {
			GameAssets.countSound.play(1F);
		}
        // A step lasts until stepProgress passes 2, i.e. about 0.67 units of input time here and 1.33
        // in updateTouch.
        this.stepProgress  = this.stepProgress + dt * 3F;
        int sprite;
        int index = remaining;
		if (this.stepProgress > 2F) {
			this.stepProgress = 0F;
			((FanShape) shapes.get(0)).resetCenter();
            shapes.get(index+1).setBounds(0F, 0F);
            sprite = index;
            ((GridShape) shapes.get(sprite+1)).updateGrid();
            remaining--;
        }
        
        // Reached after the step for remaining 0 ends. The start sound plays here only once,
        // because finished short-circuits every later call.
        if (remaining < 0) {
			this.stepProgress = 0F;
            shapes.get(0).setBounds(0F, 0F);
            ((FanShape) shapes.get(0)).resetCenter();
			GameAssets.gameStartSound.play(1F);
			finished = true;
			return true;
		}
        
		((FanShape) shapes.get(0)).resetCenter();
		((FanShape) shapes.get(0)).fillCenter(this.stepProgress);

        sprite = remaining;
        shapes.get(sprite+1).setBounds(2F, 2F);
        ((GridShape) shapes.get(sprite+1)).updateGrid();
        return false;
    }
	
	/**
	 * Uses the same stepping as updateCountdown at half the rate and without sounds, but places
	 * the timer and the current sprite at the cursor every frame.
	 */
	public final boolean updateTouch(float dt, Point2 cursor) {
		if (finished) {
			return true;
		}
		this.stepProgress  = this.stepProgress + dt * 1.5F;
        int sprite;
		if (this.stepProgress > 2F) {
			this.stepProgress = 0F;
			((FanShape) shapes.get(0)).resetCenter();
            shapes.get(remaining+1).setBounds(0F, 0F);
            sprite = remaining;
            ((GridShape) shapes.get(sprite+1)).updateGrid();
            remaining--;
        }
        
        if (remaining < 0) {
			this.stepProgress = 0F;
            shapes.get(0).setBounds(0F, 0F);
            ((FanShape) shapes.get(0)).resetCenter();
			finished = true;
			return true;
		}
        
		shapes.get(0).translateTransform(cursor.x, cursor.y);
		((FanShape) shapes.get(0)).resetCenter();
		((FanShape) shapes.get(0)).fillCenter(this.stepProgress);

        sprite = remaining;
        shapes.get(sprite+1).setUniformTransform(cursor.x, cursor.y, 1F);
        ((GridShape) shapes.get(sprite+1)).updateGrid();
        return false;
    }
}
