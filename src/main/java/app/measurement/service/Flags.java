package app.measurement.service;

/**
 * The index check of the collections (app.collections.ArrayDequeList): an index must lie in
 * [0, size).
 */
public final class Flags {

    public static final void checkIndex(int index, int size) {
      if (index < 0 || index >= size) {
        throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
      }
    }
}
