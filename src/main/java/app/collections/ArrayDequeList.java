/*
 * Supplies List size and positional removal for a ring-buffer deque by casting this to
 * CircularDeque and working on its elements array, head slot and count directly, so a subclass
 * must be a CircularDeque. Removal at either end goes to removeLast or removeFirst. A middle
 * removal shifts whichever side of the gap holds fewer elements, handles wraparound past the array
 * end, then clears the freed slot.
 */
package app.collections;

import java.util.AbstractList;
import java.util.List;

public abstract class ArrayDequeList extends AbstractList implements List {
    @Override
    public final int size() {
        return ((CircularDeque)this).count;
    }

    @Override
    public final Object remove(int index) {
        Object removed;

        CircularDeque deque = (CircularDeque)this;
        IndexChecks.checkIndex(index, deque.count);
        if (index == deque.size() - 1) {
            removed = deque.removeLast();
        } else if (index == 0) {
           removed = deque.removeFirst();
        } else {
           // Close the gap by shifting the shorter side of the ring buffer.
           final int removedSlot = deque.physicalIndex(deque.head + index);
           removed = deque.elements[removedSlot];

           // With count 10, index 3 is below 5, so the three elements before the gap shift right
           // and head advances; index 7 instead shifts the two elements after the gap left.
           if (index < deque.count >> 1) {
              if (removedSlot >= deque.head) {
                 ArrayDequeUtilsKt.copyElements(deque.head + 1, deque.head, removedSlot, deque.elements, deque.elements);
              } else {
                 // The front run wraps past the array end: shift slots 0 to removedSlot-1 right,
                 // carry the last array slot into slot 0, then shift head to length-2 right.
                 ArrayDequeUtilsKt.copyElements(1, 0, removedSlot, deque.elements, deque.elements);
                 deque.elements[0] = deque.elements[deque.elements.length - 1];
                 ArrayDequeUtilsKt.copyElements(deque.head + 1, deque.head, deque.elements.length - 1, deque.elements, deque.elements);
              }
              // The old head slot now holds a duplicate, so it is nulled before head moves one
              // slot on.
              deque.elements[deque.head] = null;
              deque.head = deque.nextIndex(deque.head);
           } else {
               final int tail = deque.physicalIndex(deque.count - 1 + deque.head);
               if (removedSlot <= tail) {
                 ArrayDequeUtilsKt.copyElements(removedSlot, removedSlot + 1, tail + 1, deque.elements, deque.elements);
               } else {
                 // The back run wraps: shift the slots after the gap left up to the array end,
                 // move slot 0 into the last slot, then shift slots 1 to tail left.
                 ArrayDequeUtilsKt.copyElements(removedSlot, removedSlot + 1, deque.elements.length, deque.elements, deque.elements);
                 deque.elements[deque.elements.length - 1] = deque.elements[0];
                 ArrayDequeUtilsKt.copyElements(0, 1, tail + 1, deque.elements, deque.elements);
               }
               deque.elements[tail] = null;
           }

           deque.count -= 1;
        }

        return removed;
    }
}
