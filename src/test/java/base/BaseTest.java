/*
 * Checks small value types: Pair and Failure equality, SafeLazy's single initialization under
 * contention, and Version's packed code and ordering.
 */
package base;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class BaseTest {
    @Test
    public void pairComparesComponentsNullAware() {
        // Null components compare equal and hash alike.
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertEquals(new Pair("a", null).hashCode(), new Pair("a", null).hashCode());
        // Order matters: (a, b) differs from (b, a).
        assertNotEquals(new Pair("a", "b"), new Pair("b", "a"));
        assertEquals("(a, null)", new Pair("a", null).toString());
    }

    @Test
    public void failureWrapsException() {
        IllegalStateException e = new IllegalStateException("x");
        assertEquals(new Failure(e), new Failure(e));
        // Failures compare by exception reference, so a new exception with the same message is not
        // equal.
        assertNotEquals(new Failure(e), new Failure(new IllegalStateException("x")));
        assertEquals("Failure(" + e + ")", new Failure(e).toString());
    }

    @Test
    public void safeLazyComputesOnceAcrossThreads() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // The yield widens the window in which other threads can race into getValue. Because the
        // initializer returns null, the test also shows null is kept as a real value rather than
        // read as not initialized.
        SafeLazy lazy = new SafeLazy(() -> { calls.incrementAndGet(); Thread.yield(); return null; });
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(lazy::getValue);
            threads[i].start();
        }
        for (Thread t : threads) t.join();
        assertNull(lazy.getValue());
        // Eight threads make exactly one call between them.
        assertEquals(1, calls.get());
        // The initializer is dropped once it has run.
        assertNull(lazy.initializer);
        assertEquals("null", lazy.toString());
    }

    @Test
    public void versionPacksAndCompares() {
        Version v = Version.CURRENT;
        assertEquals("1.8.22", v.toString());
        // 67606 = 1*65536 + 8*256 + 22, one byte for each part of 1.8.22.
        assertEquals(67606, v.code);
        assertEquals(v, new Version());
        assertEquals(v.hashCode(), new Version().hashCode());
        assertEquals(0, v.compareTo(new Version()));
        // A String with the same text does not equal a Version.
        assertNotEquals(v, "1.8.22");
    }
}
