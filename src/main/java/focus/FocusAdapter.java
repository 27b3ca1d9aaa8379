package focus;

/**
 * The owner of a ScreenPositionComparator, which supplies the nodes being ordered; the comparator
 * reads each node's bounds itself.
 */
public interface FocusAdapter {
}
