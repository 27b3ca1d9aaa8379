/*
 * Lays out the menu's button shapes from the buttons texture: first a base button with its own
 * fan, then four slots. Each slot is a button grid, a fan and an icon sharing one center. Every
 * group's start index is stored before its first add, so a slot's fan is always one past its grid.
 * spriteFor turns a touch target ordinal into a copy of the matching grid's bounds. updateState
 * steps one slot's flash easing and sizes that slot's fan from the result.
 */
package app.scene;

import assets.GameAssets;

import core.GameContext;
import app.game.TouchTarget;
import motion.Bounds;
import motion.Easing;
import shapes.FanShape;
import shapes.GridShape;
import shapes.ShapeRenderer;

/**
 * A base grid and fan at baseIndex, followed by four slot groups of grid, fan and icon placed along
 * y = 7.35 at x = -1.5, -0.5, 0.5 and 1.5.
 */
public final class MenuButtons extends ShapeRenderer {
    /**
     * Indexed like groupIndices; updateState advances these by slot, while baseFlash is not
     * advanced anywhere in this class.
     */
    public final Easing[] flashes = new Easing[4];
    /**
     * Start index of each slot group, three shapes apart; with an empty shapes list at
     * construction these would be 2, 5, 8 and 11.
     */
    public final int[] groupIndices = new int[4];
    public final Easing baseFlash;
    public final int baseIndex;
    public MenuButtons(GameContext context) {
        super(context, GameAssets.buttonsTexture);
        this.baseFlash = new Easing(5.0f, 1.0f, 0.0f);
        baseFlash.value = baseFlash.upperBound;
        for (int i = 0; i < groupIndices.length; i++) {
            Easing flash = new Easing(5.0f, 1.0f, 0.0f);
            flashes[i] = flash;
            // start at rest on the target
            flash.value = flash.upperBound;
        }
        // baseIndex is read before the base is added, so the base grid is at baseIndex and its fan
        // at baseIndex + 1.
        baseIndex = shapes.size();
        GridShape base = new GridShape(2, GameAssets.fireButtonRegion);
        // The transform is applied and the grid updated before the add, so the stored shape is
        // already positioned. Every grid below follows the same three steps.
        base.applyTransform(1.25f, 6.20f, 1.00f, 0.67f);
        base.updateGrid();
        shapes.add(base);
        FanShape baseFan = new FanShape(128, GameAssets.menuFlashRegion);
        // The base fan is centered at y 5.69 rather than the base grid's 6.20, and starts with
        // zero size.
        baseFan.setTransform(1.25f, 5.69f, 0.0f, 0.0f);
        shapes.add(baseFan);
        ((FanShape) shapes.get(baseIndex + 1)).randomizeAngles(8);
        groupIndices[0] = shapes.size();
        GridShape slot0 = new GridShape(2, GameAssets.menuButtonRegion);
        slot0.applyTransform(-1.50f, 7.35f, 0.80f, 0.75f);
        slot0.updateGrid();
        shapes.add(slot0);
        FanShape fan0 = new FanShape(128, GameAssets.menuFlashRegion);
        fan0.setTransform(-1.50f, 7.35f, 0.0f, 0.0f);
        shapes.add(fan0);
        ((FanShape) shapes.get(groupIndices[0] + 1)).randomizeAngles(8);
        GridShape icon0 = new GridShape(2, GameAssets.infoIconRegion);
        icon0.applyTransform(-1.50f, 7.35f, 0.35f, 0.35f);
        icon0.updateGrid();
        shapes.add(icon0);
        groupIndices[1] = shapes.size();
        GridShape slot1 = new GridShape(2, GameAssets.menuButtonRegion);
        slot1.applyTransform(-0.50f, 7.35f, 0.80f, 0.75f);
        slot1.updateGrid();
        shapes.add(slot1);
        FanShape fan1 = new FanShape(128, GameAssets.menuFlashRegion);
        fan1.setTransform(-0.50f, 7.35f, 0.0f, 0.0f);
        shapes.add(fan1);
        ((FanShape) shapes.get(groupIndices[1] + 1)).randomizeAngles(8);
        GridShape icon1 = new GridShape(2, GameAssets.highScoresIconRegion);
        icon1.applyTransform(-0.50f, 7.35f, 0.35f, 0.35f);
        icon1.updateGrid();
        shapes.add(icon1);
        groupIndices[2] = shapes.size();
        GridShape slot2 = new GridShape(2, GameAssets.menuButtonRegion);
        slot2.applyTransform(0.50f, 7.35f, 0.80f, 0.75f);
        slot2.updateGrid();
        shapes.add(slot2);
        FanShape fan2 = new FanShape(128, GameAssets.menuFlashRegion);
        fan2.setTransform(0.50f, 7.35f, 0.0f, 0.0f);
        shapes.add(fan2);
        ((FanShape) shapes.get(groupIndices[2] + 1)).randomizeAngles(8);
        GridShape icon2 = new GridShape(2, GameAssets.enhanceIconRegion);
        icon2.applyTransform(0.50f, 7.35f, 0.35f, 0.35f);
        icon2.updateGrid();
        shapes.add(icon2);
        groupIndices[3] = shapes.size();
        GridShape slot3 = new GridShape(2, GameAssets.menuButtonRegion);
        slot3.applyTransform(1.50f, 7.35f, 0.80f, 0.75f);
        slot3.updateGrid();
        shapes.add(slot3);
        FanShape fan3 = new FanShape(128, GameAssets.menuFlashRegion);
        fan3.setTransform(1.50f, 7.35f, 0.0f, 0.0f);
        shapes.add(fan3);
        ((FanShape) shapes.get(groupIndices[3] + 1)).randomizeAngles(8);
        GridShape icon3 = new GridShape(2, GameAssets.settingsIconRegion);
        icon3.applyTransform(1.50f, 7.35f, 0.35f, 0.35f);
        icon3.updateGrid();
        shapes.add(icon3);
        // Runs once, after the base pair and all twelve slot shapes have been added.
        updateBuffers();
    }

