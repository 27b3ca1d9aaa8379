/*
 * Builds and animates a ball launcher scene: a radial launcher, a guide, nine ball sprites
 * clustered at anchorPoint, a target ring, an apex, a floor and a collapsed share badge, all in
 * one shape list addressed by the stored start indices. fireBall recycles the next ball in
 * round-robin order, gives it a random hue and re-aims the launcher. updateBalls then, each frame,
 * shows or hides the launcher by swingTimer, pushes overlapping balls apart and pulls any ball
 * that strays back inside targetCircle.
 */
package app.game;

import assets.GameAssets;

import config.Config;
import core.GameContext;
import shapes.GridShape;
import shapes.FanShape;
import shapes.Shape;
import shapes.ShapeRenderer;
import shapes.Viewport;
import motion.Bounds;
import motion.Easing;
import motion.Point2;

public final class ShooterScene extends ShapeRenderer {
	
	public final int[] ballAngles;
	
	public final int launcherIndex;
	public final int firstBallIndex;
	public final int finalIndex;
	
	public final Easing swingTimer;
	public int nextBallIndex;
	public int aimAngle;
	
	/**
	 * Containment circle for the balls, centred on anchorPoint. It is static, so every instance
	 * shares it, along with the temporary shift updateBalls applies and then takes back.
	 */
	public static final Bounds targetCircle;
	public static final Point2 anchorPoint;
	
	static {
		targetCircle = new Bounds(0F, 5.1F, 1.5F, 1.5F);
		
		anchorPoint = new Point2(0F, 5.1F);
	}

    public ShooterScene(GameContext context) {
        super(context, GameAssets.shooterTexture);
        
        ballAngles = new int[9];
        swingTimer = new Easing(5F, 1.0F, 0F);
        
        launcherIndex = shapes.size();
        FanShape launcher = new FanShape(128, GameAssets.launcherRegion);
        launcher.setTransform(0F, 4.25F, 0F, 0F);
        shapes.add(launcher);
        ((FanShape) shapes.get(launcherIndex)).randomizeAngles(16);
        GridShape guide = new GridShape(2, GameAssets.guideRegion);
        guide.applyTransform(0F, 4.5F, 0.4F, 0.6F);
        guide.updateGrid();
        shapes.add(guide);
        
        int[] ballHues = new int[9];
        for (int i = 0; i < 9; i++) {
            ballHues[i] = (int) (Math.random() * 5);
            ballAngles[i] = (int) (Math.random() * 361F);
        }
        firstBallIndex = shapes.size();
        for (int i = 0; i < 9; i++) {
            FanShape ball = new FanShape(32, GameAssets.ballRegions[ballHues[i]]);
            // Each ball is offset by 0.01 per index so that no two start at the same centre; with
            // equal centres signum gives 0 and the overlap push would move neither ball.
            ball.setTransform(anchorPoint.x - i * 0.01F, anchorPoint.y - i * 0.01F, 0.4f, 0.4f);
            shapes.add(ball);
        }
		nextBallIndex = 0;
        GridShape target = new GridShape(2, GameAssets.ballCircleRegion);
        target.applyTransform(0F, 5.1F, 1.5F, 1.5F);
        target.updateGrid();
        shapes.add(target);
        GridShape apex = new GridShape(2, GameAssets.apexRegion);
        apex.applyTransform(0F, 5.75F, 1.0F, 1.0F);
        apex.updateGrid();
        shapes.add(apex);
        GridShape floor = new GridShape(2, GameAssets.floorRegion);
        floor.applyTransform(0F, 0.25f, 4.0F, 0.5f);
        floor.updateGrid();
        shapes.add(floor);
        finalIndex = shapes.size();
        shapes.add(
            new GridShape(
                2,
                GameAssets.shareBadgeRegion
            )
        );
        updateBuffers();
		GridShape last = (GridShape) shapes.get(finalIndex);
		// Placed after updateBuffers: the badge gets zero width and height at y = -2, so it starts
		// collapsed.
		last.applyTransform(0, -2F, 0F, 0F);
		last.updateGrid();
    }
    
    /**
     * Returns the viewport the recycled ball held, read before setViewport runs. The slot at
     * nextBallIndex goes back to anchorPoint with a hue from ballRegions[0..4], and the index
     * wraps after 8, so slots are reused in the order 0 to 8.
     */
    public final Viewport fireBall() {
        ((FanShape) shapes.get(launcherIndex)).randomizeAngles(16);
        swingTimer.reset();
        // New aim from 0 to 360 degrees, applied by updateBalls while swingTimer runs.
        aimAngle = (int) (Math.random() * 361F);
        Shape nextBall = shapes.get(this.nextBallIndex + firstBallIndex);
        Viewport firedView = nextBall.viewport;
        nextBall = shapes.get(firstBallIndex + this.nextBallIndex);
        int nextHue = (int) (Math.random() * 5);
        Viewport nextView = GameAssets.ballRegions[nextHue];
        nextBall.translateTransform(anchorPoint.x, anchorPoint.y).setViewport(nextView);
        this.nextBallIndex++;
        if (this.nextBallIndex == 9) {
            this.nextBallIndex = 0;
        }
        return firedView;
    }
    
