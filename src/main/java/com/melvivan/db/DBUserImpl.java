/*
 * Stores and reads account profiles and their emergency contacts in two SQLite tables,
 * lb_account_list and lb_emergency_list. Each method receives an already open SQLiteDatabase and
 * never opens or closes it, so the caller owns its lifetime. Each write begins a transaction, runs
 * one statement, marks success and ends the transaction in a finally block, so a statement that
 * throws is rolled back. add and addEmergency look for an existing row first and hand off to the
 * matching update method, which gives insert-or-update behavior. Caught SQL errors become integer
 * result codes, and the query methods return null when nothing matches.
 */
package com.melvivan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.UserBean;
import unnamed.CursorUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so only code in com.melvivan.db can call these methods; the class holds no
 * database state of its own beyond the logger.
 */
class DBUserImpl {
    private static final String TAG = "DBUserImpl";
    /**
     * Logger tagged with TAG; used for query results, emergency-contact changes and profile update
     * errors.
     */
    private LogUtils log = new LogUtils(TAG);

    /**
     * Returns the update result when the user id already exists, otherwise 1 after a successful
     * insert, or -1 if the insert throws any exception.
     */
    int add(SQLiteDatabase db, UserBean t) {
        // The update path writes neither al_user_pwd nor al_login_type, so re-adding user "u1"
        // keeps the password and login type already stored for "u1".
        if (isUserExists(db, t.getUserId())) {
            return update(db, t);
        }
        try {
            // Transaction starts inside the try, so an exception from beginTransaction is also
            // turned into -1; endTransaction in finally then still runs.
            db.beginTransaction();
            db.execSQL("insert into lb_account_list(al_user_id,al_user_account,al_user_pwd,al_login_type,al_head_url,al_user_nick,al_sport_level,al_user_birth,al_user_height,al_user_weight,al_user_cover_url,al_user_times,al_user_wishplace,al_user_sex) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{t.userId, t.account, t.pwd, t.loginType,
                            t.headUrl, t.nickname, t.sportLevel, t.birth, t.height, t.weight, t.coverUrl, t.times, t.wishPlace, t.gender});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The return value is fixed before finally runs; endTransaction without
            // setTransactionSuccessful rolls the insert back.
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * True only when at least one row has this al_user_id; a null cursor counts as no match.
     */
    boolean isUserExists(SQLiteDatabase db, String userId) {
        Cursor cursor = db.query("lb_account_list", null, "al_user_id=?", new String[]{userId},
                null, null, null);
        if (cursor != null) {
            try {
                // Returning from inside the try still reaches the finally, so the cursor is closed
                // on both the true and the false path.
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return false;
    }

    /**
     * execSQL reports no row count, so this returns 1 even when no row has t.userId; -1 only on
     * SQLException.
     */
    int del(SQLiteDatabase db, UserBean t) {
        try {
            db.beginTransaction();
            db.execSQL("delete from lb_account_list where al_user_id = ?;", new Object[]{t.userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * Removes every account row in one statement; emergency contacts in lb_emergency_list are not
     * touched.
     */
    int delAll(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("delete from lb_account_list;");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // Unlike del, the exception is not printed; the only trace of the failure is the -1.
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * Rewrites every profile column except password and login type, matched on al_user_id. Returns
     * 1 even when no row matches, and -1 on SQLException.
     */
    int update(SQLiteDatabase db, UserBean t) {
        // beginTransaction is outside the try here, so a failure to start the transaction
        // propagates to the caller instead of becoming -1.
        db.beginTransaction();
        try {
            db.execSQL("update lb_account_list set al_user_account = ?, al_head_url = ?, al_user_nick = ?, al_sport_level = ?, al_user_birth = ?, al_user_height = ?, al_user_weight = ?, al_user_cover_url = ?, al_user_times = ?, al_user_wishplace = ?, al_user_sex = ? where al_user_id = ?;", new Object[]{
                            t.account, t.headUrl, t.nickname, t.sportLevel, t.birth, t.height, t.weight, t.coverUrl, t.times, t.wishPlace, t.gender, t.userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * Sets only al_head_url and returns the row count from db.update: 1 for an existing user, 0
     * for an unknown id, -1 on SQLException.
     */
    int updateUserAvatar(SQLiteDatabase db, String userId, String userAvatarPath) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_head_url", userAvatarPath);
            // Binding userId as a selection argument keeps the id out of the SQL text.
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        // affectedRows keeps its initial 0 only if db.update returned 0, since an exception
        // returns early.
        return affectedRows;
    }

    /**
     * Same pattern as updateUserAvatar, applied to al_user_cover_url.
     */
    int updateUserCover(SQLiteDatabase db, String userId, String userCoverPath) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_user_cover_url", userCoverPath);
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Stores weight as a float, while updateUserProfile stores it as an int; query reads it back
     * with getString either way.
     */
    int updateWeight(SQLiteDatabase db, String userId, float weight) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_user_weight", weight);
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Writes weight, height, birthday, gender and nickname in one UPDATE, so either all five
     * change or none do.
     */
    int updateUserProfile(SQLiteDatabase db, String userId, int weight, int height, int
            gender, String nickname, String birthday) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_user_weight", weight);
            values.put("al_user_height", height);
            values.put("al_user_birth", birthday);
            values.put("al_user_sex", gender);
            values.put("al_user_nick", nickname);
            // The result is the number of matching rows, so callers can tell an unknown userId (0)
            // from a failure (-1).
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            // Logs the message as well as printing the stack trace.
            log.e("update=====" + e.getMessage());
            return -1;
        } finally {
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Single-column update of al_user_height; returns 0 for an unknown id and -1 on SQLException.
     */
    int updateHeight(SQLiteDatabase db, String userId, int height) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_user_height", height);
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Birth is stored as the given string with no parsing or validation.
     */
    int updateBirth(SQLiteDatabase db, String userId, String birth) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_user_birth", birth);
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Gender is stored as an int in al_user_sex, the same column that add and update fill from
     * t.gender.
     */
    int updateGender(SQLiteDatabase db, String userId, int gender) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_user_sex", gender);
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Updates only al_user_nick; returns affected rows, 0 when the id is unknown, -1 on
     * SQLException.
     */
    int updateNick(SQLiteDatabase db, String userId, String nickname) {
        int affectedRows = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("al_user_nick", nickname);
            affectedRows = db.update("lb_account_list", values, "al_user_id=?", new String[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return affectedRows;
    }

    /**
     * Returns the first row for the id as a UserBean, or null when the cursor is null or has no
     * rows.
     */
    UserBean query(SQLiteDatabase db, String id) {
        UserBean result = null;
        Cursor cursor = db.rawQuery("select * from lb_account_list where al_user_id = ? ;", new String[]{id});
        if (cursor == null) return null;
        // The cursor is closed here by hand because this early return comes before the try whose
        // finally closes it.
        if (cursor.getColumnCount() <= 0 || cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        try {
            int userId = cursor.getColumnIndex("al_user_id");
            int acn = cursor.getColumnIndex("al_user_account");
            int pwd = cursor.getColumnIndex("al_user_pwd");
            int type = cursor.getColumnIndex("al_login_type");
            int header = cursor.getColumnIndex("al_head_url");
            int nick = cursor.getColumnIndex("al_user_nick");
            int level = cursor.getColumnIndex("al_sport_level");
            int birth = cursor.getColumnIndex("al_user_birth");
            int height = cursor.getColumnIndex("al_user_height");
            int weight = cursor.getColumnIndex("al_user_weight");
            int coverUrl = cursor.getColumnIndex("al_user_cover_url");
            int times = cursor.getColumnIndex("al_user_times");
            int wishPlace = cursor.getColumnIndex("al_user_wishplace");
            int gender = cursor.getColumnIndex("al_user_sex");
            // Only the first row is read; add updates instead of inserting when the id exists, so
            // add itself does not create a second row for the same id.
            if (cursor.moveToFirst()) {
                result = new UserBean();
                result.userId = cursor.getString(userId);
                result.account = cursor.getString(acn);
                result.pwd = cursor.getString(pwd);
                result.loginType = cursor.getInt(type);
                result.headUrl = cursor.getString(header);
                result.nickname = cursor.getString(nick);
                result.sportLevel = cursor.getInt(level);
                result.birth = cursor.getString(birth);
                result.height = cursor.getString(height);
                result.weight = cursor.getString(weight);
                result.coverUrl = cursor.getString(coverUrl);
                result.times = cursor.getInt(times);
                result.wishPlace = cursor.getString(wishPlace);
                result.gender = cursor.getInt(gender);
            }
            // result is still null here only if moveToFirst failed, which the earlier getCount
            // check makes unlikely.
            log.d("query " + result);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * A contact counts as existing when user id, phone and zone all match; then this returns the
     * update result. Otherwise 1 on insert, or 0 on SQLException.
     */
    int addEmergency(SQLiteDatabase db, EmergencyBean t) {
        // queryEmergency returns null both for no match and for a read error, so a read error also
        // leads to an insert.
        if (queryEmergency(db, t) != null) {
            return updateEmergency(db, t);
        }
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO lb_emergency_list (el_user_id, el_contact_name, el_phone_num, el_email, el_contact_zone) VALUES (?,?,?,?,?);", new Object[]{t.userId, t.contactName, t.phone, t.email, t.zone});
            db.setTransactionSuccessful();
            log.e("suc add " + t);
        } catch (SQLException e) {
            e.printStackTrace();
            // This method and delEmergency(String) report failure as 0, while the other write
            // methods use -1.
            return 0;
        } finally {
            db.endTransaction();
        }
        return 1;
    }


    /**
     * Deletes the one contact matched by user id, phone and zone. Returns 1 even when nothing
     * matched, -1 on SQLException.
     */
    int delEmergency(SQLiteDatabase db, EmergencyBean t) {
        db.beginTransaction();
        try {
            log.d("del " + t);
            db.execSQL("DELETE FROM lb_emergency_list WHERE el_user_id = ? and el_phone_num = ? AND el_contact_zone = ?;", new Object[]{t.userId, t.phone, t.zone});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * Removes all contacts of one user; returns 1 on success and 0 on SQLException.
     */
    int delEmergency(SQLiteDatabase db, String userId) {
        db.beginTransaction();
        try {
            log.d("del " + userId);
            db.execSQL("DELETE FROM lb_emergency_list WHERE el_user_id = ?;", new Object[]{userId});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * Matches the row on the bean's own user id, phone and zone, and writes those same phone and
     * zone values back. In effect only contact name and email change; to move a contact to a new
     * phone, delete the old row and add a new one.
     */
    int updateEmergency(SQLiteDatabase db, EmergencyBean t) {
        log.i("update:" + t.toString());
        db.beginTransaction();
        try {
            // The phone and zone bindings appear twice: once as new values in SET and once as the
            // match in WHERE.
            db.execSQL("UPDATE lb_emergency_list SET el_contact_name = ?, el_phone_num = ?, el_contact_zone = ?, el_email = ? WHERE el_user_id = ? AND el_phone_num = ? AND el_contact_zone = ?;",
                    new Object[]{t.getContactName(), t.getPhone(), t.getZone(), t.getEmail(), t.getUserId(), t.getPhone(), t.getZone()});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        return 1;
    }

    /**
     * Looks up one contact by user id, phone and zone and returns it with its el_index, or null
     * when nothing matches or reading throws SQLiteException.
     */
    EmergencyBean queryEmergency(SQLiteDatabase db, EmergencyBean t) {
        EmergencyBean result = null;
        Cursor cursor = db.rawQuery("SELECT * FROM lb_emergency_list WHERE el_user_id = ? and el_phone_num = ? and el_contact_zone = ?;", new String[]{t.userId, t.phone, t.zone});
        if (cursor == null) return null;
        try {
            // This return is inside the try, so the finally below still passes the cursor to
            // CursorUtils.closeCursor.
            if (cursor.getColumnCount() <= 0 || cursor.getCount() == 0) {
                return null;
            }
            int index = cursor.getColumnIndex("el_index");
            int name = cursor.getColumnIndex("el_contact_name");
            int zone = cursor.getColumnIndex("el_contact_zone");
            int phone = cursor.getColumnIndex("el_phone_num");
            int userId = cursor.getColumnIndex("el_user_id");
            int email = cursor.getColumnIndex("el_email");
            // When several rows share user id, phone and zone, only the first is returned.
            if (cursor.moveToFirst()) {
                result = new EmergencyBean();
                result.phoneIndex = cursor.getLong(index);
                result.contactName = cursor.getString(name);
                result.zone = cursor.getString(zone);
                result.phone = cursor.getString(phone);
                result.userId = cursor.getString(userId);
                result.email = cursor.getString(email);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path after the cursor was obtained, including the early null
            // returns.
            CursorUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns all contacts of a user in cursor order. Returns null rather than an empty list when
     * there are none, so callers must check for null.
     */
    List<EmergencyBean> queryEmergencys(SQLiteDatabase db, String userId) {
        List<EmergencyBean> result = null;
        Cursor cursor = db.rawQuery("select * from lb_emergency_list where el_user_id = ?;", new String[]{userId});
        if (cursor == null) return null;
        try {
            if (cursor.getColumnCount() <= 0 || cursor.getCount() == 0) {
                return null;
            }
            int index = cursor.getColumnIndex("el_index");
            int name = cursor.getColumnIndex("el_contact_name");
            int zone = cursor.getColumnIndex("el_contact_zone");
            int phone = cursor.getColumnIndex("el_phone_num");
            int uId = cursor.getColumnIndex("el_user_id");
            int email = cursor.getColumnIndex("el_email");
            result = new ArrayList<>();
            // A fresh cursor sits before the first row, so moveToNext visits every row starting at
            // the first; two stored contacts give a list of two.
            while (cursor.moveToNext()) {
                EmergencyBean bean = new EmergencyBean();
                bean.phoneIndex = cursor.getLong(index);
                bean.contactName = cursor.getString(name);
                bean.zone = cursor.getString(zone);
                bean.phone = cursor.getString(phone);
                bean.userId = cursor.getString(uId);
                bean.email = cursor.getString(email);
                result.add(bean);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        // Reached only after the loop completes; a SQLiteException during the loop returns null,
        // not a partial list.
        return result;
    }
}
