/*
 * One Function2 class whose behaviour is chosen by the kind number given at construction, with
 * seven shared instances for kinds 0 to 6. Kind 0 joins element strings with commas. Kind 1 merges
 * an element into an accumulated context through combine. Kind 2 also calls combine, but there it
 * falls to the default branch and uses plus. Kinds 3 to 6 return the accumulator, or null for kind
 * 5, and ignore the element. AbstractElement.plus passes combineOp to fold, which feeds it the
 * running accumulator and each element in turn.
 */
package coroutines.context;

import state.FoldState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** Two-argument operations used when folding and combining contexts. */
public final class ContextOperators extends Lambda implements Function2 {
    public static final ContextOperators toStringOp = new ContextOperators(0);
    public static final ContextOperators combineOp = new ContextOperators(1);
    public static final ContextOperators accumulateOp = new ContextOperators(2);
    public static final ContextOperators identityBoolOp = new ContextOperators(3);
    public static final ContextOperators acceptOp = new ContextOperators(4);
    public static final ContextOperators checkOp = new ContextOperators(5);
    public static final ContextOperators passThroughOp = new ContextOperators(6);

    /**
     * Picks the branch in both invoke and combine, so one kind value must mean the same operation
     * in both switches.
     */
    public final int kind;

    public ContextOperators(int kind) {
        super(2);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object acc, Object element) {
        switch (kind) {
            case 0:
                {
                    String string = (String)acc;
                    Element elem = (Element)element;
                    util.Helpers.checkParameterNotNull(string, "acc");
                    util.Helpers.checkParameterNotNull(elem, "element");
                    // An empty accumulator takes the element's string alone. For example, "" with
                    // A gives "A", and then "A" with B gives "A, B".
                    return string.length() == 0 ? elem.toString() : string + ", " + elem;
                }
            case 1:
                {
                    CoroutineContext context = (CoroutineContext)acc;
                    return combine((Element)element, context);
                }
            case 2:
                {
                    CoroutineContext context = (CoroutineContext)acc;
                    // This instance has kind 2, so combine takes its default branch and delegates
                    // to context.plus instead of the interceptor-ordering logic.
                    return combine((Element)element, context);
                }
            case 3:
                {
                    boolean result = (Boolean)acc;
                    Element elem = (Element)element;
                    return result;
                }
            case 4:
                {
                    Element elem = (Element)element;
                    return acc;
                }
            case 5:
                {
                    Element elem = (Element)element;
                    // Kind 5 returns null whatever the accumulator was.
                    return null;
                }
            default:
                {
                    // Every kind outside 0 to 5 lands here and casts the accumulator to FoldState.
                    FoldState foldState = (FoldState)acc;
                    Element elem = (Element)element;
                    return foldState;
                }
        }
    }

    /**
     * Adds element to context. Kind 1 replaces any element with the same key and keeps an
     * ContinuationInterceptor first.
     */
    public final CoroutineContext combine(Element element, CoroutineContext context) {
        switch (kind) {
            case 1:
                {
                    util.Helpers.checkParameterNotNull(context, "acc");
                    util.Helpers.checkParameterNotNull(element, "element");
                    // Removing the element's key first is what makes the new element replace an
                    // old one with the same key instead of sitting beside it.
                    CoroutineContext removed = context.minusKey(element.getKey());
                    EmptyContext empty = EmptyContext.INSTANCE;
                    // The accumulator held only an element with the same key, so the new element
                    // stands alone with no wrapper.
                    if (removed == empty) {
                        return element;
                    }
                    Key key = ContinuationInterceptor.KEY;
                    ContinuationInterceptor interceptor = (ContinuationInterceptor)removed.get(key);
                    if (interceptor == null) {
                        // No interceptor present, prepend the new one.
                        return new CombinedContext(element, removed);
                    }
                    // Keep the interceptor at the head of the combined context.
                    CoroutineContext reduced = removed.minusKey(key);
                    if (reduced == empty) {
                        return new CombinedContext(interceptor, element);
                    }
                    // Resulting order is the interceptor, then the new element, then the rest.
                    return new CombinedContext(interceptor, new CombinedContext(element, reduced));
                }
            default:
                {
                    return context.plus(element);
                }
        }
    }
}
