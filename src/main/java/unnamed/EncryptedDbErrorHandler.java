/*
 * Implements SQLCipher's DatabaseErrorHandler and stores the encryptHelper and databaseName given
 * at construction in final fields; onCorruption receives the database that SQLCipher reports.
 */
package unnamed;

import net.zetetic.database.DatabaseErrorHandler;
import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class EncryptedDbErrorHandler implements DatabaseErrorHandler {

    public final com.netease.nimlib.database.encrypt.b encryptHelper;

    public final String databaseName;

    public EncryptedDbErrorHandler(com.netease.nimlib.database.encrypt.b encryptHelper, String databaseName) {
        this.encryptHelper = encryptHelper;
        this.databaseName = databaseName;
    }

    public void onCorruption(SQLiteDatabase sQLiteDatabase) {
    }
}
