package app.storage;

import java.io.Closeable;

/**
 * A database handle that must be closed when no longer used.
 */
public interface SupportDatabase extends Closeable {
    void setWriteAheadLoggingEnabled(boolean enabled);

    DatabaseConnection getConnection();

    String getDatabaseName();
}