    /**
     * Once won is true, neither the launcher nor the balls change.
     */
    public final void updateBalls(float elapsed, boolean won) {
		if (won) {
			return;
		}
		// While advance reports false, the launcher is drawn at 0.7 and rotated to aimAngle; once
		// it reports true, it is set to zero bounds.
		if (swingTimer.advance(elapsed)) {
			shapes.get(launcherIndex).setBounds(0F, 0F);
			((FanShape) shapes.get(launcherIndex)).buildWedges(16, 0.5f);
			((FanShape) shapes.get(launcherIndex)).setBounds(0F, 0F);
		}
		else {
			shapes.get(launcherIndex).setBounds(1F, 1F);
			((FanShape) shapes.get(launcherIndex)).buildWedges(16, 0.5f);
			((FanShape) shapes.get(launcherIndex)).setBounds(0.7F, 0.7F);
			((FanShape) shapes.get(launcherIndex)).rotate(aimAngle);
		}
		
		int lastBallIndex = firstBallIndex + 9;
        // Each pair i < j is visited once per call, so a push made later in the pass can reopen an
        // overlap resolved earlier in it.
        for (int i = firstBallIndex; i < lastBallIndex; i++) {
			//Horizontal shift applied to the circles while they are resolved, then taken back.
			float shiftX = Config.offsetX / Config.scale;
			Bounds ball1 = shapes.get(i).transform;
			Point2 start1 = ball1.center;
			ball1.setPosition(start1.x + shiftX, start1.y + 0.01F);
			Point2 targetStart = targetCircle.center;
			targetCircle.setPosition(targetStart.x + shiftX, targetStart.y);
			for (int j = i + 1; j < lastBallIndex; j++) {
				//Loop body specializes collision detect for circles.
				Point2 center1 = ball1.center;
				Bounds ball2 = shapes.get(j).transform;
				Point2 start2 = ball2.center;
				ball2.setPosition(start2.x + shiftX, start2.y);
				Point2 center2 = ball2.center;
				float dirX = center1.x - center2.x;
				float dirY = center1.y - center2.y;
				float reach = ball1.radius + ball2.radius;
				// Two balls overlap when their squared centre distance is at most the squared sum
				// of radii. Each is then pushed half the overlap apart along the line joining
				// them: radii 0.2 and 0.2 at 0.3 apart give diff (0.4 - 0.3) * 0.5 = 0.05, leaving
				// them 0.4 apart.
				if (dirY * dirY + dirX * dirX <= reach * reach) {
					int ballDirX = (int) Math.signum(dirX);
					int ballDirY = (int) Math.signum(dirY);
					int ball2DirX = -1 * ballDirX;
					int ball2DirY = -1 * ballDirY;
					dirX = Math.abs(dirX);
					dirY = Math.abs(dirY);
					
					float dist = (float) Math.sqrt(dirY*dirY + dirX*dirX);
					// Guards coincident centres; the signs are then 0 as well, so neither ball
					// moves.
					if (dist > 0F) {
						dirX = dirX / dist;
						dirY = dirY / dist;
					}
					float diff = (ball1.radius + ball2.radius - dist) * 0.5F;
					float pushX = dirX * diff;
					float pushY = dirY * diff;
					center1.x = ballDirX * pushX + center1.x;
					center1.y = ballDirY * pushY + center1.y;
					center2.x = pushX * ball2DirX + center2.x;
					center2.y = pushY * ball2DirY + center2.y;
				}
				ball2.setPosition(center2.x - shiftX, center2.y);
				shapes.get(j).translateTransform(center2.x, center2.y);
			}
			
			//Displace the ball so that it stays inside the target circle
			Point2 center1 = ball1.center;
			Point2 targetCenter = targetCircle.center;
			float dirX = targetCenter.x - center1.x;
			float dirY = targetCenter.y - center1.y;
			float room = targetCircle.radius - ball1.radius;
			// A ball whose centre is at least room from the target centre is moved along the
			// radius by diff = room - dist, which is zero or negative, so it moves inward: target
			// radius 1, ball radius 0.2 and dist 1 give diff -0.2, leaving the centre 0.8 out.
			if (!(dirY * dirY + dirX * dirX < room * room)) {
				dirX = center1.x - targetCenter.x;
				dirY = center1.y - targetCenter.y;
				
				int ballDirX = (int) Math.signum(dirX);
				int ballDirY = (int) Math.signum(dirY);
				dirX = Math.abs(dirX);
				dirY = Math.abs(dirY);
				
				float dist = (float) Math.sqrt(dirY*dirY + dirX*dirX);
				if (dist > 0F) {
					dirX = dirX / dist;
					dirY = dirY / dist;
				}
				float diff = targetCircle.radius - ball1.radius - dist;
				center1.x = dirX * diff * ballDirX + center1.x;
				center1.y = dirY * diff * ballDirY + center1.y;
			}
			
			ball1.setPosition(center1.x - shiftX, center1.y);
			targetCircle.setPosition(targetCenter.x - shiftX, targetCenter.y);
			shapes.get(i).translateTransform(center1.x, center1.y);
			((FanShape) shapes.get(i)).resetCenter();
		}
    }
}
