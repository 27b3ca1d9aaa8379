package app.collections;

import java.util.NoSuchElementException;

/** A deque in a ring buffer: count elements from slot head, wrapping at the array end. */
public final class CircularDeque extends ArrayDequeList {
    public Object[] elements;
    public int head;
    public int count;

    public CircularDeque(Object[] elements, int head, int count) {
        this.elements = elements;
        this.head = head;
        this.count = count;
    }

    @Override
    public Object get(int index) {
        IndexChecks.checkIndex(index, count);
        // One fold is enough because head < length and index < count <= length; with length 8,
        // head 6, index 3, slot 9 folds to 1.
        return elements[physicalIndex(head + index)];
    }

    public Object removeFirst() {
        if (count == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object removed = elements[head];
        // Nulling the slot drops the deque's reference to the removed element.
        elements[head] = null;
        head = nextIndex(head);
        count -= 1;
        return removed;
    }

    public Object removeLast() {
        if (count == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        int last = physicalIndex(head + count - 1);
        Object removed = elements[last];
        elements[last] = null;
        // Removing from the tail leaves head where it is; only count shrinks.
        count -= 1;
        return removed;
    }

    /** Slot of a logical position head + i, which is below twice the array length. */
    public int physicalIndex(int index) {
        return index >= elements.length ? index - elements.length : index;
    }

    public int nextIndex(int index) {
        return index == elements.length - 1 ? 0 : index + 1;
    }
}
