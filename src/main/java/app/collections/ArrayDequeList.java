package app.collections;

import java.util.AbstractList;
import java.util.List;

import app.measurement.service.Flags;

/**
 * Assumes every subclass is a CircularDeque; size and removal read its fields directly.
 */
public abstract class ArrayDequeList extends AbstractList implements List {
    @Override
    public final int size() {
        return ((CircularDeque)this).count;
    }

    @Override
    public final Object remove(int index) {
        Object removed;

        CircularDeque this_ = (CircularDeque)this;
        Flags.checkIndex(index, this_.count);
        // Removing at either end needs no shifting, so both ends use the dedicated removals.
        if (index == this_.size() - 1) {
            removed = this_.removeLast();
        } else if (index == 0) {
           removed = this_.removeFirst();
        } else {
           // Close the gap by shifting the shorter side of the ring buffer.
           final int colIdx = this_.physicalIndex(this_.head + index);
           removed = this_.elements[colIdx];

           // Front half: shift the elements before the gap one slot toward the tail and advance
           // head. For count 10, index 3 moves 3 elements instead of 6.
           if (index < this_.count >> 1) {
              if (colIdx >= this_.head) {
                 ArrayDequeUtilsKt.copyElements(this_.head + 1, this_.head, colIdx, this_.elements, this_.elements);
              } else {
                 // The front segment wraps past the array end: shift the wrapped part, carry the
                 // last array slot into slot 0, then shift the part from head.
                 ArrayDequeUtilsKt.copyElements(1, 0, colIdx, this_.elements, this_.elements);
                 this_.elements[0] = this_.elements[this_.elements.length - 1];
                 ArrayDequeUtilsKt.copyElements(this_.head + 1, this_.head, this_.elements.length - 1, this_.elements, this_.elements);
              }
              // Clears the vacated head slot so the array holds no stale reference.
              this_.elements[this_.head] = null;
              this_.head = this_.nextIndex(this_.head);
           } else {
               // Physical slot of the last element, wrapping around the array end.
               final int tail = this_.physicalIndex(this_.count - 1 + this_.head);
               if (colIdx <= tail) {
                 ArrayDequeUtilsKt.copyElements(colIdx, colIdx + 1, tail + 1, this_.elements, this_.elements);
               } else {
                 // The gap sits before the wrap: shift to the array end, move slot 0 into the last
                 // slot, then shift the wrapped part.
                 ArrayDequeUtilsKt.copyElements(colIdx, colIdx + 1, this_.elements.length, this_.elements, this_.elements);
                 this_.elements[this_.elements.length - 1] = this_.elements[0];
                 ArrayDequeUtilsKt.copyElements(0, 1, tail + 1, this_.elements, this_.elements);
               }
               this_.elements[tail] = null;
           }

           this_.count -= 1;
        }

        return removed;
    }
}
