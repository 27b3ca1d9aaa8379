/*
 * Checks CircularDeque.remove(index) against ArrayList.remove for every layout of a ring with
 * capacity 7, including runs that wrap, and checks that out-of-range indexes are rejected.
 */
package app.collections;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DequeTest {
    @Test
    public void removeAtMatchesArrayListForEveryHeadSizeAndIndex() {
        int cap = 7;
        // For example, head 5 and size 4 put the values 0 to 3 in slots 5, 6, 0 and 1, so the
        // removal has to shift across the array's end.
        for (int head = 0; head < cap; head++)
            for (int size = 1; size <= cap; size++)
                for (int index = 0; index < size; index++) {
                    Object[] slots = new Object[cap];
                    ArrayList<Object> expected = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        // Each value equals its logical position, so the deque's view can be
                        // compared directly with the list.
                        slots[(head + i) % cap] = i;
                        expected.add(i);
                    }
                    CircularDeque deque = new CircularDeque(slots, head, size);
                    String at = "head " + head + " size " + size + " index " + index;
                    assertEquals(at, expected.remove(index), deque.remove(index));
                    assertEquals(at, expected, new ArrayList<>(deque));
                    // The slot that was freed must be cleared, leaving exactly size - 1 non-null
                    // slots.
                    assertEquals(at, size - 1, Arrays.stream(slots).filter(o -> o != null).count());
                }
    }

    @Test
    public void removeAtRejectsIndexOutsideSize() {
        CircularDeque deque = new CircularDeque(new Object[] {"a", "b", null}, 0, 2);
        for (int bad : new int[] {-1, 2}) {
            try {
                deque.remove(bad);
                fail("index " + bad);
            } catch (IndexOutOfBoundsException e) {
                assertEquals("index: " + bad + ", size: 2", e.getMessage());
            }
        }
        // Rejected removals leave the size unchanged.
        assertEquals(2, deque.size());
    }
}
