package coroutines.context;

import kotlin.jvm.functions.Function1;

public abstract class AbstractKey implements Key {
    public final Function1 safeCast;

    /** The base key; when the base key is itself an AbstractKey, its own top key. */
    public final Key topKey;

    public AbstractKey(Key baseKey, Function1 safeCast) {
        util.Helpers.checkParameterNotNull(baseKey, "baseKey");
        this.safeCast = safeCast;
        // Taking the base's top key here means topKey is never an AbstractKey, however deeply keys
        // are nested.
        this.topKey = baseKey instanceof AbstractKey ? ((AbstractKey)baseKey).topKey : baseKey;
    }

    public final Element castElement(Element elem) {
        util.Helpers.checkParameterNotNull(elem, "element");
        // A null from safeCast comes back as null.
        return (Element)safeCast.invoke(elem);
    }
}
