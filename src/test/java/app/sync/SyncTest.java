/*
 * Checks the two AccessorBase implementations QueueSynchronizer can use for its state, owner and
 * head fields and for WaitNode links. The loop runs the same compare-and-set sequence on each,
 * with a new QueueSynchronizer per pass. Each accessor must succeed only when the expected value
 * is the same reference as the current one.
 */
package app.sync;

import static org.junit.Assert.*;

import org.junit.Test;

import common.AccessorBase;

public class SyncTest {
    @Test
    public void fieldUpdaterAccessorIsPickedAndStoresThread() {
        // The field-updater accessor is the one chosen in this JVM.
        assertTrue(QueueSynchronizer.ACCESSOR instanceof ReferenceUpdaterAccessor);
        // A WaitNode built with no arguments records the creating thread, while SENTINEL holds
        // none.
        assertSame(Thread.currentThread(), new WaitNode().thread);
        assertNull(WaitNode.SENTINEL.thread);
    }

    @Test
    public void bothAccessorsCompareAndSetByIdentity() {
        for (AccessorBase acc : new AccessorBase[] {QueueSynchronizer.ACCESSOR, new SynchronizedAccessor()}) {
            QueueSynchronizer q = new QueueSynchronizer();
            String x = new String("x");
            assertTrue(acc.casState(q, null, x));
            // An equal but distinct String fails, which shows comparison by identity, not by
            // equals.
            assertFalse(acc.casState(q, new String("x"), "y"));
            assertSame(x, q.state);
            QueueOwner owner = new QueueOwner();
            assertTrue(acc.casOwner(q, null, owner));
            // Once an owner is set, expecting null fails.
            assertFalse(acc.casOwner(q, null, new QueueOwner()));
            assertSame(owner, q.owner);
            WaitNode node = new WaitNode(0), next = new WaitNode(0);
            assertTrue(acc.casHead(q, null, node));
            assertFalse(acc.casHead(q, next, null));
            assertSame(node, q.head);
            // setNext and setThread are plain writes with no expected value.
            acc.setNext(node, next);
            acc.setThread(node, Thread.currentThread());
            assertSame(next, node.next);
            assertSame(Thread.currentThread(), node.thread);
        }
    }
}
