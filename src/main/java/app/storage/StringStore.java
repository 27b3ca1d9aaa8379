/*
 * Contract for reading a string and saving from a ValueTarget.
 */
package app.storage;

import app.storage.impl.ValueTarget;

public interface StringStore {
    String read();

    void save(ValueTarget value);
}
