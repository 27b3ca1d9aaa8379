package app.sync;

/** The value a synchronizer's owner field holds; compared by identity. */
public final class QueueOwner {
}
