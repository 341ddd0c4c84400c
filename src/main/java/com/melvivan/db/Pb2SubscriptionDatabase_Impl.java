/*
 * Builds the SQLite open helper for a one-table subscription-record store. The RoomOpenHelper
 * delegate creates the table and its unique (user_id, purchase_token) index on first creation,
 * compares the live table with an expected description in onValidateSchema, and drops it before a
 * destructive migration. createInvalidationTracker registers the same table so observers learn of
 * writes, and clearAllTables empties it. getSubscriptionDao builds one DAO bound to this database
 * the first time it is asked for and returns that instance afterwards.
 */
package com.melvivan.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.SubscriptionRecordDaoImpl;
import unnamed.SubscriptionDao;

@SuppressWarnings("unchecked")
public final class Pb2SubscriptionDatabase_Impl extends Pb2SubscriptionDatabase {
  /**
   * Volatile so the unlocked read in getSubscriptionDao sees a fully built DAO once another thread
   * has assigned it.
   */
  public volatile SubscriptionDao _subscriptionDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first string after the delegate must stay equal
    // to the identity hash inserted into room_master_table in createAllTables, because the helper
    // compares the stored value with it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The four completion flags and the two times are INTEGER NOT NULL, so the entity must
        // always supply them; the TEXT columns and activation_code_id accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dt_pb2_subscription_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `purchase_token` TEXT, `product_id` TEXT, `purchase_time` INTEGER NOT NULL, `last_device_sn` TEXT, `order_id` TEXT, `activation_code` TEXT, `activation_code_id` INTEGER, `payment_completed` INTEGER NOT NULL, `verify_completed` INTEGER NOT NULL, `bind_completed` INTEGER NOT NULL, `activation_sent` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        // SQLite treats NULLs as distinct in a unique index, so two rows with user_id "u1" and a
        // null purchase_token both insert, while two with the same non-null token conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dt_pb2_subscription_record_user_id_purchase_token` ON `dt_pb2_subscription_record` (`user_id`, `purchase_token`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row however often this
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de9d5a4a6eefa10f2cddafd89f24aac5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped; room_master_table survives and is rewritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `dt_pb2_subscription_record`");
        // Callbacks hear about the destructive migration only after the table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the invalidation tracker and callbacks run, so both can
        // already use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 14 matches the 14 columns declared in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsDtPb2SubscriptionRecord = new HashMap<String, TableInfo.Column>(14);
        // Position 1 marks id as the only primary-key column; every other column uses 0. The
        // notNull flags here must mirror the NOT NULL clauses in the CREATE TABLE statement.
        _columnsDtPb2SubscriptionRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("purchase_time", new TableInfo.Column("purchase_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("last_device_sn", new TableInfo.Column("last_device_sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("order_id", new TableInfo.Column("order_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("activation_code", new TableInfo.Column("activation_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("activation_code_id", new TableInfo.Column("activation_code_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("payment_completed", new TableInfo.Column("payment_completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("verify_completed", new TableInfo.Column("verify_completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("bind_completed", new TableInfo.Column("bind_completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("activation_sent", new TableInfo.Column("activation_sent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDtPb2SubscriptionRecord.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDtPb2SubscriptionRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDtPb2SubscriptionRecord = new HashSet<TableInfo.Index>(1);
        // Name, uniqueness, column order and ASC orders must match the CREATE UNIQUE INDEX
        // statement, or validation fails.
        _indicesDtPb2SubscriptionRecord.add(new TableInfo.Index("index_dt_pb2_subscription_record_user_id_purchase_token", true, Arrays.asList("user_id", "purchase_token"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoDtPb2SubscriptionRecord = new TableInfo("dt_pb2_subscription_record", _columnsDtPb2SubscriptionRecord, _foreignKeysDtPb2SubscriptionRecord, _indicesDtPb2SubscriptionRecord);
        // TableInfo.read describes the table actually in the file; equals compares its columns,
        // foreign keys and indices with the expected set.
        final TableInfo _existingDtPb2SubscriptionRecord = TableInfo.read(_db, "dt_pb2_subscription_record");
        if (! _infoDtPb2SubscriptionRecord.equals(_existingDtPb2SubscriptionRecord)) {
          // The failure message carries both descriptions so a mismatch can be read column by
          // column.
          return new RoomOpenHelper.ValidationResult(false, "dt_pb2_subscription_record(com.melvivan.db.entity.Pb2SubscriptionRecordEntity).\n"
                  + " Expected:\n" + _infoDtPb2SubscriptionRecord + "\n"
                  + " Found:\n" + _existingDtPb2SubscriptionRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "de9d5a4a6eefa10f2cddafd89f24aac5", "8f1b07c00326a898bedff037c8bf0587");
    // A null configuration.name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so only the one table name is observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dt_pb2_subscription_record");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because DELETE and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The finally block ends the transaction even if the DELETE throws, leaving it rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dt_pb2_subscription_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs first; VACUUM then runs only outside a transaction, because
      // SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are keyed by the DAO interface and listed by its implementation class.
    _typeConvertersMap.put(SubscriptionDao.class, SubscriptionRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist, so an empty list is returned.
    return new ArrayList<>();
  }

  @Override
  public SubscriptionDao getSubscriptionDao() {
    // Fast path: once built, the DAO is returned without taking the lock.
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that both saw null build only one DAO.
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionRecordDaoImpl(this);
        }
        return _subscriptionDao;
      }
    }
  }
}
