/*
 * Builds one AccessorBase at class load: a ReferenceUpdaterAccessor over five field updaters, or a
 * SynchronizedAccessor if creating any of them throws.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import common.AccessorBase;

/** Holds the state, owner and wait queue head that ACCESSOR updates atomically. */
public class QueueSynchronizer {
    /** Field updaters where the runtime allows them, otherwise locking. */
    public static final AccessorBase ACCESSOR;

    static {
        AccessorBase accessor;
        try {
            // Updaters find fields by name and need them volatile and of the given type, so
            // renaming or retyping thread, next, head, owner or state makes newUpdater throw and
            // selects the locking fallback.
            accessor = new ReferenceUpdaterAccessor(
                    AtomicReferenceFieldUpdater.newUpdater(WaitNode.class, Thread.class, "thread"),
                    AtomicReferenceFieldUpdater.newUpdater(WaitNode.class, WaitNode.class, "next"),
                    AtomicReferenceFieldUpdater.newUpdater(QueueSynchronizer.class, WaitNode.class, "head"),
                    AtomicReferenceFieldUpdater.newUpdater(QueueSynchronizer.class, QueueOwner.class, "owner"),
                    AtomicReferenceFieldUpdater.newUpdater(QueueSynchronizer.class, Object.class, "state"));
        } catch (Throwable t) {
            accessor = new SynchronizedAccessor();
        }
        ACCESSOR = accessor;
    }

    public volatile Object state;
    public volatile QueueOwner owner;
    public volatile WaitNode head;
}
