/*
 * Answers accessibility requests for a host view split into virtual views. It hands node creation,
 * focus state and events to a VirtualViewHelper and clicks to that helper's Chip. Node info is
 * copied from the helper's own nodes, and focus queries read the helper's stored ids, where
 * Integer.MIN_VALUE means none. performAction sends each action either to the host view itself (id
 * -1) or to focus and click handling for a virtual id. An accessibility focus change keeps a fixed
 * order: clear the old id, invalidate and send the cleared event, then set, invalidate and
 * announce the new one.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;

import com.google.android.material.chip.Chip;

import touch.VirtualViewHelper;

/*
 * Node provider that answers accessibility requests for the virtual views of a chip's helper.
 */
public final class ChipGroupAccessHelper extends AccessibilityNodeProviderCompat {

    /**
     * Holds the focus ids, host view, accessibility manager and chip; this provider keeps no state
     * of its own.
     */
    public final VirtualViewHelper host;

    public ChipGroupAccessHelper(VirtualViewHelper host) {
        this.host = host;
    }

    /*
     * Returns a copy of the node info of the specified virtual view.
     */
    @Override
    public final AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        // AccessibilityNodeInfo.obtain(info) returns a new instance filled from the helper's node,
        // so callers get their own object rather than the helper's.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(virtualViewId).unwrap());
        return AccessibilityNodeInfoCompat.wrap(info);
    }

    /*
     * Find the virtual view that has focus: accessibility focus for 2, keyboard focus otherwise.
     */
    @Override
    public final AccessibilityNodeInfoCompat findFocus(int focus) {
        VirtualViewHelper helper = this.host;
        // 2 is AccessibilityNodeInfo.FOCUS_ACCESSIBILITY; any other value, such as FOCUS_INPUT
        // (1), is answered with the keyboard-focused id.
        int focusedId = focus == 2 ? helper.accessibilityFocusedId : helper.getKeyboardFocusedVirtualViewId();
        return focusedId == Integer.MIN_VALUE ? null : createAccessibilityNodeInfo(focusedId);
    }

    /**
     * Performs the specified action 'action' on the virtual view with the specified 'virtualViewId'.
     */
    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle bundle) {
        VirtualViewHelper helper = this.host;
        View view = helper.hostView;
        boolean changed = false;

        // -1 is the host view's own id, so the request goes to the view's normal action handling
        // instead of the virtual-view logic below.
        if (virtualViewId != -1) {
            // Actions are the framework constants: 1 focus, 2 clear focus, 64 accessibility focus,
            // 128 clear accessibility focus, 16 click; any other action returns false.
            if (action != 1) {
                if (action != 2) {
                    if (action == 64) {
                        AccessibilityManager accessibilityManager = helper.accessibilityManager;
                        // Accessibility focus is granted only while touch exploration is on;
                        // otherwise, or when this id already holds focus, nothing changes and
                        // false is returned.
                        if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                            int previousId = helper.accessibilityFocusedId;
                            if (previousId != virtualViewId) {
                                // Clear the focus of the previously focused virtual view
                                if (previousId != Integer.MIN_VALUE) {
                                    helper.accessibilityFocusedId = Integer.MIN_VALUE;
                                    helper.hostView.invalidate();
                                    helper.sendEventForVirtualView(previousId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                                }

                                helper.accessibilityFocusedId = virtualViewId;
                                view.invalidate();
                                helper.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                                changed = true;
                            }
                        }
                    } else if (action == 128) {
                        int previousId = helper.accessibilityFocusedId;
                        // Only the id that currently holds accessibility focus can clear it; for
                        // any other id the call returns false.
                        if (previousId == virtualViewId) {
                            helper.accessibilityFocusedId = Integer.MIN_VALUE;
                            view.invalidate();
                            helper.sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                            changed = true;
                        }
                    } else if (action == 16) {
                        Chip chip = helper.chip;
                        // Virtual id 0 maps to the chip's own click and id 1 to its close-icon
                        // click; other ids do nothing and return false.
                        if (virtualViewId == 0) {
                            return chip.performClick();
                        }
                        if (virtualViewId == 1) {
                            changed = chip.performCloseIconClick();
                        }
                    }
                } else {
                    changed = helper.clearKeyboardFocusForVirtualView(virtualViewId);
                }
            } else {
                changed = helper.requestKeyboardFocusForVirtualView(virtualViewId);
            }
        } else {
            return view.performAccessibilityAction(action, bundle);
        }
        return changed;
    }
}
