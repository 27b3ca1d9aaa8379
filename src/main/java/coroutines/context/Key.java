package coroutines.context;

/** Identifies an element of a context; elements are looked up by key identity. */
public interface Key {
}
