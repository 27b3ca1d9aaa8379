package common;

import app.sync.QueueOwner;
import app.sync.QueueSynchronizer;
import app.sync.WaitNode;

/** Atomic updates of a synchronizer's owner, state and head, and of a wait node's links. */
public abstract class AccessorBase {
    /**
     * The int argument is ignored.
     */
    public AccessorBase(int unused) {
    }

    /**
     * Owner, state and head are swapped together through one accessor; callers act on the returned
     * boolean.
     */
    public abstract boolean casOwner(QueueSynchronizer instance, QueueOwner expect, QueueOwner update);

    public abstract boolean casState(QueueSynchronizer instance, Object expect, Object update);

    public abstract boolean casHead(QueueSynchronizer instance, WaitNode expect, WaitNode update);

    /**
     * setNext and setThread write without a compare and return nothing to check.
     */
    public abstract void setNext(WaitNode instance, WaitNode value);

    public abstract void setThread(WaitNode instance, Thread value);
}
