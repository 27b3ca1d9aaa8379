package app.game;

import assets.GameAssets;

import shapes.GridShape;
import shapes.Shape;

import java.util.function.IntConsumer;

/**
 * Applies one action to the countdown sprite at index + 1, since slot 0 is the radial shape.
 */
public final class IndexConsumer implements IntConsumer {
	public final int kind;
	public final CountdownScene owner;
	
	public IndexConsumer(CountdownScene owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void accept(int index) {
		// Kind 0 and 1 pick views from continueCountRegions or startCountRegions by index; any other kind collapses the sprite to
		// zero size at y = 3.
		switch (kind) {
		case 0:
			// Kinds 0 and 1 need index valid in the region array and index + 1 valid in
			// owner.shapes.
			owner.shapes.get(index+1).setViewport(GameAssets.continueCountRegions[index]);
			break;
		case 1:
			owner.shapes.get(index+1).setViewport(GameAssets.startCountRegions[index]);
			break;
		default:
			// The shape at index + 1 must be a GridShape, or this cast throws.
			GridShape square = (GridShape) owner.shapes.get(index+1);
			square.applyTransform(0F, 3F, 0F, 0F);
			square.updateGrid();
			break;
		}
	}
}
