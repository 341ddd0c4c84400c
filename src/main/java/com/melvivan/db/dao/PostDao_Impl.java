/*
 * Implements PostDao on top of a RoomDatabase. Writes are wrapped in Completables that open a
 * transaction only when subscribed and roll back if the statement throws. The list queries keep
 * their bound statement alive and are re-run through RxRoom each time dt_post is invalidated. The
 * lookups run synchronously on the calling thread and return null when no row matches. Every read
 * maps cursor columns into PostEntity fields by name, and nullable text columns are checked with
 * isNull before being read.
 */
package com.melvivan.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvivan.db.entity.PostEntity;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PostDao_Impl implements PostDao {
  /**
   * Shared by every method here; all statements and transactions run against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for each insertPost call; it compiles the INSERT OR REPLACE statement
   * and binds one entity per execution.
   */
  private final EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

  /**
   * One DELETE statement shared across calls; each use must acquire it and release it afterwards,
   * or later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelPost;

  public PostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity whose mId is 0 is not inserted with
        // the literal key 0, while mId 12 is written as 12 and replaces any conflicting row.
        return "INSERT OR REPLACE INTO `dt_post` (`id`,`upload_state`,`p_type`,`p_intro`,`loc_url`,`user_id`,`p_address`,`p_lat`,`p_lng`,`p_uploaded_path`,`p_create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        // Bind indexes 1 to 11 must follow the column order in the query above; swapping two binds
        // would silently store values in the wrong columns.
        stmt.bindLong(1, value.mId);
        stmt.bindLong(2, value.mUploadState);
        // Nullable string fields are bound as SQL NULL, because binding a null string directly is
        // not allowed.
        if (value.mPostType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mPostType);
        }
        if (value.mIntro == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mIntro);
        }
        if (value.mLocalFilePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mLocalFilePath);
        }
        if (value.mUserId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mUserId);
        }
        if (value.mAddress == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mAddress);
        }
        // Numeric fields are primitives and are always bound as values, never as NULL.
        stmt.bindDouble(8, value.mLat);
        stmt.bindDouble(9, value.mLng);
        if (value.uploadedOssFilePath == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.uploadedOssFilePath);
        }
        stmt.bindLong(11, value.mCreateTime);
      }
    };
    this.__preparedStmtOfDelPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dt_post where id=?";
        return _query;
      }
    };
  }

  /**
   * Nothing touches the database until the Completable is subscribed, and the work runs on
   * whatever scheduler the subscriber chooses.
   */
  @Override
  public Completable insertPost(final PostEntity entity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPostEntity.insert(entity);
          // Reached only if insert did not throw; otherwise endTransaction rolls back and the
          // exception is delivered as onError.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delPost(final int id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquiring the shared statement reuses the compiled DELETE instead of preparing it again
        // on every call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelPost.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // An id with no matching row deletes nothing and still completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, including on failure, so the shared statement is
          // available for the next delPost.
          __preparedStmtOfDelPost.release(_stmt);
        }
      }
    });
  }

  /**
   * The arguments are bound once here and reused every time the query re-runs.
   */
  @Override
  public Observable<List<PostEntity>> getPostList(final int uploadState, final String userId) {
    final String _sql = "SELECT * FROM dt_post WHERE upload_state=? AND user_id=? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uploadState);
    _argIndex = 2;
    // A null userId is bound as NULL, and because user_id=NULL is never true in SQL the list is
    // then always empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // RxRoom runs the Callable and emits its list, then runs it again whenever dt_post changes, so
    // subscribers see fresh rows after insertPost or delPost.
    return RxRoom.createObservable(__db, false, new String[]{"dt_post"}, new Callable<List<PostEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PostEntity> call() throws Exception {
        // No copy of the cursor and no cancellation signal; the cursor is closed in the finally
        // block after mapping.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once before the loop, and the call throws if the table
          // lacks a column, which signals a schema mismatch.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_state");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_type");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "p_intro");
          final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_url");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p_address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lng");
          final int _cursorIndexOfUploadedOssFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "p_uploaded_path");
          final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_create_time");
          // Presized to the row count, so the list is filled without growing; with zero rows an
          // empty list is emitted rather than null.
          final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
          // Rows arrive in descending id order, so ids 3, 7 and 5 become a list of 7, 5 and 3.
          while(_cursor.moveToNext()) {
            final PostEntity _item;
            _item = new PostEntity();
            _item.mId = _cursor.getInt(_cursorIndexOfId);
            _item.mUploadState = _cursor.getInt(_cursorIndexOfUploadState);
            if (_cursor.isNull(_cursorIndexOfPostType)) {
              _item.mPostType = null;
            } else {
              _item.mPostType = _cursor.getString(_cursorIndexOfPostType);
            }
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _item.mIntro = null;
            } else {
              _item.mIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
              _item.mLocalFilePath = null;
            } else {
              _item.mLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.mUserId = null;
            } else {
              _item.mUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _item.mAddress = null;
            } else {
              _item.mAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.mLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.mLng = _cursor.getDouble(_cursorIndexOfLng);
            if (_cursor.isNull(_cursorIndexOfUploadedOssFilePath)) {
              _item.uploadedOssFilePath = null;
            } else {
              _item.uploadedOssFilePath = _cursor.getString(_cursorIndexOfUploadedOssFilePath);
            }
            _item.mCreateTime = _cursor.getLong(_cursorIndexOfMCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Blocks the calling thread until the row is read.
   */
  @Override
  public PostEntity findPost(final int id) {
    final String _sql = "SELECT * FROM dt_post WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Stops this blocking read from running inside a suspending transaction on the same thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_state");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_type");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "p_intro");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p_address");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lng");
      final int _cursorIndexOfUploadedOssFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "p_uploaded_path");
      final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_create_time");
      final PostEntity _result;
      // Only the first row is mapped; when no row has this id the result is null rather than an
      // empty entity.
      if(_cursor.moveToFirst()) {
        _result = new PostEntity();
        _result.mId = _cursor.getInt(_cursorIndexOfId);
        _result.mUploadState = _cursor.getInt(_cursorIndexOfUploadState);
        if (_cursor.isNull(_cursorIndexOfPostType)) {
          _result.mPostType = null;
        } else {
          _result.mPostType = _cursor.getString(_cursorIndexOfPostType);
        }
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _result.mIntro = null;
        } else {
          _result.mIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _result.mLocalFilePath = null;
        } else {
          _result.mLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.mUserId = null;
        } else {
          _result.mUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _result.mAddress = null;
        } else {
          _result.mAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.mLat = _cursor.getDouble(_cursorIndexOfLat);
        _result.mLng = _cursor.getDouble(_cursorIndexOfLng);
        if (_cursor.isNull(_cursorIndexOfUploadedOssFilePath)) {
          _result.uploadedOssFilePath = null;
        } else {
          _result.uploadedOssFilePath = _cursor.getString(_cursorIndexOfUploadedOssFilePath);
        }
        _result.mCreateTime = _cursor.getLong(_cursorIndexOfMCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released once the read finishes because, unlike the Observable queries,
      // nothing re-runs it.
      _statement.release();
    }
  }

  /**
   * Returns the first row matching both the local path and the user, or null when none matches.
   */
  @Override
  public PostEntity findPost(final String locFilePath, final String userId) {
    final String _sql = "SELECT * FROM dt_post WHERE loc_url =? AND user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null path binds NULL, and loc_url = NULL never matches, so a null path always yields null.
    if (locFilePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locFilePath);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_state");
      final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_type");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "p_intro");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_url");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p_address");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lng");
      final int _cursorIndexOfUploadedOssFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "p_uploaded_path");
      final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_create_time");
      final PostEntity _result;
      // With no ORDER BY, which matching row is first is not fixed when the path and user appear
      // more than once.
      if(_cursor.moveToFirst()) {
        _result = new PostEntity();
        _result.mId = _cursor.getInt(_cursorIndexOfId);
        _result.mUploadState = _cursor.getInt(_cursorIndexOfUploadState);
        if (_cursor.isNull(_cursorIndexOfPostType)) {
          _result.mPostType = null;
        } else {
          _result.mPostType = _cursor.getString(_cursorIndexOfPostType);
        }
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _result.mIntro = null;
        } else {
          _result.mIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
          _result.mLocalFilePath = null;
        } else {
          _result.mLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.mUserId = null;
        } else {
          _result.mUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _result.mAddress = null;
        } else {
          _result.mAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.mLat = _cursor.getDouble(_cursorIndexOfLat);
        _result.mLng = _cursor.getDouble(_cursorIndexOfLng);
        if (_cursor.isNull(_cursorIndexOfUploadedOssFilePath)) {
          _result.uploadedOssFilePath = null;
        } else {
          _result.uploadedOssFilePath = _cursor.getString(_cursorIndexOfUploadedOssFilePath);
        }
        _result.mCreateTime = _cursor.getLong(_cursorIndexOfMCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping and re-run behaviour as getPostList; only the filter differs.
   */
  @Override
  public Observable<List<PostEntity>> getNotUploadPostList(final int uploadState, final String userId) {
    // Selects rows whose state differs from the argument, so passing the uploaded state returns
    // every other state for that user.
    final String _sql = "SELECT * FROM dt_post WHERE upload_state !=? AND user_id=? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uploadState);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createObservable(__db, false, new String[]{"dt_post"}, new Callable<List<PostEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<PostEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_state");
          final int _cursorIndexOfPostType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_type");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "p_intro");
          final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_url");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p_address");
          final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lat");
          final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lng");
          final int _cursorIndexOfUploadedOssFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "p_uploaded_path");
          final int _cursorIndexOfMCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_create_time");
          final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PostEntity _item;
            _item = new PostEntity();
            _item.mId = _cursor.getInt(_cursorIndexOfId);
            _item.mUploadState = _cursor.getInt(_cursorIndexOfUploadState);
            if (_cursor.isNull(_cursorIndexOfPostType)) {
              _item.mPostType = null;
            } else {
              _item.mPostType = _cursor.getString(_cursorIndexOfPostType);
            }
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _item.mIntro = null;
            } else {
              _item.mIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
              _item.mLocalFilePath = null;
            } else {
              _item.mLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.mUserId = null;
            } else {
              _item.mUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _item.mAddress = null;
            } else {
              _item.mAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            _item.mLat = _cursor.getDouble(_cursorIndexOfLat);
            _item.mLng = _cursor.getDouble(_cursorIndexOfLng);
            if (_cursor.isNull(_cursorIndexOfUploadedOssFilePath)) {
              _item.uploadedOssFilePath = null;
            } else {
              _item.uploadedOssFilePath = _cursor.getString(_cursorIndexOfUploadedOssFilePath);
            }
            _item.mCreateTime = _cursor.getLong(_cursorIndexOfMCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * No type converters are needed, since every column maps to a primitive or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
