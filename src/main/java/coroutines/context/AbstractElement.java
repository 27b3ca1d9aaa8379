/*
 * Base for context elements that act as one-element contexts. fold applies the operation once, to
 * this element. plus folds the other context onto this element through ContextOperators.combineOp,
 * so the other context's elements are added on top of this one.
 */
package coroutines.context;

import kotlin.jvm.functions.Function2;

public abstract class AbstractElement implements Element {
    public final Key key;

    public AbstractElement(Key key) {
        this.key = key;
    }

    @Override
    public Element get(Key key) {
        return util.Helpers.elementForKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        util.Helpers.checkParameterNotNull(context, "context");
        // An identity check against the shared empty instance skips the fold and returns this
        // element itself.
        return context == EmptyContext.INSTANCE ? this : (CoroutineContext)context.fold(this, ContextOperators.combineOp);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return util.Helpers.contextWithoutKey(this, key);
    }

    @Override
    public final Key getKey() {
        return key;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }
}
