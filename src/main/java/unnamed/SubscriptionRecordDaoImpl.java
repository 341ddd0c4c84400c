/*
 * Room data access for dt_pb2_subscription_record: one write path and one lookup, both mapping the
 * same fourteen columns to SubscriptionRecord fields. insert runs the insertion adapter inside a
 * transaction, and the adapter's INSERT OR REPLACE overwrites a conflicting row.
 * findByUserAndToken binds two parameters, copies the first result row into a new record, and
 * always closes the cursor and releases the pooled query. Flags are stored as 0 or 1 integers.
 * Null strings and a null activationCodeId map to SQL NULL in both directions.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class SubscriptionRecordDaoImpl implements SubscriptionDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<SubscriptionRecord> insertionAdapter;

    public SubscriptionRecordDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Built once per DAO and reused for every insert.
        this.insertionAdapter = new EntityInsertionAdapter<SubscriptionRecord>(roomDatabase) {

            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so a record with no id yet is written
                // without a key; a non-zero id targets that row.
                return "INSERT OR REPLACE INTO `dt_pb2_subscription_record` (`id`,`user_id`,`purchase_token`,`product_id`,`purchase_time`,`last_device_sn`,`order_id`,`activation_code`,`activation_code_id`,`payment_completed`,`verify_completed`,`bind_completed`,`activation_sent`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind positions 1 to 14 follow the column order in createQuery; changing the order in
            // one place without the other puts values into the wrong columns.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SubscriptionRecord record) {
                long j = record.id;
                supportSQLiteStatement.bindLong(1, j);
                // Each nullable string is bound as SQL NULL when absent, because bindString does
                // not accept null.
                if (record.userId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, record.userId);
                }
                if (record.purchaseToken == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, record.purchaseToken);
                }
                if (record.productId == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, record.productId);
                }
                supportSQLiteStatement.bindLong(5, record.purchaseTime);
                if (record.lastDeviceSn == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, record.lastDeviceSn);
                }
                if (record.orderId == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, record.orderId);
                }
                if (record.activationCode == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, record.activationCode);
                }
                if (record.activationCodeId == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    // activationCodeId is a boxed Long, so null goes in as SQL NULL rather than 0.
                    supportSQLiteStatement.bindLong(9, record.activationCodeId.longValue());
                }
                // Each flag is stored as 1 for true and 0 for false; the reader treats any
                // non-zero value as true.
                supportSQLiteStatement.bindLong(10, (long) (record.paymentCompleted ? 1 : 0));
                supportSQLiteStatement.bindLong(11, (long) (record.verifyCompleted ? 1 : 0));
                supportSQLiteStatement.bindLong(12, (long) (record.bindCompleted ? 1 : 0));
                supportSQLiteStatement.bindLong(13, (long) (record.activationSent ? 1 : 0));
                supportSQLiteStatement.bindLong(14, record.updatedAt);
            }
        };
    }

    /**
     * Returns an empty list because every field is a String, long, Long or boolean, which Room
     * stores without converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public SubscriptionRecord findByUserAndToken(String str, String str2) {
        // A pooled query with two bind slots; the finally block releases it. With LIMIT 1, only
        // the first matching row is ever read.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM dt_pb2_subscription_record WHERE user_id = ? AND purchase_token = ? LIMIT 1", 2);
        // A null argument binds NULL, and in SQL 'user_id = NULL' matches no row, so a null user
        // or token always returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        if (str2 == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str2);
        }
        // Room check that this blocking query is not running inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, and null means no cancellation signal
        // is passed.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column positions are looked up by name, so the table's column order does not matter;
            // a missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "purchase_token");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "product_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "purchase_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "last_device_sn");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "order_id");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "activation_code");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "activation_code_id");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "payment_completed");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "verify_completed");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "bind_completed");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "activation_sent");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "updated_at");
            // Stays null when no row matches.
            SubscriptionRecord record = null;
            if (query.moveToFirst()) {
                record = new SubscriptionRecord();
                record.id = query.getLong(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    record.userId = null;
                } else {
                    record.userId = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    record.purchaseToken = null;
                } else {
                    record.purchaseToken = query.getString(columnIndexOrThrow3);
                }
                if (query.isNull(columnIndexOrThrow4)) {
                    record.productId = null;
                } else {
                    record.productId = query.getString(columnIndexOrThrow4);
                }
                record.purchaseTime = query.getLong(columnIndexOrThrow5);
                if (query.isNull(columnIndexOrThrow6)) {
                    record.lastDeviceSn = null;
                } else {
                    record.lastDeviceSn = query.getString(columnIndexOrThrow6);
                }
                if (query.isNull(columnIndexOrThrow7)) {
                    record.orderId = null;
                } else {
                    record.orderId = query.getString(columnIndexOrThrow7);
                }
                if (query.isNull(columnIndexOrThrow8)) {
                    record.activationCode = null;
                } else {
                    record.activationCode = query.getString(columnIndexOrThrow8);
                }
                if (query.isNull(columnIndexOrThrow9)) {
                    record.activationCodeId = null;
                } else {
                    record.activationCodeId = Long.valueOf(query.getLong(columnIndexOrThrow9));
                }
                // z starts true and becomes false only when activation_sent is 0, the same rule as
                // for the three flags above.
                boolean z = true;
                record.paymentCompleted = query.getInt(columnIndexOrThrow10) != 0;
                record.verifyCompleted = query.getInt(columnIndexOrThrow11) != 0;
                record.bindCompleted = query.getInt(columnIndexOrThrow12) != 0;
                if (query.getInt(columnIndexOrThrow13) == 0) {
                    z = false;
                }
                record.activationSent = z;
                record.updatedAt = query.getLong(columnIndexOrThrow14);
            }
            return record;
        } finally {
            // Runs on success and on failure, so neither the cursor nor the pooled query is left
            // held.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(SubscriptionRecord record) {
        this.database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
