package app.storage.impl;

/**
 * What a StringStore saves.
 */
public interface ValueTarget {
}
