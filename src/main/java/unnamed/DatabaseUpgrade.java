/*
 * Contract for one database migration step: apply it to an SQLiteDatabase and report its version
 * name.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseUpgrade {
    void migrate(SQLiteDatabase database);

    String getVersionName();
}
