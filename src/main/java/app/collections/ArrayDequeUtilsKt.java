/*
 * Static deque helpers: a size hint that falls back to 10 for iterables that are not collections,
 * and a System.arraycopy of the half-open range startIndex to endIndex, which allows overlapping
 * moves within one array.
 */
package app.collections;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayDequeUtilsKt {
    public static final int collectionSizeOrDefault(Iterable items) {
	    return (items instanceof Collection) ? ((Collection)items).size() : 10;
	}

    public static final void copyElements(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
      Intrinsics.checkNotNullParameter(source, "<this>");
      Intrinsics.checkNotNullParameter(destination, "destination");
      System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
