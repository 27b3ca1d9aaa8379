/*
 * Exposes a Material chip to accessibility services as two virtual views by filling in the
 * ExploreByTouchHelper callbacks. Hit testing and node bounds share the square from
 * closeIconBounds. getAccessibilityNodeProvider builds one ChipGroupAccessHelper on first request
 * and keeps it. obtainNodeInfo builds nodes through the superclass's own provider, while actions
 * go to the ChipGroupAccessHelper.
 */
package touch;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.google.android.material.chip.Chip;

import app.accessibility.ChipGroupAccessHelper;

/**
 * Accessibility helper of a chip: virtual view 0 is the chip itself, 1 its close icon, which sits
 * at the chip's end in a square as tall as the chip. Its node provider is ChipGroupAccessHelper,
 * which keeps the accessibility focus in accessibilityFocusedId.
 */
public class VirtualViewHelper extends ExploreByTouchHelper {
    public final Chip chip;
    public final View hostView;
    public final AccessibilityManager accessibilityManager;
    /**
     * Integer.MIN_VALUE here means that no virtual view holds accessibility focus.
     */
    public int accessibilityFocusedId = Integer.MIN_VALUE;
    private ChipGroupAccessHelper provider;

    public VirtualViewHelper(Chip chip) {
        super(chip);
        this.chip = chip;
        this.hostView = chip;
        this.accessibilityManager = (AccessibilityManager) chip.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Builds the node info of a virtual view (or of the chip for HOST_ID) from the callbacks below.
     */
    public AccessibilityNodeInfoCompat obtainNodeInfo(int virtualViewId) {
        // The super call reaches ExploreByTouchHelper's own provider, not the
        // ChipGroupAccessHelper this class returns, so the node is filled by
        // onPopulateNodeForVirtualView.
        return super.getAccessibilityNodeProvider(hostView).createAccessibilityNodeInfo(virtualViewId);
    }

    @Override
    public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
        // Built once, on the first request, and reused after that.
        if (provider == null) {
            provider = new ChipGroupAccessHelper(this);
        }
        return provider;
    }

    private Rect closeIconBounds() {
        int width = chip.getWidth();
        // For a 200 by 50 chip this gives (150, 0, 200, 50). The max keeps the left edge at 0 when
        // the chip is narrower than it is tall.
        return new Rect(Math.max(0, width - chip.getHeight()), 0, width, chip.getHeight());
    }

    @Override
    protected int getVirtualViewAt(float x, float y) {
        // Touch coordinates are truncated to int, and a touch on the icon's square while the icon
        // is hidden counts as the chip body.
        return chip.isCloseIconVisible() && closeIconBounds().contains((int) x, (int) y) ? 1 : 0;
    }

    @Override
    protected void getVisibleVirtualViews(java.util.List<Integer> virtualViewIds) {
        // The chip body is listed every time, and the close icon only while it is visible.
        virtualViewIds.add(0);
        if (chip.isCloseIconVisible()) {
            virtualViewIds.add(1);
        }
    }

    @Override
    protected void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        if (virtualViewId == 1) {
            CharSequence description = chip.getCloseIconContentDescription();
            // Falls back to the chip's text when no close-icon description is set.
            node.setContentDescription(description != null ? description : chip.getText());
            node.setBoundsInParent(closeIconBounds());
            node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            node.setEnabled(chip.isEnabled());
        } else {
            node.setContentDescription(chip.getText());
            // The body node covers the whole chip, including the close icon's square.
            node.setBoundsInParent(new Rect(0, 0, chip.getWidth(), chip.getHeight()));
        }
    }

    @Override
    protected boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // Actions from ExploreByTouchHelper's path end in the ChipGroupAccessHelper, the same as
        // actions sent to it directly.
        return getAccessibilityNodeProvider(hostView).performAction(virtualViewId, action, arguments);
    }
}
