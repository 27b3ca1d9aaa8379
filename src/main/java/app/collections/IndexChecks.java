package app.collections;

/**
 * The index check of the collections (app.collections.ArrayDequeList): an index must lie in
 * [0, size).
 */
public final class IndexChecks {

    public static final void checkIndex(int index, int size) {
      // Both bounds in one test; a size of 0 rejects every index.
      if (index < 0 || index >= size) {
        throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
      }
    }
}
