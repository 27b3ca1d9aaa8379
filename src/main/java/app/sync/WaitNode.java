package app.sync;

public final class WaitNode{

    /**
     * Shared node created without a thread.
     */
    public static final WaitNode SENTINEL = new WaitNode(0);

    /**
     * The waiting thread.
     */
    public volatile Thread thread;
    /**
     * Next node in the queue.
     */
    public volatile WaitNode next;

    /**
     * Creates a node for the current thread.
     */
    public WaitNode(){
        // Goes through the shared accessor, so whichever implementation ACCESSOR holds performs
        // the store.
        QueueSynchronizer.ACCESSOR.setThread(
                this,
                Thread.currentThread());
    }

    /**
     * Creates a node without registering a thread.
     */
    public WaitNode(int marker){}
}
