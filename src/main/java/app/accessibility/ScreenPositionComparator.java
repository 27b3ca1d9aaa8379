/*
 * Orders accessibility nodes for traversal. It reads each node's bounds in its parent into two
 * reused rectangles and compares top, left, bottom and right in turn. The left and right
 * comparisons flip sign when mUseLayoutDirection is set, which puts nodes in right-to-left order
 * within a row.
 */
package app.accessibility;

import android.graphics.Rect;

import focus.FocusAdapter;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.Comparator;

/**
 * Compares accessibility nodes by their bounds: top first, then left, bottom and right.
 * The horizontal order is reversed when 'useLayoutDirection' is set.
 */
public final class ScreenPositionComparator implements Comparator {
    public final boolean mUseLayoutDirection;
    public final FocusAdapter owner;
    /**
     * Overwritten on every compare, so no Rect is allocated per comparison.
     */
    public final Rect firstBounds = new Rect();
    public final Rect secondBounds = new Rect();

    public ScreenPositionComparator(boolean useLayoutDirection, FocusAdapter owner) {
        this.mUseLayoutDirection = useLayoutDirection;
        this.owner = owner;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        this.owner.getClass();
        AccessibilityNodeInfoCompat node1 = (AccessibilityNodeInfoCompat) lhs;
        Rect rect1 = this.firstBounds;
        node1.getBoundsInParent(rect1);
        AccessibilityNodeInfoCompat node2 = (AccessibilityNodeInfoCompat) rhs;
        Rect rect2 = this.secondBounds;
        node2.getBoundsInParent(rect2);

        int top1 = rect1.top;
        int top2 = rect2.top;
        if (top1 < top2) return -1;
        if (top1 > top2) return 1;

        int left1 = rect1.left;
        int left2 = rect2.left;
        // Example with equal tops and lefts 10 and 20: normally -1 puts the node at 10 first; with
        // mUseLayoutDirection set it returns 1, so the node at 20 comes first.
        if (left1 < left2) return this.mUseLayoutDirection ? 1 : -1;
        if (left1 > left2) return this.mUseLayoutDirection ? -1 : 1;

        int bottom1 = rect1.bottom;
        int bottom2 = rect2.bottom;
        if (bottom1 < bottom2) return -1;
        if (bottom1 > bottom2) return 1;

        int right1 = rect1.right;
        int right2 = rect2.right;
        if (right1 < right2) return this.mUseLayoutDirection ? 1 : -1;
        if (right1 > right2) return this.mUseLayoutDirection ? -1 : 1;

        // Identical bounds compare equal, so a stable sort keeps such nodes in their input order.
        return 0;
    }
}
