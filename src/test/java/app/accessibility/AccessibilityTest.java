/*
 * Robolectric tests of the accessibility pieces. The first checks how ScreenPositionComparator
 * orders nodes by their bounds, left to right and right to left. The second checks the node
 * provider that VirtualViewHelper returns for a laid-out chip: node bounds and descriptions,
 * clicks on each virtual view, and accessibility focus.
 */
package app.accessibility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welmenia.eataball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import touch.VirtualViewHelper;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {

    /**
     * A bare node with only its bounds in parent set.
     */
    private static AccessibilityNodeInfoCompat node(int left, int top, int right, int bottom) {
        AccessibilityNodeInfoCompat node = AccessibilityNodeInfoCompat.wrap(AccessibilityNodeInfo.obtain());
        node.setBoundsInParent(new Rect(left, top, right, bottom));
        return node;
    }

    @Test
    public void comparatorOrdersNodesByPosition() {
        AccessibilityNodeInfoCompat low = node(0, 50, 10, 60);
        AccessibilityNodeInfoCompat left = node(0, 0, 10, 10);
        AccessibilityNodeInfoCompat right = node(20, 0, 30, 10);
        AccessibilityNodeInfoCompat tall = node(20, 0, 30, 20);
        // The nodes start out of order, so the sort has to move them.
        List<Object> nodes = new ArrayList<>(Arrays.asList(low, tall, right, left));
        nodes.sort(new ScreenPositionComparator(false, new focus.FocusAdapter() { }));
        // left and right share top 0 and are ordered by x. tall has right's top and left edge but
        // a larger bottom, so it comes after right. low, at top 50, comes last.
        assertEquals(Arrays.asList(left, right, tall, low), nodes);
        // In a right-to-left layout the row reads from the right.
        nodes.sort(new ScreenPositionComparator(true, new focus.FocusAdapter() { }));
        // Now the nodes at x 20 come before left, tall still follows right, and low stays last
        // because it lies lower.
        assertEquals(Arrays.asList(right, tall, left, low), nodes);
    }

    @Test
    public void chipNodeProviderBuildsNodesAndPerformsActions() {
        // The chip is built with the app's theme, as Material widgets read their styling from the
        // theme.
        Chip chip = new Chip(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        chip.setText("Level 3");
        chip.setCloseIconVisible(true);
        // A 200 by 50 layout puts the close icon's 50-pixel square at the right end, which the
        // bounds check at 809 expects.
        chip.layout(0, 0, 200, 50);
        List<String> clicks = new ArrayList<>();
        chip.setOnClickListener(v -> clicks.add("chip"));
        chip.setOnCloseIconClickListener(v -> clicks.add("close"));
        VirtualViewHelper helper = new VirtualViewHelper(chip);
        // The cast also checks that the helper hands out a ChipGroupAccessHelper.
        ChipGroupAccessHelper provider = (ChipGroupAccessHelper) helper.getAccessibilityNodeProvider(chip);

        AccessibilityNodeInfoCompat closeNode = provider.createAccessibilityNodeInfo(1);
        Rect bounds = new Rect();
        closeNode.getBoundsInParent(bounds);
        assertEquals(new Rect(150, 0, 200, 50), bounds);
        // With no other description set, the body node reads the chip's text.
        assertEquals("Level 3", provider.createAccessibilityNodeInfo(0).getContentDescription().toString());

        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null));
        assertTrue(provider.performAction(0, AccessibilityNodeInfo.ACTION_CLICK, null));
        // A click on view 1 ran the close-icon listener and a click on view 0 ran the chip's
        // listener, in that order.
        assertEquals(Arrays.asList("close", "chip"), clicks);

        // Accessibility focus moves only while touch exploration is on.
        assertFalse(provider.performAction(1, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null));
        // Robolectric's accessibility manager starts disabled, so both the manager and touch
        // exploration are switched on.
        shadowOf(helper.accessibilityManager).setEnabled(true);
        shadowOf(helper.accessibilityManager).setTouchExplorationEnabled(true);
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null));
        // A second focus request for the view that already holds focus reports false.
        assertFalse(provider.performAction(1, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null));
        assertEquals(1, helper.accessibilityFocusedId);
        assertNotNull(provider.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY));
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null));
        // After the clear, no node reports accessibility focus.
        assertNull(provider.findFocus(AccessibilityNodeInfo.FOCUS_ACCESSIBILITY));
    }
}
