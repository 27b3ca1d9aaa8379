package app.holder;

import app.scene.BoardButtons;
import app.scene.MenuButtons;
import app.scene.EnhanceButtons;
import motion.Bounds;
import motion.Point2;
import core.GameContext;
import shapes.FanShape;
import shapes.GridShape;
import shapes.Shape;
import shapes.Viewport;

import assets.GameAssets;

/**
 * Holds the button sprites: the menu petals, the two board buttons (continue or result) and the
 * three enhance buttons, with their press flashes.
 */
public final class ButtonSprites {
    public final MenuButtons petals;
    public final BoardButtons boardButtons;
    public final EnhanceButtons enhanceButtons;

    public ButtonSprites(GameContext context) {
        petals = new MenuButtons(context);
        boardButtons = new BoardButtons(context);
        enhanceButtons = new EnhanceButtons(context);
    }

    /** Runs the press flashes: a pressed button's fan shows until its easing reaches the top. */
    public final void update(float dt) {
        // The fan sits directly after the base shape, so baseIndex + 1 must stay a FanShape or the
        // cast throws.
        FanShape baseFan = (FanShape) petals.shapes.get(petals.baseIndex + 1);
        baseFan.buildWedges(8, 0.3f);
        // advance returning true ends the flash and the fan shrinks to 0; otherwise it stays at
        // 0.7.
        float size = petals.baseFlash.advance(dt) ? 0f : 0.7f;
        baseFan.setBounds(size, size);
        for (int i = 0; i < 4; i++) petals.updateState(i, dt);
        for (int i = 0; i < 2; i++) {
            Bounds button = boardButtons.shapes.get(boardButtons.groupIndices[i]).transform;
            // A finished flash collapses its fan; otherwise the fan is 2.2 times the half extents,
            // 1.1 times the full size, so halfWidth 0.5 gives 1.1.
            if (boardButtons.flashes[i].advance(dt)) collapse(boardButtons.shapes.get(boardButtons.groupIndices[i] + 1));
            else boardButtons.updateGroup(button.halfWidth * 2.2f, button.halfHeight * 2.2f, i);
        }
        for (int i = 0; i < 3; i++) {
            Bounds button = enhanceButtons.shapes.get(enhanceButtons.groupIndices[i]).transform;
            // Same rule as the board buttons, over the three enhance groups.
            if (enhanceButtons.flashes[i].advance(dt)) collapse(enhanceButtons.shapes.get(enhanceButtons.groupIndices[i] + 1));
            else enhanceButtons.updateGroup(button.halfWidth * 2.2f, button.halfHeight * 2.2f, i);
        }
    }

    /** Shrinks a flash fan onto its centre. */
    public final void collapse(Shape fan) {
        // Bounds are zeroed before the wedges are rebuilt, so the wedges come out at zero size.
        fan.setBounds(0f, 0f);
        ((FanShape) fan).buildWedges(8, 0.3f);
    }

    /** Continue buttons on the centre board: 300 coins on the left, the ad on the right. */
    public final void placeContinue(Point2 board) {
        showGroup(0, GameAssets.buttonRegion, GameAssets.buttonFlashRegion, board.x - 0.55f, board.y + 0.55f, 1.3f);
        // Offset +2 in a group is its coin mark, here 0.45 left of the button's centre, at board.x
        // - 1.0 against board.x - 0.55.
        moveShape(boardButtons.groupIndices[0] + 2, board.x - 1.0f, board.y + 0.55f, 0.35f);
        boardButtons.price.placeLabel(board.x - 0.4f, board.y + 0.55f, 0.8f, 0.16f);
        showGroup(1, GameAssets.buttonRegion, GameAssets.buttonFlashRegion, board.x + 0.8f, board.y + 0.55f, 0.8f);
        placeMarks(board.x + 0.8f, board.y + 0.55f);
    }

    /** Continue without the ad button: the coin button alone, centred. */
    public final void placeContinueAdFree(Point2 board) {
        showGroup(0, GameAssets.buttonRegion, GameAssets.buttonFlashRegion, board.x, board.y + 0.55f, 1.3f);
        moveShape(boardButtons.groupIndices[0] + 2, board.x - 0.45f, board.y + 0.55f, 0.35f);
        boardButtons.price.placeLabel(board.x + 0.15f, board.y + 0.55f, 0.8f, 0.16f);
        hideAdButton();
    }

