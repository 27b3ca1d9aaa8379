package state;

/** The state a context fold carries from element to element (ContextOperators kind 6). */
public final class FoldState {
}
