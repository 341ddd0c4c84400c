/*
 * Reads and writes account rows in lb_account_list and emergency contact rows in lb_emergency_list
 * on a SQLiteDatabase that the caller opens and owns. Each write runs its statement between
 * beginTransaction and an endTransaction in finally, marking success only after the statement
 * returns, so an exception rolls the change back. saveUser and addEmergencyContact first look for
 * an existing row and hand off to the matching update method. Writes return 1 on success and -1 or
 * 0 on failure, except the ContentValues updaters, which return the affected row count.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melvivan.entities.EmergencyBean;
import com.melvivan.entities.UserBean;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    /**
     * One logger shared by every method for the debug, info and error lines written around queries
     * and writes.
     */
    public AppLogger logger = new AppLogger("DBUserImpl");

    /**
     * Insert-or-update keyed on the user id: returns 1 after an insert, -1 if any Exception is
     * thrown while inserting, and otherwise whatever updateUser returns.
     */
    public int saveUser(SQLiteDatabase sqLiteDatabase, UserBean userBean) {
        // On the update path al_user_pwd and al_login_type keep their first inserted values,
        // because updateUser does not set those two columns.
        if (isUserExists(sqLiteDatabase, userBean.getUserId())) {
            return updateUser(sqLiteDatabase, userBean);
        }
        try {
            sqLiteDatabase.beginTransaction();

            // Values bind by position, so the nth array entry fills the nth listed column; adding
            // a column means adding it at the same place in both lists.
            sqLiteDatabase.execSQL("insert into lb_account_list(al_user_id,al_user_account,al_user_pwd,al_login_type,al_head_url," +
                            "al_user_nick,al_sport_level,al_user_birth,al_user_height,al_user_weight," +
                            "al_user_cover_url,al_user_times,al_user_wishplace,al_user_sex) " +
                            "VALUES (?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?);"
                    , new Object[]{userBean.userId, userBean.account, userBean.pwd, userBean.loginType, userBean.headUrl,
                            userBean.nickname, userBean.sportLevel, userBean.birth, userBean.height, userBean.weight,
                            userBean.coverUrl, userBean.times, userBean.wishPlace, userBean.gender});

            // Without this mark, the endTransaction in finally rolls the insert back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Catches every Exception here, whereas the other write methods catch only
            // SQLException.
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return 1;
    }

    /**
     * Contacts are keyed by user id, phone and zone together; a match goes to
     * updateEmergencyContact and its result is returned, otherwise the insert returns 1, or 0 on
     * SQLException.
     */
    public int addEmergencyContact(SQLiteDatabase sqLiteDatabase, EmergencyBean emergencyBean) {
        EmergencyBean tmpEmergencyBean = queryEmergencyContact(sqLiteDatabase, emergencyBean);
        if (tmpEmergencyBean != null) {
            return updateEmergencyContact(sqLiteDatabase, emergencyBean);
        }
        sqLiteDatabase.beginTransaction();
        try {
            // el_index is not in the column list, so its value comes from the table definition;
            // the queries read it back into phoneIndex.
            sqLiteDatabase.execSQL("INSERT INTO lb_emergency_list (el_user_id, el_contact_name, el_phone_num, el_email, el_contact_zone) VALUES (?,?,?,?,?);",
                    new Object[]{emergencyBean.userId, emergencyBean.contactName, emergencyBean.phone, emergencyBean.email, emergencyBean.zone});
            sqLiteDatabase.setTransactionSuccessful();
            logger.error("suc add " + emergencyBean);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return 1;
    }

    /**
     * Removes every account row but leaves lb_emergency_list untouched; returns 1 even when the
     * table was already empty, and -1 on SQLException without logging it.
     */
    public int deleteAllUsers(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL("delete from lb_account_list;");
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return 1;
    }

    /**
     * Matches the same three-column key as queryEmergencyContact. execSQL reports no row count, so
     * 1 means the statement ran, not that a contact was removed.
     */
    public int deleteEmergencyContact(SQLiteDatabase sqLiteDatabase, EmergencyBean emergencyBean) {

        sqLiteDatabase.beginTransaction();
        try {
            logger.debug("del " + emergencyBean);
            sqLiteDatabase.execSQL("DELETE FROM lb_emergency_list WHERE el_user_id = ? and el_phone_num = ? AND el_contact_zone = ?;",
                    new Object[]{emergencyBean.userId, emergencyBean.phone, emergencyBean.zone});
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return 1;
    }

    /**
     * Removes all contacts of one user; failure returns 0 rather than -1, and a user with no
     * contacts still gives 1.
     */
    public int deleteEmergencyContactsByUser(SQLiteDatabase sqLiteDatabase, String userId) {
        sqLiteDatabase.beginTransaction();
        try {
            logger.debug("del " + userId);
            sqLiteDatabase.execSQL("DELETE FROM lb_emergency_list WHERE el_user_id = ?;", new Object[]{userId});
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return 1;
    }

    /**
     * Exists means the query returned at least one row; all columns are fetched though only the
     * count is used.
     */
    public boolean isUserExists(SQLiteDatabase sqLiteDatabase, String userId) {
        Cursor cursor = sqLiteDatabase.query("lb_account_list", null,
                "al_user_id=?", new String[]{userId}, null, null, null);

        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } finally {
            // The finally block closes the cursor on both the true return and the fall-through to
            // false.
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Returns the first matching account row as a UserBean, or null when the cursor is null or
     * holds no rows.
     */
    public UserBean queryUser(SQLiteDatabase sqLiteDatabase, String userId) {
        Cursor cursor = sqLiteDatabase.rawQuery("select * from lb_account_list where al_user_id = ? ;",
                new String[]{userId});
        if (cursor == null) {
            return null;
        }
        // This early return sits outside the try below, so the cursor must be closed here before
        // leaving.
        if (cursor.getColumnCount() <= 0 || cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        UserBean userBean = null;
        int userIdIndex;
        int userAccountIndex;
        int userPwdIndex;
        int loginTypeIndex;
        int headUrlIndex;
        int nicknameIndex;
        int sportLevelIndex;
        int birthIndex;
        int heightIndex;
        int weightIndex;
        int coverIndex;
        int timesIndex;
        int wishPlaceIndex;
        int genderIndex;
        try {
            userIdIndex = cursor.getColumnIndex("al_user_id");
            userAccountIndex = cursor.getColumnIndex("al_user_account");
            userPwdIndex = cursor.getColumnIndex("al_user_pwd");
            loginTypeIndex = cursor.getColumnIndex("al_login_type");
            headUrlIndex = cursor.getColumnIndex("al_head_url");
            nicknameIndex = cursor.getColumnIndex("al_user_nick");
            sportLevelIndex = cursor.getColumnIndex("al_sport_level");
            birthIndex = cursor.getColumnIndex("al_user_birth");
            heightIndex = cursor.getColumnIndex("al_user_height");
            weightIndex = cursor.getColumnIndex("al_user_weight");
            coverIndex = cursor.getColumnIndex("al_user_cover_url");
            timesIndex = cursor.getColumnIndex("al_user_times");
            wishPlaceIndex = cursor.getColumnIndex("al_user_wishplace");
            genderIndex = cursor.getColumnIndex("al_user_sex");
            // loginType, sportLevel, times and gender are read as ints, the rest as strings, so a
            // stored height of 172 comes back as the text "172".
            if (cursor.moveToFirst()) {
                userBean = new UserBean();
                userBean.userId = cursor.getString(userIdIndex);
                userBean.account = cursor.getString(userAccountIndex);
                userBean.pwd = cursor.getString(userPwdIndex);
                userBean.loginType = cursor.getInt(loginTypeIndex);
                userBean.headUrl = cursor.getString(headUrlIndex);
                userBean.nickname = cursor.getString(nicknameIndex);
                userBean.sportLevel = cursor.getInt(sportLevelIndex);
                userBean.birth = cursor.getString(birthIndex);
                userBean.height = cursor.getString(heightIndex);
                userBean.weight = cursor.getString(weightIndex);
                userBean.coverUrl = cursor.getString(coverIndex);
                userBean.times = cursor.getInt(timesIndex);
                userBean.wishPlace = cursor.getString(wishPlaceIndex);
                userBean.gender = cursor.getInt(genderIndex);
            }
            logger.debug("query " + userBean);
        } finally {
            cursor.close();
        }
        return userBean;
    }

    /**
     * Looks a contact up by user id, phone and zone and returns the first match, or null when
     * nothing matches or a SQLiteException is thrown.
     */
    public EmergencyBean queryEmergencyContact(SQLiteDatabase sqLiteDatabase, EmergencyBean emergencyBean) {
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM lb_emergency_list WHERE el_user_id = ? and el_phone_num = ? and el_contact_zone = ?;",
                new String[]{emergencyBean.userId, emergencyBean.phone, emergencyBean.zone});
        EmergencyBean tempEmergencyBean = null;
        if (cursor == null) {
            return null;
        }
        try {
            // Returning from inside the try still runs the finally block, so the cursor is
            // released on this path too.
            if (cursor.getColumnCount() <= 0 || cursor.getCount() == 0) {
                return null;
            }
            int emergencyIndexIndex = cursor.getColumnIndex("el_index");
            int emergencyContactIndex = cursor.getColumnIndex("el_contact_name");
            int emergencyContactZoneIndex = cursor.getColumnIndex("el_contact_zone");
            int emergencyNumIndex = cursor.getColumnIndex("el_phone_num");
            int emergencyUserIdIndex = cursor.getColumnIndex("el_user_id");
            int emergencyEmailIndex = cursor.getColumnIndex("el_email");
            if (cursor.moveToFirst()) {
                tempEmergencyBean = new EmergencyBean();
                tempEmergencyBean.phoneIndex = cursor.getLong(emergencyIndexIndex);
                tempEmergencyBean.contactName = cursor.getString(emergencyContactIndex);
                tempEmergencyBean.zone = cursor.getString(emergencyContactZoneIndex);
                tempEmergencyBean.phone = cursor.getString(emergencyNumIndex);
                tempEmergencyBean.userId = cursor.getString(emergencyUserIdIndex);
                tempEmergencyBean.email = cursor.getString(emergencyEmailIndex);
            }
            return tempEmergencyBean;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when the user has no contacts, so callers must check
     * for null before iterating.
     */
    public List<EmergencyBean> queryEmergencyContacts(SQLiteDatabase sqLiteDatabase, String userId) {
        Cursor cursor = sqLiteDatabase.rawQuery("select * from lb_emergency_list where el_user_id = ?;",
                new String[]{userId});
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getColumnCount() <= 0 || cursor.getCount() == 0) {
                return null;
            }
            int emergencyIndexIndex = cursor.getColumnIndex("el_index");
            int emergencyContactIndex = cursor.getColumnIndex("el_contact_name");
            int emergencyContactZoneIndex = cursor.getColumnIndex("el_contact_zone");
            int emergencyNumIndex = cursor.getColumnIndex("el_phone_num");
            int emergencyUserIdIndex = cursor.getColumnIndex("el_user_id");
            int emergencyEmailIndex = cursor.getColumnIndex("el_email");
            List<EmergencyBean> emergencyBeanList = new ArrayList<>();
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one
            // and the loop visits every row in query order.
            while (cursor.moveToNext()) {
                EmergencyBean tempEmergencyBean = new EmergencyBean();
                tempEmergencyBean.phoneIndex = cursor.getLong(emergencyIndexIndex);
                tempEmergencyBean.contactName = cursor.getString(emergencyContactIndex);
                tempEmergencyBean.zone = cursor.getString(emergencyContactZoneIndex);
                tempEmergencyBean.phone = cursor.getString(emergencyNumIndex);
                tempEmergencyBean.userId = cursor.getString(emergencyUserIdIndex);
                tempEmergencyBean.email = cursor.getString(emergencyEmailIndex);
                emergencyBeanList.add(tempEmergencyBean);
            }
            return emergencyBeanList;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return null;
    }

    /**
     * Rewrites eleven profile columns for the row whose al_user_id matches; id, password and login
     * type stay unchanged. Returns 1 even if no row matched, since execSQL gives no count, and -1
     * on SQLException.
     */
    public int updateUser(SQLiteDatabase sqLiteDatabase, UserBean userBean) {
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.execSQL("update lb_account_list set al_user_account = ?, al_head_url = ?, al_user_nick = ?, " +
                            "al_sport_level = ?, al_user_birth = ?, al_user_height = ?, " +
                            "al_user_weight = ?, al_user_cover_url = ?, al_user_times = ?, al_user_wishplace = ?, al_user_sex = ? where al_user_id = ?;",
                    new Object[]{userBean.account, userBean.headUrl, userBean.nickname,
                            userBean.sportLevel, userBean.birth, userBean.height,
                            userBean.weight, userBean.coverUrl, userBean.times, userBean.wishPlace, userBean.gender, userBean.userId});
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return 1;
    }

    /**
     * Sets only the birth column; update reports how many rows matched, so an unknown user id
     * gives 0 and a SQLException gives -1.
     */
    public int updateBirth(SQLiteDatabase sqLiteDatabase, String userId, String birth) {
        sqLiteDatabase.beginTransaction();
        int reuslt;
        try {
            ContentValues cv = new ContentValues();
            cv.put("al_user_birth", birth);
            String[] args = {userId};
            reuslt = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return reuslt;
    }

    /**
     * SET and WHERE both use the bean's own phone and zone, so only contact name and email really
     * change; a bean whose phone or zone differs from the stored row matches nothing, yet the
     * method still returns 1.
     */
    public int updateEmergencyContact(SQLiteDatabase sqLiteDatabase, EmergencyBean emergencyBean) {
        logger.info("update:" + emergencyBean.toString());
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.execSQL("UPDATE lb_emergency_list SET el_contact_name = ?, el_phone_num = ?, el_contact_zone = ?, el_email = ? WHERE el_user_id = ? AND el_phone_num = ? AND el_contact_zone = ?;",
                    new Object[]{emergencyBean.getContactName(), emergencyBean.getPhone(), emergencyBean.getZone(), emergencyBean.getEmail(),
                            emergencyBean.getUserId(), emergencyBean.getPhone(), emergencyBean.getZone()});
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return 1;
    }

    /**
     * Same shape as updateBirth: the result is the matched row count, 0 for an unknown id, -1 on
     * SQLException.
     */
    public int updateGender(SQLiteDatabase sqLiteDatabase, String userId, int sex) {
        sqLiteDatabase.beginTransaction();
        int result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("al_user_sex", sex);
            String[] args = {userId};
            result = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }

    /**
     * Stores height as an integer through ContentValues; the count and -1 rules match updateBirth.
     */
    public int updateHeight(SQLiteDatabase sqLiteDatabase, String userId, int height) {
        sqLiteDatabase.beginTransaction();
        int result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("al_user_height", height);
            String[] args = {userId};
            result = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }

    /**
     * Single-column update of the nickname, returning the matched row count or -1.
     */
    public int updateNickname(SQLiteDatabase sqLiteDatabase, String userId, String nickname) {
        sqLiteDatabase.beginTransaction();
        int result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("al_user_nick", nickname);
            String[] args = {userId};
            result = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }

    /**
     * Like the other single-column updaters, but a failure returns -1 without printing the stack
     * trace.
     */
    public int updateHeadUrl(SQLiteDatabase sqLiteDatabase, String userId, String headUrl) {
        sqLiteDatabase.beginTransaction();
        int result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("al_head_url", headUrl);
            String[] args = {userId};
            result = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }

    /**
     * Same pattern for the cover image URL; failure returns -1 silently.
     */
    public int updateCoverUrl(SQLiteDatabase sqLiteDatabase, String userId, String coverUrl) {
        sqLiteDatabase.beginTransaction();
        int result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("al_user_cover_url", coverUrl);
            String[] args = {userId};
            result = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }

    //更新体重，身高，性别，生日，昵称 共五项
    public int updateUserInfo(SQLiteDatabase sqLiteDatabase, String userId, int weight, int height,
                              int gender, String nickname, String birth) {
        sqLiteDatabase.beginTransaction();
        int result;
        try {
            ContentValues cv = new ContentValues();
            cv.put("al_user_weight", weight);
            cv.put("al_user_height", height);
            cv.put("al_user_birth", birth);
            cv.put("al_user_sex", gender);
            cv.put("al_user_nick", nickname);
            String[] args = {userId};
            // All five columns change in one UPDATE inside the transaction, so they are written
            // together or, on failure, not at all; the result is the matched row count.
            result = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            logger.error("update=====" + e.getMessage());
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }


    /**
     * Takes weight as a float, for example 65.5, whereas updateUserInfo takes it as an int, so
     * this path can keep a fractional part.
     */
    public int updateWeight(SQLiteDatabase sqLiteDatabase, String userId, float weight) {
        sqLiteDatabase.beginTransaction();
        int result;
        try {
            ContentValues cv = new ContentValues();
            // ContentValues keeps the float type, so the value is bound as a real number rather
            // than text.
            cv.put("al_user_weight", weight);
            String[] args = {userId};
            result = sqLiteDatabase.update("lb_account_list", cv, "al_user_id=?", args);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }
}
