/*
 * A SupportSQLiteOpenHelper that also exposes its connection, its name and a write-ahead logging
 * switch.
 */
package app.storage;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface SupportDatabase extends SupportSQLiteOpenHelper {
    void setWriteAheadLoggingEnabled(boolean enabled);

    SupportSQLiteDatabase getConnection();

    String getDatabaseName();
}