    /** Result buttons under the panel: capture on the left, the coin-tripling ad on the right. */
    public final void placeResult(Point2 panel) {
        // The ad-free layout runs first and hides the ad button; group 1 is shown after it, so
        // swapping the two calls would leave the ad button hidden.
        placeResultAdFree(panel);
        showGroup(1, GameAssets.resultButtonRegion, GameAssets.resultButtonFlashRegion, panel.x + 0.4f, panel.y + 1.2f, 0.75f);
        placeMarks(panel.x + 0.4f, panel.y + 1.2f);
    }

    /** Result without the ad button: the capture button alone. */
    public final void placeResultAdFree(Point2 panel) {
        showGroup(0, GameAssets.resultButtonRegion, GameAssets.resultButtonFlashRegion, panel.x - 0.4f, panel.y + 1.2f, 0.75f);
        // The result layout has no price, so the coin mark and price label go to 0, -2 at zero
        // size, like the hidden ad button.
        moveShape(boardButtons.groupIndices[0] + 2, 0f, -2f, 0f);
        boardButtons.price.placeLabel(0f, -2f, 0f, 0f);
        hideAdButton();
    }

    /** Places a group's button (width by 0.5) and centres its flash fan on it. */
    public final void showGroup(int group, Viewport face, Viewport glow, float x, float y, float width) {
        int start = boardButtons.groupIndices[group];
        GridShape button = (GridShape) boardButtons.shapes.get(start);
        button.setViewport(face);
        // Every button is 0.5 high; only the width varies by caller.
        button.applyTransform(x, y, width, 0.5f);
        button.updateGrid();
        Shape fan = boardButtons.shapes.get(start + 1);
        fan.setViewport(glow);
        // The fan starts at zero size on the button's centre, and update then grows it.
        fan.setUniformTransform(x, y, 0f);
    }

    public final void moveShape(int index, float x, float y, float size) {
        GridShape shape = (GridShape) boardButtons.shapes.get(index);
        shape.applyTransform(x, y, size, size);
        shape.updateGrid();
    }

    /** The ad button's two marks: the ad mark in its middle and the small mark at its corner. */
    public final void placeMarks(float x, float y) {
        moveShape(boardButtons.groupIndices[1] + 2, x, y, 0.35f);
        // The small mark sits 0.25 along x and -0.2 along y from the centre, at size 0.2 against
        // 0.35 for the ad mark.
        moveShape(boardButtons.groupIndices[1] + 3, x + 0.25f, y - 0.2f, 0.2f);
    }

    /** Moves the ad button's shapes off screen at zero size. */
    public final void hideAdButton() {
        int start = boardButtons.groupIndices[1];
        moveShape(start, 0f, -2f, 0f);
        boardButtons.shapes.get(start + 1).setUniformTransform(0f, -2f, 0f);
        moveShape(start + 2, 0f, -2f, 0f);
        moveShape(start + 3, 0f, -2f, 0f);
    }

    /** Bounds of the hint arrow, where the next-step label is shown. */
    public final Bounds hintArrowBounds() {
        // The arrow shape must be a GridShape, or the cast throws.
        return ((GridShape) boardButtons.shapes.get(boardButtons.arrowIndex)).transform;
    }

    /** While the ad upgrade's countdown runs, its button shows the clock mark instead of the ad mark. */
    public final void setTimerVisible(boolean visible) {
        Shape adMark = enhanceButtons.shapes.get(enhanceButtons.groupIndices[1] + 2);
        Shape clockMark = enhanceButtons.shapes.get(enhanceButtons.groupIndices[1] + 3);
        // Both counts are restored before one is zeroed, so exactly one mark draws: visible zeroes
        // the ad mark and leaves the clock showing.
        adMark.updateVertexCount();
        clockMark.updateVertexCount();
        (visible ? adMark : clockMark).vertexCount = 0;
    }
}
