/*
 * Stores posts in the Room table dt_post and uses RxJava 2 types for writes and live reads.
 * insertPost and deletePost return Completables that run their SQL inside a transaction, and only
 * when subscribed. The two lookups run at once on the calling thread and map at most one cursor
 * row to an Entity. observeUserPosts emits a fresh list each time Room reports a change to
 * dt_post. The insert adapter and delete statement are built once in the constructor and reused by
 * every call.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.Observable;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PostDaoImpl implements TrackRepository {
    /**
     * The database that runs every transaction and query here; the adapter and statement below are
     * bound to it.
     */
    public final RoomDatabase database;
    /**
     * Turns an Entity into one INSERT OR REPLACE row; it is built once and used by each
     * insertPost.
     */
    public final EntityInsertionAdapter<Entity> insertAdapter;
    /**
     * A compiled DELETE shared between calls; each use must acquire it and release it so Room can
     * hand it out again.
     */
    public final SharedSQLiteStatement deleteStatement;

    /**
     * The constructor only builds the adapter and statement; no SQL runs until a method is called
     * or a Completable is subscribed.
     */
    public PostDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Entity>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `dt_post` (`id`,`upload_state`,`p_type`,`p_intro`,`loc_url`,`user_id`,`p_address`,`p_lat`,`p_lng`,`p_uploaded_path`,`p_create_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Entity value) {
                // Bind indexes follow the column order in the INSERT text, from 1 for id to 11 for
                // p_create_time. Changing one without the other stores values in the wrong
                // columns.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.uploadState);
                // Each nullable string is bound with bindNull when it is null, so the column
                // stores SQL NULL instead of an empty or "null" string.
                if (value.pType == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.pType);
                }
                if (value.pIntro == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.pIntro);
                }
                if (value.locUrl == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.locUrl);
                }
                if (value.userId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.userId);
                }
                if (value.pAddress == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.pAddress);
                }
                // Latitude and longitude are primitive doubles, so they are bound directly with no
                // null branch.
                statement.bindDouble(8, value.pLat);
                statement.bindDouble(9, value.pLng);
                if (value.pUploadedPath == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.pUploadedPath);
                }
                // The creation time is bound as a long and stored as an integer.
                statement.bindLong(11, value.pCreateTime);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The single placeholder is bound to the post id in each deletePost call.
                return "DELETE FROM dt_post where id=?";
            }
        };
    }

    @Override
    public Completable insertPost(final Entity position) {
        // fromCallable defers the work, so nothing touches the database until the Completable is
        // subscribed, and each subscription inserts again.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The transaction commits only if setTransactionSuccessful is reached; if insert
                // throws, that call is skipped and endTransaction rolls back.
                PostDaoImpl.this.database.beginTransaction();
                try {
                    PostDaoImpl.this.insertAdapter.insert(position);
                    PostDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    // endTransaction runs on every path, so a failed insert never leaves the
                    // transaction open.
                    PostDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deletePost(final int positionId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is acquired and bound before the transaction starts, and the outer
                // finally returns it to the shared statement even if the delete throws.
                SupportSQLiteStatement _stmt = PostDaoImpl.this.deleteStatement.acquire();
                _stmt.bindLong(1, positionId);
                try {
                    PostDaoImpl.this.database.beginTransaction();
                    try {
                        // The count of affected rows is discarded, so a missing id still completes
                        // normally and callers cannot tell whether a row was removed.
                        _stmt.executeUpdateDelete();
                        PostDaoImpl.this.database.setTransactionSuccessful();
                        return null;
                    } finally {
                        PostDaoImpl.this.database.endTransaction();
                    }
                } finally {
                    PostDaoImpl.this.deleteStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Entity findPostByLocUrl(String locPath, String userId) {
        Entity _result;
        // The query comes from Room's shared pool with two bind slots and must be released in the
        // finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dt_post WHERE loc_url =? AND user_id=?", 2);
        if (locPath == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, locPath);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        // Room asserts that this blocking call is not made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // false asks for the live cursor rather than a copy held in memory, and null passes no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, so SELECT * works whatever the column
            // order; a missing column makes the lookup throw IllegalArgumentException.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_state");
            int _cursorIndexOfPType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_type");
            int _cursorIndexOfPIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "p_intro");
            int _cursorIndexOfLocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_url");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfPAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p_address");
            int _cursorIndexOfPLat = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lat");
            int _cursorIndexOfPLng = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lng");
            int _cursorIndexOfPUploadedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "p_uploaded_path");
            int _cursorIndexOfPCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_create_time");
            // Only the first row is read. The query has no ORDER BY, so if several rows share the
            // same loc_url and user_id, which one is returned is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new Entity();
                // Numeric columns are read with no null check, and the Android cursor returns a
                // NULL numeric column as 0.
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.uploadState = _cursor.getInt(_cursorIndexOfUploadState);
                // Each string column is checked with isNull first so that SQL NULL maps back to a
                // Java null.
                if (_cursor.isNull(_cursorIndexOfPType)) {
                    _result.pType = null;
                } else {
                    _result.pType = _cursor.getString(_cursorIndexOfPType);
                }
                if (_cursor.isNull(_cursorIndexOfPIntro)) {
                    _result.pIntro = null;
                } else {
                    _result.pIntro = _cursor.getString(_cursorIndexOfPIntro);
                }
                if (_cursor.isNull(_cursorIndexOfLocUrl)) {
                    _result.locUrl = null;
                } else {
                    _result.locUrl = _cursor.getString(_cursorIndexOfLocUrl);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfPAddress)) {
                    _result.pAddress = null;
                } else {
                    _result.pAddress = _cursor.getString(_cursorIndexOfPAddress);
                }
                // Coordinates are read as doubles with no null check, to match the direct binding
                // on insert.
                _result.pLat = _cursor.getDouble(_cursorIndexOfPLat);
                _result.pLng = _cursor.getDouble(_cursorIndexOfPLng);
                if (_cursor.isNull(_cursorIndexOfPUploadedPath)) {
                    _result.pUploadedPath = null;
                } else {
                    _result.pUploadedPath = _cursor.getString(_cursorIndexOfPUploadedPath);
                }
                _result.pCreateTime = _cursor.getLong(_cursorIndexOfPCreateTime);
            } else {
                // No matching row gives null, so callers must handle a null result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are released even when a column lookup throws;
            // the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Entity getPostById(int id) {
        Entity _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dt_post WHERE id=?", 1);
        // The int id is widened to long for binding with no loss.
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_state");
            int _cursorIndexOfPType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_type");
            int _cursorIndexOfPIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "p_intro");
            int _cursorIndexOfLocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_url");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfPAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p_address");
            int _cursorIndexOfPLat = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lat");
            int _cursorIndexOfPLng = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lng");
            int _cursorIndexOfPUploadedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "p_uploaded_path");
            int _cursorIndexOfPCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_create_time");
            if (_cursor.moveToFirst()) {
                _result = new Entity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.uploadState = _cursor.getInt(_cursorIndexOfUploadState);
                if (_cursor.isNull(_cursorIndexOfPType)) {
                    _result.pType = null;
                } else {
                    _result.pType = _cursor.getString(_cursorIndexOfPType);
                }
                if (_cursor.isNull(_cursorIndexOfPIntro)) {
                    _result.pIntro = null;
                } else {
                    _result.pIntro = _cursor.getString(_cursorIndexOfPIntro);
                }
                if (_cursor.isNull(_cursorIndexOfLocUrl)) {
                    _result.locUrl = null;
                } else {
                    _result.locUrl = _cursor.getString(_cursorIndexOfLocUrl);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                if (_cursor.isNull(_cursorIndexOfPAddress)) {
                    _result.pAddress = null;
                } else {
                    _result.pAddress = _cursor.getString(_cursorIndexOfPAddress);
                }
                _result.pLat = _cursor.getDouble(_cursorIndexOfPLat);
                _result.pLng = _cursor.getDouble(_cursorIndexOfPLng);
                if (_cursor.isNull(_cursorIndexOfPUploadedPath)) {
                    _result.pUploadedPath = null;
                } else {
                    _result.pUploadedPath = _cursor.getString(_cursorIndexOfPUploadedPath);
                }
                _result.pCreateTime = _cursor.getLong(_cursorIndexOfPCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Observable<List<Entity>> observeUserPosts(int stateExclusive, String userId) {
        // The statement is acquired once and shared by every re-query, so it is released only in
        // finalize and not after each call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM dt_post WHERE upload_state !=? AND user_id=? ORDER BY id DESC", 2);
        // != leaves out exactly one state: with 2 it returns rows in every other state. A null
        // userId matches nothing, because user_id = NULL is never true.
        _statement.bindLong(1, stateExclusive);
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        // false runs each re-query outside a transaction, and the table array tells Room's
        // invalidation tracker which table changes start a new query.
        return RxRoom.createObservable(this.database, false, new String[]{"dt_post"}, new Callable<List<Entity>>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public List<Entity> call() throws Exception {
                // Runs at subscription and again after each change to dt_post, opening a new
                // cursor every time.
                Cursor _cursor = DBUtil.query(PostDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfUploadState = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_state");
                    int _cursorIndexOfPType = CursorUtil.getColumnIndexOrThrow(_cursor, "p_type");
                    int _cursorIndexOfPIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "p_intro");
                    int _cursorIndexOfLocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "loc_url");
                    int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    int _cursorIndexOfPAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "p_address");
                    int _cursorIndexOfPLat = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lat");
                    int _cursorIndexOfPLng = CursorUtil.getColumnIndexOrThrow(_cursor, "p_lng");
                    int _cursorIndexOfPUploadedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "p_uploaded_path");
                    int _cursorIndexOfPCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "p_create_time");
                    // The list is sized to the row count; no rows gives an empty list, which is
                    // still emitted.
                    List<Entity> _result = new ArrayList<>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // query order.
                    while (_cursor.moveToNext()) {
                        Entity _item = new Entity();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.uploadState = _cursor.getInt(_cursorIndexOfUploadState);
                        if (_cursor.isNull(_cursorIndexOfPType)) {
                            _item.pType = null;
                        } else {
                            _item.pType = _cursor.getString(_cursorIndexOfPType);
                        }
                        if (_cursor.isNull(_cursorIndexOfPIntro)) {
                            _item.pIntro = null;
                        } else {
                            _item.pIntro = _cursor.getString(_cursorIndexOfPIntro);
                        }
                        if (_cursor.isNull(_cursorIndexOfLocUrl)) {
                            _item.locUrl = null;
                        } else {
                            _item.locUrl = _cursor.getString(_cursorIndexOfLocUrl);
                        }
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _item.userId = null;
                        } else {
                            _item.userId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        if (_cursor.isNull(_cursorIndexOfPAddress)) {
                            _item.pAddress = null;
                        } else {
                            _item.pAddress = _cursor.getString(_cursorIndexOfPAddress);
                        }
                        _item.pLat = _cursor.getDouble(_cursorIndexOfPLat);
                        _item.pLng = _cursor.getDouble(_cursorIndexOfPLng);
                        if (_cursor.isNull(_cursorIndexOfPUploadedPath)) {
                            _item.pUploadedPath = null;
                        } else {
                            _item.pUploadedPath = _cursor.getString(_cursorIndexOfPUploadedPath);
                        }
                        _item.pCreateTime = _cursor.getLong(_cursorIndexOfPCreateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays bound for the next
                    // re-query.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Always returns the shared empty list, which cannot be changed, so callers cannot add to it.
     */
    public static List<Class<?>> getDependencies() {
        return Collections.emptyList();
    }
}
