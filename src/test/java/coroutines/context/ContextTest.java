/*
 * Checks how CoroutineContext combines elements. plus adds an element or replaces one by key and
 * keeps the ContinuationInterceptor last, and get looks elements up by key. fold walks elements
 * left to right, and minusKey removes one key, collapsing to a single element or EmptyContext.
 * EmptyContext is neutral throughout, and toString prints elements in fold order.
 */
package coroutines.context;

import static org.junit.Assert.*;

import org.junit.Test;

public class ContextTest {
    /**
     * Each key is a distinct anonymous instance, so keys match by identity.
     */
    static final Key A = new Key() {}, B = new Key() {}, C = new Key() {};

    /**
     * Elements print their name so toString results show order.
     */
    static class El extends AbstractElement {
        final String name;
        El(Key key, String name) { super(key); this.name = name; }
        @Override public String toString() { return name; }
    }

    static class Interceptor extends El implements ContinuationInterceptor {
        Interceptor() { super(ContinuationInterceptor.KEY, "i"); }
    }

    final El a = new El(A, "a"), b = new El(B, "b");
    final CoroutineContext ctx = new Interceptor().plus(a).plus(b);

    @Test
    public void plusKeepsInterceptorOutermostAndReplacesByKey() {
        assertEquals("[a, b]", a.plus(b).toString());
        assertEquals("[a, b, i]", ctx.toString());
        // Replacing A drops the old a and puts a2 after b, still before the interceptor.
        assertEquals("[b, a2, i]", ctx.plus(new El(A, "a2")).toString());
        // An interceptor added last stays last.
        assertEquals("[a, b, i]", a.plus(b).plus(new Interceptor()).toString());
        // Adding EmptyContext returns the same instance.
        assertSame(ctx, ctx.plus(EmptyContext.INSTANCE));
    }

    @Test
    public void getFindsElementByKey() {
        assertSame(b, ctx.get(B));
        assertSame(a, ctx.get(A));
        assertTrue(ctx.get(ContinuationInterceptor.KEY) instanceof Interceptor);
        assertNull(ctx.get(C));
        // A single element answers only its own key.
        assertNull(a.get(B));
    }

    @Test
    public void foldVisitsElementsInOrder() {
        // Folding with accumulateOp from EmptyContext rebuilds an equal context in the same order.
        CoroutineContext copy = (CoroutineContext)ctx.fold(EmptyContext.INSTANCE, ContextOperators.accumulateOp);
        assertEquals("[a, b, i]", copy.toString());
        assertEquals("a, b, i", ctx.fold("", ContextOperators.toStringOp));
    }

    @Test
    public void minusKeyRemovesOnlyThatKey() {
        assertEquals("[a, i]", ctx.minusKey(B).toString());
        // Removing an absent key returns the same instance.
        assertSame(ctx, ctx.minusKey(C));
        // With one element left, minusKey yields that element itself.
        assertSame(b, a.plus(b).minusKey(A));
        assertSame(EmptyContext.INSTANCE, a.minusKey(A));
        assertSame(EmptyContext.INSTANCE, ctx.minusKey(A).minusKey(B).minusKey(ContinuationInterceptor.KEY));
    }

    @Test
    public void emptyContextIsNeutral() {
        EmptyContext e = EmptyContext.INSTANCE;
        assertSame(a, e.plus(a));
        assertSame(e, a.plus(e).minusKey(A));
        assertNull(e.get(A));
        assertSame(e, e.minusKey(A));
        assertEquals("x", e.fold("x", ContextOperators.toStringOp));
        assertEquals("EmptyCoroutineContext", e.toString());
    }
}