    /**
     * Maps a touch target ordinal to a copy of the matching grid's transform: 1 is the base, 2 to
     * 5 are slots 0 to 3; any other ordinal gives new Bounds.
     */
    public final Bounds spriteFor(TouchTarget target) {

        // For example, a target with ordinal 3 reads groupIndices[1], the second slot at x =
        // -0.50, and returns a copy of its transform. Ordinal 0 falls to the default.
        return switch (target.ordinal()) {
            case 1 -> ((GridShape) shapes.get(baseIndex)).copyTransform();
            case 2 -> ((GridShape) shapes.get(groupIndices[0])).copyTransform();
            case 3 -> ((GridShape) shapes.get(groupIndices[1])).copyTransform();
            case 4 -> ((GridShape) shapes.get(groupIndices[2])).copyTransform();
            case 5 -> ((GridShape) shapes.get(groupIndices[3])).copyTransform();
            default -> new Bounds();
        };
    }

    /**
     * groupIndex must be 0 to 3. Both branches rebuild the slot fan's 8 wedges and differ only in
     * bounds: the fan is sized 0 by 0 when advance reports true, and 0.7 by 0.7 otherwise.
     */
    public final void updateState(int groupIndex, float dt) {
        if (flashes[groupIndex].advance(dt)) {
            ((FanShape) shapes.get(groupIndices[groupIndex] + 1)).buildWedges(8, 0.3f);
            shapes.get(groupIndices[groupIndex] + 1).setBounds(0.0f, 0.0f);
            return;
        }
        ((FanShape) shapes.get(groupIndices[groupIndex] + 1)).buildWedges(8, 0.3f);
        shapes.get(groupIndices[groupIndex] + 1).setBounds(0.7f, 0.7f);
    }
}
