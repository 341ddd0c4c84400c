/*
 * Reads and writes two device tables: lb_device_list, which ties devices to user accounts by
 * device id, and device_address, which pairs a mac address with an spp address. Writes to
 * lb_device_list run inside a transaction that is marked successful only after the statement
 * completes, so a caught exception leaves it to roll back when endTransaction runs in finally.
 * Outcomes come back as small integer codes or null, and the list-returning queries give null
 * rather than an empty list when no row matches. The device_address methods are synchronized on
 * the instance, so the check and insert in add(DeviceModel) cannot interleave with those calls on
 * the same object.
 */
package com.melvivan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.melvivan.entities.DeviceBean;
import com.melvivan.entities.LightBean;
import com.melvivan.model.DeviceModel;
import unnamed.CursorUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class DBDeviceImpl {
    private final static String TAG = "DBDeviceImpl";
    private LogUtils log = new LogUtils(TAG);

    /**
     * 添加设备，已存在时只更新设备名称
     *
     * @param deviceBean 设备bean
     * @return 错误码 0 添加失败 1 添加成功；已存在时返回更新设备名称的结果
     */
    int add(SQLiteDatabase db, DeviceBean deviceBean) {
        // The check needs device id and user together, so a known device id under another user
        // becomes a new row. Example: a bean for device A and user U that already has a row takes
        // the else branch, and only its name is rewritten; company and type keep their stored
        // values.
        if (!isExist(db, deviceBean.getMac(), deviceBean.getUserId())) {
            /*插入语句*/
            log.e("addDevice------------" + deviceBean.toString());
            String sql = "insert into lb_device_list(dl_device_id, dl_user_id, dl_device_name, dl_device_company, dl_device_type) VALUES (?, ?, ?, ?, ?);";
            //开始事务
            db.beginTransaction();
            try {
                //执行sql语句
                db.execSQL(sql, new Object[]{deviceBean.getMac(), deviceBean.getUserId(), deviceBean.getName(), deviceBean.getCompany(), deviceBean.getType()});
                //设置事务执行的标志，设置为执行成功
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
                // Returns 0 here; finally still ends the transaction, and since
                // setTransactionSuccessful was not reached, the insert is rolled back.
                return 0;
            } finally {
                //结束事务
                db.endTransaction();
            }
            return 1;
        } else {
            log.e("addDevice-----------updateDeviceName-" + deviceBean.toString());
            // Passes on updateDeviceName's 1 or -1, so an existing device never yields 0.
            return updateDeviceName(db, deviceBean);
        }
    }

    /**
     * 更新设备地址
     */
    int updateDeviceAddress(SQLiteDatabase db, String newAddr, String oldAddr) {
        ContentValues values = new ContentValues();
        values.put("dl_device_id", newAddr);
        String whereClause = "dl_device_id = ?";
        String[] whereArgs = {oldAddr};
        // Rewrites the id in every row holding oldAddr, across all users, outside any transaction;
        // returns the number of rows changed, 0 when none match.
        return db.update(DBConfig.SQLTable.DEVICE_TABLE_NAME, values, whereClause, whereArgs);
    }

    /**
     * 数据库中插入设备地址
     *
     * @param deviceModel 设备地址对象
     * @return 插入行的id，-1 参数无效，-2 设备已存在
     */
    synchronized long add(SQLiteDatabase db, DeviceModel deviceModel) {
        // Both addresses must be non-empty; TextUtils.isEmpty treats null and "" alike.
        if (deviceModel == null || TextUtils.isEmpty(deviceModel.sppMacAddress) || TextUtils.isEmpty(deviceModel.macAddress)) {
            return -1;
        }
        //查询设备是否存在
        boolean deviceIsExist = findDeviceIsExist(db, deviceModel.macAddress);
        // Only mac_address is compared, so a known mac with a different spp address is still
        // refused with -2.
        if (deviceIsExist) {
            return -2;
        }
        ContentValues values = new ContentValues();
        values.put("mac_address", deviceModel.macAddress);
        values.put("spp_address", deviceModel.sppMacAddress);
        // Returns the new row id, or -1 when the insert fails, the same code as invalid input.
        return db.insert(DBConfig.SQLTable.DEVICE_ADDRESS_NAME, null, values);
    }

    /**
     * 查询设备是否存在
     *
     * @param macAddress 物理地址
     * @return true 存在
     */
    synchronized boolean findDeviceIsExist(SQLiteDatabase db, String macAddress) {
        Cursor cursor = null;
        try {
            cursor = db.query(DBConfig.SQLTable.DEVICE_ADDRESS_NAME, null, "mac_address = ?", new String[]{macAddress}, null, null, null);
            // True only when at least one row has this mac; finally closes the cursor after the
            // boolean is computed and before it reaches the caller.
            return cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
    }

    /**
     * 查询数据库中 所有的设备地址
     *
     * @return 返回的设备地址对象
     */
    synchronized List<DeviceModel> findDevices(SQLiteDatabase db) {
        Cursor cursor = null;
        List<DeviceModel> devices = null;
        try {
            cursor = db.query(DBConfig.SQLTable.DEVICE_ADDRESS_NAME, null, null, null, null, null, null);
            if (cursor == null) {
                return null;
            }
            // An empty table gives null, not an empty list, so callers must check for null.
            if (cursor.getColumnCount() <= 0 || cursor.getCount() <= 0) {
                return null;
            }
            devices = new ArrayList<>();
            while (cursor.moveToNext()) {
                DeviceModel deviceModel = new DeviceModel();
                // Column indexes are looked up again for each row, and rows arrive in whatever
                // order SQLite returns, since no ordering is requested.
                deviceModel.macAddress = cursor.getString(cursor.getColumnIndex("mac_address"));
                deviceModel.sppMacAddress = cursor.getString(cursor.getColumnIndex("spp_address"));
                devices.add(deviceModel);
            }
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return devices;
    }


    /**
     * 修改设备信息
     *
     * @param deviceBean 设备bean
     * @return 返回错误码 -1 修改失败 1 修改成功
     */
    int updateDevice(SQLiteDatabase db, DeviceBean deviceBean) {
        //开始事务
        db.beginTransaction();
        try {
            log.e("update------" + deviceBean);
            ContentValues contentValues = new ContentValues();
            contentValues.put("dl_device_name", deviceBean.getName());
            contentValues.put("dl_device_id", deviceBean.getMac());
            contentValues.put("dl_device_company", deviceBean.getCompany());
            // Rows are matched by type and user, not by device id, so every row of that type for
            // the user gets the same name, id and company; the update count is discarded, so 1
            // comes back even when nothing matched.
            db.update(DBConfig.SQLTable.DEVICE_TABLE_NAME, contentValues, "dl_device_type = ? AND dl_user_id = ?", new String[]{deviceBean.getType(), deviceBean.getUserId()});
            //设置事务执行的标志，设置为执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The transaction was never marked successful, so endTransaction in finally rolls it
            // back.
            return -1;
        } finally {
            //结束事务
            db.endTransaction();
        }
        //返回正常标志
        return 1;
    }

    /**
     * 查询用户是否有该地址的设备
     */
    private boolean isExist(SQLiteDatabase db, String userMac, String usrId) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM lb_device_list WHERE dl_device_id = ? AND dl_user_id = ?;", new String[]{userMac, usrId});
            if (cursor == null) {
                return false;
            }
            if (cursor.getColumnCount() == 0) {
                return false;
            }
            if (cursor.getCount() == 0) {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when the cursor had columns and at least one row; every other case returned
        // false above.
        return true;
    }

    /**
     * 删除设备信息
     *
     * @param deviceBean 如果类型为空,就删除mac和userId一样的设备
     *                   否则删除该类型的全部设备
     * @return 错误码 -1 删除失败 1 删除成功
     */
    int del(SQLiteDatabase db, DeviceBean deviceBean) {
        log.d("del :" + deviceBean);
        db.beginTransaction();
        try {
            // An empty or null type deletes only the row for this device and user; a non-empty
            // type deletes every device of that type for all users, since that statement has no
            // user filter.
            if (TextUtils.isEmpty(deviceBean.getType())) {
                db.execSQL("DELETE FROM lb_device_list where dl_device_id = ? and dl_user_id = ?;", new String[]{deviceBean.getMac(), deviceBean.getUserId()});
            } else {
                db.execSQL("DELETE FROM lb_device_list where dl_device_type = ?;", new String[]{deviceBean.getType()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.endTransaction();
        }
        // 1 is returned whether or not any row was deleted.
        return 1;
    }

    /**
     * 查询列表是否有一个类型为("deviceType")的设备
     *
     * @param deviceType 设备类型
     * @return true or false
     */
    boolean isDeviceExist(SQLiteDatabase db, int deviceType) {
        Cursor cursor = null;
        try {
            // The int is bound as text; dl_device_type has INTEGER affinity, so SQLite compares a
            // bound "3" as the number 3. The check spans all users.
            cursor = db.rawQuery("SELECT * FROM lb_device_list WHERE dl_device_type = ?;", new String[]{deviceType + ""});
            return cursor != null && cursor.getColumnCount() != 0 && cursor.getCount() != 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 单独更新设备名称
     *
     * @param deviceBean 设备bean
     * @return 错误码 -1 更新失败 1 更新成功
     */
    int updateDeviceName(SQLiteDatabase db, DeviceBean deviceBean) {
        //开始事务
        db.beginTransaction();
        try {
            log.e("update------" + deviceBean);
            String sql = "UPDATE lb_device_list SET dl_device_name = ?" +
                    "WHERE dl_device_id = ? AND dl_user_id = ?;";
            // Only the name changes; rows are matched by device id and user, and 1 comes back even
            // when no row matched.
            db.execSQL(sql, new Object[]{
                    deviceBean.getName(), deviceBean.getMac(), deviceBean.getUserId()});
            //设置事务执行的标志，设置为执行成功
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            //结束事务
            db.endTransaction();
        }
        //返回正常标志
        return 1;
    }

    /**
     * 获取用户关联的设备数据
     *
     * @param userId 用户账号
     * @return 返回用户关联的设备列表
     */
    List<DeviceBean> query(SQLiteDatabase db, String userId) {
        // The cursor is opened before the try, so its null check sits outside it; once inside,
        // finally closes it on every path.
        Cursor cursor = db.rawQuery("SELECT * FROM lb_device_list WHERE dl_user_id = ?;",
                new String[]{userId});
        //判空处理
        if (cursor == null) {
            return null;
        }
        //返回的查询结果
        List<DeviceBean> list;
        try {
            if (cursor.getColumnCount() == 0) {
                return null;
            }
            if (cursor.getCount() == 0) {
                return null;
            }
            list = new ArrayList<>();
            int index_address = cursor.getColumnIndex("dl_device_id");
            int index_name = cursor.getColumnIndex("dl_device_name");
            int index_company = cursor.getColumnIndex("dl_device_company");
            int index_type = cursor.getColumnIndex("dl_device_type");
            while (cursor.moveToNext()) {
                DeviceBean deviceBean = new DeviceBean();
                deviceBean.setUserId(userId);
                deviceBean.setMac(cursor.getString(index_address));
                // The integer column is read with getInt and turned back into text, so a stored 2
                // comes back as "2", the form updateDevice and del bind.
                deviceBean.setType(String.valueOf(cursor.getInt(index_type)));
                deviceBean.setName(cursor.getString(index_name));
                deviceBean.setCompany(cursor.getString(index_company));
                list.add(deviceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading yields null, the same result as no matching rows.
            return null;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * 从数据库中获取灯光数据
     *
     * @return 灯光集合
     */
    List<LightBean> queryLightCommand(SQLiteDatabase db) {
        // Reads every light row, the DBConfig default rows included, in the order SQLite returns
        // them; lp_content is handed on as the stored text, unparsed.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DBConfig.SQLTable.LIGHT_TABLE_NAME + ";",
                null);
        //判空处理
        if (cursor == null) {
            return null;
        }
        List<LightBean> list;
        try {
            if (cursor.getColumnCount() == 0) {
                return null;
            }
            if (cursor.getCount() == 0) {
                // An empty table gives null rather than an empty list.
                return null;
            }
            list = new ArrayList<>();
            int index_index = cursor.getColumnIndex("lp_index");
            int index_name = cursor.getColumnIndex("lp_name");
            int index_content = cursor.getColumnIndex("lp_content");
            while (cursor.moveToNext()) {
                LightBean lightBean = new LightBean();
                lightBean.setIndex(cursor.getString(index_index));
                lightBean.setName(cursor.getString(index_name));
                lightBean.setContent(cursor.getString(index_content));
                list.add(lightBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            CursorUtils.closeCursor(cursor);
        }
        return list;
    }

}
